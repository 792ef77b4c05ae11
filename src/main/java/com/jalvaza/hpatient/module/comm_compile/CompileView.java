/*
 * Callbacks the profile presenter uses to drive the form screen: header step styling, pager setup,
 * storing a value by slot index, and opening the main screen after submission.
 */
package com.jalvaza.hpatient.module.comm_compile;

import androidx.annotation.IdRes;

import lib.quasar.base.frame.BaseView;

public interface CompileView extends BaseView{

    void goMain();
    void setButton(int position);// 修改头部按钮状态
    void setCompilePager(CompileAdapter adapter);// 完善步骤
    void setTextColor(@IdRes int viewId, int textColor);// 设置文字样式
    void setCirclrColor(@IdRes int viewId, int textColor);// 设置背景色
    void updateMessage(int key,String msg);//更新数据
}
