/*
 * Fetches the patient's conversation list from the server and binds it into a RecyclerView, one
 * row per contact with avatar, unread badge, draft or last-message preview, time and pinned
 * background. The list is refetched on resume, when a broadcast carrying a Chat arrives, and after
 * loadOldMsg finds newer messages; loadOldMsg also requests avatars for locally stored messages
 * and saves them. Background work runs on a shared thread pool and then posts what=0 to a Handler,
 * which asks the view to refresh. recycler() removes pending runnables and unregisters the
 * receiver.
 */
package com.jalvaza.hpatient.module.home_msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.doctor_chat.RequestUserImgBean;
import com.jalvaza.hpatient.bean.patientlist.MsgDatasBean;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;
import com.jalvaza.hpatient.module.home_health.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.http.HttpResult;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.User;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DateUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.emoji.EmojiUtil;
import lib.quasar.widget.image.ChatImageView;

import okhttp3.RequestBody;

public class HomeMsgPresent implements BasePresenter {
    /**
     * Filled by doctorList with the server's doctors, sorted by DoctorBean's own ordering.
     */
    private final ArrayList<DoctorBean> doctorBeans = new ArrayList<>();

    /**
     * Kept so recycler() can ask the pool to drop a refresh that has not started yet.
     */
    private Runnable msgRunnable;
    @Override
    public void recycler() {
        // Exceptions are swallowed, because unregistering a receiver that is no longer registered
        // throws IllegalArgumentException.
        try {
            ThreadManager.getThreadlPool().remove(msgRunnable);
            ThreadManager.getThreadlPool().remove(userImgRunnable);
            // Null when initMessageBroadcast never ran, so there is nothing to unregister.
            if (reciveMessage == null) {
                return;
            }
            BaseApp.getContext().unregisterReceiver(reciveMessage);
        } catch (Exception e) {
            //doNothing
        }
    }

    void doctorList(){
        RequestBody request = createParams(null, "00010007");
        request(HttpClient.getSingleHolder().getHttpService().doctorList(request), new OnModelAcceptChangeListener<List<DoctorBean>>() {
            @Override
            public void modelSucc(List<DoctorBean> doctorBean, String mag) {
                // A null or empty reply goes to modelFail, which does nothing, so doctorBeans
                // keeps its previous contents.
                if (doctorBean == null || doctorBean.size() == 0) {
                    modelFail();
                    return;
                }
                // Clear then addAll replaces the list wholesale, and the sort runs again on every
                // successful fetch.
                doctorBeans.clear();
                doctorBeans.addAll(doctorBean);
                Collections.sort(doctorBeans);

                List<String> letters = new ArrayList<>();
                for (DoctorBean doctor : doctorBeans) {
                    String doctorNameLetter = doctor.getLetter();
                    if (!letters.contains(doctorNameLetter)) {
                        letters.add(doctorNameLetter);
                    }
                }
            }

            @Override
            public void modelFail() {
            }
        });
    }

    /**
     * Registered on the application context, so it stays active after the activity goes away until
     * recycler() unregisters it.
     */
    private BroadcastReceiver reciveMessage;

    /**
     * 广播监听源码
     */
    void initMessageBroadcast(final HomeMsgView view, final RecyclerView recycler) {
        reciveMessage = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only intents whose "message_model" extra is a Chat trigger work, and the Chat's
                // contents are not read: it only signals that the whole list should be refetched.
                final Chat messageModel = intent.getSerializableExtra("message_model") instanceof Chat
                        ? (Chat) intent.getSerializableExtra("message_model") : null;
                if (messageModel == null) {
                    return;
                }
                refreshMessage(view, recycler);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvaza.hpatient/lib.quasar.chat.ChatService");
        BaseApp.getContext().registerReceiver(reciveMessage, filter);
    }

    private RecyclerView recyclerView;
    private HomeMsgView view;
    /**
     * Built with no explicit Looper, so it handles messages on the looper of the thread that
     * constructs the presenter; pool runnables post what=0 here and refreshList then runs with the
     * view and list stored by initList.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == 0) {
            view.refreshList(recyclerView);
        }
        return false;
    });

    BaseCommonAdapter<MsgDatasBean> adapter;

    /**
     * Raw list handed to the adapter when it is built; refreshMessage empties it before new rows
     * are added.
     */
    ArrayList  mDatas = new ArrayList<>();

