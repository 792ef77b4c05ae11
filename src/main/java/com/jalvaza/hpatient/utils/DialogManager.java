package com.jalvaza.hpatient.utils;

import android.content.Context;

import com.jalvaza.hpatient.dialog.LoadingDialog;

/**
 * 加载框管理：同一时间只保留一个
 */
public class DialogManager {

    private static LoadingDialog loadingDialog;

    public static void showLoading(Context context) {
        calcelLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static boolean isShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public static void calcelLoading() {
        if (isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }
}
