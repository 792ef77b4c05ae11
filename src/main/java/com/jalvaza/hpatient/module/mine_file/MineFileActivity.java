/*
 * Screen that opens one of six related screens from its buttons and closes on the navigation
 * view's back action. It also shows a calendar dialog: a valid date-range pick is passed to the
 * presenter, which fills the same dialog's calendar with the server's items for that range.
 */
package com.jalvaza.hpatient.module.mine_file;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;
import com.jalvaza.hpatient.module.home_health.HealthActivity;
import com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivity;
import com.jalvaza.hpatient.module.home_medicine.MedicineActivity;
import com.jalvaza.hpatient.module.mine_case.MineCaseActivity;
import com.jalvaza.hpatient.module.mine_portfolio.MinePortfolioActivity;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.menu.NavigationView;

public class MineFileActivity extends BaseActivity<MineFilePresenter> implements MineFileView {

    @Override
    public void initDataNet() {

        ((NavigationView) findViewById(R.id.mine_archive_menu)).setOnBackChangeListener(() -> onBackPressed());

        findViewById(R.id.mine_file_daily).setOnClickListener(view -> goNext(HomeDailyActivity.class));
        findViewById(R.id.mine_file_medicine).setOnClickListener(view -> goNext(MedicineActivity.class));
        findViewById(R.id.mine_file_inspection).setOnClickListener(view -> goNext(HomeInspectionActivity.class));
        findViewById(R.id.mine_file_case).setOnClickListener(view -> goNext(MineCaseActivity.class));
        findViewById(R.id.mine_file_history).setOnClickListener(view -> goNext(HealthActivity.class));
        findViewById(R.id.mine_file_record).setOnClickListener(view -> goNext(MinePortfolioActivity.class));
    }

    @Override
    public void showCalendar() {

        CalendarDialog calendarDialog = new CalendarDialog(this);
        calendarDialog.show();
        // The listener is attached after show(). An invalid pick only raises a toast and sends no
        // request. A valid pick hands the dialog itself to the presenter so the response can be
        // drawn into it.
        calendarDialog.setOnCalendarChangeListener((year, month, startDay, endDay, isInvalid) -> {

            if (isInvalid)
                toast(year + year + startDay);
            else
                getPresenter().schemelList(calendarDialog, year, month, startDay, endDay);
        });
    }

    @Override
    public int initView() {
        return R.layout.activity_mine_file;
    }
}
