/*
 * Declares the fragment calls the presenter relies on: picker dialogs, typed value forwarding and
 * the required-field check.
 */
package com.jalvaza.hpatient.module.comm_compile_step1;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface CompileStep1View extends BaseView {
     void showRadio(TextView view, int type);

     void showDate(TextView view);

     void showAddress(TextView view);

     void updataMesssage(int type, String content);

     boolean isNull();
}
