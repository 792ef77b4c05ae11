/*
 * Screen for adding or editing medicine entries. It reads a position, patient id and medicine list
 * from the launching Intent and hands them, with the RecyclerView, to MedicineEditPresenter to
 * build the list and later to save it. The show* methods open the time, delete, date, method and
 * day dialogs. Each dialog's choice is forwarded to the presenter or written straight into a view.
 * The save button and every show* method share lastClickTime, so any second tap within one second
 * is ignored. goBack attaches the optional result Intent under RESULT_CODE and closes the screen.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_medicine.MedicineBean;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.DeleteDoubleDialog;
import com.jalvaza.hpatient.dialog.MedicineDayDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;
import com.jalvaza.hpatient.dialog.TimeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NextView;

public class MedicineEditActivity extends BaseActivity<MedicineEditPresenter> implements MedicineEditView {

    public static final int EDIT_DELETE = 1;
    public static final int EDIT_MODIFY = 2;
    public static final int EDIT_ADD = 3;
    public static final String EDIT_TYPE = "EDIT_TYPE";
    public static final String EDIT_POSITION = "EDIT_POSITION";
    public static final String MODEL = "MODEL";
    /**
     * Result code that goBack sets whenever it receives a non-null Intent.
     */
    public static final int RESULT_CODE = 1004;
    /** 防止快速连续点击的间隔（毫秒） **/
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    /**
     * Medicine list taken from the "LIST" extra; it is null when that extra is absent.
     */
    private ArrayList<MedicineBean.MedicineItemBean> list;
    /**
     * Debounce timestamp shared by the save listener and all five show* methods.
     */
    private long lastClickTime = 0;

    @Override
    public void initDataLocal() {
        getPresenter().initData();
        // A value of -1 means no position was passed and selects home_medicine_edit_title; any
        // other value selects home_medicine_edit_title2.
        final int position = getIntent().getIntExtra("POSITION",-1);
        // Read as an int and widened to long, so a missing extra gives -1.
        final long patientid = getIntent().getIntExtra("PATIENTID", -1);
        TextView tvTitle = findViewById(R.id.activity_home_medicine_edit_title);
        list = getIntent().getParcelableArrayListExtra("LIST");
        setText(tvTitle,getResources().getString(position != -1
                ? R.string.home_medicine_edit_title2 : R.string.home_medicine_edit_title));
        findViewById(R.id.activity_home_medicine_edit_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.activity_home_medicine_edit_save).setOnClickListener(v -> {
                // Taps within 1000 ms of the last accepted tap are dropped. For example, a tap at
                // 1500 ms after one accepted at 1000 ms is ignored.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The view is looked up again on each save instead of being kept from
                // initialization.
                RecyclerView recyclerView = findViewById(R.id.activity_home_medicine_edit_list);
                getPresenter().saveMedicine(this,recyclerView,list,patientid,position);

        });
        RecyclerView recyclerView = findViewById(R.id.activity_home_medicine_edit_list);
        // The presenter builds the list only after the back and save listeners are registered.
        getPresenter().initList(this,recyclerView,list,position);
    }


    @Override
    public int initView() {
        return R.layout.activity_home_medicine_edit;
    }

    @Override
    public void showTime(int position,String start,String end) {

        // Because lastClickTime is shared, this dialog also stays closed right after a save tap.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        TimeDialog dialog = new TimeDialog(this,start,end);

        dialog.setOnTimeChangeListener((startTime,endTime) -> {
            RecyclerView recyclerView = findViewById(R.id.activity_home_medicine_edit_list);
            // The row position is passed along so the presenter updates only the row that opened
            // the dialog.
            getPresenter().editMedicine(this,recyclerView,startTime,endTime,position);

        });
        dialog.show();
    }

    @Override
    public void showDelete(int position) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        DeleteDoubleDialog dialog = new DeleteDoubleDialog(this, "确定删除药品吗？");
        dialog.setOnDialogChangeListener(() -> {
            // Reads the list from the Intent extra again rather than using the list field.
            ArrayList<MedicineBean.MedicineItemBean> list
                    = getIntent().getParcelableArrayListExtra("LIST");
            getPresenter().deleteMedicine(this,list,position);
        });
        dialog.show();
        dialog.setHead("确定删除该药品吗？");
        dialog.setInfo("注：调整药单时，请联系你的主治医生");
    }

    @Override
    public void showYear(NextView nextView) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        DateDialog dialog = new DateDialog(this);
        dialog.setOnDateChangeListener((year,month,day) -> {
            // The date is formatted through the home_medicine_edit_year resource and written into
            // the NextView without going through the presenter.
            nextView.setText(getResources().getString(R.string.home_medicine_edit_year,year,month,day));
        });
        dialog.show();
    }

    @Override
    public void showMethod() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        RadioDialog dialog = new RadioDialog(this);
        dialog.setOnMethodChangeListener((method) -> {
            RecyclerView recyclerView = findViewById(R.id.activity_home_medicine_edit_list);
            // The presenter receives the chosen option from the five labels set below.
            getPresenter().setMethod(recyclerView,method);
        });
        dialog.show();
        // The options and loop setting are applied after show().
        dialog.setLoop(false);
        List<String> list = Arrays.asList("每天服用","隔天服用","隔三天服用","每周服用","每月服用");
        dialog.setList(list);
    }

    @Override
    public void showDay() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        MedicineDayDialog dialog = new MedicineDayDialog(this);
        dialog.setOnDayChangeListener((days) -> {
            RecyclerView recyclerView = findViewById(R.id.activity_home_medicine_edit_list);
            getPresenter().setDay(recyclerView,days);
        });
        dialog.show();
    }

    @Override
    public void goBack(Intent intent) {
        // A null intent closes the screen without setting any result.
        if (intent != null) {
            setResult(RESULT_CODE,intent);
        }
        onBackPressed();
    }
}
