/*
 * Backs the doctor selection screen with one shared list, mDatas. initList creates that list and
 * an adapter that draws each DoctorBean with a single-choice mark. searchDoctorList turns hospital
 * and department names into ids, requests matching doctors and refills the list. getGoBackData
 * reads the chosen doctor back. All three use mDatas, so initList must run first.
 */
package com.jalvaza.hpatient.module.complile_select_doctor;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.glide.LoadImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;

import okhttp3.RequestBody;

public class SelectDoctorPresent implements BasePresenter {

    /**
     * Backing list given to the adapter. The search callback and the tap handler change it in
     * place, so the adapter keeps the same list object.
     */
    private List<DoctorBean> mDatas;
    void initList(SelectDoctorView view, RecyclerView recyclerView){
        // With no RecyclerView it returns before mDatas is created.
        if (recyclerView==null)return;
        mDatas=new ArrayList<>();
        BaseCommonAdapter adapter=new BaseCommonAdapter<DoctorBean>(mDatas, R.layout.layout_select_doctor_item) {
            @Override
            protected void onNext(RecyclerHolder holder, DoctorBean bean, int position) {
                // A sex of "男" gives the male default icon; any other value, null included, gives
                // the female one.
                if ("男".equals(bean.getSexs())){
                    LoadImgUtil.loadUserIcon((ImageView) holder.getView(R.id.doctor_img),bean.getUrl(),R.drawable.ic_comm_doctor_man);
                }else {
                    LoadImgUtil.loadUserIcon((ImageView) holder.getView(R.id.doctor_img),bean.getUrl(),R.drawable.ic_comm_doctor_woman);
                }
                if (TextUtils.isEmpty(bean.getReal_name())){
                    ((TextView)holder.getView(R.id.doctor_name)).setText("");
                }else {
                    ((TextView)holder.getView(R.id.doctor_name)).setText(bean.getReal_name());
                }
                ((TextView)holder.getView(R.id.doctor_hospital_office)).setText(bean.getHospital_name()+"·"+bean.getOffice_name());
                // The selected mark comes only from the bean's flag, so rebinding a recycled row
                // always redraws it correctly.
                if (bean.isSelect()){
                    holder.getView(R.id.select_img).setSelected(true);
                }else {
                    holder.getView(R.id.select_img).setSelected(false);
                }
                // Tapping an unselected row flags only that position and clears every other one,
                // then redraws everything. For example, tapping row 2 of 4 leaves only row 2
                // selected. Tapping the already selected row does nothing.
                holder.itemView.setOnClickListener(v->{
                    if (bean.isSelect())return;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (position==i){
                            mDatas.get(i).setSelect(true);
                        }else {
                            mDatas.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(adapter);
        view.setListNull(recyclerView,R.layout.layout_recycler_fail);
    }
    void searchDoctorList(SelectDoctorView view, RecyclerView recyclerView,String hospitalName,String officeName){
        if (view==null)return;
        // Ids stay empty, meaning no filter, when a name equals its "all" string. For example,
        // officeName equal to the all_office text sends officeid "".
        String hospitalId="";
        String officeId="";
        if (!BaseApp.getStrings(R.string.all_hospital).equals(hospitalName)){
            hospitalId=DBManager.getInstance().getHospitalId(hospitalName);
        }
        if (!BaseApp.getStrings(R.string.all_office).equals(officeName)){
            Long id=DBManager.getInstance().getDepartmentId(officeName);
            // The department id is sent as its decimal text form.
            officeId=id+"";
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("officeid",officeId);
        params.put("hospitalid",hospitalId);
        RequestBody requestBody=createParams(params,"00010005");
        request(
                HttpClient.getSingleHolder().getHttpService().doctorList(
                        requestBody
                ),
                new OnModelAcceptChangeListener<List<DoctorBean>>() {
                    @Override
                    public void modelSucc(List<DoctorBean> result, String msg) {
                        // The old doctors are cleared before anything else, so a null result
                        // leaves an empty list that is then redrawn.
                        mDatas.clear();
                        if (result==null){
                            modelFail();
                            view.refreshList(recyclerView);
                            return;
                        }
                        mDatas.addAll(result);
                        // The first doctor is preselected so that confirm succeeds without a tap.
                        // An empty result leaves nothing selected.
                        if (mDatas.size()>0){
                            mDatas.get(0).setSelect(true);
                        }
                        view.refreshList(recyclerView);
                    }

                    @Override
                    public void modelFail() {

                    }
                }
        );
    }
    public DoctorBean getGoBackData(SelectDoctorView view){
        // Returns the first flagged doctor, or null when the list is empty or none is flagged.
        for (DoctorBean item:mDatas){
            if (item.isSelect()){
                return item;
            }
        }
        return null;
    }
    @Override
    public void recycler() {

    }
}
