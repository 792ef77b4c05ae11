/*
 * Serves both account registration and password reset, choosing the mode by comparing the NAME
 * extra with the two title strings. Its buttons pass the account, code and timer views themselves
 * to the presenter to send or submit the code. codeSucc, warning, modifySuccess and goCompile are
 * the view callbacks this screen implements. On codeSucc, registration first requires agreement in
 * the protocol dialog, while reset calls forgetPassword directly.
 */
package com.jalvaza.hpatient.module.comm_regist;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ProtocolDialog;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.widget.timer.TimerView;
import lib.quasar.widget.warning.WarningView;

public class RegistActivity extends BaseActivity<RegistPresenter> implements RegistView {

    public static final String NAME = "NAME";
    /**
     * Resolved from string resources when the class loads; callers must pass one of these exact
     * strings as the NAME extra to pick a mode.
     */
    public static final String NAME_REGIST = BaseApp.getResource().getString(R.string.comm_regist_title);
    public static final String NAME_FORGET = BaseApp.getResource().getString(R.string.comm_forget_title);

    /**
     * Result code for the goCompile reply that carries PHONE and PATIENT_ID.
     */
    public static final int RESULT_COMPILE = 1005;

    private String stringExtra;


    @Override
    public void initDataLocal() {

        stringExtra = getIntent().getStringExtra(NAME);

        // A missing or empty NAME shows the register title, but neither branch below matches, so
        // the layout stays as inflated.
        setText(findViewById(R.id.regist_title), TextUtils.isEmpty(stringExtra) ? NAME_REGIST : stringExtra);

        // Both modes set the same button label; they differ only in whether bottom_layout is
        // shown.
        if (NAME_REGIST.equals(stringExtra)) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.regist_push);
            textView.setText(BaseApp.getResource().getString(R.string.comm_login_forget_btn));
        } else if (NAME_FORGET.equals(stringExtra)) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            TextView textView = findViewById(R.id.regist_push);
            textView.setText(BaseApp.getResource().getString(R.string.comm_login_forget_btn));

        }


        findViewById(R.id.activity_comm_regist_login).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.backImg).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.activity_comm_regist_eye).setOnClickListener(v -> changeInputType(R.id.activity_regist_password1, R.id.activity_comm_regist_eye));
        findViewById(R.id.activity_comm_regist_eye_twice).setOnClickListener(v -> changeInputType(R.id.activity_regist_password2, R.id.activity_comm_regist_eye_twice));
        findViewById(R.id.activity_comm_regist_code).setOnClickListener(v -> {
            View codeButton = findViewById(R.id.activity_comm_regist_code);
            TimerView timerView = findViewById(R.id.activity_comm_regist_timer);
            TextView account = findViewById(R.id.activity_regist_userId);
            TextView codeText = findViewById(R.id.activity_regist_code);

            // The presenter receives the views themselves, so it can read the account and drive
            // the countdown timer and the button.
            getPresenter().sendCode(this, account, codeText, timerView, codeButton);
        });
        findViewById(R.id.regist_push).setOnClickListener(v -> {
            TextView codeText = findViewById(R.id.activity_regist_code);
            TextView account = findViewById(R.id.activity_regist_userId);
            getPresenter().pushCode(this, account, codeText);
        });
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public int initView() {
        return R.layout.activity_comm_regist;
    }

    @Override
    public void changeInputType(int inputId, int imageId) {

        EditText editText = findViewById(inputId);

        // An empty or absent field is left alone, so the eye icon does not toggle when there is
        // nothing to show.
        if (null == editText || 0 == editText.getText().length()) {
            return;
        }

        ImageView imageView = findViewById(imageId);
        if (null == imageView) {
            return;
        }

        // The field counts as masked when it uses the shared PasswordTransformationMethod
        // instance; the icon and the method are then flipped together.
        boolean pwdStatus = editText.getTransformationMethod() == PasswordTransformationMethod.getInstance();

        imageView.setImageDrawable(getResources().getDrawable(pwdStatus ?
                R.drawable.ic_comm_regist_password_on : R.drawable.ic_comm_regist_password_off));

        editText.setTransformationMethod(pwdStatus ?
                HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

        // Moves the cursor to the end of the text after the method swap.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void codeSucc() {
        final TextView phoneText = findViewById(R.id.activity_regist_userId);
        final EditText passwordText = findViewById(R.id.activity_regist_password1);
        final EditText password2Text = findViewById(R.id.activity_regist_password2);

        // Reads the extra again instead of using stringExtra. Registration goes through the
        // protocol dialog first, and any other mode calls forgetPassword.
        if (NAME_REGIST.equals(getIntent().getStringExtra(NAME))) {
            showProtocolDialog(phoneText, passwordText, password2Text);
        } else {
            getPresenter().forgetPassword(this,
                    findViewById(R.id.activity_regist_code), passwordText, password2Text,
                    findViewById(R.id.activity_regist_userId));
        }
    }

    private void showProtocolDialog(TextView phoneText, TextView passwordText, TextView password2Text) {
        ProtocolDialog dialog = new ProtocolDialog(this);
        // Registration is submitted only when the user agrees; the final true argument is passed
        // as given.
        dialog.setClickAgreeListener(v -> {
            getPresenter().regist(this,
                    phoneText, passwordText, password2Text, true);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void modifySuccess() {
        onBackPressed();
    }

    @Override
    public void warning(String message) {
        // Does nothing when the layout has no warning view.
        WarningView warning = findViewById(R.id.activity_regist_warning);
        if (null == warning) {
            return;
        }
        warning.setWarning(message);
    }

    @Override
    public void goCompile(String patientId) {
        final TextView phoneText = findViewById(R.id.activity_regist_userId);

        Intent intent = new Intent();
        intent.putExtra("PHONE", phoneText.getText().toString());
        // String concatenation turns a null patientId into the text "null" rather than leaving the
        // extra missing.
        intent.putExtra("PATIENT_ID", "" + patientId);
        // The result is set before onBackPressed, so the caller receives it when the screen
        // closes.
        setResult(RESULT_COMPILE, intent);
        onBackPressed();
    }
}
