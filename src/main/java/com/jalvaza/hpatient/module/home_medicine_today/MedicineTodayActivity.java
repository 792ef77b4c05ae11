/*
 * Shows the patient's medication schedule for one day and lets them mark doses as taken. The
 * presenter owns the list and a header row with the date, a refresh button and a "take all"
 * button. That header calls back into showCalendar and showWarning here. Picking a day in the
 * calendar dialog stores selectDate, rewrites the header date and reloads that day. Month
 * navigation instead asks the presenter for calendar marks. Both confirmation dialogs end in
 * editMedicineOral: a single dose through showHint, every remaining dose through showWarning.
 */
package com.jalvaza.hpatient.module.home_medicine_today;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;
import com.jalvaza.hpatient.dialog.AlertDialog;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.dialog.TitleHintDialog;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;

public class MedicineTodayActivity extends BaseActivity<MedicineTodayPresenter> implements MedicineTodayView {

    /**
     * Set only when a day is picked in the calendar. Until then it is null, and editMedicineOral
     * falls back to its own current date because the string is empty.
     */
    private String selectDate;
    private RecyclerView recycler;

    @Override
    public int initView() {
        return R.layout.activity_home_medicine_oral;
    }

    @Override
    public void initDataLocal() {
        findViewById(R.id.activity_home_medicine_oral_back).setOnClickListener(v -> onBackPressed());
        recycler = (RecyclerView) findViewById(R.id.activity_home_medicine_oral_list);
        getPresenter().initList(this, recycler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initDataNet() {
        getPresenter().recordList(this, recycler, "");
    }

    @Override
    public void showCalendar() {
        final CalendarDialog dialog = new CalendarDialog(this);
        // The dialog opens scrolled to the date currently shown in the header.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month, date, endDay, isClickToday) -> {
            // When a day is picked, the header is updated first, so getDate(), which reads the
            // header text, returns the new date for the reload.
            if (isClickToday) {
                TextView headDateView = getPresenter().getHeadDateView();
                selectDate = year + "-" + month + "-" + date;
                setText(headDateView, selectDate);
                RecyclerView recycler = (RecyclerView) findViewById(R.id.activity_home_medicine_oral_list);
                getPresenter().recordList(this, recycler, getDate());
            } else {
                // Otherwise the calendar marks are requested for the range from date to endDay of
                // the given year and month.
                getPresenter().schemelList(dialog, year, month, date, endDay);
            }
        });
    }

    @Override
    public String getDate() {
        return getPresenter().getHeadDateView().getText().toString();
    }

    @Override
    public void showWarning() {
        // havDose is false when the list holds only the placeholder header row. isDoseAll is true
        // when no item has status 0.
        if (getPresenter().havDose()) {
            if (getPresenter().isDoseAll()) {
                toast("药品已经全部服用！");
            } else {
                TitleHintDialog hintDialog = new TitleHintDialog(this);
                hintDialog.show();
                hintDialog.setDialogTitle("确定药物已全部服用？");
                hintDialog.setDialogContent("注：确定后，您将不能修改服药状态！");
                hintDialog.setCancelText(BaseApp.getStrings(R.string.dialog_type_back));
                hintDialog.setSurelText(BaseApp.getStrings(R.string.dialog_message_menu1));
                hintDialog.setClickAgreeListener(view -> {
                    // Index -1 makes editMedicineOral apply status 4 to every item not yet taken.
                    getPresenter().editMedicineOral(this, recycler, -1, 4, selectDate);
                    hintDialog.dismiss();
                });
            }
        } else {
            toast("暂无可服用药单！");
        }
    }

    @Override
    public void showHint(int index, int warnSign) {
        MedicineTodayBean.ItemBean item = getPresenter().getBean(index);
        if (item == null)
            return;
        String doseName = item.getDose_name();
        String unit = "";
        // The unit is the part after "/" only when dose_name splits into exactly two parts. For
        // example, "0.5g/tablet" with use_number 2 shows "2tablet". Any other shape leaves the
        // unit empty.
        String[] gs = doseName.split("/");
        if (gs != null && gs.length == 2) {
            unit += gs[1];
        }
        String main = "药品名称：" + item.getMname() +
                "\r\n药品规格：" + doseName +
                "\r\n本次用量：" + item.getUse_number() + unit +
                "\r\n应服药时间：" + item.getMedicineTime();
        AlertDialog hintDialog = new AlertDialog(this);
        hintDialog.show();
        // warnSign comes from getDoseStatus: -1 means early, 1 means late. For anything else the
        // plain title is shown and the middle section is hidden.
        switch (warnSign) {
            case -1:
                hintDialog.setTopTitles("你确定要服药了吗 ？(你已提前)");
                break;
            case 1:
                hintDialog.setTopTitles("你确定要服药了吗 ？(你已超时)");
                break;
            default:
                hintDialog.setTopTitles("你确定要服药了吗 ？");
                hintDialog.setMiddleGone();
                break;
        }
        hintDialog.setTitles(main);
        hintDialog.setButton("取消", "确定");
        hintDialog.setOnDialogChangeListener((isClickLeft, isClickRight) -> {
            // A left click cancels without a request. A right click submits doseSign 1, which
            // editMedicineOral turns into 1, 2 or 3 by timing. A callback with neither flag
            // submits 3.
            if (!isClickLeft) {
                if (isClickRight) {
                    getPresenter().editMedicineOral(this, recycler, index,
                            1, selectDate);
                } else {
                    getPresenter().editMedicineOral(this, recycler, index,
                            3, selectDate);
                }
            }
        });
    }
}
