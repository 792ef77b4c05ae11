/*
 * Lets the settings presenter set a switch by its view id and call logout on the activity.
 */
package com.jalvaza.hpatient.module.mine_setting;

import lib.quasar.base.frame.BaseView;

public interface MineSettingView extends BaseView {

    /**
     * 设置按钮状态
     */
    void setButton(int id, boolean status);


    /**
     * 退出登录
     */
    void logout();

}
