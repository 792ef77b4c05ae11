/*
 * Shows a list of doctor stop-visit notices in a dialog with a recycler view, one row per visit. A
 * caller passes the visits and a MainView to setmDatas. That method copies the visits into the
 * dialog's own list, sizes the window by how many there are, and has the MainView attach an
 * adapter and a linear layout manager to the recycler. Each row merges the labels, date ranges and
 * descriptions of all of a visit's stops into three text blocks, and hides any block left empty.
 * The close button cancels the dialog.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_main.MainView;
import com.jalvaza.hpatient.module.comm_main.OutVisitBean;
import com.jalvaza.hpatient.utils.ConvertDateUtil;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

/**
 * des: 出门诊提醒弹窗
 */
public class OutVisitAlertDialog extends BaseDialog {

    /**
     * The adapter reads from this list, not the caller's. setmDatas clears and refills it, so the
     * caller's list can change afterwards without changing the rows.
     */
    private final List<OutVisitBean> mDatas = new ArrayList<>();

    public OutVisitAlertDialog(Activity hostActivity) {
        super(hostActivity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_delete_single_right).setOnClickListener(v -> cancel());
    }

    /**
     * The recycler is looked up by id, so the dialog's layout needs to be in place before this
     * runs. Each call builds a new adapter over the refilled list.
     */
    public void setmDatas(List<OutVisitBean> mDatas, MainView mainView) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        //屏幕大小
        setDialogHeight(mDatas, this);
        initAdapter(mainView);
    }

    /**
     * Four or more visits cap the window at half the display height so the recycler scrolls inside
     * it. Three or fewer let the window wrap its content. For example, 5 visits on a
     * 1920-pixel-high display give a height of 960.
     */
    private void setDialogHeight(List mDatas, OutVisitAlertDialog outVisitAlertDialog) {
        Display defaultDisplay = BaseApp.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = outVisitAlertDialog.getWindow().getAttributes();
        if (mDatas.size() > 3) {
            attributes.height = (int) (defaultDisplay.getHeight() * 0.5);
        }
        if (mDatas.size() <= 3) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        outVisitAlertDialog.getWindow().setAttributes(attributes);
    }


    /**
     * MainView.setRecycler receives the recycler, an adapter over mDatas using the out_visit_item
     * row layout, and the layout manager, and does the binding.
     */
    private void initAdapter(MainView mainView) {

        mainView.setRecycler((RecyclerView) findViewById(R.id.out_viste_detail_recycler),
                new BaseCommonAdapter<OutVisitBean>(mDatas, R.layout.out_visit_item) {
                    @Override
                    protected void onNext(RecyclerHolder holder, OutVisitBean item, int position) {
                        // A visit with no doctor name is left unbound.
                        if (item.getDoctor_name() == null) {
                            return;
                        }
                        ((TextView) holder.getView(R.id.doctor_dialog_name)).setText("医生" + item.getDoctor_name() + "停诊公告");
                        final List<OutVisitBean.VisitStop> list = item.getVisitStop();
                        // The values of all stops are collected line by line, so a visit with
                        // several stops shows each of them.
                        final StringBuilder labels = new StringBuilder();
                        final StringBuilder times = new StringBuilder();
                        final StringBuilder descriptions = new StringBuilder();
                        for (OutVisitBean.VisitStop stop : list) {
                            if (!TextUtils.isEmpty(stop.getVisit_label())) {
                                appendLine(labels, stop.getVisit_label());
                            }
                            // The date range is shown only when both ends are present; a single
                            // missing date leaves that stop's range out.
                            if (!TextUtils.isEmpty(stop.getBegin_date()) && !TextUtils.isEmpty(stop.getEnd_date())) {
                                // Both dates go through ConvertDateUtil.dateToWeek and are joined
                                // by a tab, "至" and a tab into one line.
                                final String totime = ConvertDateUtil.dateToWeek(stop.getBegin_date()) + "\t" + "至" + "\t" + ConvertDateUtil.dateToWeek(stop.getEnd_date());
                                appendLine(times, totime);
                            }

                            if (!TextUtils.isEmpty(stop.getDescription())) {
                                appendLine(descriptions, stop.getDescription());
                            }
                        }
                        // Each of the three sections is shown only when at least one stop gave it
                        // text.
                        if (labels.length() == 0) {
                            ((RelativeLayout) holder.getView(R.id.case_by_layout)).setVisibility(View.GONE);
                        } else {
                            ((RelativeLayout) holder.getView(R.id.case_by_layout)).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.out_visit_case_by)).setText(labels.toString());
                        }
                        if (times.length() == 0) {
                            ((RelativeLayout) holder.getView(R.id.time_layout)).setVisibility(View.GONE);
                        } else {
                            ((RelativeLayout) holder.getView(R.id.time_layout)).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.out_visit_time)).setText(times.toString());
                        }
                        if (descriptions.length() == 0) {
                            ((RelativeLayout) holder.getView(R.id.dis_layout)).setVisibility(View.GONE);
                        } else {
                            ((RelativeLayout) holder.getView(R.id.dis_layout)).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.out_visit_dis)).setText(descriptions.toString());
                        }
                    }
                }, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * Puts a newline between entries but not before the first one. For example, "A" then "B" gives
     * "A\nB", with no leading or trailing break.
     */
    private static void appendLine(StringBuilder sb, String text) {
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(text);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_alert_visit;
    }
}
