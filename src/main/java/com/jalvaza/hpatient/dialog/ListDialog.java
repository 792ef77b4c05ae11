/*
 * Shows a rounded dialog that lists items, each with a name, a time and some text, plus back and
 * next buttons. The adapter is built over mDatas, and setList refills that same list in place and
 * refreshes the adapter. Next notifies the listener and then dismisses, while back only dismisses.
 * The title view is looked up in initData, so setDialogTitleStr has an effect only after that.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

public class ListDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    /**
     * Shared with the adapter and never reassigned. It is declared before the adapter field so it
     * is already non-null when the adapter is built.
     */
    private ArrayList<ListModel> mDatas = new ArrayList<>();
    private TextView dialogTitle;
    private final BaseCommonAdapter<ListModel> adapter =
            new BaseCommonAdapter<ListModel>(mDatas, R.layout.layout_dialog_list_child) {
                @Override
                protected void onNext(RecyclerHolder holder, ListModel model, int position) {
                    holder.setText(R.id.dialog_list_name, model.getName());
                    holder.setText(R.id.dialog_list_time, model.getTime());
                    holder.setText(R.id.dialog_list_text, model.getText());
                }
            };

    public ListDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        dialogTitle = findViewById(R.id.dialog_title);

        RecyclerView mRecycler = findViewById(R.id.dialog_list_recycler);
        // The layout manager gets the application context rather than the activity.
        mRecycler.setLayoutManager(new CrashLinearLayoutManager(BaseApp.getContext()));
        mRecycler.setAdapter(adapter);

        findViewById(R.id.dialog_list_back).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.dialog_list_next).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNext();
            }
            dismiss();
        });
    }

    /**
     * Replaces the contents rather than appending. datas must be non-null for addAll.
     */
    public void setList(List<? extends ListModel> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Null or empty text, or a title view not yet found, leaves the current title unchanged.
     */
    public void setDialogTitleStr(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (dialogTitle != null) {
                dialogTitle.setText(text);
            }
        }
    }

    public interface ListModel {

        String getIcon();

        String getName();

        String getTime();

        String getText();

    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_list;
    }

    public interface OnDialogChangeListener {
        void onNext();
    }
}
