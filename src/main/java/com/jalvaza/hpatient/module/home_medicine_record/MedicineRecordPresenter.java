/*
 * Fetches the patient's medicine-change records and binds them to a RecyclerView. initList builds
 * an adapter over the shared mDatas list. Each row shows who edited the record, when, and what
 * changed, plus the prescribed medicines as gray lines. recordList posts a request with service
 * code "00050003". It either refills mDatas in place and refreshes the list, or swaps in the
 * failure layout. The adapter and the network callback share mDatas, so initList has to run first.
 */
package com.jalvaza.hpatient.module.home_medicine_record;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_medicine_record.MedicineRecoedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.SpannableUtil;

import okhttp3.RequestBody;

public class MedicineRecordPresenter implements BasePresenter {
    /**
     * The adapter holds this exact instance, so updates clear and refill it rather than replace
     * it. A new list would never reach the screen.
     */
    private final ArrayList<MedicineRecoedBean.MedicineRecoedItemBean> mDatas = new ArrayList<>();

    void initList(MedicineRecordView view, RecyclerView recycler) {
        BaseCommonAdapter<MedicineRecoedBean.MedicineRecoedItemBean> mAdapter = new BaseCommonAdapter<MedicineRecoedBean.MedicineRecoedItemBean>(
                mDatas, R.layout.activity_home_medicine_record_child) {
            @Override
            protected void onNext(RecyclerHolder holder, MedicineRecoedBean.MedicineRecoedItemBean item, int position) {
                // The editor label depends on editortype. Type 1 gives hospital, a space, the name
                // and the "医生" suffix. Type 2 gives the bare name. Any other type uses the
                // hospital form only when a hospital is present, else the bare name. For example,
                // type 3 with an empty hospital and name "Li" shows "Li".
                String modifyName = "";
                MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean bean = item
                        .getJson_record();
                // With no json_record, the time, name and modification cells are left untouched
                // for this row.
                if (bean != null) {
                    if (1 == bean.getEditortype()) {
                        modifyName = bean.getHospital() + " " + bean.getEditname() + "医生";
                    } else if (2 == bean.getEditortype()) {
                        modifyName = bean.getEditname();
                    } else {
                        if (TextUtils.isEmpty(bean.getHospital())) {
                            modifyName = bean.getEditname();
                        } else {
                            modifyName = bean.getHospital() + " " + bean.getEditname()
                                    + "医生";
                        }
                    }
                    view.setText(holder, R.id.activity_home_medicine_record_child_time, bean.getEdittime());
                    view.setText(holder, R.id.activity_home_medicine_record_child_name, modifyName);
                    view.setText(holder, R.id.activity_home_medicine_record_child_modify, bean.getEditcontent());
                }
                // 有就设置，没有就不设置
                view.setText(holder, R.id.activity_home_medicine_record_child_number, "");

                // 当前医生所开的药单
                List<MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedSimpleContentBean> SimpleContents = item
                        .getJson_simple_content();

                // Each prescription entry becomes one gray line. If the entry has no medicine
                // name, its raw presicption text is used. Otherwise the name and dose are
                // formatted through the home_medicine_record_list string resource. The lines are
                // appended to SpannableUtil, and build() yields the combined text for the cell.
                if (SimpleContents != null && SimpleContents.size() != 0) {
                    for (MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedSimpleContentBean data : SimpleContents) {
                        String str;
                        if (TextUtils.isEmpty(data.getMname())) {
                            str = data.getPresicption();
                        } else {
                            str = BaseApp.getResource().getString(R.string.home_medicine_record_list,
                                    data.getMname(), data.getDose());
                        }
                        SpannableUtil.append(str, BaseApp.getColors(R.color.color_font_gray60), 1.0F);

                        // A newline goes between entries but not after the last one. With three
                        // entries, two newlines are added.
                        if (SimpleContents.indexOf(data) != SimpleContents.size() - 1)
                            SpannableUtil.newline();
                    }
                    view.setText(holder, R.id.activity_home_medicine_record_child_number, SpannableUtil.build());
                }
            }
        };
        // The loading layout shows while mDatas is still empty, before the first response arrives.
        mAdapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);
        LinearLayoutManager mLayoutManager = new CrashLinearLayoutManager(BaseApp.getContext());
        view.setRecycler(recycler, mAdapter, mLayoutManager);
    }

    void recordList(MedicineRecordView view, RecyclerView recycler) {
        HashMap<String, Object> map = new HashMap<>();
        // The only request parameter is begin_datetime, set to the value of getSecond().
        map.put("begin_datetime", getSecond());
        RequestBody body = createParams(map, "00050003");
        request(HttpClient.getSingleHolder().getHttpService().medicineRecordList(body),
                new OnModelAcceptChangeListener<MedicineRecoedBean>() {
                    @Override
                    public void modelSucc(MedicineRecoedBean data, String msg) {
                        // A null body and an empty item list are both treated as failure, so the
                        // user sees the failure layout instead of a blank list.
                        if (data == null) {
                            modelFail();
                            return;
                        }

                        List<MedicineRecoedBean.MedicineRecoedItemBean> pBeans = data.getDatas();

                        if (pBeans == null || pBeans.size() == 0) {
                            modelFail();
                        } else {
                            // The old rows are dropped before the new ones are added, so a reload
                            // replaces the list rather than appending to it.
                            mDatas.clear();
                            mDatas.addAll(pBeans);
                            view.refreshList(recycler);
                        }
                    }

                    @Override
                    public void modelFail() {
                        view.setListNull(recycler, R.layout.layout_recycler_fail);
                    }
                });
    }

    @Override
    public void recycler() {

    }
}
