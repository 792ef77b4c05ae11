/*
 * Backs the chat search screen: initList attaches a result adapter whose tap callback forwards to
 * the view, and searchList posts the query to the server and shows the replies in reverse order.
 * initList must be called first, because searchList uses the adapter that initList creates.
 */
package com.jalvaza.hpatient.module.doctor_chat_search;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.chat_search.ChatSearchBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.patientlist.MsgSearchBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;

import okhttp3.RequestBody;

public class DoctorSearchPrersent implements BasePresenter{

    private boolean fromMsgDetail = false;
    private String doctorId = null;
    private List<DoctorBean> doctorBeans;
    private ChatSearchHistoryAdapter searchAdapter;

    public void initList(DoctorChatSearchView view, RecyclerView listRecycler, String otherid) {
        listRecycler.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        searchAdapter = new ChatSearchHistoryAdapter();
        doctorId = otherid;
        listRecycler.setAdapter(searchAdapter);
        searchAdapter.setCallback(new Function1<MsgSearchBean, Unit>() {
            @Override
            public Unit invoke(MsgSearchBean msgSearchBean) {
                view.clickSearchItem(msgSearchBean);
                return null;
            }
        });
    }

    public void searchList(DoctorChatSearchView view, String content) {
        // The query is stored on the adapter before the empty check, so clearing the input still
        // updates the adapter, but no request is sent.
        searchAdapter.setSearchContent(content);
        if (TextUtils.isEmpty(content)) return;
        HashMap<String, Object> params = new HashMap<>();
        // The request body holds the patient id, user type "2", the partner id only when one was
        // passed in, and the query string, all wrapped by createParams with a request code.
        params.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        params.put("user_type", "2");
        if (!TextUtils.isEmpty(doctorId)) {
            params.put("otherid", doctorId);
        }
        params.put("str", content);
        RequestBody requestBody = createParams(params, "00090024");
        request(HttpClient.getSingleHolder().getHttpService().searchMessageList(requestBody), new OnModelAcceptChangeListener<List<MsgSearchBean>>() {
            @Override
            public void modelSucc(List<MsgSearchBean> models, String reason) {
                // Reverses the server's order in place before display; for example, replies A, B,
                // C are listed as C, B, A.
                Collections.reverse(models);
                searchAdapter.setList(models);
            }

            // Failures are ignored, and setList is not called, so the list stays as it was.
            @Override
            public void modelFail() {

            }
        });
    }

    /**
     * Replaces the text of the prescription, advice, lab sheet, diagnosis and picture message
     * types with a bracketed label; other types keep their text.
     */
    private void formatMessage(List<Chat> chats) {
        for (Chat chat : chats) {
            switch (chat.getMessage_type()) {
                case "prescription":
                    chat.setMessage("【药单消息】");
                    break;
                case "advise":
                    chat.setMessage("【建议】");
                    break;
                case "inspection":
                    chat.setMessage("【化验单】");
                    break;
                case "diagnose":
                    chat.setMessage("【诊断】");
                    break;
                case "picture":
                    chat.setMessage("【图片】");
                    break;
            }
        }
    }

    /**
     * Inserts a title row at index with data type 2, which ChatSearchAdapter draws as a heading.
     * Type 0 gives the contacts heading and 1 the chat messages heading; any other value leaves
     * the title unset.
     */
    private void addMsgTitle(List<ChatSearchBean> chatSearchBeans, int type, int index) {
        ChatSearchBean bean = new ChatSearchBean();
        bean.setDataType(2);
        switch (type) {
            case 0:
                bean.setTitleContent("联系人");
                break;
            case 1:
                bean.setTitleContent("聊天消息");
                break;
        }
        chatSearchBeans.add(index, bean);
    }

    @Override
    public void recycler() {
    }
}
