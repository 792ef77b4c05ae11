/*
 * Fetches the server's version record, compares it with the installed versionCode, and notifies
 * the view only when an update exists. The download itself is passed to UpdateUtil. A broadcast
 * receiver registered on the application context relays "download_apk_progress" intents to the
 * view stored by registerProgressReceiver. versionView and receiver are set together there, and
 * both must exist before any progress broadcast arrives.
 */
package com.jalvaza.hpatient.module.mine_version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;

import java.util.HashMap;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.util.LogUtil;

public final class MineVersionPresenter implements BasePresenter {

    private MineVersionView versionView;
    private DownApkProgressReceiver receiver;

    @Override
    public void recycler() {

    }

    /**
     * 获取版本信息
     */
    public void serviceSysVersion(MineVersionView view) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(HttpParams.APP_TYPE, 3);
        request(HttpClient.getSingleHolder().getHttpService().serviceSysVersion(
                createParams(params, "00120001")
        ), new OnModelAcceptChangeListener<VersionBean>() {
            @Override
            public void modelSucc(VersionBean model, String msg) {
                LogUtil.e("VERSION__", model.toString());
                compareVersion(view, model);
            }

            @Override
            public void modelComplete() {
                super.modelComplete();
                LogUtil.e("VERSION__", "modelComplete");
            }

            @Override
            public void modelFail() {
                super.modelFail();
                LogUtil.e("VERSION__", "modelFail");
            }
        });
    }

    /**
     * The comparison is numeric. With an installed versionCode of 12, a version_number of "13"
     * triggers the update, while "12", "1.3" or null do not. The last two throw
     * NumberFormatException, which is caught, so nothing is reported.
     */
    private void compareVersion(MineVersionView view, VersionBean versionBean) {
        try {
            PackageInfo packageInfo = BaseApp.getContext().getPackageManager().getPackageInfo(
                    BaseApp.getContext().getPackageName(), 0);
            if (packageInfo.versionCode < Integer.parseInt(versionBean.getVersion_number())) {
                view.needUpdateVersion(versionBean);
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }
    }

    /**
     * Only the bean's APK URL is passed on, and UpdateUtil returns without doing anything when
     * that URL is empty.
     */
    public void updateVersion(MineVersionView view, VersionBean versionBean) {
        UpdateUtil.downloadFile(BaseApp.getContext(), versionBean.getApk_url());
    }

    //注册百分比接收器
    public void registerProgressReceiver(MineVersionView view) {
        // The view is kept so the receiver, which runs on the main thread, can push each
        // percentage to it.
        versionView = view;
        receiver = new DownApkProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_apk_progress");
        // Because it is registered on the application context, it outlives the activity unless it
        // is unregistered explicitly, which the activity does in onDestroy.
        BaseApp.getContext().registerReceiver(receiver, intentFilter);
    }

    public void unregisterProgressReceiver(MineVersionView view) {
        // A null receiver means registration never happened, and calling unregisterReceiver then
        // would throw.
        if (receiver != null) {
            BaseApp.getContext().unregisterReceiver(receiver);
        }
    }

    private class DownApkProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which updates the dialog but never closes it.
            int progress = intent.getIntExtra("progress", 0);
            versionView.updateLoadProgress(progress);
        }
    }

}
