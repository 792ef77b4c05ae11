/*
 * Drives a doctor detail screen: it sends a relation request to a doctor, loads the doctor's
 * details for the locally stored user, lists the doctor's suspended-clinic periods, and turns a
 * weekly visit code string into readable schedule text. Each network call builds a body from a
 * parameter map and a service code through createParams, then hands the call to request with a
 * listener whose modelSucc or modelFail reports back to the view. The list state is shared.
 * initOutPatientInfo creates mTimeDatas and the adapter. requestCloseOutpatientData refills that
 * same list. refreshOutpatientTime treats a null adapter as "no schedule". Text is accumulated
 * through SpannableUtil appends and read out with build().
 */
package com.jalvaza.hpatient.module.doctor_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.home.GetOutPatientBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DateUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.SpannableUtil;

import okhttp3.RequestBody;

public class DoctorDetailPresenter implements BasePresenter {

    public String TAG = "DoctorDetailPresenter";

    /**
     * Backing list of the suspended-clinic adapter. It is created once and then only cleared and
     * refilled in place, so the adapter keeps pointing at the same list instance.
     */
    private List<GetOutPatientBean> mTimeDatas;
    /**
     * Assigned in initOutPatientInfo and null until then. refreshOutpatientTime shows the
     * placeholder text while it is null, and requestCloseOutpatientData notifies it after
     * refilling the list.
     */
    private BaseCommonAdapter<GetOutPatientBean> adapter;

    /**
     * 发送申请信息
     */
    void applyMessage(final DoctorDetailView detailView, final long doctorId, String message, final String relation_type) {
        // The doctor id, relation type and free-text message are sent together under service code
        // 00010006.
        HashMap<String, Object> params = new HashMap<>();

        params.put("doctorid", doctorId);
        params.put("relation_type", relation_type);
        params.put("relation_message", message);

        RequestBody body = createParams(params, "00010006");
        request(HttpClient.getSingleHolder().getHttpService().applyFriend(body),
                new OnModelAcceptChangeListener<Object>() {
                    @Override
                    public void modelFail() {
                        // Failure only shows a toast. The screen stays open and no data is
                        // reloaded.
                        detailView.toast("发送消息失败");
                    }

                    @Override
                    public void modelSucc(Object data, String msg) {
                        // A relation type of "0" closes the screen. "0".endsWith also returns true
                        // for an empty relation_type, so that closes the screen too. Any other
                        // type reloads the doctor's details so the view reflects the new relation
                        // state.
                        if ("0".endsWith(relation_type)) {
                            detailView.close();
                        } else {
                            getDoctorInfo(detailView, doctorId);
                        }
                    }
                });
    }

    /**
     * 获取医生明细信息
     */
    public void getDoctorInfo(final DoctorDetailView detailView, long doctorid) {
        // The current user is read synchronously from the local database. Its patient id is sent
        // alongside the doctor id, so the returned details are relative to that patient.
        User user = DBManager.getInstance().syncGetUserModel();

        Map<String, Object> params = new HashMap<>();
        params.put("doctorid", doctorid);
        params.put("patientid", user.getPatientid());

        RequestBody body = createParams(params, "00010019");
        // Only success is handled here; the returned DoctorBean goes straight to
        // showDoctorDetailInfo.
        request(HttpClient.getSingleHolder().getHttpService().getDoctorInfo(body),
                new OnModelAcceptChangeListener<DoctorBean>() {
                    @Override
                    public void modelSucc(DoctorBean data, String msg) {
                        detailView.showDoctorDetailInfo(data);
                    }
                });
    }

