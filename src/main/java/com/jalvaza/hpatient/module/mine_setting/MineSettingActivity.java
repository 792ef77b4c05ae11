/*
 * Settings screen. It links to the password, phone, feedback and version screens and keeps two
 * message-hint switches, voice and vibration, stored through DBManager. Logout saves the phone
 * number for next time, wipes local user data, chats and notifications, and unregisters push. It
 * then returns RESULT_CODE to the caller and closes. The phone screen is opened for a result, and
 * a result of 1113 from it triggers the same logout.
 */
package com.jalvaza.hpatient.module.mine_setting;

import android.content.Intent;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.mine_feedback.MineFeedbackActivity;
import com.jalvaza.hpatient.module.mine_password.MinePasswordActivity;
import com.jalvaza.hpatient.module.mine_phone.MinePhoneActivity;
import com.jalvaza.hpatient.module.mine_version.MineVersionActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.User;
import lib.quasar.util.NotifyHintUtil;
import lib.quasar.widget.button.SlideButton;

/**
 * 设置页
 */
public class MineSettingActivity extends BaseActivity<MineSettingPresenter> implements MineSettingView {

    /**
     * 声音和震动单独控制标识
     */
    private SlideButton slideVoice;
    /**
     * Both listeners read both switches, so each change saves the voice and vibration states
     * together.
     */
    private SlideButton sliderVibrator;

    /**
     * 修改手机号请求码、退出登录结果码
     */
    public static final int REQUEST_CODE=1111;
    /**
     * Set by logout through setResult so that the screen that opened this one receives it when
     * this one closes.
     */
    public static final int RESULT_CODE=1112;

    /**
     * 初始化数据
     */
    @Override
    public void initDataLocal() {
        //返回
        findViewById(R.id.setting_back).setOnClickListener((v)->onBackPressed());
        //退出登录
        findViewById(R.id.activity_setting_logout).setOnClickListener((v) -> logout());
        //修改密码
        findViewById(R.id.mine_setting_password).setOnClickListener((v) -> goNext(MinePasswordActivity.class));
        //修改手机号
        findViewById(R.id.mine_setting_phone).setOnClickListener((v) -> startActivityForResult(new Intent(getApplicationContext(),MinePhoneActivity.class),REQUEST_CODE));
        //意见反馈
        findViewById(R.id.mine_setting_feedback).setOnClickListener((v) -> goNext(MineFeedbackActivity.class));
        //当前版本
        findViewById(R.id.mine_setting_version).setOnClickListener((v) -> goNext(MineVersionActivity.class));
        //使用帮助
        findViewById(R.id.mine_setting_help).setOnClickListener((v)->toast("使用帮助"));


        // The stored values are applied before any listener is attached, so these initial
        // setChecked calls never reach the save listeners.
        slideVoice=findViewById(R.id.activity_mine_setting_voice);
        sliderVibrator=findViewById(R.id.activity_mine_setting_vibrate);
        if(DBManager.getInstance().loadMsgHintSetting().getOpenVoice()){
            slideVoice.setChecked(true);
        }
        else{
            slideVoice.setChecked(false);
        }
        if(DBManager.getInstance().loadMsgHintSetting().getOpenVibrator()){
            sliderVibrator.setChecked(true);
        }
        else{
            sliderVibrator.setChecked(false);
        }
        slideVoice.setOnCheckedChangeListener((s,flag)->{
            DBManager.getInstance().saveMsgHintSetting(slideVoice.isChecked(),sliderVibrator.isChecked());
        });
        sliderVibrator.setOnCheckedChangeListener((s,flag)->{
            DBManager.getInstance().saveMsgHintSetting(slideVoice.isChecked(),sliderVibrator.isChecked());
        });
        getPresenter().initConfig(this);
    }


    @Override
    public int initView() {
        return R.layout.activity_mine_setting;
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        // The phone number must be read before updataUserModel replaces the user with an empty
        // one, or it could no longer be read from the stored model.
        SharedPerferenceManager.getInstance().saveMemoryPhone((DBManager.getInstance().syncGetUserModel()).getPhone());//保存当前用户的账号(手机号)
        DBManager.getInstance().updataUserModel(new User());//消除当前用户的信息
        DBManager.getInstance().clearMessage();
        DBManager.getInstance().clearAllChat();//消除所有医生的聊天记录
        // The stored hint message is cleared by saving null.
        SharedPerferenceManager.getInstance().saveRevieHintMsg(null);
        // Clears shown notifications and the badge, then removes all accounts from Tencent XG push
        // and unregisters from it.
        NotifyHintUtil.clearAllNotify(BaseApp.getContext());
        XGPushConfig.resetBadgeNum(BaseApp.getContext());
        XGPushManager.delAllAccount(BaseApp.getContext());
        XGPushManager.unregisterPush(BaseApp.getContext());
        // The result is set before leaving so that it goes back to the caller.
        setResult(RESULT_CODE);
        onBackPressed();
    }

    /**
     * 设置按钮
     *
     * @param id     控件id
     * @param status 开关
     */
    @Override
    public void setButton(int id, boolean status) {
        // An id that is not in this layout gives null, and the call then does nothing.
        SlideButton button = findViewById(id);
        if (button == null) {
            return;
        }
        button.setChecked(status);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 手机号修改成功后需重新登录
        if(requestCode==REQUEST_CODE&&resultCode==1113){
            logout();
        }
    }

    @Override
    public void initDataNet(){

    }

}
