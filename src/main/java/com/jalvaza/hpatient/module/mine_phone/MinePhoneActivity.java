/*
 * Screen for changing the account's phone number, wiring three controls to MinePhonePresenter. The
 * navigation menu either goes back or submits the code, password and new number for checking. The
 * send-code control asks the presenter to text a code to the entered number and swap itself for a
 * countdown timer. The eye icon toggles whether the password field is masked, and the presenter
 * calls close once the change succeeds.
 */
package com.jalvaza.hpatient.module.mine_phone;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.timer.TimerView;

/**
 * MinePhoneActivity
 *
 */
public class MinePhoneActivity extends BaseActivity<MinePhonePresenter> implements MinePhoneView {

    @Override
    public int initView() {
        return R.layout.activity_mine_phone;
    }

    @Override
    public void initDataLocal() {
        NavigationView menu = findViewById(R.id.mine_phone_menu);
        //******** 菜单 ********
        menu.setOnNavigationChangeListener((isBack, isNext) -> {
            if (isBack) {
                onBackPressed();
            } else {
                toast("提交");
                //******** 修改手机号 ********
                TextView phone = findViewById(R.id.mine_phone_input);
                TextView number = findViewById(R.id.mine_phone_number);
                TextView code = findViewById(R.id.mine_phone_code);
                // The mine_phone_input field, the one the eye icon masks, is passed in the
                // password position. All three fields are read at tap time, so edits made up to
                // then count.
                getPresenter().modifyPhone(this, code.getText().toString(), phone.getText().toString(),
                        number.getText().toString());
            }
        });

        //******** 发送验证码 ********
        TextView code = findViewById(R.id.mine_phone_qrcode);
        TimerView timer = findViewById(R.id.mine_phone_timer);
        // The number is read on each tap, not once at setup, so the latest entry is used.
        code.setOnClickListener(v -> {
            TextView number = findViewById(R.id.mine_phone_number);
            getPresenter().sendCode(this, timer, code, number.getText().toString());
        });

        //******** 眼睛 ********
        EditText passwd = findViewById(R.id.mine_phone_input);
        ImageView eye = findViewById(R.id.mine_phone_eye);
        eye.setOnClickListener(v -> {
            // Compares against the shared singleton, so a field using any other transformation
            // counts as visible and the tap masks it.
            boolean isHidden = passwd.getTransformationMethod() == PasswordTransformationMethod.getInstance();
            if (isHidden) {
                eye.setSelected(true);
                passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                eye.setSelected(false);
                passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor after the last character so typing continues at the end after the
            // toggle.
            passwd.setSelection(passwd.getText().length());
        });
    }

    @Override
    public void close() {
        // Called by the presenter after a successful change; leaves the screen as the back key
        // would.
        onBackPressed();
    }
}
