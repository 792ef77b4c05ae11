/*
 * Declares what a doctor chat screen must offer its presenter: camera launch, a date line, popups
 * for text and image messages, a photo viewer over original and thumbnail lists, deletion, an
 * outside-visit date, doctor detail display and the send button's enabled state. Only signatures
 * are given here, and the behavior lives in the implementing classes.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import android.view.View;
import android.widget.ImageView;

import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface DoctorChatView extends BaseView {

    void wantToCamera();

    void showDate(String dateStr, String weekStr);

    void showTextMsgPop(View view, String text, MsgContent.MsgContentDetails msgContentDetails, boolean is_self, long time);
    void showImgMsgPop(View view, MsgContent.MsgContentDetails msgContentDetails);

    void clearInput();

    void showPhoto(int pos, List<? extends PhotoModel> listOri, List<? extends PhotoModel> listThum, List<ImageView> listView);

    void showDelete(MsgContent.MsgContentDetails msgContentDetails);

    void setOutVisit(String date);

    void showDialog();

    void setDoctorDetailInfo(DoctorBean info);

    void showDoctorDetailInfo(DoctorBean mDoctorDetailInfo);

    void changeSendCanClick(boolean b);
}
