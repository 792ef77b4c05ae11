/*
 * Backs the login screen. It checks the entered credentials, sends the login request and routes
 * the returned user to the main screen or the profile-completion screen according to account
 * status. It also fetches the server's latest version and compares it with the installed version
 * code. If the server is ahead, it asks the view to offer an update, then downloads the package
 * and forwards the broadcast progress to the view. registerProgressReceiver has to run before any
 * download so that progress reaches versionView, and unregisterProgressReceiver removes that
 * receiver.
 */
package com.jalvaza.hpatient.module.comm_login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.mine_version.UpdateUtil;

import java.util.HashMap;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.User;
import lib.quasar.util.ToastUtil;

import okhttp3.RequestBody;

public class LoginPresenter implements BasePresenter {
    /**
     * The view that gets download progress; registerProgressReceiver sets it and the receiver
     * reads it.
     */
    private LoginView versionView;

    void loginAccount(LoginView loginView, EditText accountView, EditText passwordView) {
        if (loginView == null || accountView == null || passwordView == null) return;

        accountView.clearFocus();
        passwordView.clearFocus();
        // The checks run in order and stop at the first failure, each sending one warning: an
        // empty account, an account shorter than 3 characters after trimming, then an empty
        // password. For example, "ab " trims to "ab" and fails the length check.
        String account = accountView.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            loginView.warning(BaseApp.getResource().getString(R.string.comm_login_hint_msg_account));
            return;
        }
        if (account.length() < 3) {
            loginView.warning(BaseApp.getResource().getString(R.string.comm_login_hint_msg_account_lengh));
            return;
        }
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            loginView.warning(BaseApp.getResource().getString(R.string.comm_login_hint_msg_password));
            return;
        }

        // The body carries the password, the account as userid and a fixed user_type of 2;
        // createParams builds it from these and the code string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("passwd", password);
        params.put("userid", account);
        params.put("user_type", "2");
        RequestBody body = createParams(params, "00010003");
        request(HttpClient.getSingleHolder().getHttpService().login(body), new OnModelAcceptChangeListener<User>() {
            @Override
            public void modelStart() {
                loginView.beginLoading();
            }

            @Override
            public void modelComplete() {
                loginView.closeLoading();
            }

            @Override
            public void modelSucc(User userModel, String code) {
                // A null user means the login failed. Two specific response codes get their own
                // toast, one for a missing account and one for a wrong password; any other code
                // returns silently.
                if (userModel == null) {
                    if ("00010003".equals(code)) {
                        ToastUtil.showCenterToast("账号不存在");
                    } else if ("00010004".equals(code)) {
                        ToastUtil.showCenterToast("密码错误");
                    }
                    return;
                }

                User user = DBManager.getInstance().syncGetUserModel();

                //不同用户清除时间轴的最后更改时间。
                if (!userModel.getPatientid().equals(user.getPatientid())) {
                    SharedPerferenceManager.getInstance().saveNewMsgTime("");
                }

                // The stored user is refreshed from the response but saved only for statuses that
                // move on; status 4 and status -1 show a toast and stay on the login screen
                // without saving.
                user.updateInfo(userModel);
                switch (userModel.getStatus()) {
                    case 1: // 正常
                        ToastUtil.showCenterToast("登录成功");
                        DBManager.getInstance().setUserModel(user);

                        // Status 1 with no real name or no phone still needs profile completion,
                        // so it goes to CompileActivity with the phone and patient id; otherwise
                        // it goes straight to MainActivity.
                        if (TextUtils.isEmpty(userModel.getReal_name()) || TextUtils.isEmpty(userModel.getPhone())) {
                            Intent compileIntent = new Intent(BaseApp.getContext(), CompileActivity.class);
                            compileIntent.putExtra("PHONE", userModel.getPhone());
                            // Concatenating with an empty string turns the patient id into a
                            // String extra whatever its type.
                            compileIntent.putExtra("PATIENT_ID", "" + userModel.getPatientid());
                            loginView.goMain(compileIntent);
                        } else {
                            Intent mainIntent = new Intent(BaseApp.getContext(), MainActivity.class);
                            loginView.goMain(mainIntent);
                        }
                        break;
                    case 4: //禁封
                        ToastUtil.showCenterToast("账号被冻结");
                        break;
                    case 3: // 用户信息丢失
                        ToastUtil.showCenterToast("完善用户信息");
                        DBManager.getInstance().setUserModel(user);
                        Intent compileIntent = new Intent(BaseApp.getContext(), CompileActivity.class);
                        compileIntent.putExtra("PHONE", userModel.getPhone());
                        compileIntent.putExtra("PATIENT_ID", "" + userModel.getPatientid());
                        loginView.goMain(compileIntent);
                        break;
                    case -1: //用户失效
                        ToastUtil.showCenterToast("用户已失效");
                        break;
                    default:
                        DBManager.getInstance().setUserModel(user);
                        // Any other status chooses the target by needCompile, and this intent
                        // always carries the phone and patient id.
                        Class target = userModel.needCompile().booleanValue() ? CompileActivity.class
                                : MainActivity.class;
                        Intent intent = new Intent(BaseApp.getContext(), target);
                        intent.putExtra("PHONE", userModel.getPhone());
                        intent.putExtra("PATIENT_ID", "" + userModel.getPatientid());
                        loginView.goMain(intent);
                        break;
                }
            }
        });
    }


    /**
     * Registers a receiver on the application context for the download_apk_progress action. Each
     * call creates a new receiver in the field, and unregisterProgressReceiver removes whichever
     * one is stored there.
     */
    public void registerProgressReceiver(LoginView versionView) {
        this.versionView = versionView;
        // 进度条回调接受
        receiver = new DownApkProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_apk_progress");
        BaseApp.getContext().registerReceiver(receiver, intentFilter);
    }

    public void unregisterProgressReceiver(LoginView versionView) {
        if (receiver != null) {
            BaseApp.getContext().unregisterReceiver(receiver);
        }
    }

    /**
     * Asks for the latest version with app type 3. A successful reply goes to compareVersion;
     * completion and failure do nothing beyond the base listener.
     */
    public void serviceSysVersion(LoginView loginView) {
        HashMap<String, Object> userMap = new HashMap<>();
        userMap.put(HttpParams.APP_TYPE, 3);
        RequestBody body = createParams(userMap, "00120001");
        request(HttpClient.getSingleHolder().getHttpService().serviceSysVersion(body), new OnModelAcceptChangeListener<VersionBean>() {
            @Override
            public void modelSucc(VersionBean versionBean, String code) {
                compareVersion(loginView, versionBean);
            }

            @Override
            public void modelComplete() {
                super.modelComplete();
            }

            @Override
            public void modelFail() {
                super.modelFail();
            }
        });
    }

    @Override
    public void recycler() {

    }


    //  进度更新回调类
    private class DownApkProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress defaults to 0 when the broadcast has no extra, and the view closes its
            // dialog at 100 or more.
            int progress = intent.getIntExtra("progress", 0);
            versionView.updateLoadProgress(progress);
        }
    }

    private DownApkProgressReceiver receiver;

    private void compareVersion(LoginView loginView, VersionBean versionBean) {
        try {
            PackageInfo packageInfo = BaseApp.getContext().getPackageManager().getPackageInfo(BaseApp.getContext().getPackageName(), 0);
            // The server's version_number is parsed as an integer and compared with the installed
            // versionCode. For example, installed 12 against server "13" asks the view to offer
            // the update, while an equal or lower number does nothing. A null bean or a
            // non-numeric number throws, the exception is swallowed, and no update is offered.
            if (packageInfo.versionCode < Integer.parseInt(versionBean.getVersion_number())) {
                loginView.needUpdateVersion(versionBean);
            }
        } catch (Exception e) {
        }
    }

    public void updateVersion(LoginView loginView, VersionBean versionBean) {
        // Only the bean's apk URL is passed on; progress comes back through the broadcast receiver
        // rather than through loginView.
        UpdateUtil.downloadFile(BaseApp.getContext(), versionBean.getApk_url());
    }
}
