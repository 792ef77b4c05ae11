/*
 * Callbacks the registration presenter uses for messages, a verified code and next screens.
 */
package com.jalvaza.hpatient.module.comm_regist;

import lib.quasar.base.frame.BaseView;

public interface RegistView extends BaseView {

    void codeSucc();
    void goCompile(String userId);
    void modifySuccess();
    void warning(String msg);
    void changeInputType(int inputType,int renderType);


}
