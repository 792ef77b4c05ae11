/*
 * Callbacks the version presenter uses to reveal an available update, open the progress dialog and
 * report the download percentage.
 */
package com.jalvaza.hpatient.module.mine_version;

import com.jalvaza.hpatient.bean.mine_setting.VersionBean;

import lib.quasar.base.frame.BaseView;

public interface MineVersionView extends BaseView {

    void needUpdateVersion(VersionBean versionBean);

    void showUpdateDialog();

    void updateLoadProgress(int progress);

}
