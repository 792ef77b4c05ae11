/*
 * Screen for changing the signed-in user's password, offering two flows behind one confirm action:
 * a form that asks for the old password and, once the forget link is tapped, a form that uses an
 * SMS code. All views are looked up and wired once in initDataLocal. The right navigation button
 * reads the inputs and passes them to the presenter, which validates them, calls the server and,
 * on success, calls back logout. Which presenter method runs depends only on whether the code row
 * is visible at tap time. Three eye icons each toggle masking on their own password field.
 */
package com.jalvaza.hpatient.module.mine_password;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.line.LineLinearLayout;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.timer.TimerView;

/**
 * 修改密码
 */

public class MinePasswordActivity extends BaseActivity<MinePasswordPresenter> implements MinePasswordView {

    /**
     * Returned to the starting activity by logout, so its onActivityResult can tell a finished
     * password change from a plain back press, which leaves the result unset.
     */
    public static final int RESULT_CODE = 1113;

    @Override
    public int initView() {
        return R.layout.activity_mine_password;
    }

    @Override
    public void initDataLocal() {
        // 定时器
        final TimerView timer = (TimerView) findViewById(R.id.mine_password_timer);

        // 获取验证码按钮
        final TextView getCodeView = (TextView) findViewById(R.id.mine_password_getcode);
        final LineLinearLayout codeRoot = (LineLinearLayout) findViewById(R.id.mine_password_code_root);
        // The button and the timer both go to the presenter. After a successful send it hides the
        // button and runs the timer, and it restores the button when the countdown ends.
        getCodeView.setOnClickListener((v) ->
                getPresenter().sendCode(MinePasswordActivity.this, timer, getCodeView)
        );

        // 头部菜单栏
        NavigationView menuView = (NavigationView) findViewById(R.id.mine_password_menu);
        // left is true for the back button; any other tap is the confirm action that submits the
        // form.
        menuView.setOnNavigationChangeListener((left, right) -> {
            if (left) {
                onBackPressed();
            } else {
                TextView newInput = (TextView) findViewById(R.id.mine_password_new);
                TextView sureInput = (TextView) findViewById(R.id.mine_password_sure);

                // In the code shown, only the forget link makes the code row visible, so its
                // visibility acts as the mode flag: visible means reset by SMS code, gone means
                // change with the old password.
                if (codeRoot.getVisibility() != View.GONE) {
                    // This id has a different prefix from the other fields here. If the layout
                    // lacks it, findViewById returns null and forgetPassword returns at its null
                    // check without any message.
                    TextView codeInput = (TextView) findViewById(R.id.activity_regist_code);
                    getPresenter().forgetPassword(MinePasswordActivity.this, codeInput, newInput, sureInput);
                } else {
                    TextView oldInput = (TextView) findViewById(R.id.mine_password_old);
                    getPresenter().modifyPassword(MinePasswordActivity.this, oldInput, newInput, sureInput);
                }
            }
        });

        // 忘记密码
        View forgetView = findViewById(R.id.mine_password_forget);
        View codeRootView = findViewById(R.id.mine_password_code_root);
        View oldRootView = findViewById(R.id.mine_password_old_root);
        // Switches to the SMS-code flow in one direction only: the old-password row and the link
        // itself are hidden and nothing here shows them again, so confirm stays in reset mode for
        // the rest of the screen's life.
        forgetView.setOnClickListener((v) -> {
            setVisibility(codeRootView, View.VISIBLE);
            setVisibility(oldRootView, View.GONE);
            setVisibility(forgetView, View.GONE);
        });

        // 眼睛
        final EditText oldText = (EditText) findViewById(R.id.mine_password_old);
        final ImageView oldEye = (ImageView) findViewById(R.id.mine_password_old_eye);
        oldEye.setOnClickListener((v) -> {
            // Identity check against the shared masking singleton. A masked field switches to
            // plain text and its eye is marked selected; any other method switches back to masked
            // and clears the selection.
            boolean isVisibility = (oldText.getTransformationMethod() == PasswordTransformationMethod.getInstance());
            if (isVisibility) {
                oldEye.setSelected(true);
                oldText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldEye.setSelected(false);
                oldText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            InputUtil.toogleKeybord();
        });

        // 眼睛
        final EditText newText = (EditText) findViewById(R.id.mine_password_new);
        final ImageView newEye = (ImageView) findViewById(R.id.mine_password_new_eye);
        newEye.setOnClickListener((v) -> {
            // Same masked/plain toggle as the old-password eye, applied to the new-password field.
            boolean isVisibility = (newText.getTransformationMethod() == PasswordTransformationMethod.getInstance());
            if (isVisibility) {
                newEye.setSelected(true);
                newText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newEye.setSelected(false);
                newText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            InputUtil.toogleKeybord();
        });

        // 眼睛
        final EditText sureText = (EditText) findViewById(R.id.mine_password_sure);
        final ImageView sureEye = (ImageView) findViewById(R.id.mine_password_sure_eye);
        sureEye.setOnClickListener((v) -> {
            // Same masked/plain toggle again, applied to the confirm-password field.
            boolean isVisibility = (sureText.getTransformationMethod() == PasswordTransformationMethod.getInstance());
            if (isVisibility) {
                sureEye.setSelected(true);
                sureText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                sureEye.setSelected(false);
                sureText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            InputUtil.toogleKeybord();
        });

    }

    /**
     * Nothing is fetched when the screen opens; every request starts from a tap.
     */
    @Override
    public void initDataNet() {
    }

    /**
     * 设置结果码并返回
     */
    @Override
    public void logout() {
        // The result is set before leaving, so it is what the caller receives when back navigation
        // finishes this activity.
        setResult(RESULT_CODE);
        onBackPressed();
    }
}
