/*
 * Callback contract for the chat settings screen: shows the clear-history confirmation.
 */
package com.jalvaza.hpatient.module.doctor_chat_setting;

import lib.quasar.base.frame.BaseView;

public interface DoctorChatSettingView extends BaseView {
    void showDelete();

}
