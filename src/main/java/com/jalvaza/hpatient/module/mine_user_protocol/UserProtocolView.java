/*
 * Callback the presenter uses to make the activity load its page.
 */
package com.jalvaza.hpatient.module.mine_user_protocol;

import lib.quasar.base.frame.BaseView;

public interface UserProtocolView extends BaseView {

    void loadPage();
}
