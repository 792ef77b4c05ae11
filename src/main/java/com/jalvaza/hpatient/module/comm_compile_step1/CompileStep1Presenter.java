/*
 * Holds the step-one logic that does not involve dialogs: a watcher that forwards each edit as a
 * typed message, and a prefill from the stored user record. initData writes into the fragment's
 * view list by position and reports each value with the same type codes the fragment uses, so the
 * two classes must agree on both index order and codes.
 */
package com.jalvaza.hpatient.module.comm_compile_step1;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.edit.AlterEditText;

public class CompileStep1Presenter implements BasePresenter {
    /**
     * Forwards the trimmed text after every change, so clearing a field sends an empty string. A
     * null view or field adds no watcher.
     */
    void addTextWatcher(CompileStep1View view, EditText editText, int type) {
        if (view == null || editText == null) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//文字改变之前
            }

            @Override
            public void afterTextChanged(Editable s) {//文字改变之后
                String string = s.toString().trim();
                view.updataMesssage(type, string.trim());
            }
        });
    }

    public void initData(CompileStep1View view, List<AlterEditText> dataViewList) {
        // With no stored user, the form stays empty and nothing is reported.
        User user = DBManager.getInstance().syncGetUserModel();
        if (user == null) return;
        if (!TextUtils.isEmpty(user.getReal_name())) {
            dataViewList.get(0).setText(user.getReal_name());
            view.updataMesssage(0, user.getReal_name());
        }


        // Gender is set and reported even when empty or null, unlike the guarded fields.
        dataViewList.get(1).setText(user.getSexs());
        view.updataMesssage(7, user.getSexs());

        if (!TextUtils.isEmpty(user.getBirthday())) {
            // Keeps only the first ten characters, so "1990-05-12 08:00:00" shows as "1990-05-12".
            // A shorter birthday is skipped entirely.
            if (user.getBirthday().length() >= 10) {
                dataViewList.get(2).setText(user.getBirthday().substring(0, 10));
                view.updataMesssage(8, user.getBirthday().substring(0, 10));
            }
        }

        if (!TextUtils.isEmpty(user.getIdcard())) {
            dataViewList.get(3).setText(user.getIdcard());
            view.updataMesssage(2, user.getIdcard());

        }
        if (user.getHeight() == null)
            dataViewList.get(4).setText("");
        else
            dataViewList.get(4).setText(String.valueOf(user.getHeight()));
        if (user.getWeight() == null)
            dataViewList.get(5).setText("");
        else
            dataViewList.get(5).setText(String.valueOf(user.getWeight()));

        // A null height or weight is sent as an empty string, matching the blank fields.
        view.updataMesssage(3, user.getHeight() == null ? "" : String.valueOf((user.getHeight())));
        view.updataMesssage(4, user.getWeight() == null ? "" : String.valueOf((user.getWeight())));
        if (!TextUtils.isEmpty(user.getEmail())) {
            dataViewList.get(6).setText(String.valueOf((user.getEmail())));
            view.updataMesssage(5, String.valueOf((user.getEmail())));
        }
        if (!TextUtils.isEmpty(user.getAddress())) {
            dataViewList.get(7).setText(String.valueOf((user.getAddress())));
            view.updataMesssage(9, user.getAddress());
        }
        // Province, city and region are always reported, possibly as null, so the activity holds
        // the stored values even if the address picker is never opened.
        view.updataMesssage(20, user.getProvince_name());
        view.updataMesssage(21, user.getCity_name());
        view.updataMesssage(22, user.getRegion_name());
    }


    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void recycler() {

    }
}
