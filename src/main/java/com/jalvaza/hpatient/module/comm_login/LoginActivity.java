/*
 * Login screen that submits credentials through the presenter, opens registration or password
 * recovery, toggles password visibility and runs an in-app update flow. initDataLocal wires the
 * buttons and prefills the saved phone number. initDataNet registers the download progress
 * receiver and asks for the server's version. When a newer version exists, the presenter calls
 * needUpdateVersion. Agreeing checks install permission, sometimes through a permission request
 * (101) or the settings page (102), before showing a progress dialog and starting the download.
 * versionBean and versionDialog are the state these callbacks share, and onDestroy unregisters the
 * receiver.
 */
package com.jalvaza.hpatient.module.comm_login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.dialog.UpdateDialog;
import com.jalvaza.hpatient.dialog.UpdateVersionDialog;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;
import com.jalvaza.hpatient.module.comm_regist.RegistActivity;
import com.jalvaza.hpatient.module.mine_user_protocol.UserProtocolActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.warning.WarningView;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    /**
     * Request code for the registration screen; onActivityResult pairs it with
     * RegistActivity.RESULT_COMPILE.
     */
    public static final int REQUEST_REGIST = 1004;
    /**
     * Progress dialog for the current download. showUpdateDialog replaces it on each call, and
     * updateLoadProgress reads it.
     */
    private UpdateVersionDialog versionDialog;
    /**
     * Last version offered by the server, kept so the permission and settings callbacks can start
     * the same download later.
     */
    private VersionBean versionBean;

    @Override
    public int initView() {
        return R.layout.activity_comm_login;
    }

    @Override
    public void initDataLocal() {
        TextView push = findViewById(R.id.activity_login_push);
        if (push != null) {
            push.setOnClickListener(v -> {
                LoginPresenter presenter = getPresenter();
                if (presenter == null) return;
                // Validation and the request both happen in the presenter, and any problem comes
                // back through warning.
                presenter.loginAccount(this, (EditText) findViewById(R.id.activity_login_userId), (EditText) findViewById(R.id.activity_login_password));
            });
        }

        TextView regist = findViewById(R.id.activity_login_regist);
        if (regist != null) {
            regist.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), RegistActivity.class);
                intent.putExtra("NAME", RegistActivity.NAME_REGIST);
                // Started for a result so that a finished registration can go on to the profile
                // screen; the forget path below needs no result.
                startActivityForResult(intent, REQUEST_REGIST);
            });
        }
        TextView forget = findViewById(R.id.activity_login_forget);
        if (forget != null) {
            forget.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), RegistActivity.class);
                intent.putExtra("NAME", RegistActivity.NAME_FORGET);
                goNext(intent);
            });
        }
        ImageView passwordImg = findViewById(R.id.activity_login_eye);
        if (passwordImg != null) {
            passwordImg.setOnClickListener(v -> changeInputType(R.id.activity_login_password, R.id.activity_login_eye));
        }

        // A saved phone number prefills the account field; a null or empty value leaves the field
        // as it is.
        String account = SharedPerferenceManager.getInstance().loadMemoryPhone();
        if (!TextUtils.isEmpty(account)) {
            ((EditText) findViewById(R.id.activity_login_userId)).setText(account);
        }
        findViewById(R.id.protocol).setOnClickListener(v -> {
            goNext(UserProtocolActivity.class);
        });
    }


    @Override
    public void initDataNet() {
        // The receiver is registered before the version check, because the answer to that check
        // can lead to a download whose progress arrives by broadcast.
        getPresenter().registerProgressReceiver(this);
        getPresenter().serviceSysVersion(this);
    }

    @Override
    public void goMain(Intent intent) {
        goNext(intent);
        // Leaves the login screen once the next screen has been started.
        onBackPressed();
    }

    @Override
    public void changeInputType(int inputId, int resId) {
        EditText editText = findViewById(inputId);
        // An empty field makes the toggle do nothing, so the eye icon and the mask only change
        // when there is text.
        if (editText != null && editText.getText().length() != 0) {
            ImageView imageView = findViewById(resId);
            if (imageView == null) return;

            // A masked field is unmasked and gets the on icon; an unmasked one is masked again and
            // gets the off icon. The check compares against the shared singleton transformation
            // instance.
            boolean parse = editText.getTransformationMethod() == PasswordTransformationMethod.getInstance();
            imageView.setImageDrawable(getResources().getDrawable(parse
                    ? R.drawable.ic_comm_regist_password_on
                    : R.drawable.ic_comm_regist_password_off));
            editText.setTransformationMethod(parse
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after the transformation changes.
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void warning(String string) {
        WarningView warningView = findViewById(R.id.activity_login_msg);
        if (warningView == null) return;
        warningView.setWarning(string);
    }


    //  版本改造
    @Override
    public void needUpdateVersion(VersionBean version) {
        // The version is stored before the prompt, because the agree path and the later permission
        // and settings callbacks all read versionBean.
        if (version == null) return;

        this.versionBean = version;
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.show(version.getDescription(), BaseApp.getContext().getString(R.string.version_title, version.getVersion_name()));
        dialog.setClickAgreeListener(v -> {
            checkIsAndroidO();
            dialog.cancel();
        });
        // Touches outside the dialog and the back key do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * From Android 8.0 on, installing the downloaded package needs the unknown-sources allowance.
     * Without it, a request with code 101 is made and onRequestPermissionsResult carries on. Older
     * versions go straight to the dialog and the download.
     */
    private void checkIsAndroidO() {
        // 8.0新特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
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
    public void showUpdateDialog() {
        // A new dialog is created on each call, and the field always points at the latest one.
        versionDialog = new UpdateVersionDialog(this);
        versionDialog.show();
    }

    @Override
    public void updateLoadProgress(int prograss) {
        // Progress only reaches a dialog that is showing; at 100 or above the dialog is closed.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.updateProgress(prograss);
            if (prograss >= 100) {
                versionDialog.cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 means the user is back from the unknown-sources settings page opened in
        // onRequestPermissionsResult. If the allowance is now granted, the download starts;
        // otherwise the update prompt is shown again and the flow starts over.
        if (requestCode == 102 && versionBean != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                needUpdateVersion(versionBean);
            }
        }
        // Registration reported that profile details are still needed. Its result intent is
        // pointed at CompileActivity with its extras kept, and the login screen is left.
        if (requestCode == REQUEST_REGIST && resultCode == RegistActivity.RESULT_COMPILE) {
            toast("注册成功, 请完善信息");
            data.setClass(this, CompileActivity.class);
            goNext(data);
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Granting 101 starts the download. Refusing shows a toast and, on 8.0 and up, opens
            // the settings page with code 102, which onActivityResult handles.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
                getPresenter().updateVersion(this, versionBean);
            } else {
                ToastUtil.showCenterToast("请手动打开允许为止来源应用安装");
                // 跳转到来源设置页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 102);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerProgressReceiver call made in initDataNet.
        getPresenter().unregisterProgressReceiver(this);
    }
}
