/*
 * Turns a picked date range into a request body and, on success, writes the returned calendar
 * entries into the dialog that asked for them.
 */
package com.jalvaza.hpatient.module.mine_file;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;

import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;

import okhttp3.RequestBody;

public class MineFilePresenter implements BasePresenter {

    @Override
    public void recycler() {}

    /**
     * Both dates use the same year and month and differ only by day, so the range stays inside one
     * month. The resource's format string decides how the three parts are joined.
     */
    final void schemelList(CalendarDialog calendarDialog, String year, String month, String startDay, String endDay) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, startDay));
        params.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, endDay));

        RequestBody body = createParams(params, "00040010");
        request(HttpClient.getSingleHolder().getHttpService().schemeList(body), new OnModelAcceptChangeListener<List<CalendarBean>>() {
            @Override
            public void modelSucc(List<CalendarBean> data, String toast) {
                // The callback keeps a reference to the dialog that was passed in, so the result
                // always lands in that same dialog's calendar view.
                calendarDialog.getCalendarView().setScheme(data);
            }
        });
    }
}
