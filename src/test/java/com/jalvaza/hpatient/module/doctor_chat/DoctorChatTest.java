/*
 * Robolectric tests of the doctor chat: pushed messages and unread counts, sending text, emoji and
 * an album photo, deleting, recalling and paging older messages, searching and jumping to a hit,
 * pinning and clearing in settings, and reusing the emoji panel when one chat opens over another.
 * Every test signs in, links the patient to doctor 2001 in Backend and opens DoctorChatActivity;
 * the tests that need live pushes also start ChatService and wait for a client id. Server state is
 * checked by calling Backend directly with the patient id, and private EmojiLayout parts are
 * reached through reflection. Lists are measured and laid out by hand so that view holders exist
 * to be found and clicked.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;
import com.jalvaza.hpatient.module.doctor_chat_search.DoctorChatSearchActivity;
import com.jalvaza.hpatient.module.doctor_chat_setting.DoctorChatSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import backend.Backend;
import lib.quasar.chat.ChatService;
import lib.quasar.db.manager.DBManager;
import lib.quasar.widget.emoji.EmojiLayout;

/**
 * Chatting with a doctor over the backend stand-in and its chat socket.
 */
public class DoctorChatTest extends AppTest {

    /**
     * Patient id of the signed-in test user; each test sets it before calling Backend with it.
     */
    private long pid;
    /**
     * Set only by signInAndConnect; closeSocket sends the unbind message through it when it is
     * non-null.
     */
    private Messenger chat;

    /** Starts and binds the chat service as MainPresenter does (what=1000) and waits for the socket's client id. */
    private void signInAndConnect(String phone) throws Exception {
        pid = signIn(phone, "123456").getPatientid();
        // Links the patient to doctor 2001, whom every test chats with.
        Backend.get().relate(pid, 2001, 2);
        // Robolectric plays no media unless told what the silent loop is
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        // Binds by calling onBind directly and wraps the returned binder in a Messenger.
        chat = new Messenger(service.onBind(new Intent()));
        // Sent right after binding; the wait below expects it to lead to a client id being stored
        // on the user row.
        chat.send(Message.obtain(null, ChatService.TYPE_SUCC));
        await(() -> !TextUtils.isEmpty(DBManager.getInstance().syncGetUserModel().getClientid()));
        long until = System.currentTimeMillis() + 500; // 00090001 registers the client id
        // Waits with a time condition so that half a second passes before the test pushes or sends
        // anything.
        await(() -> System.currentTimeMillis() > until);
    }

    @After
    public void closeSocket() throws Exception {
        // Runs after every test; tests that never connected leave chat null and skip this.
        if (chat != null) chat.send(Message.obtain(null, ChatService.TYPE_UNBIND));
    }

    static DoctorChatActivity open(Intent intent) {
        DoctorChatActivity activity = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        // Returns only after the title view has text.
        await(() -> ((TextView) activity.findViewById(R.id.title_name)).length() > 0);
        return activity;
    }

    static Intent chatWith(long doctorid, String name) {
        // The doctor id is passed as a string under CHAT_ID.
        return new Intent().putExtra("CHAT_ID", String.valueOf(doctorid)).putExtra("CHAT_NAME", name);
    }

    private JsonArray messages(long doctorid) {
        // Index 0 of the returned array is the newest message; the photo and recall checks depend
        // on this.
        return Backend.get().call("00090022", pid, "{\"other\":" + doctorid + ",\"op\":\"lt\"}").getAsJsonArray("data");
    }

    private int unread() {
        return Backend.get().call("00090028", pid, "{}").getAsJsonObject("data").get("count").getAsInt();
    }

    private static RecyclerView list(DoctorChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.doctor_chat_list);
        // Lays the list out at a fixed 1080×4000 px so its rows get bound. Callers call this again
        // before each lookup so that newly added items are laid out too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A part EmojiLayout builds itself (its input box, send button, menu). */
    @SuppressWarnings("unchecked")
    private static <T> T part(EmojiLayout input, String name) throws Exception {
        // Reads a private EmojiLayout field by name; if the field is renamed, NoSuchFieldException
        // fails the test.
        Field field = EmojiLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(input);
    }

    private static void type(DoctorChatActivity activity, String text) throws Exception {
        // Sets the text of the private input box and clicks the private send button, as a user
        // would.
        EmojiLayout input = activity.findViewById(R.id.doctor_chat_emoji);
        ((EditText) part(input, "editInput")).setText(text);
        ((View) part(input, "imageSend")).performClick();
    }

