/*
 * Callback the presenter uses to make the About screen load its page once the WebView is set up.
 */
package com.jalvaza.hpatient.module.mine_about;

import lib.quasar.base.frame.BaseView;

public interface AboutView extends BaseView {

    void loadPage();
}
