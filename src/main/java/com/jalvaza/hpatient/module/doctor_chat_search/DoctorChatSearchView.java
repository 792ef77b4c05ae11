/*
 * Callbacks for the search screen: open a tapped result, and report the text currently typed in
 * the query box.
 */
package com.jalvaza.hpatient.module.doctor_chat_search;

import com.jalvaza.hpatient.bean.patientlist.MsgSearchBean;

import lib.quasar.base.frame.BaseView;

public interface DoctorChatSearchView extends BaseView {
    void clickSearchItem(MsgSearchBean msgSearchBean);

    String currentSearchContent();
}
