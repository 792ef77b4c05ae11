/*
 * Hosts a two-page form for completing a patient profile, while CompilePresenter holds the entered
 * values and validates and submits them. The patient id and phone come from the launching Intent;
 * if either is empty, the one from the locally stored user is used. The back arrow and the header
 * step colors are reset on each page change. Doctor picks returned by other screens arrive in
 * onActivityResult and are passed on to the second page.
 */
package com.jalvaza.hpatient.module.comm_compile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;
import com.jalvaza.hpatient.module.comm_main.MainActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.text.CircleTextView;

public class CompileActivity extends BaseActivity<CompilePresenter> implements CompileView {

    public static final String PHONE = "PHONE";
    public static final String PATIENT_ID = "PATIENT_ID";

    /**
     * onActivityResult maps 1001 to the starting-hospital doctor (flag 1) and 1002 to the
     * supervising-hospital doctor (flag 2).
     */
    public static final int REQUEST_DOCTOR_1 = 1001;// 起始医院医生(请求码)

    public static final int REQUEST_DOCTOR_2 = 1002;// 监管医院医生(请求码)

    private String phone = "";
    private String patientId = "";

    private TextView step2;
    private TextView noSupervise;
    private ImageView backImg;

    private ViewPager pager;

    @Override
    public int initView() {
        return R.layout.activity_comm_compile;
    }

    @Override
    public void initDataLocal() {
        Intent intent = getIntent();
        phone = intent.getStringExtra(PHONE);
        patientId = intent.getStringExtra(PATIENT_ID);

        // The presenter must have a patient id before any submission, because compileInfo sends it
        // and modelSucc parses it with Long.valueOf.
        if(TextUtils.isEmpty(patientId)){// 没有传入ID时, 使用本地用户表中的ID
            User user = DBManager.getInstance().syncGetUserModel();
            getPresenter().setPatientId(user.getPatientid() + "");
        }else{
            getPresenter().setPatientId(patientId);
        }

        // 手机号
        if(TextUtils.isEmpty(phone)){
            User user = DBManager.getInstance().syncGetUserModel();
            // Key 1 is the presenter's phone slot, which compileInfo checks with
            // PatternUtil.isPhoneNum.
            updateMessage(1,user.getPhone());
        }else{
            updateMessage(1,phone);
        }

        backImg = findViewById(R.id.back_img);
        pager = findViewById(R.id.activity_comm_compile_pager);
        step2 = findViewById(R.id.doctor_compile_step2);
        noSupervise = findViewById(R.id.no_supervise);

        backImg.setOnClickListener((v)->{this.onBackPressed();});

        // Page 0 is shown first, so the header starts in its first-step state and the skip button
        // is hidden.
        setButton(0);// 默认情况

        // 下一步按钮
        step2.setOnClickListener((v)->{
            getPresenter().sorllNext(this,pager,step2);
        });

        // Submits only the patient part: with isForward true, compileInfo skips the operation
        // slots 10 to 17.
        noSupervise.setOnClickListener((v)->{getPresenter().compileInfo(this,true);});

        // 配置适配器
        getPresenter().initAdapter(this,getSupportFragmentManager());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setButton(position);

                // The back arrow's listener is replaced on each page change. On page 0 it leaves
                // the screen; on page 1 it scrolls back one page instead.
                if(position == 0){// 第一页, 返回键

                    backImg.setOnClickListener((v)->{
                        CompileActivity.this.onBackPressed();
                    });

                }else if(position == 1){// 第二页

                    backImg.setOnClickListener((v)->{
                        getPresenter().sorllPreview(CompileActivity.this,pager,step2);
                    });

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void setTextColor(int viewId, int colorId) {
        TextView textView = findViewById(viewId);
        if(textView == null){
            return;
        }

        textView.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void setCirclrColor(int viewId, int colorId) {
        CircleTextView circleTextView = findViewById(viewId);
        if(circleTextView == null){
            return;
        }

        circleTextView.setCircleColor(getResources().getColor(colorId));
    }

    @Override
    public void setButton(int page) {
        boolean isFirst = page == 0;
        setCirclrColor(R.id.activity_comm_compile_persion_num, (isFirst ? R.color.color_bg_theme : R.color.color_font_gray40));
        setCirclrColor(R.id.activity_comm_compile_transplant_num,(isFirst ? R.color.color_font_gray40 : R.color.color_bg_theme));
        setTextColor(R.id.activity_comm_compile_persion,(isFirst ? R.color.color_bg_theme : R.color.color_font_gray40));
        setTextColor(R.id.activity_comm_compile_transplant,(isFirst ? R.color.color_font_gray40 : R.color.color_bg_theme));
        noSupervise.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCompilePager(CompileAdapter adapter) {
        if(pager == null){
            return;
        }

        // A limit of 2 keeps both step fragments in place, so entered data survives paging.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
    }

    @Override
    public void goMain() {
        goNext(MainActivity.class);
        // finish removes this form after a successful submission, so back from the main screen
        // does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back, including the page-0 arrow, clears the stored user and opens the login screen
        // before this activity closes.
        DBManager.getInstance().resetUserModel();// 重置独立登陆表数据
        goNext(LoginActivity.class);
        super.onBackPressed();
    }

    @Override
    public void updateMessage(int key, String value) {
        getPresenter().editModel(key,value);
    }

    public String getBirthday(){
        // Slot 8 of the presenter's array is the birth date, the same slot compileInfo checks and
        // sends as birthday.
        return getPresenter().getmPatient()[8];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no Intent are ignored. Otherwise the doctor is passed on only for RESULT_OK
        // with a non-null DoctorBean under DOCTOR_DATA.
        if(data == null){
            return;
        }

        if(requestCode == REQUEST_DOCTOR_1){// 起始医院
            if(resultCode == Activity.RESULT_OK){
                DoctorBean object = (DoctorBean)data.getSerializableExtra("DOCTOR_DATA");
                if(object != null){
                    getPresenter().editDoctorData(this,object,1);
                }
            }
        }else if(requestCode == REQUEST_DOCTOR_2){// 监管医院
            if(resultCode == Activity.RESULT_OK){
                DoctorBean object = (DoctorBean)data.getSerializableExtra("DOCTOR_DATA");
                if(object != null){
                    getPresenter().editDoctorData(this,object,2);
                }
            }
        }
    }
}
