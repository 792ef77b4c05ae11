/*
 * Shows a checkbox list of doctor beans and, on the right-hand button, reports the beans that are
 * not checked. Tapping a row flips the bean's own check flag as well as its CheckBox, so mDatas
 * holds the live selection that the confirm handler filters.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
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

/**
 * 反选对话框
 */
public class CheckDialog extends BaseDialog {

    /**
     * Shares the caller's bean objects, because setList copies references, so toggling here
     * changes the caller's beans too.
     */
    private ArrayList<InspectionBean.DoctorBean> mDatas = new ArrayList<>();
    private final BaseCommonAdapter<InspectionBean.DoctorBean> adapter = new BaseCommonAdapter<InspectionBean.DoctorBean>(mDatas, R.layout.layout_dialog_check_child) {
        @Override
        protected void onNext(RecyclerHolder holder, InspectionBean.DoctorBean bean, int position) {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.dialog_check_box);
            checkBox.setText(bean.getReal_name());
            checkBox.setChecked(bean.isCheck());
            // The flag is read at tap time, so a recycled row always toggles from the bean's
            // current state. For example, a checked bean becomes unchecked on the first tap.
            holder.itemView.setOnClickListener(v -> {
                if (bean.isCheck()) {
                    checkBox.setChecked(false);
                    bean.setCheck(false);
                } else {
                    checkBox.setChecked(true);
                    bean.setCheck(true);
                }
            });
        }
    };

    private OnDialogChangeListener listener;

    public CheckDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_check_left).setOnClickListener(v -> {
            dismiss();
        });
        // Collects the unchecked beans. If every bean is checked the listener gets an empty list,
        // and with no listener the dialog just closes.
        findViewById(R.id.dialog_check_right).setOnClickListener(v -> {
            ArrayList<InspectionBean.DoctorBean> list = new ArrayList<>();
            for (InspectionBean.DoctorBean bean : mDatas) {
                if (!bean.isCheck()) {
                    list.add(bean);
                }
            }
            if (null != listener) {
                listener.onChange(list);
            }
            dismiss();
        });
        RecyclerView recycler = (RecyclerView) findViewById(R.id.dialog_check_list);
        // The adapter is attached here, and later setList calls refresh it through
        // notifyDataSetChanged.
        recycler.setLayoutManager(new CrashLinearLayoutManager(BaseApp.getContext()));
        recycler.setAdapter(adapter);
    }


    /**
     * 设置标题
     */
    public void setTitle(String text) {
        // A null or empty title keeps the layout's default text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.dialog_check_title);
        if (null == textView) {
            return;
        }
        textView.setText(text);
    }

    /**
     * 设置按钮
     */
    public void setButton(String text1, String text2) {
        // Unlike setTitle, there is no null check, so this must run after the layout is inflated.
        TextView left = (TextView) findViewById(R.id.dialog_check_left);
        TextView right = (TextView) findViewById(R.id.dialog_check_right);
        left.setText(text1);
        right.setText(text2);
    }

    /**
     * 设置List
     */
    public void setList(List<InspectionBean.DoctorBean> list) {
        // Replaces the current contents instead of appending.
        mDatas.clear();
        mDatas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_check;
    }

    public interface OnDialogChangeListener {
        void onChange(ArrayList<InspectionBean.DoctorBean> list);
    }
}
