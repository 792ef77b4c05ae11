/*
 * Contract for the message list screen, adding a delete-confirmation callback.
 */
package com.jalvaza.hpatient.module.home_msg;

import lib.quasar.base.frame.BaseView;

public interface HomeMsgView extends BaseView {
    void showDelMessage(long otherId, long messageId);

}