    /**
     * Stores view and recyclerView for the Handler, then builds the adapter over mDatas and hands
     * it with a layout manager to the view; a null argument returns early and leaves adapter
     * unset.
     */
    void initList(final HomeMsgView view, final RecyclerView recyclerView) {
        if (view == null || recyclerView == null) {
            return;
        }
        this.view = view;
        this.recyclerView = recyclerView;
        adapter = new BaseCommonAdapter<MsgDatasBean>(mDatas, R.layout.fragment_home_type_message) {

            @Override
            protected void onNext(RecyclerHolder holder, MsgDatasBean model, int position) {
                ChatImageView icon = (ChatImageView) holder.getView(R.id.home_message_icon);
                // The badge shows the server's unread count for this contact.
                icon.setBadgeNumber(model.getUnread_num());
                // Sex is compared as text, so only a value of 0 picks the female placeholder and
                // every other value picks the male one.
                if ("0".equals(String.valueOf(model.getSex()))){
                    LoadImgUtil.loadUserIcon(icon, "https://cdn.example/" + model.getIcon(), R.drawable.ic_comm_doctor_woman);
                }else {
                    LoadImgUtil.loadUserIcon(icon, "https://cdn.example/" + model.getIcon(), R.drawable.ic_comm_doctor_man);
                }
                Log.d("saveUserImgTAG", "------------------------------------");
                Log.d("saveUserImgTAG", "onNext : " + model.toString());
                Log.d("saveUserImgTAG", "---------------------------------------");
                view.setText(holder, R.id.home_message_name, model.getReal_name());
                // The draft is read from the local database by contact id and takes priority over
                // the last message.
                String draft = DBManager.getInstance().getMessage(model.getReceive()).getMessage_draft();
                if (!TextUtils.isEmpty(draft)) {
                    // A red label and then the draft are appended to SpannableUtil, and build()
                    // turns them into the single text set on the row.
                    SpannableUtil.append("[草稿]  ", BaseApp.getColors(R.color.color_red));
                    SpannableUtil.append(draft);
                    view.setText(holder, R.id.home_message_info, SpannableUtil.build());
                } else {
                    // Status 2 rows show json_message_content as it is, with no type label and no
                    // emoji parsing.
                    if (model.getStatus() == 2) {
                        view.setText(holder, R.id.home_message_info, model.getJson_message_content());
                    } else {
                        SpannableStringBuilder builder = null;
                        try {
                            // Emoji parsing can throw IOException, and the catch then falls back
                            // to the plain byType text.
                            builder = EmojiUtil.handlerEmojiText(byType(model), BaseApp.getContext());
                            view.setText(holder, R.id.home_message_info, builder);
                        } catch (IOException e) {
                            view.setText(holder, R.id.home_message_info, byType(model));
                            e.printStackTrace();
                        }
                        if (builder != null) {
                            view.setText(holder, R.id.home_message_info, builder);
                        }
                    }
                }

                // Rows whose top status is not 0 get a light grey background; the rest are white.
                holder.getView(R.id.fragment_home_recycler).setBackgroundColor(getTopStatusColor(model.getTop_status()));
                view.setText(holder, R.id.home_message_time, DateUtil.getListTime(model.getSend_datetime()));
                holder.setOnClickListener(R.id.fragment_home_recycler, v -> {
                    Intent intent = new Intent(holder.itemView.getContext(), DoctorChatActivity.class);
                    intent.putExtra("CHAT_ID", String.valueOf(model.getReceive()));
                    intent.putExtra("CHAT_NAME", model.getReal_name());
                    view.goNext(intent);
                });

                holder.setOnLongClickListener(R.id.fragment_home_recycler, v -> {
                    // Passes the position captured at bind time as messageId, which deleteMessage
                    // later uses as the row index.
                    view.showDelMessage(model.getReceive(), position);
                    return true;
                });
            }
        };
        CrashLinearLayoutManager linearLayoutManager = new CrashLinearLayoutManager(BaseApp.getContext());
        view.setRecycler(recyclerView, adapter, linearLayoutManager);
    }

    /**
     * 0 gives white; any other value gives light grey.
     */
    public int getTopStatusColor(int type) {
        if (type == 0) {
            return Color.WHITE;
        } else {
            return Color.parseColor("#EFEFEF");
        }
    }

    /**
     * 删除消息
     */
    final void deleteMessage(final long otherid, final long messageId) {
        // Deletes the whole conversation with otherid on the server for the logged-in patient with
        // user_type 2; messageId is used only locally, as the row position.
        Map<String, Object> params = new HashMap<>();
        Long userId = DBManager.getInstance().syncGetUserModel().getPatientid();
        params.put("userid", userId);
        params.put("user_type", "2");
        params.put("otherid", otherid);
        RequestBody requestBody = createParams(params, "00090030");
        request(HttpClient.getSingleHolder().getHttpService().deleteMessage(requestBody),
                new OnModelAcceptChangeListener<String>() {
                    @Override
                    public void modelSucc(String data, String mag) {
                        // Only a successful reply removes the row; a failed request leaves the
                        // list as it was.
                        adapter.remove((int)messageId);
                    }

                    @Override
                    public void modelFail() {
                    }
                });
    }

