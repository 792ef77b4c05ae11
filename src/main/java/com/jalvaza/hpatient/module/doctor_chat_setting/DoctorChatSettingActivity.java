/*
 * Builds the chat settings screen for one conversation. The chat id comes from the launching
 * intent, and all network work goes to the presenter. The pin-to-top switch stays hidden until the
 * presenter loads its current state, and after that each toggle sends an update. Clearing the
 * history asks for confirmation first; on success it sets a result and closes.
 */
package com.jalvaza.hpatient.module.doctor_chat_setting;

import android.content.Intent;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.DeleteDialog;

import kotlin.jvm.functions.Function1;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.button.SlideButton;
import lib.quasar.widget.menu.NavigationView;

public class DoctorChatSettingActivity extends BaseActivity<DoctorChatSettingPresent> implements DoctorChatSettingView {

    private String doctorId;
    /**
     * REQUEST_CODE and RESULT_CODE share one value; RESULT_CODE is the code passed to setResult
     * after the history is cleared.
     */
    public static final int REQUEST_CODE = 1113;

    public static final int RESULT_CODE = 1113;

    @Override
    public int initView() {
        return R.layout.activity_doctor_chat_setting;
    }

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        // The id is read as a String but must parse as a long, because showDelete passes it to
        // Long.valueOf, which throws NumberFormatException on null or non-numeric text.
        doctorId = getIntent().getStringExtra("CHAT_ID");
        NavigationView title = (NavigationView) findViewById(R.id.chat_setting_title);
        SlideButton top = (SlideButton) findViewById(R.id.patient_chat_setting_top);
        title.setOnNavigationChangeListener((isBackClick, isFromUser) -> {
            if (isBackClick) {
                onBackPressed();
            }
        });
        findViewById(R.id.patient_chat_setting_clear).setOnClickListener(v -> showDelete());
        // The presenter hides and disables the switch here and shows it again only when the status
        // request succeeds, so the user cannot toggle an unknown state.
        getPresenter().getChatTopStatus(doctorId, top);
        top.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SlideButton slideButton, boolean isChecked) {
                getPresenter().updateChatSort(doctorId, top, isChecked);
            }
        });
    }

    @Override
    public void showDelete() {
        DeleteDialog deleteDialog = new DeleteDialog(DoctorChatSettingActivity.this);
        deleteDialog.show();
        deleteDialog.setCancelText("取消");
        deleteDialog.setSurelText("确定");
        deleteDialog.setDialogContent("清空聊天内容");
        deleteDialog.setClickAgreeListener(v -> {
            // The callback runs only on a successful delete; on failure the dialog stays open and
            // nothing is returned.
            getPresenter().deleteMessage(Long.valueOf(doctorId), new Function1<Object, Object>() {
                @Override
                public Object invoke(Object o) {
                    Intent intent = new Intent();
                    // setResult must come before onBackPressed so the result is attached when the
                    // activity finishes.
                    DoctorChatSettingActivity.this.setResult(RESULT_CODE, intent);
                    onBackPressed();
                    deleteDialog.dismiss();

                    return null;
                }
            });
        });
    }

}
