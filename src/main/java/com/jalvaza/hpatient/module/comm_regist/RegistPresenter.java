/*
 * Validates the phone registration and password reset forms and drives a RegistView through each
 * step. sendCode and pushCode wrap the callback-based SMSSDK in an RxJava Observable that emits
 * one result per request. pushCode disables the phone field on success, and later pushCode calls
 * treat that as already verified. regist and forgetPassword check the fields in a fixed order and
 * stop at the first failure with a message. Only then do they post a parameter map through the
 * shared HttpClient service.
 */
package com.jalvaza.hpatient.module.comm_regist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_regist.RegistBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.util.PatternUtil;
import lib.quasar.widget.timer.TimerView;

import okhttp3.RequestBody;

public class RegistPresenter implements BasePresenter {


    /**
     * Requests an SMS code for the typed phone number; does nothing if any argument is null, and
     * every failed check returns before any SMS work starts.
     */
    void sendCode(RegistView view, TextView etPhone, TextView etCode, TimerView timerView, View vSend) {
        if (view != null && etCode != null && etPhone != null && timerView != null && vSend != null) {
            String sPhone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(sPhone)) {
                view.warning("手机号码为空");
                return;
            } else {
                //判断手机号合法性
                if (!PatternUtil.isPhoneNum(sPhone)) {
                    view.warning("请输入正确手机号");
                    return;
                }
            }


            // Nothing runs until subscribe at the end of the chain; each call initialises MobSDK,
            // registers a handler and only then sends the request, so the handler is in place
            // before the result can arrive.
            Observable.<Boolean>create(emitter -> {


                MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
                SMSSDK.registerEventHandler(new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // Removing every handler on the first event means this handler cannot also
                        // receive the result of a later request, so each request yields one
                        // emission; it also removes any other handler registered with SMSSDK.
                        SMSSDK.unregisterAllEventHandler();
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            emitter.onNext(true);

                        } else {
                            emitter.onNext(false);

                        }

                    }


                });
                // "86" goes in as the country code argument, with the trimmed number.
                SMSSDK.getVerificationCode("86", sPhone);


            }).subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {

                        // observeOn above delivers b on the main thread, so the widgets can be
                        // changed here directly.
                        view.toast(b ? "发送验证码成功" : "发送验证码失败");
                        if (b) {
                            // Inside this branch b is always true, so the send view becomes GONE
                            // and the timer VISIBLE.
                            view.setVisibility(vSend, b ? View.GONE : View.VISIBLE);
                            view.setVisibility(timerView, b ? View.VISIBLE : View.GONE);

                            etPhone.clearFocus();
                            etCode.requestFocus();

                            // b is still true here, so when the countdown reports a change the
                            // send view comes back and the timer is hidden, letting the user ask
                            // for a new code.
                            timerView.setOnCountdownChangeListener(() -> {
                                view.setVisibility(vSend, b ? View.VISIBLE : View.GONE);
                                view.setVisibility(timerView, b ? View.GONE : View.VISIBLE);
                            });
                            timerView.startTimer();

                        }
                    });
        }

    }


    /**
     * Checks the typed SMS code and, on success, locks the phone field and calls codeSucc.
     */
    void pushCode(RegistView view, TextView etPhone, TextView etCode) {
        if (view != null && etPhone != null && etCode != null) {
            String sPhone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(sPhone)) {
                view.warning("手机号码为空");
                return;
            } else {
                //手机号已验证过
                if (!etPhone.isEnabled()) {
                    view.codeSucc();
                    return;
                }
            }


            String sCode = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(sCode)) {
                view.warning("验证码为空");
                return;
            }

            Observable.<Boolean>create(emitter -> {

                MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
                SMSSDK.registerEventHandler(new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        SMSSDK.unregisterAllEventHandler();
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            emitter.onNext(true);

                        } else {
                            emitter.onNext(false);

                        }

                    }


                });
                SMSSDK.submitVerificationCode("86", sPhone, sCode);


            }).subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {

                        view.toast(b ? "验证码验证成功" : "验证码验证失败");
                        if (!b) {
                            return;
                        }
                        // Disabling the field stops edits to the verified number and makes later
                        // calls take the early codeSucc path.
                        etPhone.setEnabled(false);
                        etCode.clearFocus();
                        view.codeSucc();

                    });
        }

    }

    /**
     * Checks phone, password and confirmation, then posts them; bRegist true passes "00010001" to
     * createParams, false passes "00010012", the same value forgetPassword uses.
     */
    void regist(RegistView view, TextView etPhone, TextView etPwd, TextView etPwdConfirm, boolean bRegist) {
        if (view != null && etPhone != null && etPwd != null && etPwdConfirm != null) {
            String sPhone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(sPhone)) {
                view.warning("手机号不能为空");
                return;
            } else {
                //判断手机号合法性
                if (!PatternUtil.isPhoneNum(sPhone)) {
                    view.warning("请输入正确手机号");
                    return;
                }
            }

            String sNewPwd = etPwd.getText().toString().trim();
            String sConPwd = etPwdConfirm.getText().toString().trim();

            if (TextUtils.isEmpty(sNewPwd)) {
                view.warning("新密码不能为空");
                return;
            } else {
                //判断密码合法性
                String passWordRule = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{6,25}$";
                Pattern patternPwd = Pattern.compile(passWordRule);
                Matcher matcherPwd = patternPwd.matcher(sNewPwd);
                if (!matcherPwd.matches()) {
                    view.warning("新密码由6-25位字母, 数字组成");
                    return;
                }
            }


            if (TextUtils.isEmpty(sConPwd)) {
                view.warning("二次验证密码不能为空");

                return;
            }

            // Both strings are non-empty by this point, so only a mismatch reaches this warning,
            // e.g. "abc123" against "abc124".
            if (TextUtils.isEmpty(sNewPwd) || TextUtils.isEmpty(sConPwd) || !sNewPwd.equals(sConPwd)) {
                view.warning("请输入密码");
                return;
            }


            HashMap<String, Object> map = new HashMap<>();
            map.put("passwd", sConPwd);
            map.put("phone", sPhone);
            map.put("user_type", "2");

            RequestBody body = createParams(map, bRegist ? "00010001" : "00010012");

            request(HttpClient.getSingleHolder().getHttpService().regist(body)
                    , new OnModelAcceptChangeListener<RegistBean>() {


                        @Override
                        public void modelStart() {
                            view.beginLoading();
                        }

                        @Override
                        public void modelComplete() {
                            view.closeLoading();
                        }

                        @Override
                        public void modelSucc(RegistBean data, String code) {
                            // Only "00010000" leads to goCompile with the returned user id;
                            // "00010001" is shown as an existing phone number, and any other code
                            // as a plain failure.
                            switch (code) {
                                case "00010000":
                                    view.goCompile(data.getUserid());
                                    break;
                                case "00010001":
                                    view.toast("注册失败,手机号已存在");
                                    break;
                                default:
                                    view.toast("注册失败");
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Checks run in order: new password, confirmation, match, then the code; the first failure
     * returns with a toast.
     */
    void forgetPassword(RegistView view, TextView etInput, TextView etPwd, TextView etPwdConfirm, TextView etPhone) {
        if (view != null && etInput != null && etPwd != null && etPwdConfirm != null) {
            String sNewPwd = etPwd.getText().toString().trim();
            String sNewConPwd = etPwdConfirm.getText().toString().trim();
            String sPhone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(sNewPwd)) {
                view.toast("新密码不能为空");
                return;
            }

            if (TextUtils.isEmpty(sNewConPwd)) {
                view.toast("确认密码不能为空");
                return;
            }

            if (!sNewConPwd.equals(sNewPwd)) {
                view.toast("新密码两次输入不一致");
                return;
            }

            // The code in etInput is only checked for being non-empty; it is not added to the
            // request map.
            String input = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                view.toast("验证码不能为空");
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("passwd", sNewConPwd);
            map.put("phone", sPhone);
            map.put("user_type", "2");

            RequestBody body = createParams(map, "00010012");

            request(HttpClient.getSingleHolder().getHttpService().modifyPassword(body), new OnModelAcceptChangeListener<RegistBean>() {


                // Only modelSucc is overridden, so no loading indicator is shown and the code
                // argument is not inspected before reporting success.
                @Override
                public void modelSucc(RegistBean data, String code) {
                    view.toast("重置密码成功");
                    view.modifySuccess();
                }
            });

        }
    }

    @Override
    public void recycler() {
    }

}
