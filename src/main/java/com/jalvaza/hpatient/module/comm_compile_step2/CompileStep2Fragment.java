/*
 * Second page of a profile-editing form, where the user picks transplant details from dialogs
 * instead of typing them. Clicking a box opens a radio, date or hospital dialog, or starts doctor
 * selection for a result. Each accepted choice is shown in its box and sent by numeric key to the
 * hosting CompileActivity through updataMesssage. At setup the presenter fills the boxes and keys
 * from the stored user record. isNull then reports whether any of the five starred fields is still
 * empty.
 */
package com.jalvaza.hpatient.module.comm_compile_step2;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;
import com.jalvaza.hpatient.dialog.RadioDoubleDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;
import com.jalvaza.hpatient.module.complile_select_doctor.SelectDoctorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Hospital;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;

public class CompileStep2Fragment extends BaseFragment<CompileStep2Presenter> implements CompileStep2View {
    /**
     * Label views whose text gets a red asterisk for required fields; the doctor and hospital
     * labels are left as the layout sets them.
     */
    private TextView donorType, bloodType, optionType, resource, optionDate, optionHospital, optionDoctor, chargeDoctor;
    /**
     * Picker boxes: box1 to box5 are required, box6 holds the hospital and box7 and box8 hold the
     * two doctors.
     */
    private AlterEditText box1, box2, box3, box4, box5, box6, box7, box8;
    private List<AlterEditText> dataViewList;

    @Override
    public int initView() {
        return R.layout.fragment_comm_compile_step2;
    }


