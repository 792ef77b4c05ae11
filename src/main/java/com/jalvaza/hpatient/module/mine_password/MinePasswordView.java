/*
 * Callback contract the presenter uses to close the screen after a password change.
 */
package com.jalvaza.hpatient.module.mine_password;

import lib.quasar.base.frame.BaseView;

public interface MinePasswordView extends BaseView {

    /**
     * 退出登录
     */
    void logout();
}
