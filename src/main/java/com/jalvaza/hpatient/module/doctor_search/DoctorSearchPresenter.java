/*
 * Loads the patient's doctor list from the server and keeps it both as a full copy and as a
 * filtered copy, then binds the filtered copy into rows whose badge and action button depend on
 * each doctor's relation type. initList must be called first to build the adapter over mDatas.
 * doctorList replaces both copies on success, searchDoctor rebuilds mDatas from mAllData, and each
 * calls refreshList on the view afterwards. Row buttons and row taps call back into
 * DoctorSearchView, and applyMessage sends relation changes, with only a toast to report the
 * outcome.
 */
package com.jalvaza.hpatient.module.doctor_search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.doctor_detail.DoctorDetailActivity;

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
import lib.quasar.widget.button.StateButton;
import lib.quasar.widget.sign.SignView;

import okhttp3.RequestBody;

public class DoctorSearchPresenter implements BasePresenter {

    /**
     * Rows shown by the adapter, always equal to mAllData or a subset of it: rebuilt by
     * searchDoctor, replaced by doctorList.
     */
    private final ArrayList<DoctorBean> mDatas = new ArrayList<>();

    /**
     * Last successful server result; searches filter from here, so typing never triggers a
     * request.
     */
    private final ArrayList<DoctorBean> mAllData = new ArrayList<>();

    @Override
    public void recycler() {

    }