    @Override
    public void initDataLocal() {
        donorType = getView().findViewById(R.id.donor_type);
        bloodType = getView().findViewById(R.id.blood_type);
        optionType = getView().findViewById(R.id.option_type);
        resource = getView().findViewById(R.id.resource);
        optionDate = getView().findViewById(R.id.option_date);
        optionHospital = getView().findViewById(R.id.option_hospital);
        optionDoctor = getView().findViewById(R.id.option_doctor);
        chargeDoctor = getView().findViewById(R.id.charge_doctor);
        box1 = getView().findViewById(R.id.compile_transplant_box1);
        box2 = getView().findViewById(R.id.compile_transplant_box2);
        box3 = getView().findViewById(R.id.compile_transplant_box3);
        box4 = getView().findViewById(R.id.compile_transplant_box4);
        box5 = getView().findViewById(R.id.compile_transplant_box5);
        box6 = getView().findViewById(R.id.compile_transplant_box6);
        box7 = getView().findViewById(R.id.compile_transplant_box7);
        box8 = getView().findViewById(R.id.compile_transplant_box8);
        // Each label is built from a red "*" plus black text, which marks the field as required;
        // these five starred labels match the five boxes that isNull checks.
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("供受体", BaseApp.getColors(R.color.black));
        donorType.setText(SpannableUtil.build());
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("血型", BaseApp.getColors(R.color.black));
        bloodType.setText(SpannableUtil.build());
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("移植类型", BaseApp.getColors(R.color.black));
        optionType.setText(SpannableUtil.build());
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("器官来源", BaseApp.getColors(R.color.black));
        resource.setText(SpannableUtil.build());
        SpannableUtil.append("*", BaseApp.getColors(R.color.red));
        SpannableUtil.append("手术日期", BaseApp.getColors(R.color.black));
        optionDate.setText(SpannableUtil.build());
        // The order is deliberate: box8 sits at position 6 and box7 at position 7, and the
        // presenter writes the doctor name to position 6 and the supervisor to position 7.
        dataViewList = new ArrayList<>();
        dataViewList.add(box1);
        dataViewList.add(box2);
        dataViewList.add(box3);
        dataViewList.add(box4);
        dataViewList.add(box5);
        dataViewList.add(box6);
        dataViewList.add(box8);
        dataViewList.add(box7);

        // Null checks let a layout leave out any box without crashing setup.
        if (box1 != null) {
            List<String> list = Arrays.asList("供体", "受体");
            box1.setOnClickListener(view -> {
                // The last argument selects the message key as 9 + index, so 1 gives key 10 here,
                // 2 gives 11 for blood type, 3 gives 12 and 4 gives 13.
                showRadio(box1, "选择供受体", list, 1);
            });
        }
        if (box2 != null) {
            List<String> list = Arrays.asList("A型，Rh阳性", "B型，Rh阳性", "AB型，Rh阳性", "O型，Rh阳性", "A型，Rh阴性", "B型，Rh阴性", "AB型，Rh阴性", "O型，Rh阴性");
            box2.setOnClickListener(view -> {
                showRadio(box2, "选择血型", list, 2);
            });
        }
        if (box3 != null) {
            List<String> list = Arrays.asList("肾移植", "肝移植", "肺移植", "心脏移植", "子宫移植");
            box3.setOnClickListener(view -> {
                showRadio(box3, "选择移植类型", list, 3);
            });
        }
        if (box4 != null) {
            List<String> list = Arrays.asList("亲属活体肾移植", "公民逝世后器官捐献(DD)");
            box4.setOnClickListener(view -> {
                showRadio(box4, "选择器官来源", list, 4);
            });
        }
        if (box5 != null) {
            box5.setOnClickListener(view -> {
                showDate(box5);
            });
        }
        if (box6 != null) {
            box6.setOnClickListener(view -> {
                showHospital(box6);
            });
        }
        if (box7 != null) {
            box7.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), SelectDoctorActivity.class);
                // Request codes 1001 and 1002 tell the two doctor boxes apart when the selection
                // screen returns a result.
                goNextResult(intent, 1001);
            });
        }
        if (box8 != null) {
            box8.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), SelectDoctorActivity.class);
                goNextResult(intent, 1002);
            });
        }
        // Runs after the listeners are set, so stored values reach the host activity through the
        // same keys as fresh picks.
        getPresenter().initData(this, dataViewList);
    }

    @Override
    public void initDataNet() {

    }

    /**
     * Shows a single-choice dialog and, once a choice is accepted, writes it to both the host
     * activity and the tapped box.
     */
    @Override
    public void showRadio(TextView textView, String title, List<String> list, int index) {
        RadioDialog radioDialog = new RadioDialog(getActivity());
        radioDialog.show();
        radioDialog.setLoop(false);
        radioDialog.setTitle(title);
        radioDialog.setList(list);
        radioDialog.setOnMethodChangeListener(s -> {
            // Only blood types, which use index 2, need a confirmation step, and only for the
            // Rh-negative options (containing "阴性").
            if (index == 2) {
                if (s.contains("阴性")) {
                    WarningDialog warningDialog = new WarningDialog(getActivity());
                    warningDialog.show();
                    warningDialog.setTitles("是否确定血型为阴性");
                    warningDialog.setButton("取消", "确定");
                    warningDialog.setTitleColor(ContextCompat.getColor(getActivity(), R.color.black));
                    warningDialog.setOnDialogChangeListener((cancel, confirm) -> {
                        // Cancelling the warning leaves both the box and the stored value
                        // unchanged.
                        if (cancel) {
                            return;
                        }
                        // For example, a confirmed "O型，Rh阴性" is stored under key 11.
                        updataMesssage(9 + index, s);
                        setText(textView, s);
                    });
                } else {
                    updataMesssage(9 + index, s);
                    setText(textView, s);
                }
            } else {
                updataMesssage(9 + index, s);
                setText(textView, s);
            }
        });
    }

    @Override
    public void showDate(TextView textView) {
        DateDialog dateDialog = new DateDialog(getActivity());
        dateDialog.show();
        dateDialog.setTitles("选择手术时间");
        dateDialog.setOnDateChangeListener((year, month, day) -> {
            // The date must pass isRightOldDate and must also come after the host's birthday; if
            // either check fails, a toast is shown and nothing is stored.
            if (!isRightOldDate(year + "-" + month + "-" + day)) {
                ToastUtil.showCenterToast("请选择正确手术时间");
                return;
            }
            if (!compareIsBig(year + "-" + month + "-" + day, ((CompileActivity) getActivity()).getBirthday())) {
                ToastUtil.showCenterToast("手术时间必须大于出生日期");
                return;
            }
            // The operation date is stored under key 14 as a year-month-day string built from the
            // dialog's three values.
            updataMesssage(14, year + "-" + month + "-" + day);
            setText(textView, year + "-" + month + "-" + day);
        });
    }


    @Override
    public void showHospital(TextView textView) {
        // list1 holds province names and list2 holds the hospitals of the chosen province; list2
        // is cleared and refilled each time the province changes.
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        RadioDoubleDialog radioDoubleDialog = new RadioDoubleDialog(getActivity());
        radioDoubleDialog.setOnDialogChangeListener((s1, s2, aBoolean) -> {
            // A false flag means the final pick, and only the hospital name s2 is saved under key
            // 15, not the province.
            if (!aBoolean) {
                updataMesssage(15, s2);
                setText(textView, s2);
                return;
            }
            if (!TextUtils.isEmpty(s1)) {
                // A province name is turned into an area code at level "1", and that code's
                // hospitals fill the second column.
                String areaInfoCode = DBManager.getInstance().getAreaCode(s1, "1");
                List<Hospital> list = DBManager.getInstance().getHospitalList(areaInfoCode);
                list2.clear();
                for (Hospital data : list) {
                    list2.add(data.getName());
                }
                radioDoubleDialog.setList(null, list2);
            }
        });
        // The province column is filled only after the dialog is shown.
        radioDoubleDialog.show();
        for (Aerainfo data : DBManager.getInstance().getProvinceList()) {
            list1.add(data.getAeraInfoName());
        }
        radioDoubleDialog.setList(list1, null);
        radioDoubleDialog.setTitle("选择医院");
    }


    /**
     * Sends a field to the host under a numeric key; nothing happens if the fragment is detached
     * or hosted by another activity.
     */
    @Override
    public void updataMesssage(int index, String s) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof CompileActivity) {
            ((CompileActivity) activity).updateMessage(index, s);
        }
    }

    /**
     * Checks the required fields in order box1 to box5, shows a toast for the first empty one and
     * returns true; hospital and doctors are optional.
     */
    @Override
    public boolean isNull() {
        if (TextUtils.isEmpty(box1.getText().toString())) {
            toast("供受体信息未填写");
            return true;
        }
        if (TextUtils.isEmpty(box2.getText().toString())) {
            toast("血型未填写");
            return true;
        }
        if (TextUtils.isEmpty(box3.getText().toString())) {
            toast("移植类型未填写");
            return true;
        }
        if (TextUtils.isEmpty(box4.getText().toString())) {
            toast("器官来源未填写");
            return true;
        }
        if (TextUtils.isEmpty(box5.getText().toString())) {
            toast("手术日期未填写");
            return true;
        }
        if (TextUtils.isEmpty(box1.getText().toString()) || TextUtils.isEmpty(box2.getText().toString())
                || TextUtils.isEmpty(box3.getText().toString()) || TextUtils.isEmpty(box4.getText().toString())
                || TextUtils.isEmpty(box5.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Passes the fragment's box list so the presenter can pick the box by position.
     */
    @Override
    public void showDoctorData(int index, DoctorBean doctorBean) {
        getPresenter().showDoctorData(this, index, doctorBean, dataViewList);
    }

}
