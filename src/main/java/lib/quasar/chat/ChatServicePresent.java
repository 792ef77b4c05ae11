/*
 * Server requests that back the chat socket. connectCallback registers the socket's client_id for
 * the current patient under request code "00090001", reports the result to ChatService's handler,
 * and keeps retrying after failures. loadOldMsg sends the newest stored chat time under "00090006"
 * and inserts the messages it gets back. Both methods build a parameter map, wrap it with
 * createParams and hand the call to request, both inherited from BasePresenter.
 */
package lib.quasar.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.chat.api.HttpClient;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.User;

import okhttp3.RequestBody;

public class ChatServicePresent implements BasePresenter {

    @Override
    public void recycler() {

    }

    void connectCallback(String clientid, Handler handler) {
        // The patient id is read before the guard below, so a missing user model throws here
        // rather than returning quietly.
        Long patientid = DBManager.getInstance().syncGetUserModel().getPatientid();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_type", "p");
        map.put("userid", patientid);
        map.put("client_id", clientid);

        // An empty client_id or a null patient id sends nothing and posts no message, so
        // ChatService logs neither success nor failure.
        if (TextUtils.isEmpty(clientid) || patientid == null) {
            return;
        }
        RequestBody body = createParams(map, "00090001");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(body), new OnModelChangeListener() {
            @Override
            public void modelSucc() {
                try {
                    Message message = Message.obtain();
                    message.what = ChatService.TYPE_HANDLER_SUCC;
                    handler.sendMessage(message);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void modelFail() {
                try {
                    Log.e("ChatServicePresent", "ChatServicePresent____request:" + System.currentTimeMillis());
                    Message message = Message.obtain();
                    message.what = ChatService.TYPE_HANDLER_FAIL;
                    handler.sendMessage(message);
                    // The delay unit is milliseconds, so 5000 here is 5 s.
                    Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        connectCallback(clientid, handler);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadOldMsg() {
        User user = DBManager.getInstance().syncGetUserModel();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", user.getPatientid());
        // Passes the newest stored chat time as send_datetime for the message-list request.
        map.put("send_datetime", DBManager.getInstance().getChatNewTime());
        RequestBody body = createParams(map, "00090006");
        request(HttpClient.getSingleHolder().getHttpService().messageList(body), new OnModelAcceptChangeListener<List<Chat>>() {
            @Override
            public void modelFail() {
                super.modelFail();
            }

            @Override
            public void modelComplete() {
                super.modelComplete();
            }

            @Override
            public void modelSucc(List<Chat> models, String succMsg) {
                // A null or empty result inserts nothing. Each returned chat is stored with its
                // receiveid, as frames from the socket are.
                if (models != null && !models.isEmpty()) {
                    for (Chat item : models) {
                        DBManager.getInstance().insertChat(item, item.getReceiveid());
                    }
                }

            }
        });

    }
}
