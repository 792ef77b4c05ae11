/*
 * Moves step-two data from the stored user record into the form, and from a chosen doctor into the
 * right doctor box. Each filled value is written to a box in the fragment's list and also reported
 * to the view under keys 10 to 19. The keys match those the fragment uses, so prefilled and picked
 * values reach the host the same way.
 */
package com.jalvaza.hpatient.module.comm_compile_step2;

import android.text.TextUtils;

import com.jalvaza.hpatient.bean.doctor.DoctorBean;

import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.widget.edit.AlterEditText;

public class CompileStep2Presenter implements BasePresenter {
    /**
     * Positions 0 to 7 follow the fragment's list order, where 6 is the doctor box and 7 the
     * supervisor box.
     */
    public void initData(CompileStep2View compileStep2View, List<AlterEditText> dataViewList) {
        User user = DBManager.getInstance().syncGetUserModel();
        // With no stored user, the boxes stay empty.
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getDonor_receptor_type())) {
            dataViewList.get(0).setText(user.getDonor_receptor_type());
            compileStep2View.updataMesssage(10, user.getDonor_receptor_type());
        }
        if (!TextUtils.isEmpty(user.getBlood_type())) {
            dataViewList.get(1).setText(user.getBlood_type());
            compileStep2View.updataMesssage(11, user.getBlood_type());
        }
        if (!TextUtils.isEmpty(user.getTransplant_type())) {
            dataViewList.get(2).setText(user.getTransplant_type());
            compileStep2View.updataMesssage(12, user.getTransplant_type());
        }
        if (!TextUtils.isEmpty(user.getSource_type())) {
            // Older source values "供体" and "受体" are replaced with "亲属活体移植" on the loaded user
            // object before being shown.
            if ("供体".equals(user.getSource_type()) || "受体".equals(user.getSource_type())) {
                user.setSource_type("亲属活体移植");
            }
            dataViewList.get(3).setText(user.getSource_type());
            compileStep2View.updataMesssage(13, user.getSource_type());
        }
        // Skips empty dates and the zero placeholder date, then keeps only the first ten
        // characters, the year-month-day part.
        if (!"0000-00-00 00:00:00".equals(user.getOperation_date()) && !TextUtils.isEmpty(user.getOperation_date())) {
            dataViewList.get(4).setText(user.getOperation_date().substring(0, 10));
            compileStep2View.updataMesssage(14, user.getOperation_date().substring(0, 10));
        }
        if (!TextUtils.isEmpty(user.getHospital_name())) {
            dataViewList.get(5).setText(user.getHospital_name());
            compileStep2View.updataMesssage(15, user.getHospital_name());
        }
        // The supervisor name goes to position 7 under key 17, and the numeric id becomes a string
        // under key 18.
        if (!TextUtils.isEmpty(user.getSupervisor_doctor())) {
            dataViewList.get(7).setText(user.getSupervisor_doctor());
            compileStep2View.updataMesssage(17, user.getSupervisor_doctor());
            compileStep2View.updataMesssage(18, user.getSupervisor_doctorid() + "");
        }
        if (!TextUtils.isEmpty(user.getDoctor_name())) {
            dataViewList.get(6).setText(user.getDoctor_name());
            compileStep2View.updataMesssage(16, user.getDoctor_name());
            compileStep2View.updataMesssage(19, user.getDoctorid() + "");
        }
    }

    @Override
    public void recycler() {

    }

    /**
     * Index 1 fills the supervisor box (position 7, keys 17 and 18), index 2 fills the doctor box
     * (position 6, keys 16 and 19), and any other index does nothing.
     */
    public void showDoctorData(CompileStep2View compileStep2View, int index, DoctorBean doctorBean, List<AlterEditText> alterEditTexts) {
        if (index == 1) {
            alterEditTexts.get(7).setText(doctorBean.getReal_name());
            compileStep2View.updataMesssage(17, doctorBean.getReal_name());
            compileStep2View.updataMesssage(18, doctorBean.getDoctorid() + "");
        } else if (index == 2) {
            alterEditTexts.get(6).setText(doctorBean.getReal_name());
            compileStep2View.updataMesssage(16, doctorBean.getReal_name());
            compileStep2View.updataMesssage(19, doctorBean.getDoctorid() + "");
        }

    }
}
