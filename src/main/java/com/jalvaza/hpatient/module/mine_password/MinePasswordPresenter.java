/*
 * Validates the password-change inputs, talks to the SMS SDK and the HTTP service, and reports
 * back to the screen through MinePasswordView. sendCode and forgetPassword each wrap one SMS SDK
 * call in an Observable. It registers an event handler, makes the call and emits true only when
 * the result is RESULT_COMPLETE. forgetPassword posts the new password once the code is verified,
 * while modifyPassword posts the old and new passwords directly. The phone number is never typed
 * in; it always comes from the locally stored User, and every path returns early with a toast at
 * its first failed check.
 */
package com.jalvaza.hpatient.module.mine_password;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_regist.RegistBean;
import com.jalvaza.hpatient.bean.mine_setting.ModifyPsdBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.util.PatternUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.timer.TimerView;

import okhttp3.RequestBody;

public class MinePasswordPresenter implements BasePresenter {

    /**
     * 获取验证码
     */
    void sendCode(MinePasswordView view, TimerView timer, TextView codeView) {
        if (view == null || timer == null || codeView == null) {
            return;
        }

        // The code goes to the phone number of the locally stored user. A missing user or an empty
        // phone means the stored session data is incomplete, so the user is asked to log in again.
        User user = DBManager.getInstance().syncGetUserModel();
        if (user == null) {
            ToastUtil.showCenterToast("获取用户信息发生错误, 请重新登录");
            return;
        }

        final String phone = user.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCenterToast("获取用户信息发生错误, 请重新登录");
            return;
        }

        // Checked before any SDK call, so a malformed stored number never reaches the SMS service.
        if (!PatternUtil.isPhoneNum(phone)) {
            ToastUtil.showCenterToast("用户手机号格式错误, 请重新登录");
            return;
        }

        // Because of subscribeOn(mainThread), this body runs on the main thread when subscribe is
        // called, including SDK init and handler registration.
        final Observable<Boolean> observable = Observable.create((emitter) -> {
            MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

            SMSSDK.registerEventHandler(new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // Removing all handlers when the first event arrives limits each registration
                    // to one callback, so the next call starts with only its own handler. It also
                    // removes any handler registered elsewhere.
                    SMSSDK.unregisterAllEventHandler();
                    // Any result other than RESULT_COMPLETE becomes false, whatever the event
                    // type.
                    emitter.onNext(result == SMSSDK.RESULT_COMPLETE);
                }
            });

