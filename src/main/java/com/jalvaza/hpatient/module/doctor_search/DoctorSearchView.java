/*
 * Callbacks that the presenter's list rows use to reach the search screen's dialogs and chat
 * navigation.
 */
package com.jalvaza.hpatient.module.doctor_search;

import lib.quasar.base.frame.BaseView;

public interface DoctorSearchView extends BaseView {
    void showChat(long doctorid);

    void showWarn(long doctorid);

    void goChat(long doctorId,String name);
}
