/*
 * Validates input for the change-phone screen and drives two SMS steps through SMSSDK, followed by
 * the server update. sendCode checks the number, requests a code and, on success, hides the send
 * button behind a countdown timer until it ends. modifyPhone checks the password, number and code
 * and verifies the code with SMSSDK. It then posts the new number and password to the server, and
 * on success stores the number in the local user record and closes the screen. Each SMS step
 * registers a one-shot event handler that turns the SDK callback into a boolean emitted on an
 * Observable, which is handled on the main thread.
 */
package com.jalvaza.hpatient.module.mine_phone;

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

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.util.PatternUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.timer.TimerView;

import okhttp3.RequestBody;

/**
 * MinePhonePresenter
 *
 */
public class MinePhonePresenter implements BasePresenter {

    /**
     * 发送验证码
     *
     * @param view   MinePhoneView
     * @param timer  TimerView
     * @param button 发送按钮
     * @param number 用户输入的手机号
     */
    final void sendCode(MinePhoneView view, TimerView timer, TextView button, String number) {
        //********空值过滤********
        if (view == null || timer == null || button == null)
            return;
        //********检查手机号合法性********
        if (TextUtils.isEmpty(number) || number.length() != 11) {
            // Catches empty input and any length other than 11 before the pattern check. A
            // 10-digit entry stops here, while an 11-character entry containing letters goes on to
            // isPhoneNum.
            ToastUtil.showCenterToast("获取用户手机号发生错误");
            return;
        }
        if (!PatternUtil.isPhoneNum(number)) {
            ToastUtil.showCenterToast("用户手机号格式错误");
            return;
        }
        //********SMSSDK********
        Observable.create((emitter) -> {
            // The SDK is initialised on every request inside the Observable, so it is set up
            // before the handler is registered and the code is requested.
            MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
            SMSSDK.registerEventHandler(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    // Each request registers a fresh handler, and all handlers are removed on the
                    // first event, so one request's reply is consumed exactly once.
                    SMSSDK.unregisterAllEventHandler();
                    // Only a result of -1 emits true; any other value emits false. The event type
                    // and data are not examined.
                    emitter.onNext(result == -1);
                }
            });
            // Registration happens first, so a handler is already listening when the reply to this
            // request arrives.
            SMSSDK.getVerificationCode("86", number);
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(isSucc -> {

            //********发送验证码结果********
            if ((boolean) isSucc) {
                ToastUtil.showCenterToast("发送验证码成功");
            } else {
                ToastUtil.showCenterToast("发送验证码失败");
            }
            if ((boolean) isSucc) {
                // Inside this branch isSucc is always true, so this hides the send button and the
                // next line shows the timer.
                view.setVisibility(button, (boolean) isSucc ? View.GONE : View.VISIBLE);
                //********启动Timer********
                view.setVisibility(timer, (boolean) isSucc ? View.VISIBLE : View.GONE);
                // When the countdown ends, the listener reverses the swap (button visible, timer
                // gone), so a new code can be requested.
                timer.setOnCountdownChangeListener(() -> {
                    view.setVisibility(button, (boolean) isSucc ? View.VISIBLE : View.GONE);
                    view.setVisibility(timer, (boolean) isSucc ? View.GONE : View.VISIBLE);
                });
                timer.startTimer();
            }
        });
    }

    /**
     * 修改手机号
     *
     * @param view   MinePhoneView
     * @param code   用户输入的验证码
     * @param passwd 用户输入的密码
     * @param number 用户输入的手机号
     */
    final void modifyPhone(MinePhoneView view, String code, String passwd, String number) {
        //********密码格式********
        if (TextUtils.isEmpty(passwd)) {
            // Checks run in the order password, number, code, then same number. The first failure
            // toasts and returns, so only one message ever shows.
            ToastUtil.showCenterToast("密码不能为空");
            return;
        }
        //********手机号格式********
        if (!PatternUtil.isPhoneNum(number)) {
            ToastUtil.showCenterToast("请填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showCenterToast("验证码不能为空");
            return;
        }
        //********判断是否为同号********
        if (number.equals(DBManager.getInstance().syncGetUserModel().getPhone())) {
            ToastUtil.showCenterToast("新手机号不能和旧手机号相同");
            return;
        }
        //********验证码********
        Observable.create((emitter) -> {
            MobSDK.init(BaseApp.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
            SMSSDK.registerEventHandler(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    SMSSDK.unregisterAllEventHandler();
                    emitter.onNext(result == -1);
                }
            });
            // Asks SMSSDK to check the entered code against the entered number; the answer comes
            // back through the handler registered just above.
            SMSSDK.submitVerificationCode("86", number, code);
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(isSucc -> {
            //********验证码结果结果********
            if ((boolean) isSucc) {
                ToastUtil.showCenterToast("验证码验证成功");

                //********网络请求********
                User user = DBManager.getInstance().syncGetUserModel();
                HashMap<String, Object> params = new HashMap<>();
                params.put("passwd", passwd);
                params.put("phone", number);
                params.put("user_type", 2);
                params.put("userid", user.getPatientid());
                // The four parameters and the code string given here become the request body. The
                // listener then receives the server's response code.
                RequestBody body = createParams(params, "00010021");
                request(HttpClient.getSingleHolder().getHttpService().modeifyPhone(body),
                        new OnModelAcceptChangeListener<RegistBean>() {
                            @Override
                            public void modelSucc(RegistBean bean, String code) {
                                // Three known codes show their own error and leave the local
                                // record unchanged; any other code is treated as success.
                                switch (code) {
                                    case "00010022":
                                        ToastUtil.showCenterToast("用户信息不存在，请重新登录");
                                        break;
                                    case "00010023":
                                        ToastUtil.showCenterToast("密码不正确");
                                        break;
                                    case "00010032":
                                        ToastUtil.showCenterToast("手机号已存在，请更换手机号重试");
                                        break;
                                    default:
                                        //********修改本地手机号********
                                        User user = DBManager.getInstance().syncGetUserModel();
                                        user.setPhone(number);
                                        DBManager.getInstance().setUserModel(user);
                                        ToastUtil.showCenterToast("修改手机号成功");
                                        view.close();
                                        break;
                                }
                            }

                            @Override
                            public void modelFail() {
                                // Any failure the listener reports shows this one generic message
                                // and leaves the local number unchanged.
                                ToastUtil.showCenterToast("修改手机号失败");
                            }
                        });
            } else {
                // A rejected code means nothing is sent to the server.
                ToastUtil.showCenterToast("验证码验证失败");
            }
        });
    }

    /**
     * Holds no state, so there is nothing to release.
     */
    @Override
    public void recycler() {
    }

}
