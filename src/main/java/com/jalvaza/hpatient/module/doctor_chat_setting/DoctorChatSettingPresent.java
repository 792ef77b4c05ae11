/*
 * Sends three requests about the chat with one doctor: read the pin status, change it, and delete
 * the message history. Each request builds a map with the logged-in patient id from DBManager,
 * user_type "2" and the other party's id. It then wraps the map with createParams and an operation
 * code and sends it through request with a listener. Results go straight to the SlideButton or
 * callback the caller passes in.
 */
package com.jalvaza.hpatient.module.doctor_chat_setting;

import android.view.View;

import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.patientlist.MsgTopStatus;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.http.HttpResult;
import lib.quasar.db.manager.DBManager;
import lib.quasar.widget.button.SlideButton;

import okhttp3.RequestBody;

public class DoctorChatSettingPresent implements BasePresenter {

    /**
     * On failure the switch stays invisible and disabled, because modelFail does nothing.
     */
    public void getChatTopStatus(String doctorId, SlideButton button) {
        button.setVisibility(View.INVISIBLE);
        button.setEnabled(false);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        paramMap.put("user_type", "2");
        paramMap.put("otherid", doctorId);
        RequestBody body = createParams(paramMap, "00090027");
        request(HttpClient.getSingleHolder().getHttpService().getTopStatus(body), new OnModelAcceptChangeListener<MsgTopStatus>() {
            @Override
            public void modelSucc(MsgTopStatus data, String msg) {
                button.setVisibility(View.VISIBLE);
                button.setEnabled(true);
                // A top_status of 1 checks the switch; any other value leaves it unchecked.
                button.setChecked(data.getTop_status() == 1);
            }

            @Override
            public void modelFail() {

            }
        });
    }

    public void updateChatSort(String doctorId, SlideButton button, boolean isChecked) {
        String isTop;
        // Maps the switch state to the server flag, e.g. checked sends "1" and unchecked sends
        // "0".
        if (isChecked) {
            isTop = "1";
        } else {
            isTop = "0";
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        paramMap.put("user_type", "2");
        paramMap.put("otherid", doctorId);// 对象的id

        paramMap.put("status", isTop);//    状态 0：不置顶  1：置顶

        RequestBody body = createParams(paramMap, "00090026");
        request(HttpClient.getSingleHolder().getHttpService().updateSetTopList(body), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelFail() {
                // A failed update always turns the switch off, whatever state the user chose.
                button.setChecked(false);
            }

            @Override
            public void modelSucc(Object data, String msg) {
                button.setChecked(isChecked);
            }
        });
    }

    /**
     * Unlike the other two requests, otherid is put as a long here; the callback receives the
     * server data only on success.
     */
    final void deleteMessage(long doctorId, Function1<Object, Object> result) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        paramMap.put("user_type", "2");
        paramMap.put("otherid", doctorId);
        RequestBody body = createParams(paramMap, "00090030");
        request(HttpClient.getSingleHolder().getHttpService().deleteMessage(body), new OnModelAcceptChangeListener<String>() {
            @Override
            public void modelSucc(String data, String message) {
                result.invoke(data);
            }

            @Override
            public void modelFail() {

            }
        });
    }

    @Override
    public void recycler() {

    }

}
