/*
 * Lets the user pick one doctor, filtered by hospital and department, and returns that doctor to
 * the caller as an activity result. initDataLocal binds the views and has the presenter build the
 * list. initDataNet then runs the first search with whatever text the hospital and office labels
 * hold. Two-column wheel dialogs change the filters: a first-column change reloads the second
 * column from the local database, and a final choice rewrites a label and searches again with both
 * labels' text.
 */
package com.jalvaza.hpatient.module.complile_select_doctor;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.dialog.WheelDoubleDialog;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Department;
import lib.quasar.db.table.Hospital;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.menu.NavigationView;

public class SelectDoctorActivity extends BaseActivity<SelectDoctorPresent> implements SelectDoctorView {
    /**
     * Result Intent key under which the chosen DoctorBean is returned.
     */
    public static final String DOCTOR_DATA="DOCTOR_DATA";
    private NavigationView menu;
    private LinearLayout hospitalContainer;
    private LinearLayout officeContainer;
    private TextView selectHospital;
    private TextView selectOffice;
    private RecyclerView recyclerView;

    @Override
    public int initView() {
        return R.layout.activity_select_doctor;
    }

    @Override
    public void initDataLocal() {
        super.initDataLocal();
        menu=findViewById(R.id.select_title);
        hospitalContainer=findViewById(R.id.hospital_container);
        officeContainer=findViewById(R.id.office_container);
        selectHospital=findViewById(R.id.hospital_name);
        selectOffice=findViewById(R.id.office_name);
        recyclerView=findViewById(R.id.doctor_list);
        // Back simply leaves, while confirm returns the selected doctor with RESULT_OK, or shows a
        // toast asking for a doctor when nothing is selected.
        menu.setOnNavigationChangeListener((isBack,isConfirm)->{
            if (isBack){//返回
                onBackPressed();
            }else if (isConfirm){//确定
                // The presenter scans its list for the first bean flagged selected, giving null
                // when none is flagged.
                DoctorBean goBackData=getPresenter().getGoBackData(this);
                if (goBackData==null){
                    ToastUtil.showCenterToast("请选择医生");
                }else {
                    Intent intent=new Intent();
                    intent.putExtra(DOCTOR_DATA,goBackData);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        hospitalContainer.setOnClickListener(v->{
            showHospital();
        });
        officeContainer.setOnClickListener(v->{
            showOffice();
        });
        // Must run before any search, because the list that search results are copied into is
        // created here.
        getPresenter().initList(this,recyclerView);
    }

    @Override
    public void initDataNet() {
        super.initDataNet();
        // The first search takes the labels' text as laid out. The presenter drops a filter only
        // when the text equals its "all" string.
        getPresenter().searchDoctorList(this,recyclerView,selectHospital.getText().toString(),selectOffice.getText().toString());
    }

    @Override
    public void showHospital() {
        // Both lists are captured by the listener; listHospital is cleared and refilled on each
        // province change instead of being replaced.
        List<String> listProvince=new ArrayList<>();
        List<String> listHospital=new ArrayList<>();
        WheelDoubleDialog dialog=new WheelDoubleDialog(this);
        dialog.setOnDialogChangeListener((provinceName, hospitalName, isFirst)->{
            // When isFirst is false the second column was chosen, so the label is set and the
            // search is rerun. An empty hospital name shows the home_report_all text instead.
            if (!isFirst){
                if (!TextUtils.isEmpty(hospitalName)){
                    selectHospital.setText(hospitalName);
                }else {
                    selectHospital.setText(R.string.home_report_all);
                }
                getPresenter().searchDoctorList(
                        this,
                        recyclerView,
                        selectHospital.getText().toString(),
                        selectOffice.getText().toString()
                );
            }else {
                if (!TextUtils.isEmpty(provinceName)){
                    // The province name is looked up as an area code, and the hospitals stored
                    // under that code fill the second column.
                    String provinceId= DBManager.getInstance().getAreaCode(provinceName,"1");
                    List<Hospital> hospitals= DBManager.getInstance().getHospitalList(provinceId);
                    listHospital.clear();
                    for (Hospital item:hospitals){
                        listHospital.add(item.getName());
                    }
                    // A province with no hospitals gets a single all_hospital entry, so the second
                    // column is never empty.
                    if (listHospital.size()==0){
                        listHospital.add(BaseApp.getResource().getString(R.string.all_hospital));
                    }
                    dialog.setList(null,listHospital);
                }
            }
        });
        // The dialog is shown before any list is set. The second column is passed null here and is
        // filled only by the first-column callback.
        dialog.show();
        List<Aerainfo> aerainfos= DBManager.getInstance().getProvinceList();
        for (Aerainfo item:aerainfos){
            listProvince.add(item.getAeraInfoName());
        }
        // The "all" entry is inserted at index 0 so it heads the province column above the
        // database provinces.
        listProvince.add(0,getString(R.string.home_report_all));
        dialog.setList(listProvince,null);
    }

    @Override
    public void showOffice() {
        List<String> listOffice=new ArrayList<>();
        List<String> listItem=new ArrayList<>();
        // Top-level departments are read before the dialog exists, whereas provinces in
        // showHospital are read after showing.
        List<Department> departments=DBManager.getInstance().getDepartmentList();
        WheelDoubleDialog dialog=new WheelDoubleDialog(this);
        dialog.setOnDialogChangeListener((parentName, itemName, isFirst)->{
            if (!isFirst){
                // If either name is null, the label and the list are left unchanged and no search
                // runs.
                if (parentName==null||itemName==null )return;
                // An empty sub-department maps to the all_office label, which the presenter treats
                // as no department filter.
                if (TextUtils.isEmpty(itemName)){
                    selectOffice.setText(R.string.all_office);
                }else {
                    selectOffice.setText(itemName);
                }
                getPresenter().searchDoctorList(
                        this,
                        recyclerView,
                        selectHospital.getText().toString(),
                        selectOffice.getText().toString()
                );
            }else {
                if (!TextUtils.isEmpty(parentName)){
                    // The parent department name is resolved to its id, and that id's children
                    // fill the second column. A parent with no children gets one all_office entry.
                    Long parentId= DBManager.getInstance().getDepartmentId(parentName);
                    List<Department> items= DBManager.getInstance().getDepartmentList(parentId);
                    listItem.clear();
                    for (Department item:items){
                        listItem.add(item.getName());
                    }
                    if (listItem.size()==0){
                        listItem.add(BaseApp.getStrings(R.string.all_office));
                    }
                    dialog.setList(null,listItem);
                }
            }
        });
        dialog.show();
        for (Department item:departments){
            listOffice.add(item.getName());
        }
        // The "all" entry leads the department column at index 0.
        listOffice.add(0, BaseApp.getStrings(R.string.home_report_all));
        dialog.setList(listOffice,null);
    }
}
