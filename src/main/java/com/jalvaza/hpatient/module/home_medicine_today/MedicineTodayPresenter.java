/*
 * Keeps one day's medication list and syncs dose-taking with the server. recordList loads a day
 * with code "00050004". It always rebuilds mDatas with a placeholder item first, which the adapter
 * renders as the column-header row, followed by the server items. editMedicineOral changes item
 * statuses in place and refreshes immediately. It uploads the list without the placeholder, plus
 * the warn_sign and status flags, with code "00050005". A failed single-dose upload reverts that
 * item and the flags. getDoseStatus classifies a dose as early, on time or late within a 30-minute
 * window. schemelList fills the calendar dialog's marks with code "00050006".
 */
package com.jalvaza.hpatient.module.home_medicine_today;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_medicine.CalendarDoseBean;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;

import okhttp3.RequestBody;

public class MedicineTodayPresenter implements BasePresenter {
    /**
     * warn_sign and status mirror the flags from the last load. They are sent back on every
     * upload, and warn_sign becomes 1 after a late single dose.
     */
    int warn_sign = 0;
    int status = 0;
    /**
     * Assigned in initList. The activity reads and writes the selected date through this view, so
     * it is null until initList runs.
     */
    TextView headDateView = null;
    /**
     * Shared with the adapter. Index 0 holds the placeholder row with status 1 after any load, so
     * real items start at index 1.
     */
    private final LinkedList<MedicineTodayBean.ItemBean> mDatas = new LinkedList<>();

    public TextView getHeadDateView() {
        return headDateView;
    }

    public MedicineTodayBean.ItemBean getBean(int index) {
        if (index < 0 || index >= mDatas.size())
            return null;
        return mDatas.get(index);
    }

