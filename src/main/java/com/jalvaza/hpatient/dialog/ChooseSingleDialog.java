/*
 * Single-choice list dialog that shows strings centred in a ListView and passes the tapped string
 * to the listener before closing. Tapping outside or pressing back closes it without a choice.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;

/**
 * 单选项弹框
 */
public class ChooseSingleDialog extends BaseDialog {

    private final ArrayList<String> mDatas = new ArrayList<>();
    /**
     * Items are taken from mDatas, so changes to that list appear after notifyDataSetChanged.
     */
    private final ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(BaseApp.getContext(), R.layout.simple_list_item_1, mDatas) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            // The stock item layout is assumed to inflate a TextView, because of the cast.
            view.setGravity(Gravity.CENTER);
            return view;
        }
    };

    private OnDialogChangeListener listener;

    public ChooseSingleDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ListView listView = (ListView) findViewById(R.id.dialog_health_time_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener, taps do nothing and the dialog stays open.
            if (null != listener) {
                String itemName = mDatas.get(position);
                listener.onChange(itemName);
                dismiss();
            }
        });
    }

    /**
     * 设置List数据源
     */
    public void setList(List<String> datas) {
        // A null or empty list leaves the current items as they are.
        if (null == datas || datas.size() == 0) {
            return;
        }
        // Adds to the current items without clearing them, so calling it twice with the same two
        // entries shows four rows.
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_choose_single;
    }

    public interface OnDialogChangeListener {
        void onChange(String text);
    }
}