    /**
     * 停诊信息列表
     */
    public void initOutPatientInfo(final DoctorDetailView detailView, final RecyclerView contrRecyclerView) {
        // Without a RecyclerView nothing is created, so the adapter stays null.
        if (contrRecyclerView == null) {
            return;
        }

        // The existing list is reused on repeated calls. A new adapter is still created each time,
        // but it wraps the same list and its current items.
        if (mTimeDatas == null) {
            mTimeDatas = new ArrayList<>();
        }

        // The assignment inside the argument stores the new adapter in the field while handing it
        // to the view.
        detailView.setRecycler(contrRecyclerView,
                adapter = new BaseCommonAdapter<GetOutPatientBean>(mTimeDatas, R.layout.layout_close_outpatient_item) {
                    @Override
                    protected void onNext(RecyclerHolder holder, GetOutPatientBean t, int position) {
                        TextView reason_title = (TextView) holder.getView(R.id.reason_title);
                        TextView reason_content = (TextView) holder.getView(R.id.reason_content);
                        TextView time_title = (TextView) holder.getView(R.id.time_title);
                        TextView time_content = (TextView) holder.getView(R.id.time_content);
                        TextView desc_content = (TextView) holder.getView(R.id.desc_content);
                        TextView desc_title = (TextView) holder.getView(R.id.desc_title);

                        // Rows are recycled, so both branches below set visibility, text and the
                        // time row's margin explicitly. Otherwise a row would keep the state left
                        // by a previous item.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) time_title.getLayoutParams();

                        // 类型
                        if (TextUtils.isEmpty(t.getVisit_label())) {
                            reason_content.setText("");
                            reason_title.setVisibility(View.GONE);
                            reason_content.setVisibility(View.GONE);
                            params.setMargins(DimenUtil.dp2px(5), 0, 0, 0);
                        } else {
                            reason_content.setText(t.getVisit_label());
                            reason_title.setVisibility(View.VISIBLE);
                            reason_content.setVisibility(View.VISIBLE);
                            params.setMargins(DimenUtil.dp2px(5), DimenUtil.dp2px(5), 0, 0);
                        }
                        time_title.setLayoutParams(params);

                        // 描述
                        if (TextUtils.isEmpty(t.getDescription())) {
                            desc_content.setText("");
                            desc_title.setVisibility(View.GONE);
                            desc_content.setVisibility(View.GONE);
                        } else {
                            desc_content.setText(t.getDescription());
                            desc_title.setVisibility(View.VISIBLE);
                            desc_content.setVisibility(View.VISIBLE);
                        }

                        // Only the first ten characters of each date field are kept, and the same
                        // text is passed to DateUtil.dateToWeek. A value shorter than ten
                        // characters makes substring throw StringIndexOutOfBoundsException.
                        String beginDate = t.getBegin_date().substring(0, 10);
                        String endDate = t.getEnd_date().substring(0, 10);

                        // A single line is used only when both the date and the half-day type
                        // match. Example: same date with begin type 1 and end type 2 fails the
                        // type check, so it is shown as a two-line range. In both branches, type 1
                        // prints 上午 and any other value prints 下午.
                        if (beginDate.equals(endDate) && t.getBegin_type() == t.getEnd_type()) {
                            SpannableUtil.append(beginDate, BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append("(", BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(DateUtil.dateToWeek(beginDate), BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(")    ", BaseApp.getColors(R.color.color_font_gray40));
                            if (t.getBegin_type() == 1) {
                                SpannableUtil.append("上午", BaseApp.getColors(R.color.color_font_gray40));
                            } else {
                                SpannableUtil.append("下午", BaseApp.getColors(R.color.color_font_gray40));
                            }
                        } else {
                            SpannableUtil.append(beginDate, BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append("(", BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(DateUtil.dateToWeek(beginDate), BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(")    ", BaseApp.getColors(R.color.color_font_gray40));
                            if (t.getBegin_type() == 1) {
                                SpannableUtil.append("上午", BaseApp.getColors(R.color.color_font_gray40));
                            } else {
                                SpannableUtil.append("下午", BaseApp.getColors(R.color.color_font_gray40));
                            }

                            // Only the range connector uses the theme color. A newline after it
                            // puts the end date on its own line.
                            SpannableUtil.append("    至", BaseApp.getColors(R.color.color_bg_theme));
                            SpannableUtil.newline();

                            SpannableUtil.append(endDate, BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append("(", BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(DateUtil.dateToWeek(endDate), BaseApp.getColors(R.color.color_font_gray40));
                            SpannableUtil.append(")    ", BaseApp.getColors(R.color.color_font_gray40));
                            if (t.getEnd_type() == 1) {
                                SpannableUtil.append("上午", BaseApp.getColors(R.color.color_font_gray40));
                            } else {
                                SpannableUtil.append("下午", BaseApp.getColors(R.color.color_font_gray40));
                            }
                        }
                        // build() returns everything appended for this row as one styled text.
                        time_content.setText(SpannableUtil.build());
                    }
                },
                new CrashLinearLayoutManager(BaseApp.getContext()) {
                    // Returning false stops the list from scrolling vertically by itself, so every
                    // row is laid out in place.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
    }

    /**
     * 刷新出诊时间
     */
    public void refreshOutpatientTime(DoctorDetailView detailView, String new_visit) {
        // A null or empty schedule string shows the placeholder message at once, without touching
        // SpannableUtil.
        if (TextUtils.isEmpty(new_visit)) {
            detailView.setNewVisit("该医生暂未设置出诊时间");
        } else {
            // Each weekday is checked for the substrings "d_1" and "d_2", with d from 1 to 7 for
            // Monday through Sunday. 1 means morning and 2 means afternoon; both together print
            // 全天. Example: "1_1,1_2,3_2" gives 周一 全天 and 周三 下午. Every matched day appends its line
            // plus a newline, so the text always ends with a newline.
            if (new_visit.contains("1_1") && new_visit.contains("1_2")) {
                SpannableUtil.append("周一    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("1_1")) {
                SpannableUtil.append("周一    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("1_2")) {
                SpannableUtil.append("周一    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("2_1") && new_visit.contains("2_2")) {
                SpannableUtil.append("周二    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("2_1")) {
                SpannableUtil.append("周二    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("2_2")) {
                SpannableUtil.append("周二    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("3_1") && new_visit.contains("3_2")) {
                SpannableUtil.append("周三    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("3_1")) {
                SpannableUtil.append("周三    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("3_2")) {
                SpannableUtil.append("周三    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("4_1") && new_visit.contains("4_2")) {
                SpannableUtil.append("周四    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("4_1")) {
                SpannableUtil.append("周四    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("4_2")) {
                SpannableUtil.append("周四    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("5_1") && new_visit.contains("5_2")) {
                SpannableUtil.append("周五    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("5_1")) {
                SpannableUtil.append("周五    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("5_2")) {
                SpannableUtil.append("周五    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("6_1") && new_visit.contains("6_2")) {
                SpannableUtil.append("周六    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("6_1")) {
                SpannableUtil.append("周六    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("6_2")) {
                SpannableUtil.append("周六    下午");
                SpannableUtil.newline();
            }

            if (new_visit.contains("7_1") && new_visit.contains("7_2")) {
                SpannableUtil.append("周日    全天");
                SpannableUtil.newline();
            } else if (new_visit.contains("7_1")) {
                SpannableUtil.append("周日    上午");
                SpannableUtil.newline();
            } else if (new_visit.contains("7_2")) {
                SpannableUtil.append("周日    下午");
                SpannableUtil.newline();
            }

            // Converted to a plain String because only its length and characters are needed from
            // here on.
            String text = SpannableUtil.build().toString();

            // If no token matched, nothing was appended and the length is 0, so the placeholder is
            // shown. A null adapter, meaning initOutPatientInfo never ran with a RecyclerView,
            // also falls back to the placeholder.
            if ((adapter == null) || (text.length() <= 1)) {
                detailView.setNewVisit("该医生暂未设置出诊时间");
                return;
            }

            // Drops the trailing newline. For example, "周一    全天\n" becomes "周一    全天".
            detailView.setNewVisit(text.substring(0, text.length() - 1));
        }
    }

    /**
     * 请求停诊信息
     */
    public void requestCloseOutpatientData(final DoctorDetailView detailView, String doctorId) {
        HashMap<String, Object> params = new HashMap<>();

        // The doctor id is passed as a String here, unlike the long used by the other requests.
        params.put("doctorid", doctorId);

        RequestBody body = createParams(params, "00010040");
        request(HttpClient.getSingleHolder().getHttpService().getClosePatient(body),
                new OnModelAcceptChangeListener<List<GetOutPatientBean>>() {
                    @Override
                    public void modelSucc(List<GetOutPatientBean> data, String msg) {
                        // A null result leaves the list as it was.
                        if (data == null) {
                            return;
                        }

                        // The list is cleared and refilled in place, then the adapter is notified.
                        // This relies on initOutPatientInfo having already created both mTimeDatas
                        // and the adapter.
                        mTimeDatas.clear();
                        mTimeDatas.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The presenter has nothing to release, so this BasePresenter hook does nothing.
     */
    @Override
    public void recycler() {

    }
}
