/*
 * Shows the version screen and drives an in-app update. initDataNet asks the presenter for the
 * server's version, and needUpdateVersion reveals the update layout and stores the bean only when
 * that version is newer. Tapping update registers the progress receiver, then on API 26+ checks
 * the install-unknown-apps permission through request code 101. On denial it opens the settings
 * screen with request code 102. Once allowed, it shows the progress dialog and starts the
 * download. Progress broadcasts then feed updateLoadProgress until a value of 100 closes the
 * dialog.
 */
package com.jalvaza.hpatient.module.mine_version;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.dialog.UpdateVersionDialog;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public final class MineVersionActivity extends BaseActivity<MineVersionPresenter> implements MineVersionView {

    /**
     * Set only by needUpdateVersion, so it stays null until the server reports a newer version;
     * the permission and settings callbacks use it to start the download.
     */
    private VersionBean versionBean;
    private TextView versionOld, newVersionInfo, newVersionHint;
    private LinearLayout newVersionLayout;
    /**
     * A new dialog is created on every showUpdateDialog call, and progress updates reach only the
     * most recent one.
     */
    private UpdateVersionDialog versionDialog;

    @Override
    public void initDataLocal() {
        versionOld = (TextView) findViewById(R.id.version_old);
        newVersionLayout = (LinearLayout) findViewById(R.id.mine_version_new_layout);
        newVersionInfo = (TextView) findViewById(R.id.mine_version_update_info);
        newVersionHint = (TextView) findViewById(R.id.mine_version_update_hint);
        NavigationView navigation = findViewById(R.id.mine_version_menu);
        navigation.setOnBackChangeListener(this::onBackPressed);
    }

    @Override
    public void initDataNet() {
        super.initDataNet();
        getPresenter().serviceSysVersion(this);
    }

    @Override
    public void needUpdateVersion(VersionBean versionBean) {
        // A null bean leaves the screen in its current-version state.
        if(versionBean==null){
            return;
        }
        this.versionBean = versionBean;
        newVersionLayout.setVisibility(View.VISIBLE);
        versionOld.setVisibility(View.GONE);
        // An empty name or description keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(versionBean.getVersion_name())) {
            newVersionInfo.setText(
                    "新版本  " + versionBean.getVersion_name() + "  " + versionBean.getApp_size()
            );
        }
        if (!TextUtils.isEmpty(versionBean.getDescription())) {
            newVersionHint.setText(versionBean.getDescription());
        }
        // The buttons get their listeners here rather than in initDataLocal, so they act only
        // after a newer version has been found.
        findViewById(R.id.mine_version_update_later).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.mine_version_update_current).setOnClickListener(view -> {
            // The receiver is registered before the permission check and the download start, so
            // progress broadcasts from the very start of the download are delivered.
            getPresenter().registerProgressReceiver(this);
            checkIsAndroidO();
        });
    }

    @Override
    public void showUpdateDialog() {
        versionDialog = new UpdateVersionDialog(this);
        versionDialog.show();
    }

    @Override
    public void updateLoadProgress(int progress) {
        Log.e("MineVersion", "已经下载" + progress + "%");
        // Progress that arrives with no open dialog is only logged. For example, 99 moves the bar,
        // while 100 or more cancels the dialog.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.updateProgress(progress);
            if (progress >= 100) {
                versionDialog.cancel();
            }
        }
    }

    /**
     * 判断8.0权限
     */
    private void checkIsAndroidO() {
        // From API 26 on, installing an APK needs the unknown-sources grant. Older versions skip
        // the check and download at once.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 101);
            }
        } else {
            showUpdateDialog();
            getPresenter().updateVersion(this, versionBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter skips unregistering when no receiver was ever registered, e.g. when the
        // user left without tapping update.
        getPresenter().unregisterProgressReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 is the return from the unknown-sources settings screen. The permission is
        // checked again because the user may come back without enabling it, and in that case
        // nothing happens.
        if (requestCode == 102 && versionBean != null && Build.VERSION.SDK_INT >= 26
                && getPackageManager().canRequestPackageInstalls()) {
            showUpdateDialog();
            getPresenter().updateVersion(this, versionBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty results array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                Toast.makeText(this, "请手动打开允许为此来源应用安装", Toast.LENGTH_SHORT).show();
                // On denial the user is sent to the system unknown-sources settings, and the
                // result comes back through onActivityResult with code 102.
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 102);
                }
            }
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_mine_version;
    }
}