    /**
     * 刷新列表
     *
     * @param view
     * @param recyclerView
     */
    final void refreshMessage(HomeMsgView view,  final RecyclerView recyclerView) {
        // Skipped when either argument is null; the request carries the patient id and user_type
        // 2.
        if (view == null || recyclerView == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        final Long userId = DBManager.getInstance().syncGetUserModel().getPatientid();
        map.put("userid", userId);
        map.put("user_type", "2");
        RequestBody requestBody = createParams(map, "00090023");
        request(HttpClient.getSingleHolder().getHttpService().getMessageList(requestBody), new OnModelAcceptChangeListener<List<MsgDatasBean>>() {
            @Override
            public void modelSucc(List<MsgDatasBean> modelFront, String mag) {
                // Each reply replaces the rows: mDatas is emptied first, then the new list goes to
                // addData, while a failure leaves the current rows in place.
                mDatas.clear();
                adapter.addData(modelFront);
            }

            @Override
            public void modelFail() {
            }
        });
    }

    /**
     * Builds a row's preview text from message_type, prefixing a bracketed label for the known
     * types; any other type shows the raw message.
     */
    private String byType(MsgDatasBean model) {
        Log.e("adasd", model.getMessage_type());
        Log.e("adasd", model.getSend_type());
        switch (model.getMessage_type()) {
            case "picture":
                return "[图片]";
            case "advise":
                // A message that starts with the patient's name loses the name plus the next two
                // characters: with a 3-character name and a 12-character message, substring(5)
                // keeps the last 7. Math.min keeps the start in range when the message is shorter
                // than name plus two. Otherwise the name is replaced everywhere only when
                // send_type is "0", and the same three branches repeat for diagnose and
                // prescription.
                if (model.getMessage().startsWith(getPatientName())) {
                    return "[建议]您" + model.getMessage().substring(Math.min(getPatientName().length() + 2, model.getMessage().length()));
                }  else if (model.getMessage().contains(getPatientName()) && model.getSend_type().equals("0")) {
                    return "[建议]" + model.getMessage().replace(getPatientName(), "您");
                } else {
                    return "[建议]" + model.getMessage();
                }
            case "diagnose":
                if (model.getMessage().startsWith(getPatientName())) {
                    return "[诊断]您" + model.getMessage().substring(Math.min(getPatientName().length() + 2, model.getMessage().length()));
                }  else if (model.getMessage().contains(getPatientName()) && model.getSend_type().equals("0")) {
                    return "[诊断]" + model.getMessage().replace(getPatientName(), "您");
                } else {
                    return "[诊断]" + model.getMessage();
                }
            case "prescription":
                if (model.getMessage().startsWith(getPatientName())) {
                    return "[服药单]您" + model.getMessage().substring(Math.min(getPatientName().length() + 2, model.getMessage().length()));
                }  else if (model.getMessage().contains(getPatientName()) && model.getSend_type().equals("0")) {
                    return "[服药单]" + model.getMessage().replace(getPatientName(), "您");
                } else {
                    return "[服药单]" + model.getMessage();
                }
            case "inspection":
                // send_type "1" gives the request wording and any other value the modification
                // wording; both name the contact by real_name.
                if (model.getSend_type().equals("1")) {
                    return  "[化验单]您向" + model.getReal_name() + "医生提起了化验单申请";
                } else {
                    return  "[化验单]" + model.getReal_name() + "医生修改了您的化验单";
                }
            default:
            return model.getMessage();
        }
    }

    /**
     * Asks the server for messages newer than the latest local chat time, and on completion
     * requests avatars for every locally stored message id.
     */
    public void loadOldMsg(final HomeMsgView view, final RecyclerView recyclerView) {
        final User user = DBManager.getInstance().syncGetUserModel();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", user.getPatientid());
        String time = DBManager.getInstance().getChatNewTime();
        map.put("send_datetime", time);
        RequestBody request = createParams(map, "00090006");
        request(HttpClient.getSingleHolder().getHttpService().messageList(request), new OnModelAcceptChangeListener<List<Chat>>() {
            @Override
            public void modelComplete() {
                super.modelComplete();
                // The ids come from the local database, not from this response; ids stays null
                // when there are none, and requestUserImgs then returns without a request.
                List<lib.quasar.db.table.Message> messages = DBManager.getInstance().getMessageList(getPatientId());
                List<String> ids = null;
                for (lib.quasar.db.table.Message message : messages) {
                    if (ids == null) {
                        ids = new ArrayList<>();
                    }
                    ids.add(message.getMessage_id().toString());
                }

                requestUserImgs(view, recyclerView, ids);
            }

            @Override
            public void modelFail() {
                super.modelFail();
            }

            @Override
            public void modelSucc(List<Chat> result, String msg) {
                // A null or empty result schedules nothing, so the list is not refetched on this
                // path.
                if (result == null) {
                    return;
                }
                if (result.isEmpty()){
                    return;
                }
                // From a pool thread this starts refreshMessage and then posts what=0, so
                // refreshList runs on the handler's thread; the field keeps the runnable for
                // recycler().
                msgRunnable = () -> {
                    refreshMessage(view, recyclerView);
                    Message msg1 = Message.obtain();
                    msg1.what = 0;
                    handler.sendMessage(msg1);
                };
                ThreadManager.getThreadlPool().execute(msgRunnable);
            }
        });
    }


    private void requestUserImgs(HomeMsgView view, RecyclerView recyclerView, List<String> user_id) {
        // Null or empty input sends no request.
        if (user_id == null || user_id.isEmpty() || user_id.size() == 0){
            return;
        }
        List<RequestUserImgBean> requstBeans=new ArrayList<>();
        for (String s : user_id) {
            // One bean per id, each with "1" as its second value, all sent together under
            // json_data.
            requstBeans.add(new RequestUserImgBean(s,"1"));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("json_data", requstBeans);
        RequestBody request = createParams(map, "00010035");
        request(HttpClient.getSingleHolder().getHttpService().getUsersImg(request), new OnModelAcceptChangeListener<List<lib.quasar.db.table.UserImg>>() {

            @Override
            public void modelSucc(List<lib.quasar.db.table.UserImg> ModelList, String msg) {
                // The database save runs on a pool thread, and what=0 is posted only after it
                // returns so the redraw sees the saved avatars.
                userImgRunnable= () -> {
                    DBManager.getInstance().saveUserImg(ModelList);
                    Message msg1 = Message.obtain();
                    msg1.what = 0;
                    handler.sendMessage(msg1);
                };
                ThreadManager.getThreadlPool().execute(userImgRunnable);
            }
        });
    }

    private Runnable userImgRunnable;

    private String iteratorVisteInfo(String sendDate) {
        if (TextUtils.isEmpty(sendDate)) {
            return "该医生暂未设置出诊时间";
        }

        if (sendDate.equals("1_1,1_2,2_1,2_2,3_1,3_2,4_1,4_2,5_1,5_2,6_1,6_2,7_1,7_2")){
            return "全天\t";
        }
        if (sendDate.contains("1_1") && sendDate.contains("1_2")){
            SpannableUtil.append("周一\t全天\t");
        } else if (sendDate.contains("1_1")){
            SpannableUtil.append("周一\t上午\t");
        } else if (sendDate.contains("1_2")){
            SpannableUtil.append("周一\t下午\t");
        }

        if (sendDate.contains("2_1") && sendDate.contains("2_2")){
            SpannableUtil.append("周二\t全天\t");
        } else if (sendDate.contains("2_1")){
            SpannableUtil.append("周二\t上午\t");
        } else if (sendDate.contains("2_2")){
            SpannableUtil.append("周二\t下午\t");
        }

        if (sendDate.contains("3_1") && sendDate.contains("3_2")){
            SpannableUtil.append("周三\t全天\t");
        } else if (sendDate.contains("3_1")){
            SpannableUtil.append("周三\t上午\t");
        } else if (sendDate.contains("3_2")){
            SpannableUtil.append("周三\t下午\t");
        }

        if (sendDate.contains("4_1") && sendDate.contains("4_2")){
            SpannableUtil.append("周四\t全天\t");
        } else if (sendDate.contains("4_1")){
            SpannableUtil.append("周四\t上午\t");
        } else if (sendDate.contains("4_2")){
            SpannableUtil.append("周四\t下午\t");
        }

        if (sendDate.contains("5_1") && sendDate.contains("5_2")){
            SpannableUtil.append("周五\t全天\t");
        } else if (sendDate.contains("5_1")){
            SpannableUtil.append("周五\t上午\t");
        } else if (sendDate.contains("5_2")){
            SpannableUtil.append("周五\t下午\t");
        }

        if (sendDate.contains("6_1") && sendDate.contains("6_2")){
            SpannableUtil.append("周六\t全天\t");
        } else if (sendDate.contains("6_1")){
            SpannableUtil.append("周六\t上午\t");
        } else if (sendDate.contains("6_2")){
            SpannableUtil.append("周六\t下午\t");
        }

        if (sendDate.contains("7_1") && sendDate.contains("7_2")){
            SpannableUtil.append("周日\t全天\t");
        } else if (sendDate.contains("7_1")){
            SpannableUtil.append("周日\t上午\t");
        } else if (sendDate.contains("7_2")){
            SpannableUtil.append("周日\t下午\t");
        }

        return SpannableUtil.build().toString();
    }

}
