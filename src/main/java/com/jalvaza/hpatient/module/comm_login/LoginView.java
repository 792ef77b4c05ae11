/*
 * Callbacks the login presenter uses to drive the screen: warnings, navigation, password
 * visibility, and the update prompt, its dialog and the download progress.
 */
package com.jalvaza.hpatient.module.comm_login;

import android.content.Intent;

import com.jalvaza.hpatient.bean.mine_setting.VersionBean;

import lib.quasar.base.frame.BaseView;

public interface LoginView extends BaseView {
    void changeInputType(int inputViewId, int imageViewId);
    void goMain(Intent intent);
    void warning(String warning);

    //  版本管理
    void needUpdateVersion(VersionBean bean);   //  版本更新
    void showUpdateDialog();    //  版本更新弹窗
    void updateLoadProgress(int prograss);  //  版本更新弹窗更进度
}
