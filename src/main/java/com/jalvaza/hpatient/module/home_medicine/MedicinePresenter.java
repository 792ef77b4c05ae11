/*
 * Keeps the medicine list in mDatas, which is shared by the adapter from initList, the server load
 * in medicineList and the local add, modify and delete helpers; each change is followed by a view
 * refresh. Each row shows the name plus a styled block built with SpannableUtil: spec and method,
 * an optional remark, then one line per dose. jumpEdit packs the whole list, the patient id of the
 * last loaded model and the tapped position into an intent for the edit screen.
 */
package com.jalvaza.hpatient.module.home_medicine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_medicine.MedicineBean;
import com.jalvaza.hpatient.module.home_medicine_edit.MedicineEditActivity;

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
import lib.quasar.util.SpannableUtil;

import okhttp3.RequestBody;

public class MedicinePresenter implements BasePresenter {

    /**
     * A LinkedList so addMedicine can insert at the front.
     */
    private final LinkedList<MedicineBean.MedicineItemBean> mDatas = new LinkedList<>();
    /**
     * Last non-null response, used for the patient id in jumpEdit. It is an empty bean until a
     * load returns a model.
     */
    public MedicineBean mDatasModel = new MedicineBean();

    @Override
    public void recycler() {

    }

    void initList(MedicineView viewCallback, RecyclerView view) {
        BaseCommonAdapter<MedicineBean.MedicineItemBean> adapter = new BaseCommonAdapter<MedicineBean.MedicineItemBean>(mDatas, R.layout.activity_home_medicine_child) {

            @Override
            protected void onNext(RecyclerHolder recyclerHolder, MedicineBean.MedicineItemBean medicineItemBean, int p) {

                String name = medicineItemBean.getMname();
                String spec = medicineItemBean.getDose_name();

                viewCallback.setText(recyclerHolder, R.id.activity_home_medicine_child_name, name);

                // p is captured when the row is bound, and all three views open the same row.
                recyclerHolder.setOnClickListener(R.id.activity_home_medicine_child_name, (View v) -> jumpEdit(viewCallback, p));
                recyclerHolder.setOnClickListener(R.id.activity_home_medicine_child_edit, (View v) -> jumpEdit(viewCallback, p));
                recyclerHolder.setOnClickListener(R.id.activity_home_medicine_child_info, (View v) -> jumpEdit(viewCallback, p));

                int textColor = Color.BLACK;
                int remarkColor = Color.GRAY;
                float size = 1.05f;
                String method = "规格：" + spec + "    " + medicineItemBean.getMethod();

                // The styled text is built up through static SpannableUtil calls and collected by
                // build at the end of this method, so one row's appends must not interleave with
                // another's.
                SpannableUtil.append(method, textColor, size);
                SpannableUtil.newline();

                String remark = medicineItemBean.getRemark();

                if (!TextUtils.isEmpty(remark)) {
                    String remarkGroup = BaseApp.getStrings(R.string.home_medicine_remark, remark);
                    SpannableUtil.append(remarkGroup, remarkColor, size);
                    SpannableUtil.newline();
                }

                List<MedicineBean.MedicineItemBean.MedicineItemDetailBean> list = medicineItemBean.getUse_detail();
                if (list != null) {
                    for (MedicineBean.MedicineItemBean.MedicineItemDetailBean bean : list) {
                        int order = bean.getOrder();
                        String timeGroup = bean.getShortUse_time();
                        String number = String.valueOf(bean.getUse_number());
                        String unit = spec;

                        // Orders below 10 and orders of 10 or more use different format resources;
                        // both get the order, time, number and spec as unit.
                        int resource = order < 10 ? R.string.home_medicine_records : R.string.home_medicine_record;
                        String group = BaseApp.getStrings(resource, order, timeGroup, number, unit);
                        SpannableUtil.append(group, remarkColor, 0.95f);

                        // The last dose gets no newline, so the block does not end with an empty
                        // line.
                        if (list.indexOf(bean) == list.size() - 1) {
                            continue;
                        }
                        SpannableUtil.newline();
                    }
                }

                viewCallback.setText(recyclerHolder, R.id.activity_home_medicine_child_info, SpannableUtil.build());
            }
        };

        View foot = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_medicine_foot, null);
        int h = DimenUtil.dp2px(50);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, h);
        foot.setLayoutParams(layoutParams);
        adapter.addFoot(foot);

        adapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);

        viewCallback.setRecycler(view, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    void medicineList(MedicineView viewCallback, RecyclerView view) {
        HashMap<String, Object> map = new HashMap<>();
        // The body carries the date from getDate as prescription_date, along with the fixed
        // request type.
        String date = getDate();
        map.put("prescription_date", date);

        final String requestType = "00050002";
        RequestBody body = createParams(map, requestType);

        request(HttpClient.getSingleHolder().getHttpService().medicineList(body), new OnModelAcceptChangeListener<MedicineBean>() {
            @Override
            public void modelSucc(MedicineBean model, String timestamp) {
                if (model == null) {
                    // A null model clears the list, and an empty one clears it before going to
                    // modelFail.
                    viewCallback.setListNull(view, R.layout.layout_recycler_fail);
                    mDatas.clear();
                    viewCallback.refreshList(view);
                    return;
                }

                // Stored before the list check, so the patient id is kept even when the list comes
                // back empty.
                mDatasModel = model;

                List<MedicineBean.MedicineItemBean> dataList = model.getDatas();
                if (dataList == null || dataList.size() == 0) {
                    mDatas.clear();
                    modelFail();
                    return;
                }

                // The whole list is replaced, so a reload never duplicates rows.
                mDatas.clear();
                mDatas.addAll(dataList);
                viewCallback.refreshList(view);
            }

            @Override
            public void modelFail() {
                viewCallback.setListNull(view, R.layout.layout_recycler_fail);
                viewCallback.refreshList(view);
            }
        });
    }

    /**
     * New items go to index 0, the top of the list.
     */
    void addMedicine(MedicineView view, RecyclerView recycler, MedicineBean.MedicineItemBean bean) {
        if (view == null || recycler == null || bean == null) return;
        mDatas.addFirst(bean);
        view.refreshList(recycler);
    }

    void modifyMedicine(MedicineView view, RecyclerView recycler, MedicineBean.MedicineItemBean bean, int position) {
        // -1 is the add marker jumpEdit sends, so it never overwrites a row.
        if (view == null || recycler == null || bean == null || position == -1) return;
        mDatas.set(position, bean);
        view.refreshList(recycler);
    }

    void deleteMedicine(MedicineView view, RecyclerView recycler, int position) {
        if (view == null || recycler == null || position == -1) return;
        mDatas.remove(position);
        view.refreshList(recycler);
    }

    void jumpEdit(MedicineView viewCallback, int position) {
        Context context = BaseApp.getContext();
        Intent intent = new Intent(context, MedicineEditActivity.class);

        // Null or empty packages and remarks are set to "" on the shared beans themselves before
        // the list is packed.
        for (MedicineBean.MedicineItemBean bean : mDatas) {
            if (TextUtils.isEmpty(bean.getPackages())) {
                bean.setPackages("");
            }
            if (TextUtils.isEmpty(bean.getRemark())) {
                bean.setRemark("");
            }
        }
        // The list is copied into an ArrayList because the parcelable list extra takes that type.
        intent.putParcelableArrayListExtra(MedicineActivity.DATAS, new java.util.ArrayList<>(mDatas));
        intent.putExtra(MedicineActivity.PATIENTID, mDatasModel.getPatientid());
        intent.putExtra(MedicineActivity.POSITION, position);

        viewCallback.goEdit(intent);
    }
}