            SMSSDK.getVerificationCode("86", phone);
        });

        observable.subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) -> {
                    if (success) {
                        ToastUtil.showCenterToast("发送验证码成功");
                    } else {
                        ToastUtil.showCenterToast("发送验证码失败");
                    }

                    // Inside this branch success is true. So the ternaries here always hide the
                    // button and show the timer, and the countdown listener always shows the
                    // button again and hides the timer.
                    if (success) {
                        view.setVisibility(codeView, success ? View.GONE : View.VISIBLE);
                        view.setVisibility(timer, success ? View.VISIBLE : View.GONE);

                        timer.setOnCountdownChangeListener(() -> {
                            view.setVisibility(codeView, success ? View.VISIBLE : View.GONE);
                            view.setVisibility(timer, success ? View.GONE : View.VISIBLE);
                        });
                        // The listener is attached before the timer starts, so the end of the
                        // countdown always has a handler.
                        timer.startTimer();
                    }
                });
    }

    /**
     * 忘记密码
     */
    void forgetPassword(MinePasswordView view, TextView codeInput, final TextView newInput, TextView sureInput) {
        if (view == null || codeInput == null || newInput == null || sureInput == null) {
            return;
        }

        final String newPassword = newInput.getText().toString().trim();
        final String surePassword = sureInput.getText().toString().trim();

        // Values are trimmed before the checks and before sending. For example, " abc " and "abc"
        // match, and "abc" is what gets sent.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showCenterToast("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtil.showCenterToast("确定密码不能为空");
            return;
        }

        if (!surePassword.equals(newPassword)) {
            ToastUtil.showCenterToast("新密码两次输入不一致");
            return;
        }

        User user = DBManager.getInstance().syncGetUserModel();
        if (user == null) {
            ToastUtil.showCenterToast("获取用户手机号发生错误, 请重新登录");
            return;
        }

        final String phone = user.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCenterToast("获取用户手机号发生错误, 请重新登录");
            return;
        }

        // The code is checked last, after the user lookup, so an empty code is reported only once
        // the password fields and the stored phone have passed.
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showCenterToast("验证码不能为空");
            return;
        }

        final Observable<Boolean> observable = Observable.create((emitter) -> {
            MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

            SMSSDK.registerEventHandler(new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    SMSSDK.unregisterAllEventHandler();
                    emitter.onNext(result == SMSSDK.RESULT_COMPLETE);
                }
            });

            // Submits the typed code for the stored phone; the handler's result decides whether
            // the password request below is made.
            SMSSDK.submitVerificationCode("86", phone, code);
        });

        observable.subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) -> {
                    if (success) {
                        ToastUtil.showCenterToast("发送验证码成功");
                    } else {
                        ToastUtil.showCenterToast("发送验证码失败");
                    }
                    // A rejected code stops here, so the server is asked to reset the password
                    // only after the SDK confirms the code.
                    if (!success) {
                        return;
                    }

                    HashMap<String, Object> map = new HashMap<>();

                    // surePassword is sent, which equals newPassword after the check above. No old
                    // password is included in this flow.
                    map.put("passwd", surePassword);
                    map.put("phone", phone);
                    map.put("user_type", "2");

                    // The second argument differs from the one modifyPassword uses, although both
                    // requests go through the same modifyPassword service call.
                    RequestBody body = createParams(map, "00010012");

                    request(HttpClient.getSingleHolder().getHttpService().modifyPassword(body), new OnModelAcceptChangeListener<RegistBean>() {
                        @Override
                        public void modelSucc(RegistBean model, String msg) {
                            // Any successful response closes the screen with RESULT_CODE; the
                            // RegistBean content is not read.
                            view.logout();
                        }
                    });
                });
    }

    /**
     * 修改密码
     */
    void modifyPassword(MinePasswordView view, TextView oldInput, TextView newInput, TextView sureInput) {
        if (view == null || oldInput == null || newInput == null) {
            return;
        }

        final String oldPassword = oldInput.getText().toString().trim();
        final String newPassword = newInput.getText().toString().trim();
        final String surePassword = sureInput.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showCenterToast("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showCenterToast("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtil.showCenterToast("确定密码不能为空");
            return;
        }

        if (!surePassword.equals(newPassword)) {
            ToastUtil.showCenterToast("新密码两次输入不一致");
            return;
        }

        User user = DBManager.getInstance().syncGetUserModel();
        if (user == null) {
            ToastUtil.showCenterToast("获取用户信息发生错误, 请重新登录");
            return;
        }

        String phone = user.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCenterToast("获取用户信息发生错误, 请重新登录");
            return;
        }

        // Unlike the reset flow, the phone is not format-checked here, and the old password is
        // sent so the server can verify it.
        HashMap<String, Object> map = new HashMap<>();

        map.put("passwd", newPassword);
        map.put("oldpasswd", oldPassword);
        map.put("phone", phone);
        map.put("user_type", "2");

        RequestBody body = createParams(map, "00010011");


        request(HttpClient.getSingleHolder().getHttpService().modifyPassword(body), new OnModelAcceptChangeListener<ModifyPsdBean>() {

            // Success is decided from msg alone: only a non-empty msg that is not the old-password
            // code counts. An empty msg also shows the old-password toast and keeps the screen
            // open; the model is not read.
            @Override
            public void modelSucc(ModifyPsdBean model, String msg) {
                // "00010016" 表示旧密码错误
                if (!TextUtils.isEmpty(msg) && !("00010016".equals(msg))) {
                    ToastUtil.showCenterToast("修改密码成功");
                    view.logout();
                } else {
                    ToastUtil.showCenterToast("旧密码错误");
                }
            }
        });

    }

    /**
     * Nothing is released here; each SMS handler removes all handlers itself when its first event
     * arrives.
     */
    @Override
    public void recycler() {

    }
}
