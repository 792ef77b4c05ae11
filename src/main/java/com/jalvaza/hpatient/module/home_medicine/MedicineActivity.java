/*
 * Lists the patient's medicines and opens either the edit screen, to add or change one, or the
 * record history. initDataLocal wires the navigation bar's back, add and history actions. Add and
 * history share lastClickTime, which drops taps made less than a second after the last accepted
 * one. The edit screen is started for a result, and when it returns its result code with an edit
 * type, the list is reloaded from the server.
 */
package com.jalvaza.hpatient.module.home_medicine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_medicine_edit.MedicineEditActivity;
import com.jalvaza.hpatient.module.home_medicine_record.MedicineRecordActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

/**
 * 主页-用药列表
 */

public class MedicineActivity extends BaseActivity<MedicinePresenter> implements MedicineView {

    /**
     * Milliseconds; a tap within this window of the last accepted tap is ignored.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    /**
     * Keys under which jumpEdit packs the whole list, the tapped index and the patient id for the
     * edit screen.
     */
    public static final String DATAS = "LIST";
    public static final String POSITION = "POSITION";
    public static final String PATIENTID = "PATIENTID";

    /**
     * Request code that onActivityResult matches to recognise the edit screen's answer.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public int initView() {
        return R.layout.activity_home_medicine;
    }

    private long lastClickTime = 0;

    @Override
    public void initDataLocal() {
        NavigationView navigation = findViewById(R.id.home_medicine_menu);

        // The same guard wraps the setup itself: inside one second of the last accepted tap, this
        // method returns before wiring the navigation and the list.
        if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        navigation.setOnNavigation2ChangeListener((boolean isLeft, boolean isRight, boolean isHistory) -> {
            if (isLeft) {
                onBackPressed();
            } else if (isRight) {
                if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Position -1 asks for a new medicine rather than an existing row.
                getPresenter().jumpEdit(this, -1);
            } else if (isHistory) {
                if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(getApplicationContext(), MedicineRecordActivity.class);
                goNext(intent);
            }
        });

        RecyclerView recycler = findViewById(R.id.activity_home_medicine_list);
        MedicinePresenter presenter = getPresenter();
        // The adapter is built over the presenter's list before any data arrives, so later loads
        // only need a refresh.
        presenter.initList(this, recycler);
    }

    @Override
    public void initDataNet() {
        MedicinePresenter presenter = getPresenter();

        RecyclerView recycler = findViewById(R.id.activity_home_medicine_list);

        // medicineList fills the list asynchronously and refreshes the recycler when it answers.
        presenter.medicineList(this, recycler);
    }

    @Override
    public void goEdit(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MedicineEditActivity.RESULT_CODE with an EDIT_TYPE extra triggers a reload; other
        // results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == MedicineEditActivity.RESULT_CODE) {
            // -1 is the default when the edit type extra is absent.
            int mode = data.getIntExtra("EDIT_TYPE", -1);
            if (mode == -1) return;

            RecyclerView recycler = findViewById(R.id.activity_home_medicine_list);

            initDataNet();
            // The reload is asynchronous, so this scrolls to the last position the adapter reports
            // now, before the new data lands.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        }
    }
}
