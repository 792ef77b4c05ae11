/*
 * Lists the events of one inspection in a scrolling list. Each row shows symptom, duration, event
 * time and description, each as a theme-coloured label followed by a black value. setList replaces
 * the contents of the shared backing list and refreshes the adapter, setTitle fills the heading,
 * and the back button dismisses.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.SpannableUtil;

public class EventDialog extends BaseDialog {
    private ArrayList<InspectionBean.EventBean> mDatas = new ArrayList<>();
    /**
     * The adapter is built on mDatas itself, so setList changes that list in place and the adapter
     * sees the new rows.
     */
    private final BaseCommonAdapter<InspectionBean.EventBean> adapter = new BaseCommonAdapter<InspectionBean.EventBean>(mDatas, R.layout.layout_dialog_event_child) {
        @Override
        protected void onNext(RecyclerHolder holder, InspectionBean.EventBean data, int position) {
            // SpannableUtil is given one label and one value at a time, and each build call
            // produces the text for the view it is set on.
            SpannableUtil.append("不适症状：", BaseApp.getResource().getColor(R.color.color_bg_theme));
            SpannableUtil.append(data.getEvent_name(), BaseApp.getResource().getColor(R.color.color_black));
            holder.setText(R.id.dialog_event_menu1, SpannableUtil.build());

            SpannableUtil.append("持续时间：", BaseApp.getResource().getColor(R.color.color_bg_theme));
            // A duration of "0" is shown as 5天以上 (more than five days); any other value is shown
            // as the number followed by 天 (days), e.g. "3" becomes 3天.
            if ("0".equals(data.getDuration_Length())) {
                SpannableUtil.append("5天以上", BaseApp.getResource().getColor(R.color.color_black));
            } else {
                SpannableUtil.append(data.getDuration_Length() + "天", BaseApp.getResource().getColor(R.color.color_black));
            }
            holder.setText(R.id.dialog_event_menu2, SpannableUtil.build());

            SpannableUtil.append("事件时间：", BaseApp.getResource().getColor(R.color.color_bg_theme));
            // Only the first 16 characters of the event time are shown, so the value must be at
            // least that long or substring throws StringIndexOutOfBoundsException.
            SpannableUtil.append(data.getEvent_datetime().substring(0, 16), BaseApp.getResource().getColor(R.color.color_black));
            holder.setText(R.id.dialog_event_menu4, SpannableUtil.build());

            SpannableUtil.append("症状描述：", BaseApp.getResource().getColor(R.color.color_bg_theme));
            SpannableUtil.append(data.getDescription(), BaseApp.getResource().getColor(R.color.color_black));
            holder.setText(R.id.dialog_event_menu3, SpannableUtil.build());
        }
    };

    public EventDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_event_back).setOnClickListener(v -> dismiss());
        RecyclerView list = (RecyclerView) findViewById(R.id.dialog_event_list);
        list.setLayoutManager(new CrashLinearLayoutManager(BaseApp.getContext()));
        list.setAdapter(adapter);
    }

    public void setList(List<InspectionBean.EventBean> datas) {
        // A null argument makes addAll throw after the old rows have already been cleared.
        mDatas.clear();
        mDatas.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView text = (TextView) findViewById(R.id.dialog_event_time);
        if (text == null) {
            return;
        }
        text.setText(title);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_event;
    }
}