    /**
     * 初始化list
     */
    void initList(final DoctorSearchView doctorView, RecyclerView recyclerView) {
        // Returns without building an adapter if either argument is null.
        if (doctorView == null || recyclerView == null) return;
        BaseCommonAdapter<DoctorBean> paySubAdapter = new BaseCommonAdapter<DoctorBean>(mDatas, R.layout.activity_doctor_search_child) {
            @Override
            protected void onNext(RecyclerHolder holder, DoctorBean bean, int position) {

                //医生头像
                ImageView head = holder.getView(R.id.activity_doctor_search_child_head);
                // The placeholder avatar follows sex: "男" gets the male icon, and any other value,
                // null included, gets the female one.
                if ("男".equals(bean.getSexs())) {
                    LoadImgUtil.loadUserIcon(head, bean.getUrl(), R.drawable.ic_comm_doctor_man);
                } else {
                    LoadImgUtil.loadUserIcon(head, bean.getUrl(), R.drawable.ic_comm_doctor_woman);
                }
                //医生姓名
                doctorView.setText(holder, R.id.activity_doctor_search_child_name, bean.getReal_name());
                //医生职位
                doctorView.setText(holder, R.id.activity_doctor_search_child_type, bean.getPosition_name());
                //医生所在医院
                doctorView.setText(holder, R.id.activity_doctor_search_child_hospital, bean.getHospital_name());
                //医生擅长
                SpannableUtil.append("擅长：", BaseApp.getResource().getColor(R.color.color_bg_theme));
                // The themed label was appended just before; an empty or null remark appends an
                // empty string, so the label is shown alone.
                if (TextUtils.isEmpty(bean.getRemark())) {
                    SpannableUtil.append("");
                } else {
                    SpannableUtil.append(bean.getRemark());
                }
                doctorView.setText(holder, R.id.activity_doctor_search_child_dynamics, SpannableUtil.build());

                /**
                 *  签名 状态
                 *      null(无)  "申请"
                 *      1  "待审核"  橙色
                 *      2  "已通过"  绿色
                 *      22  "已拒绝"  红色
                 *
                 */
                //状态标签
                SignView signView = holder.getView(R.id.activity_doctor_search_doctor_sign);

                // Holders are reused, so the badge and the refusal line are reset before each
                // bind; without this a recycled row could keep another doctor's status.
                holder.setVisible(R.id.activity_doctor_search_doctor_sign, View.INVISIBLE);
                holder.setVisible(R.id.activity_doctor_search_child_refuse, View.GONE);

                // Relation types: 1 is pending (orange), 2 is approved (green) and 22 is refused
                // (red); any other value, 0 included, leaves the badge invisible.
                if (bean.getRelation_type() == 1) {
                    holder.setVisible(R.id.activity_doctor_search_doctor_sign, View.VISIBLE);
                    signView.setSign("待审核", 0xffff9e21);
                }
                if (bean.getRelation_type() == 2) {
                    holder.setVisible(R.id.activity_doctor_search_doctor_sign, View.VISIBLE);
                    signView.setSign("已通过", 0xff13ad67);
                }
                if (bean.getRelation_type() == 22) {
                    holder.setVisible(R.id.activity_doctor_search_doctor_sign, View.VISIBLE);
                    signView.setSign("已拒绝", 0xffea5757);
                    //如果拒绝显示原因
                    holder.setVisible(R.id.activity_doctor_search_child_refuse, View.VISIBLE);
                    // With no refusal message only the reason label resource is shown; otherwise
                    // the label and the message are joined through SpannableUtil.
                    if (TextUtils.isEmpty(bean.getRelation_message())) {
                        holder.setText(R.id.activity_doctor_search_child_refuse,
                                BaseApp.getContext().getResources().getString(R.string.refuse_reason));
                    } else {
                        SpannableUtil.append(BaseApp.getContext().getResources().getString(R.string.refuse_reason));
                        SpannableUtil.append(bean.getRelation_message());
                        holder.setText(R.id.activity_doctor_search_child_refuse, SpannableUtil.build());
                    }
                }

                //按钮
                StateButton stateButton = holder.getView(R.id.activity_doctor_search_child_apply);
                // Green is set first as the default, so a recycled button that was red for a
                // pending row does not stay red.
                stateButton.setNormalBackgroundColor(0xff13ad67);
                stateButton.setPressedBackgroundColor(0xff13ad67);

                // Button text follows relation type: 1 gives "取消" on red, 2 gives the chat label
                // on green, and anything else gives "申请" on green, e.g. a refused doctor (22)
                // shows "申请".
                String btnText;
                //待审核 （取消）
                if (bean.getRelation_type() == 1) {
                    btnText = "取消";
                    stateButton.setNormalBackgroundColor(0xffea5757);
                    stateButton.setPressedBackgroundColor(0xffea5757);

                    //已通过 （进入聊天）
                } else if (bean.getRelation_type() == 2) {
                    btnText = BaseApp.getStrings(R.string.patient_info_menu4);
                    //聊天
                    stateButton.setNormalBackgroundColor(0xff13ad67);
                    stateButton.setPressedBackgroundColor(0xff13ad67);
                } else {
                    //非选择是默认为 申请
                    btnText = "申请";
                }

                doctorView.setText(holder, R.id.activity_doctor_search_child_apply, btnText);

                holder.setOnClickListener(R.id.activity_doctor_search_child_apply, v -> {
                    // The action is picked by matching the button's current text against string
                    // resources rather than by relation type. dialog_chat_back opens the unbind
                    // warning, patient_info_menu4 opens chat, and any other text opens the apply
                    // dialog.
                    if (BaseApp.getContext().getString(R.string.dialog_chat_back).equals(stateButton.getText().toString())) {
                        //解除医患关系
                        doctorView.showWarn(bean.getDoctorid());
                    } else if (BaseApp.getContext().getString(R.string.patient_info_menu4).equals(stateButton.getText().toString())) {
                        doctorView.goChat(bean.getDoctorid(), bean.getReal_name());
                    } else {
                        doctorView.showChat(bean.getDoctorid());
                    }
                });

                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
                    // Passing the whole bean as an extra needs DoctorBean to be Serializable or
                    // Parcelable; the id is also sent separately as a long.
                    intent.putExtra("DOCTOR_ID", bean.getDoctorid());
                    intent.putExtra("DOCTOR_INFO", bean);
                    doctorView.goNext(intent);
                });


            }
        };
        // The loading layout is the empty view until doctorList fills mDatas or setListNull swaps
        // in the failure layout.
        paySubAdapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);
        doctorView.setRecycler(recyclerView, paySubAdapter, new CrashLinearLayoutManager(BaseApp.getContext()));

    }


    /**
     * 获取医生列表里的医生
     *
     * @param doctorView
     */
    void doctorList(final DoctorSearchView doctorView, final RecyclerView recycler) {
        if (doctorView == null) return;

        // No parameters are sent; only the request code given to createParams selects the call.
        RequestBody body = this.createParams(null, "00010005");
        request(HttpClient.getSingleHolder().getHttpService().doctorList(body),
                new OnModelAcceptChangeListener<List<DoctorBean>>() {
                    @Override
                    public void modelFail() {
                        doctorView.setListNull(recycler, R.layout.layout_recycler_fail);
                    }

                    @Override
                    public void modelSucc(List<DoctorBean> model, String hits) {
                        // An empty or null result is handled as a failure, so the failure layout
                        // is shown and both cached lists keep their previous contents.
                        if (model == null || model.size() == 0) {
                            modelFail();
                            return;
                        }

                        // Both lists are replaced, so any filter applied earlier is dropped and
                        // all doctors show until the next edit.
                        mAllData.clear();
                        mAllData.addAll(model);

                        mDatas.clear();
                        mDatas.addAll(model);

                        doctorView.refreshList(recycler);
                    }
                });
    }

    /**
     * 申请消息
     *
     * @param doctorView    视图
     * @param id            医生id
     * @param relation_type 关系类型 0删除,1是申请,2是同意,22是拒绝
     * @param msg           消息
     */
    void applyMessage(final DoctorSearchView doctorView, long id, int relation_type, String msg) {
        HashMap<String, Object> paramsDocter = new HashMap<>();
        paramsDocter.put("doctorid", id);
        // The id is sent as a number but the type as a string, e.g. 1 becomes "1".
        paramsDocter.put("relation_type", String.valueOf(relation_type));
        paramsDocter.put("relation_message", msg);
        RequestBody body = this.createParams(paramsDocter, "00010006");
        // Only a toast reports the outcome; the activity reloads the list itself right after
        // calling this rather than waiting for the response.
        request(HttpClient.getSingleHolder().getHttpService().applyFriend(body), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelFail() {
                doctorView.toast("发送消息失败");
            }

            @Override
            public void modelSucc(Object model, String hits) {
                doctorView.toast("发送消息成功");
            }
        });
    }

    /**
     * 搜索
     *
     * @param input
     */
    public void searchDoctor(final DoctorSearchView doctorView, String input, RecyclerView recyclerView) {
        // An empty query restores every cached doctor in the server's order.
        if (input.length() == 0) {
            mDatas.clear();
            mDatas.addAll(mAllData);
        } else {
            mDatas.clear();
            for (DoctorBean doc : mAllData) {
                // Matches are case-sensitive substrings of the real name or of a non-empty
                // hospital name, e.g. input "李" keeps a doctor named "李明".
                if (doc.getReal_name().contains(input) ||
                        (!TextUtils.isEmpty(doc.getHospital_name()) && doc.getHospital_name().contains(input))) {
                    mDatas.add(doc);
                }
            }
        }
        // Refreshes after every call, including when nothing matched.
        doctorView.refreshList(recyclerView);
    }

}