    /**
     * The placeholder has status 1, so it never makes this false. On an empty list this returns
     * true.
     */
    public boolean isDoseAll() {
        for (MedicineTodayBean.ItemBean item : mDatas) {
            if (item.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * More than one entry is needed because the first is always the placeholder.
     */
    public boolean havDose() {
        return mDatas.size() > 1;
    }

    void initList(MedicineTodayView view, RecyclerView recycler) {
        BaseCommonAdapter<MedicineTodayBean.ItemBean> mAdapter = new BaseCommonAdapter<MedicineTodayBean.ItemBean>(
                mDatas, R.layout.activity_home_medicine_oral_child) {
            @Override
            protected void onNext(RecyclerHolder holder, MedicineTodayBean.ItemBean item, int position) {
                View viewById = holder.getView(R.id.item_container);
                // The placeholder row shows fixed column titles, a disabled state cell and the
                // background color, so it cannot be tapped.
                if (item.isMedicineNull()) {
                    view.setText(holder, R.id.activity_home_medicine_oral_child_name, "药品");
                    view.setText(holder, R.id.activity_home_medicine_oral_child_number, "剂量");
                    view.setText(holder, R.id.activity_home_medicine_oral_child_unit, "规格");
                    view.setText(holder, R.id.activity_home_medicine_oral_child_time, "时间");
                    view.setText(holder, R.id.activity_home_medicine_oral_child_state, "状态");
                    view.setTextColor(holder, R.id.activity_home_medicine_oral_child_state, R.color.color_font_gray40);
                    holder.getView(R.id.activity_home_medicine_oral_child_state).setEnabled(false);
                    viewById.setBackgroundColor(BaseApp.getContext().getResources().getColor(R.color.color_bg_background));
                } else {
                    // Tapping the state cell either reports that the dose was already taken or
                    // opens the confirmation with this position and its timing class.
                    holder.setOnClickListener(R.id.activity_home_medicine_oral_child_state, (v) -> {
                        if (item.isMedicineOral()) {
                            view.toast(item.getMname() + ": 已经服用过了");
                        } else {
                            view.showHint(position, getDoseStatus(item));
                        }
                    });
                    view.setText(holder, R.id.activity_home_medicine_oral_child_name, item.getMname());
                    view.setText(holder, R.id.activity_home_medicine_oral_child_number, item.getMedicineNumbers());
                    view.setText(holder, R.id.activity_home_medicine_oral_child_unit, item.getDose_name());
                    view.setText(holder, R.id.activity_home_medicine_oral_child_time, item.getMedicineTime());
                    view.setText(holder, R.id.activity_home_medicine_oral_child_state, item.getMedicineInfo());
                    view.setTextColor(holder, R.id.activity_home_medicine_oral_child_state, item.getMedicineColors());
                    viewById.setBackgroundColor(BaseApp.getContext().getResources().getColor(R.color.color_white));
                }
            }
        };

        // The header is inflated without a parent, so its size and top margin are set explicitly
        // before it is added to the adapter.
        View viewHead = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_today_medical_head, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(50));
        params.topMargin = DimenUtil.dp2px(10);
        viewHead.setLayoutParams(params);
        mAdapter.addHead(viewHead);
        TextView headDate = viewHead.findViewById(R.id.home_medical_time);
        headDateView = headDate;
        view.setText(headDateView, getDateLittle());
        headDate.setOnClickListener(v -> view.showCalendar());
        // Refresh reloads whatever date the header currently shows.
        viewHead.findViewById(R.id.home_medical_flush).setOnClickListener((v) -> {
            String date = headDate.getText().toString();
            recordList(view, recycler, date);
        });
        viewHead.findViewById(R.id.home_medical_all).setOnClickListener((v) -> {
            view.showWarning();
        });

        LinearLayoutManager mLayoutManager = new CrashLinearLayoutManager(BaseApp.getContext());
        view.setRecycler(recycler, mAdapter, mLayoutManager);
    }

    /**
     * Writes the server's prescription date into a header view with id
     * activity_home_report_head_time. It does nothing if the adapter is not a BaseCommonAdapter,
     * has no head, or that view is absent from it.
     */
    void setTime(MedicineTodayView view, RecyclerView recycler, String time) {
        if (view == null || recycler == null || TextUtils.isEmpty(time)) {
            return;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter != null && adapter instanceof BaseCommonAdapter) {
            LinearLayout head = ((BaseCommonAdapter) adapter).getHead();
            if (head == null)
                return;
            TextView home_report_head_time = head.findViewById(R.id.activity_home_report_head_time);
            if (home_report_head_time == null)
                return;
            home_report_head_time.setText(time);
        }
    }

    void recordList(MedicineTodayView view, RecyclerView recycler, String time) {
        if (view == null || recycler == null) {
            return;
        }
        // Old rows are removed and redrawn before the request, so the list shows empty while
        // loading.
        if (mDatas.size() > 0) {
            mDatas.clear();
            view.refreshList(recycler);
        }
        HashMap<String, Object> map = new HashMap<>();
        // An empty time falls back to getDate().
        map.put("prescription_date", TextUtils.isEmpty(time) ? getDate() : time);
        RequestBody body = createParams(map, "00050004");
        request(HttpClient.getSingleHolder().getHttpService().medicineMessage(body),
                new OnModelAcceptChangeListener<MedicineTodayBean>() {
                    @Override
                    public void modelSucc(MedicineTodayBean data, String msg) {
                        // Every successful response, even a null body or no items, leaves at least
                        // the status-1 placeholder in place. This keeps editMedicineOral's
                        // removeFirst and havDose consistent.
                        mDatas.clear();
                        MedicineTodayBean.ItemBean bean = new MedicineTodayBean.ItemBean();
                        bean.setStatus(1);
                        if (data == null) {
                            mDatas.addFirst(bean);
                            view.refreshList(recycler);
                            return;
                        }
                        warn_sign = data.getWarn_sign();
                        status = data.getStatus();

                        List<MedicineTodayBean.ItemBean> pBeans = data.getDatas();
                        if (pBeans == null || pBeans.size() == 0) {
                            mDatas.addFirst(bean);
                            view.refreshList(recycler);
                            setTime(view, recycler, data.getPrescription_date());
                        } else {
                            mDatas.addFirst(bean);
                            for (MedicineTodayBean.ItemBean pd : pBeans) {
                                mDatas.addLast(pd);
                            }
                            view.refreshList(recycler);
                            setTime(view, recycler, data.getPrescription_date());
                        }
                    }

                    // On failure the list stays as cleared before the request.
                    @Override
                    public void modelFail() {

                    }
                });
    }

    /**
     * index -1 applies to every item. Any other index applies to that single item. doseSign is the
     * status to write. An empty time falls back to getDate(). The timestamp from getSecond() is
     * stored as each changed item's real use time.
     */
    final void editMedicineOral(MedicineTodayView view, RecyclerView recycler, int index, int doseSign, String time) {
        if (TextUtils.isEmpty(time)) {
            time = getDate();
        }
        String realTime = getSecond();
        // These are snapshotted so a failed single-dose upload can restore the flags to their
        // values before this call.
        final int oldWarnSign = warn_sign;
        final int oldStatus = status;
        final MedicineTodayBean.ItemBean target = index != -1 ? getBean(index) : null;

        for (MedicineTodayBean.ItemBean item : mDatas) {
            // In the "all" mode, items already taken keep their status and time. Only the rest are
            // set to doseSign.
            if (index == -1) {
                /**
                 * 全部服药改变
                 */
                if (item.isMedicineOral())
                    continue;
                item.setStatus(doseSign);
                item.setReal_use_time(realTime);
            } else {
                /**
                 * 单个服药
                 */
                if (mDatas.indexOf(item) == index) {
                    item.setReal_use_time(realTime);
                    item.setStatus(doseSign);
                    // A confirmed dose is reclassified by timing: on time gives 1, early gives 3,
                    // late gives 2. For example, confirming 45 minutes after use_time gives status
                    // 2.
                    if (1 == doseSign) {
                        if (getDoseStatus(item) == 0) {
                            /**
                             * 正常服用
                             */
                            item.setStatus(1);
                        } else if (getDoseStatus(item) == -1) {
                            /**
                             * 提前服用
                             */
                            item.setStatus(3);
                        } else {
                            /**
                             * 超时服用
                             */
                            item.setStatus(2);
                            // A late single dose raises the day's warning flag.
                            warn_sign = 1;
                        }
                    }
                }
            }
        }
        // Once no item has status 0, the day's status is set to 1 before upload.
        if (isDoseAll()) {
            status = 1;
        }

        // The upload copies the list and drops its first element, the placeholder. This requires
        // the list to be non-empty, since removeFirst throws on an empty LinkedList.
        LinkedList<MedicineTodayBean.ItemBean> mDatas1 = new LinkedList<>();
        mDatas1.addAll(mDatas);
        mDatas1.removeFirst();
        HashMap<String, Object> map = new HashMap<>();
        map.put("dose_date", time);
        map.put("json_content", mDatas1);
        map.put("warn_sign", warn_sign);
        map.put("status", status);
        RequestBody body = createParams(map, "00050005");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(body),
                new OnModelAcceptChangeListener<Object>() {
                    @Override
                    public void modelSucc(Object data, String msg) {
                        view.toast("操作成功");
                    }

                    @Override
                    public void modelFail() {
                        // Only a single-dose change is rolled back: status 0, empty time and the
                        // old flags. After an "all" failure, target is null and the local changes
                        // remain.
                        if (target != null) {
                            MedicineTodayBean.ItemBean itemBean = target;
                            itemBean.setStatus(0);
                            itemBean.setReal_use_time("");
                            warn_sign = oldWarnSign;
                            status = oldStatus;
                            view.refreshList(recycler);
                        }
                        view.toast("操作失败");
                    }

                    @Override
                    public void modelComplete() {
                    }
                });
        // The list is redrawn with the new statuses right away, before the server responds.
        view.refreshList(recycler);
    }

    /**
     * The scheduled time comes from getMedicineDate(use_time) and is compared with the current
     * getSecond() value, both parsed as "yyyy-MM-dd HH:mm:ss". The result is 1 if now is more than
     * 1800000 ms (30 minutes) after the scheduled time, and -1 if more than 30 minutes before. For
     * example, scheduled 08:00 with now 08:20 gives 0, and now 07:15 gives -1. If either time
     * cannot be parsed, the result is 0.
     */
    int getDoseStatus(MedicineTodayBean.ItemBean item) {
        /**
         * 0 正常
         * 1 超时
         * -1 提前
         */
        int re = 0;
        String realTime = getSecond();
        String medicineTime = getMedicineDate(item.getUse_time());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(medicineTime);
            Date date2 = dateFormat.parse(realTime);
            if (date2.getTime() - date.getTime() > 1800000L) {
                /**
                 * 超时
                 */
                re = 1;
            } else if (date.getTime() - date2.getTime() > 1800000L) {
                /**
                 * 提前
                 */
                re = -1;
            }
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Both dates use the date_calendar format for the same year and month, from day d to day ed.
     * The returned list is set directly as the calendar view's scheme marks. No failure handler is
     * defined here.
     */
    final void schemelList(CalendarDialog dialog, String y, String m, String d, String ed) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, y, m, d));
        map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, y, m, ed));
        RequestBody body = createParams(map, "00050006");
        request(HttpClient.getSingleHolder().getHttpService().schemeDoseList(body),
                new OnModelAcceptChangeListener<List<CalendarDoseBean>>() {
                    @Override
                    public void modelSucc(List<CalendarDoseBean> data, String msg) {
                        dialog.getCalendarView().setScheme(data);
                    }
                });
    }

    @Override
    public void recycler() {

    }
}
