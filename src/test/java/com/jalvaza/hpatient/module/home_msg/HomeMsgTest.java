/*
 * Sets up three doctor conversations in Backend and leaves a draft in one chat by running
 * DoctorChatActivity through its whole lifecycle. It then opens HomeMsgActivity and checks the row
 * order, the names, the last-message or draft text and the pinned background. Finally it
 * long-presses a row, confirms the delete dialog and checks the adapter and the backend. The row
 * helper forces a layout so the holder it returns exists.
 */
package com.jalvaza.hpatient.module.home_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The conversation list: last message, draft and pinned conversations; deleting one.
 */
public class HomeMsgTest extends AppTest {

    /**
     * The list is measured and laid out at an exact 1080 by 1920 size first. A RecyclerView that
     * was never laid out has no bound holders, so findViewHolderForAdapterPosition would return
     * null and this line would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsWithLastMessageDraftAndPinnedAndDelete() {
        long pid = signIn("13900000021", "123456").getPatientid();
        Backend.get().doctorSays(2001, pid, "王医生的消息");
        Backend.get().doctorSays(2002, pid, "李医生的消息");
        Backend.get().doctorSays(2003, pid, "张医生的消息");
        // The test expects doctor 2001's conversation, the one named in this call, as the first
        // row with the grey background.
        Backend.get().call("00090026", pid, "{\"otherid\":2001,\"status\":\"1\"}");

        // a draft typed in the chat with 李芳 is kept when the chat is left
        Intent chat = new Intent().putExtra("CHAT_ID", "2002").putExtra("CHAT_NAME", "李芳");
        ActivityController<DoctorChatActivity> controller = Robolectric.buildActivity(DoctorChatActivity.class, chat).setup();
        View input = controller.get().findViewById(R.id.doctor_chat_emoji);
        EditText edit = firstEdit(input);
        edit.setText("下周复诊");
        // The list activity is built only after this teardown, so the typed text has to outlast
        // the chat's destruction to show up as a draft.
        controller.pause().stop().destroy();

        HomeMsgActivity activity = Robolectric.buildActivity(HomeMsgActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.chat_list);
        // There is one row per doctor who sent a message. Position 1 is expected to be 2003, whose
        // message was sent last, ahead of 2002, even though 2002 holds the newer draft.
        await(() -> list.getAdapter().getItemCount() == 3);

        View pinned = row(list, 0);
        assertEquals("王明", text(pinned, R.id.home_message_name));
        assertEquals("王医生的消息", text(pinned, R.id.home_message_info));
        // The pinned colour is read from the inner fragment_home_recycler view, but an ordinary
        // row's white is read from the item view itself.
        assertEquals(Color.parseColor("#EFEFEF"), ((ColorDrawable) pinned.findViewById(R.id.fragment_home_recycler).getBackground()).getColor());
        assertEquals("张伟", text(row(list, 1), R.id.home_message_name));
        assertEquals(Color.WHITE, ((ColorDrawable) row(list, 1).getBackground()).getColor());
        assertEquals("李芳", text(row(list, 2), R.id.home_message_name));
        assertEquals("[草稿]  下周复诊", text(row(list, 2), R.id.home_message_info));

        // a long press opens the delete dialog only, not the chat as well
        View held = row(list, 1);
        long down = SystemClock.uptimeMillis();
        held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Running the main looper past the long-press timeout, with 200 ms to spare, lets the
        // long-click fire while the finger is still down. Only then is the UP sent.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        // No started activity shows that the UP after the long press was not also taken as a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(!activity.isFinishing());
        // Zero entries for 2003 show that the deletion reached the backend, not only the adapter.
        assertEquals(0, Backend.get().call("00090022", pid, "{\"other\":2003,\"op\":\"lt\"}").getAsJsonArray("data").size());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none. On null, setText in the test throws.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
