/*
 * Copies the locally stored User into the profile rows of an InformationView, one setTextRight
 * call per row, keyed by layout id. It reads only the local database and makes no network request,
 * so the rows show whatever the last load or save stored.
 */
package com.jalvaza.hpatient.module.mine_information;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;

public class InformationPresenter implements BasePresenter {

    void setPatientData(InformationView informationView) {
        if (informationView == null) {
            return;
        }

        // With no stored user, every row keeps its layout text.
        User userModel = DBManager.getInstance().syncGetUserModel();
        if (userModel == null) {
            return;
        }
        informationView.setTextRight(R.id.activity_mine_information_nikename, userModel.getReal_name());
        // Appending an empty string turns the sex and age values into text for the row.
        informationView.setTextRight(R.id.activity_mine_information_sex, userModel.getSex() + "");
        informationView.setTextRight(R.id.activity_mine_information_birthday, userModel.getBirthday());
        informationView.setTextRight(R.id.activity_mine_information_age, userModel.getAge() + "");
        informationView.setTextRight(R.id.activity_mine_information_phone, userModel.getPhone());
        informationView.setTextRight(R.id.activity_mine_information_name, userModel.getNick());

    }

    @Override
    public void recycler() {

    }
}
