/*
 * initConfig only reads the user model from DBManager; the result is not used and the view is not
 * touched.
 */
package com.jalvaza.hpatient.module.mine_setting;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.db.manager.DBManager;

public class MineSettingPresenter implements BasePresenter {


    /**
     * 初始化数据
     */
    void initConfig(MineSettingView view) {
        DBManager.getInstance().syncGetUserModel();
    }



    @Override
    public void recycler() {

    }
}
