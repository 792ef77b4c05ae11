/*
 * Builds the follow-up reminder list and loads its rows from the server. initList must run first:
 * it creates the shared row list and the adapter, which reviewHintMsg later refills and refreshes.
 * Each row shows a doctor avatar chosen by sex, the doctor name, the reminder date and the
 * message. Empty text fields are still formatted, so each label always appears.
 */
package com.jalvaza.hpatient.module.home_review_hint;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.glide.LoadImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.table.ReviewHint;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

import okhttp3.RequestBody;

/**
 * @类描述：复诊提醒
 */
public class ReviewHintPresent implements BasePresenter {

    /* 变量 */
    private List<ReviewHint> hintDatas;   //数据
    /**
     * Created in initList and needed by reviewHintMsg to redraw the list once data arrives.
     */
    private BaseCommonAdapter<ReviewHint> adapter;

    /* 响应事件 */
    //list列表
    public void initList(ReviewHintView view, RecyclerView recyclerView){
        // Created only once, so a second initList call keeps the rows already loaded.
        if(hintDatas == null){
            hintDatas = new ArrayList<>();
        }

        //列表
        adapter = new BaseCommonAdapter<ReviewHint>(hintDatas,R.layout.layout_review_hint_item) {
            @Override
            protected void onNext(RecyclerHolder holder, ReviewHint hint, int position) {
                // Looks up the four row views before the null check, so a null item leaves the
                // row's views as they were.
                ImageView header = holder.getView(R.id.doctor_header);
                TextView hintDoctor = holder.getView(R.id.hint_doctor);
                TextView hintDate = holder.getView(R.id.hint_date);
                TextView hintContent = holder.getView(R.id.hint_content);

                // 检查hint对象是否为空
                if (hint == null) return;

                //头像
                if(1 == hint.getSex()){
                    // A sex value of exactly 1 uses the male doctor placeholder; any other value,
                    // including 0, uses the female one.
                    LoadImgUtil.loadUserIcon(header,hint.getDoctorHeader(),R.drawable.ic_comm_doctor_man);
                }else {
                    LoadImgUtil.loadUserIcon(header,hint.getDoctorHeader(),R.drawable.ic_comm_doctor_woman);
                }

                //医生信息
                if(TextUtils.isEmpty(hint.getDoctor_name())){
                    // An empty name is formatted with "" so the label text still shows without a
                    // value.
                    hintDoctor.setText(BaseApp.getStrings(R.string.hint_doctor,""));
                }else {
                    hintDoctor.setText(BaseApp.getStrings(R.string.hint_doctor,hint.getDoctor_name()));
                }

                //时间
                if(TextUtils.isEmpty(hint.getRemind_datetime())){
                    hintDate.setText(BaseApp.getStrings(R.string.hint_date,""));
                }else{
                    // Keeps only the first ten characters; for a value like "yyyy-MM-dd HH:mm:ss"
                    // that leaves just "yyyy-MM-dd".
                    hintDate.setText(BaseApp.getStrings(R.string.hint_date,hint.getRemind_datetime().substring(0,10)));
                }

                //提醒内容
                if(TextUtils.isEmpty(hint.getMessage_content())){
                    hintContent.setText(BaseApp.getStrings(R.string.hint_content,""));
                }else{
                    hintContent.setText(BaseApp.getStrings(R.string.hint_content,hint.getMessage_content()));
                }
            }
        };

        //样式
        CrashLinearLayoutManager layoutManager = new CrashLinearLayoutManager(BaseApp.getContext());

        //初始化
        view.setRecycler(recyclerView,adapter,layoutManager);
    }

    //复诊信息
    public void reviewHintMsg(ReviewHintView view){
        // The request carries only the patient id, which the presenter base supplies.
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientid",getPatientId());
        RequestBody body = createParams(map, "00010037");
        request(HttpClient.getSingleHolder().getHttpService().getReviewHintMsg(body), new OnModelAcceptChangeListener<List<ReviewHint>>() {
            @Override
            public void modelSucc(List<ReviewHint> infos, String msg) {
                // A null result keeps whatever rows are already shown.
                if(infos == null){
                    return;
                }
                //加载数据
                hintDatas.clear();
                // The list is refilled in place rather than replaced, then notifyDataSetChanged
                // redraws every row.
                hintDatas.addAll(infos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void recycler() {

    }
}
