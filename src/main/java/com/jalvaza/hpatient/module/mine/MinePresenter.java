/*
 * Draws the stored user into the profile views and refreshes that record from the server. loadInfo
 * reads the user synchronously from DBManager. loadPatientInfo posts the patient id, user_type "2"
 * and code "00010002", and on success stores the returned User and calls loadInfo. On failure the
 * views keep their local data.
 */
package com.jalvaza.hpatient.module.mine;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.glide.LoadImgUtil;

import java.util.HashMap;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;

import okhttp3.RequestBody;

public class MinePresenter implements BasePresenter {

    public void loadInfo(MineView view, TextView names, TextView phones, ImageView image, TextView operaLength) {
        if (view == null) {
            return;
        }
        // The user is dereferenced without a null check, so a stored user must exist before this
        // is called.
        User user = DBManager.getInstance().syncGetUserModel();
        view.setText(names, user.getReal_name());
        view.setText(phones, BaseApp.getStrings(R.string.mine_account, user.getPhone()));
        // The placeholder avatar is chosen by sex: only "男" gives the male icon, and any other
        // value, null included, gives the female icon.
        if ("男".equals(user.getSexs())) {
            LoadImgUtil.loadUserIcon(image, user.getUrl(), R.drawable.ic_comm_patient_man);
        } else {
            LoadImgUtil.loadUserIcon(image, user.getUrl(), R.drawable.ic_comm_patient_woman);
        }
        // A surgery date counts as set only if it is non-empty and is not the all-zero timestamp.
        // The text "0000-00-00 00:00:00" therefore shows "未手术".
        if (!"0000-00-00 00:00:00".equals(user.getOperation_date()) &&
                !TextUtils.isEmpty(user.getOperation_date())) {
            operaLength.setText(("已手术：") + user.getOperation_length());
        } else {
            operaLength.setText("未手术");
        }
    }

    void loadPatientInfo(MineView view, TextView names, TextView phones, ImageView image, TextView opreaLength) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        hashMap.put("user_type", "2");
        RequestBody requestBody = createParams(hashMap, "00010002");
        request(HttpClient.getSingleHolder()
                        .getHttpService()
                        .getUserInfo(requestBody),
                new OnModelAcceptChangeListener<User>() {
                    @Override
                    public void modelSucc(User model, String message) {
                        // The record is saved before loadInfo runs, because loadInfo reads from
                        // the database and not from the model.
                        DBManager.getInstance().setUserModel(model);
                        loadInfo(view, names, phones, image, opreaLength);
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