    /** Opens the emoji panel with the emoji icon, the panel attached where EmojiLayout puts it; returns the panel's first page. */
    private static GridView emojis(DoctorChatActivity activity) throws Exception {
        EmojiLayout input = activity.findViewById(R.id.doctor_chat_emoji);
        ViewGroup panel = part(input, "menuEmojiLayout");
        // Attaches the panel only if EmojiLayout has not done so yet, so repeated calls do not add
        // it twice.
        if (panel.getParent() == null) input.addView(panel);
        ((View) part(input, "imageEmoji")).performClick();
        // Runs work posted to the main looper so that whatever the click posted is done before
        // layout.
        ShadowLooper.idleMainLooper();
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 600);
        // Takes panel child 0 as the pager and its child 0 as the first page's grid, matching
        // FaceFragment's ViewPager of GridViews.
        return (GridView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void emojiGoesIntoAChatOpenedOverAnother() throws Exception {
        pid = signIn("13900000014", "123456").getPatientid();
        Backend.get().relate(pid, 2001, 2);
        ActivityController<DoctorChatActivity> first = Robolectric.buildActivity(DoctorChatActivity.class, chatWith(2001, "王明")).setup();
        emojis(first.get());
        // Pausing and stopping leaves the first screen's FaceFragment added but not resumed, so
        // Instance() gives the second screen a new one.
        first.pause().stop();

        ActivityController<DoctorChatActivity> second = Robolectric.buildActivity(DoctorChatActivity.class, chatWith(2001, "王明")).setup();
        // Clicks position 0, the first emoji; its text form is expected to start with '['.
        emojis(second.get()).performItemClick(null, 0, 0);
        String typed = ((EditText) part(second.get().findViewById(R.id.doctor_chat_emoji), "editInput")).getText().toString();
        // both chats closed, so no panel is left in a screen that stays open
        second.pause().stop().destroy();
        first.destroy();
        assertTrue(typed, typed.startsWith("["));
    }

    @Test
    public void pushedMessageIsStoredListedAndUnreadUntilRead() throws Exception {
        signInAndConnect("13900000011");
        Backend.get().doctorSays(2001, pid, "今天感觉怎么样");
        // The pushed message counts as stored once the local chat list for the patient has one
        // row.
        await(() -> DBManager.getInstance().getChatList(pid).size() == 1);
        assertEquals(1, unread());

        DoctorChatActivity activity = open(chatWith(2001, "王明"));
        await(() -> shows(activity, "今天感觉怎么样"));
        // Opening the chat and showing the message brings the server's unread count to zero.
        assertEquals(0, unread());

        Backend.get().doctorSays(2001, pid, "记得按时吃药");
        await(() -> shows(activity, "记得按时吃药"));
        // The second push appears in the open screen and is stored locally as well.
        assertEquals(2, DBManager.getInstance().getChatList(pid).size());
    }

    @Test
    public void sendTextEmojiAndPickedPhoto() throws Exception {
        signInAndConnect("13900000012");
        DoctorChatActivity activity = open(chatWith(2001, "王明"));

        type(activity, "医生您好[爱心]");
        // Both conditions must hold together: the server stored one message and the success toast
        // is showing.
        await(() -> messages(2001).size() == 1 && "发送消息成功".equals(toast()));
        assertEquals("医生您好[爱心]", messages(2001).get(0).getAsJsonObject().get("message").getAsString());
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        TextView bubble = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.patient_chat_child_message);
        // The [爱心] token in the sent text is shown as exactly one ImageSpan in the bubble.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);

        // the menu's picture entry opens the album, whose pick is uploaded and sent; the menu is
        // attached and handed to the screen as EmojiLayout does once the keyboard has shut
        EmojiLayout input = activity.findViewById(R.id.doctor_chat_emoji);
        RecyclerView menu = part(input, "menuRecycler");
        input.addView(menu);
        ((EmojiLayout.OnInputChangeListener) part(input, "mOnInputChangeListener")).onMenuLayout(menu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 600);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.doctor_chat_type_menu_icon).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalvaza.hpatient.module.comm_album.AlbumActivity", album.getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        AlbumPhotoBean picked = new AlbumPhotoBean();
        picked.setPicture(photo.getPath());
        picked.setSize(photo.length());
        ArrayList<AlbumPhotoBean> pick = new ArrayList<>();
        pick.add(picked);
        // Returns the pick under LIST with result code 1002 to the album request.
        shadowOf(activity).receiveResult(album, 1002, new Intent().putParcelableArrayListExtra("LIST", pick));
        await(() -> messages(2001).size() == 2);
        JsonObject sent = messages(2001).get(0).getAsJsonObject();
        assertEquals("picture", sent.get("message_type").getAsString());
        // Only the prefix is checked, so the test does not depend on the generated file name.
        assertTrue(sent.get("json_message_content").getAsString().startsWith("quasar/yizhi/file/"));
    }

    @Test
    public void recallDeleteAndLoadOlder() throws Exception {
        signInAndConnect("13900000013");
        // Twelve pushes; the screen first shows the newest ten, which leaves two older ones to
        // load.
        for (int i = 1; i <= 12; i++) Backend.get().doctorSays(2001, pid, "第" + i + "条");
        DoctorChatActivity activity = open(chatWith(2001, "王明"));
        await(() -> list(activity).getAdapter().getItemCount() == 10);
        assertTrue(shows(activity, "第12条"));

        // scrolling to the top loads the older ones
        list(activity).scrollToPosition(0);
        // Scrolling to position 0 loads the remaining two, for a total of 12.
        await(() -> list(activity).getAdapter().getItemCount() == 12);

        // delete one
        int count = list(activity).getAdapter().getItemCount();
        // Keeps the id of the top row so the server can be checked for it afterwards.
        long deleted = ((DoctorChatAdapter) list(activity).getAdapter()).getData().get(0).getId();
        View row = list(activity).findViewHolderForAdapterPosition(0).itemView;
        row.performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.popup_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        await(() -> list(activity).getAdapter().getItemCount() == count - 1);
        // Queries the server with the deleted id under op le; the check passes if nothing comes
        // back or if the first result is a different message.
        JsonArray older = Backend.get().call("00090022", pid, "{\"other\":2001,\"op\":\"le\",\"id\":" + deleted + "}").getAsJsonArray("data");
        assertTrue(older.size() == 0 || older.get(0).getAsJsonObject().get("id").getAsLong() != deleted);

        // my own fresh message can be recalled
        type(activity, "发错了");
        DoctorChatAdapter adapter = (DoctorChatAdapter) list(activity).getAdapter();
        // Waits until the sent text is the last row, where the newest message sits.
        await(() -> adapter.getItemCount() > 0 && "发错了".equals(adapter.getData().get(adapter.getItemCount() - 1).getMessage()));
        MsgContent.MsgContentDetails details = adapter.getData().get(adapter.getItemCount() - 1);
        View mine = list(activity).findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        mine.performLongClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For one's own recent message the recall entry is visible.
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.popup_recall).getVisibility());
        pop.getContentView().findViewById(R.id.popup_recall).performClick();
        await(() -> "消息撤回成功".equals(toast()) && shows(activity, "您撤回了一条消息"));
        // After the recall, the newest message on the server carries status 2.
        assertEquals(2, messages(2001).get(0).getAsJsonObject().get("status").getAsInt());

        // older than five minutes: not recalled, its message instead
        TextView text = mine.findViewById(R.id.patient_chat_child_message);
        // Calls showTextMsgPop directly with a send time 6 × 60 × 1000 = 360000 ms in the past,
        // which is beyond the five-minute limit.
        activity.showTextMsgPop(text, "发错了", details, true, System.currentTimeMillis() - 6 * 60 * 1000);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_recall).performClick();
        assertEquals("发送时间超过五分钟的消息不能被撤回", toast());
    }

    @Test
    public void searchMessagesAndJumpToHit() {
        pid = signIn("13900000014", "123456").getPatientid();
        Backend.get().relate(pid, 2001, 2);
        // Message 3 is the hit, placed far behind the newest ten.
        for (int i = 1; i <= 15; i++) Backend.get().doctorSays(2001, pid, i == 3 ? "复查血常规" : "第" + i + "条");
        DoctorChatActivity chat = open(chatWith(2001, "王明"));
        chat.findViewById(R.id.patient_chat_search).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The search screen receives the doctor id under otherid.
        assertEquals("2001", next.getStringExtra("otherid"));

        DoctorChatSearchActivity search = Robolectric.buildActivity(DoctorChatSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.patient_chat_search_input)).setText("血常规");
        RecyclerView hits = search.findViewById(R.id.patient_chat_search_list);
        // Setting the text alone starts the search, and exactly one hit is expected.
        await(() -> hits.getAdapter().getItemCount() == 1);
        assertTrue(shows(search, "复查血常规"));
        hits.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        hits.layout(0, 0, 1080, 1920);
        hits.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent jump = shadowOf(search).getNextStartedActivity();
        // Clicking the hit reopens the chat with IS_FROM_SEARCH set.
        assertTrue(jump.getBooleanExtra("IS_FROM_SEARCH", false));

        DoctorChatActivity at = open(jump);
        await(() -> shows(at, "复查血常规"));
        DoctorChatAdapter adapter = (DoctorChatAdapter) list(at).getAdapter();
        // the window is anchored at the hit (the newest ten would not reach back to it)
        assertEquals("第1条", adapter.getData().get(0).getMessage());
    }

    @Test
    public void settingsPinAndClearMessages() {
        pid = signIn("13900000015", "123456").getPatientid();
        Backend.get().relate(pid, 2001, 2);
        Backend.get().doctorSays(2001, pid, "你好");
        DoctorChatActivity chat = open(chatWith(2001, "王明"));
        chat.findViewById(R.id.patient_chat_setting).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();

        DoctorChatSettingActivity setting = Robolectric.buildActivity(DoctorChatSettingActivity.class, next).setup().get();
        View top = setting.findViewById(R.id.patient_chat_setting_top);
        // The pin switch only becomes visible once the settings have loaded.
        await(() -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        // Waits until the server reports top_status 1 for this doctor.
        await(() -> Backend.get().call("00090027", pid, "{\"otherid\":2001}").getAsJsonObject("data").get("top_status").getAsInt() == 1);

        setting.findViewById(R.id.patient_chat_setting_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        // After the dialog is confirmed, the screen finishes with RESULT_CODE, and the server
        // should then hold no messages for this chat.
        await(setting::isFinishing);
        assertEquals(DoctorChatSettingActivity.RESULT_CODE, shadowOf(setting).getResultCode());
        assertEquals(0, messages(2001).size());
    }
}
