/*
 * Drives the doctor list screen: it binds DoctorBean rows into a RecyclerView, fetches the doctor
 * list from the server, sorts it and keeps a side letter bar in step with the list. The one shared
 * state is mDatas, which the adapter, the letter headers, the scroll handler and the letter lookup
 * all read, and which only doctorList refills. initList sets up the adapter and header decoration
 * first, then doctorList fills mDatas, gives the distinct letters to the ContactBar and asks the
 * view to refresh. Tapping a row opens the doctor detail screen, and the message button opens a
 * chat, for older accounts only after a server check.
 */
package com.jalvaza.hpatient.module.doctor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;
import com.jalvaza.hpatient.module.doctor_detail.DoctorDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.http.HttpResult;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.decoration.TabDecoration;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.bar.ContactBar;
import lib.quasar.widget.bold.TextBoldView;

import okhttp3.RequestBody;

public class DoctorPresenter implements BasePresenter {

    /**
     * List handed to the adapter and read by the headers; it stays empty until doctorList
     * succeeds, and every position used by the list, the headers and the letter lookup is an index
     * into it.
     */
    final ArrayList<DoctorBean> mDatas = new ArrayList<>();

    //初始化列表
    void initList(final DoctorView view, RecyclerView listView) {
        if (view == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        // One-element array so the anonymous adapter can change the scroll offset at which the
        // letter bar was last moved; a plain local could not be reassigned from inside it.
        final int[] rollRange = {0};
        BaseCommonAdapter<DoctorBean> adapter = new BaseCommonAdapter<DoctorBean>(mDatas, R.layout.fragment_doctor_child) {
            @Override
            protected void onNext(RecyclerHolder holder, DoctorBean bean, int position) {
                //签约
                if (bean.getRelation_type() == 1) {
                    // Relation type 1 shows the orange badge and 22 the peach one; any other value
                    // hides it, which matters because a reused holder would otherwise keep the
                    // badge of an earlier row.
                    view.setVisibility(holder, R.id.fragment_doctor_child_sign, View.VISIBLE);
                    view.setSign(holder, R.id.fragment_doctor_child_sign, R.string.doctor_sign1, R.color.color_bg_orange);
                }
                //服务
                else if (bean.getRelation_type() == 22) {
                    view.setVisibility(holder, R.id.fragment_doctor_child_sign, View.VISIBLE);
                    view.setSign(holder, R.id.fragment_doctor_child_sign, R.string.doctor_sign2, R.color.color_bg_peach);
                }
                //无
                else {
                    view.setVisibility(holder, R.id.fragment_doctor_child_sign, View.GONE);
                }

                ImageView head = (ImageView) holder.getView(R.id.fragment_doctor_child_head);
                // Only the exact value "男" picks the man icon; any other value, null included,
                // falls back to the woman icon.
                if ("男".equals(bean.getSexs())) {
                    LoadImgUtil.loadUserIcon(head, bean.getUrl(), R.drawable.ic_comm_doctor_man);
                } else {
                    LoadImgUtil.loadUserIcon(head, bean.getUrl(), R.drawable.ic_comm_doctor_woman);
                }

                view.setText(holder, R.id.fragment_doctor_child_name, bean.getReal_name());

                view.setText(holder, R.id.fragment_doctor_child_type, bean.getPosition_name());

                view.setText(holder, R.id.fragment_doctor_child_hospital, bean.getHospital_name());

                // Null or empty visit info gets a fixed message, so iteratorVisteInfo is only
                // called with a non-empty string.
                if (TextUtils.isEmpty(bean.getVisit_info())) {
                    view.setText(holder, R.id.fragment_doctor_child_dynamics, "出诊：该医生暂未设置出诊时间");
                } else {
                    view.setText(holder, R.id.fragment_doctor_child_dynamics, "出诊：" + iteratorVisteInfo(bean.getVisit_info()));
                }
                // The stop notice shows only when getStopVisit() is 1; the else branch hides it
                // again for reused holders.
                if (bean.getStopVisit() == 1) {
                    view.setText(holder, R.id.fragment_doctor_child_announcement, "有新的停诊公告，点击查看");
                    holder.getView(R.id.fragment_doctor_child_announcement).setVisibility(View.VISIBLE);
                    holder.getView(R.id.fragment_doctor_child_announcement).setOnClickListener(v -> {
                        Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
                        // This changes the bean stored in mDatas itself, not a copy made here,
                        // before it goes to the detail screen with its id and stop state.
                        bean.setRelation_type(1);
                        intent.putExtra("DOCTOR_ID", bean.getDoctorid());
                        intent.putExtra("DOCTOR_INFO", bean);
                        intent.putExtra("DOCTOR_VISIT_STATE", bean.getStopVisit());
                        view.goNext(intent);
                    });
                } else {
                    holder.getView(R.id.fragment_doctor_child_announcement).setVisibility(View.GONE);
                }

                // Whole-row tap sends the same extras as the stop-notice tap, so both open the
                // detail screen the same way.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
                    bean.setRelation_type(1);
                    intent.putExtra("DOCTOR_ID", bean.getDoctorid());
                    intent.putExtra("DOCTOR_INFO", bean);
                    intent.putExtra("DOCTOR_VISIT_STATE", bean.getStopVisit());
                    view.goNext(intent);
                });

                holder.setOnClickListener(R.id.doctor_child_message, v -> {

                    // Accounts registered more than 3 days send a request first: result code
                    // "00040000" opens the chat and any other code shows the dialog with the
                    // doctor's name and id; 3 days or fewer open the chat straight away.
                    int day = DBManager.getInstance().syncGetUserModel().getRegisterDay();
                    if (day > 3) {

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("day", 3);
                        map.put("send_datetime", getDate());
                        map.put("patientid", getPatientId());

                        // The map is wrapped together with the code string into the request body
                        // for doctorList.
                        RequestBody body = createParams(map, "00030011");

                        Observable<HttpResult<List<DoctorBean>>> call = HttpClient.getSingleHolder().getHttpService().doctorList(body);

                        request(call, new OnModelAcceptChangeListener() {
                            @Override
                            public void modelSucc(Object result, String code) {
                                switch (code) {
                                    case "00040000":
                                        goChatActivity(view, bean);
                                        break;
                                    default:
                                        view.showDialog(bean.getReal_name(), String.valueOf(bean.getDoctorid()));
                                        break;
                                }
                            }
                        });
                    } else {
                        goChatActivity(view, bean);
                    }
                });
            }

            //滑列表
            @Override
            protected void onRoll(RecyclerView recyclerView, int listH, int rollH, int dx, int topPosition, int bottomPosition) {
                // The base class runs first; the letter-bar sync below is extra.
                super.onRoll(recyclerView, listH, rollH, dx, topPosition, bottomPosition);
                //空处理
                if (DoctorPresenter.this.mDatas.size() == 0 || topPosition >= DoctorPresenter.this.mDatas.size()) {
                    return;
                }

                //刷新范围处理
                DoctorBean bean = DoctorPresenter.this.mDatas.get(topPosition);
                if (bean == null) {
                    return;
                }
                // The bar moves only after the list scrolls more than 70% of its height since the
                // last move; e.g. listH 1000, last offset 0, rollH 750 gives 750 > 700, so the
                // offset becomes 750 and the bar jumps to the top row's letter.
                if (Math.abs(rollH - rollRange[0]) > listH * 0.7f) {
                    rollRange[0] = rollH;
                    //滚动ContactBar
                    view.scrollBar(bean.getLetter());
                }
            }
        };

        //设置分隔条
        setItemDecoration(view, listView);

        //刷新组件
        adapter.setNullView(BaseApp.getContext(), R.layout.layout_recycler_loading);
        // Layout manager, adapter and list are passed to the view together, so it does the wiring.
        RecyclerView.LayoutManager manager = new CrashLinearLayoutManager(BaseApp.getContext());
        view.setRecycler(listView, adapter, manager);
    }

    //去会话
    final void goChatActivity(final DoctorView view, final DoctorBean bean) {
        Intent intent = new Intent(BaseApp.getContext(), DoctorChatActivity.class);
        // The doctor id is sent as a string here, while the detail screen gets it as returned by
        // getDoctorid().
        intent.putExtra("CHAT_NAME", bean.getReal_name());
        intent.putExtra("CHAT_ID", String.valueOf(bean.getDoctorid()));
        intent.putExtra("DOCTOR_VISIT_STATE", bean.getStopVisit());
        view.goNext(intent);
    }

    //获取联系人列表
    void doctorList(final DoctorView view, final RecyclerView listView, final ContactBar bar) {
        // Any null argument returns silently without sending a request, so the list keeps its
        // loading view.
        if (view == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        if (bar == null) {
            return;
        }

        RequestBody body = createParams(null, "00010007");
        Observable<HttpResult<List<DoctorBean>>> call = HttpClient.getSingleHolder().getHttpService().doctorList(body);
        request(call, new OnModelAcceptChangeListener<List<DoctorBean>>() {
            @Override
            public void modelFail() {
                view.setListNull(listView, R.layout.layout_recycler_fail);
            }

            @Override
            public void modelSucc(List<DoctorBean> beans, String tag) {
                // A null or empty result is treated as a failure and shows the fail layout instead
                // of an empty list.
                if (beans == null || beans.size() == 0) {
                    modelFail();
                    return;
                }

                //显示数组
                mDatas.clear();
                // Clearing first means a repeated load replaces the rows instead of adding to
                // them; the list is then sorted with DoctorBean's own ordering.
                mDatas.addAll(beans);

                //排序
                Collections.sort(mDatas);

                //索引字母
                ArrayList<String> letters = new ArrayList<>();
                // Letters are gathered after sorting, so they follow row order; contains() drops
                // repeats, e.g. rows A, A, B, D give [A, B, D].
                for (DoctorBean bean : mDatas) {
                    String letter = bean.getLetter();
                    if (letters.contains(letter)) {
                        continue;
                    }
                    letters.add(letter);
                }
                // Letters are set before the bar is shown, and the list refresh comes last, once
                // mDatas holds the sorted rows.
                bar.setLetter(letters);
                bar.setVisibility(View.VISIBLE);
                view.refreshList(listView);
            }
        });
    }

    @Override
    public void recycler() {

    }

    //移动列表
    void scrollRecycler(final DoctorView view, String letter) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(letter)) {
            return;
        }

        for (int i = 0; i < mDatas.size(); i++) {
            final DoctorBean bean = mDatas.get(i);
            if (bean.getLetter().equals(letter)) {
                view.scrollRecycler(i);
                return;
            }
        }
    }

    //设置分隔条
    private final void setItemDecoration(final DoctorView view, RecyclerView listView) {
        if (view == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        // Sizes are turned from dp into pixels once here and captured by the decoration instead of
        // being worked out for each header.
        final int height = DimenUtil.dp2px(20);
        final int margin = DimenUtil.dp2px(40);
        final int left = DimenUtil.dp2px(17);
        final float font = DimenUtil.dp2px(5.0f);

        TabDecoration decor = new TabDecoration() {

            @Override
            public int loadHeight(int location) {
                return height;
            }

            @Override
            public String loadName(int location) {
                // Positions outside mDatas get an empty name rather than an index error.
                if (location < mDatas.size() && location >= 0) {
                    return mDatas.get(location).getLetter();
                }
                return "";
            }

            @Override
            public View loadView(int location) {
                // A new header view is built on each call: gray background, text 17dp from the
                // left, 20dp tall with a 40dp right margin, showing the row's letter.
                TextBoldView text = new TextBoldView(BaseApp.getContext());
                text.setBackgroundColor(BaseApp.getResource().getColor(R.color.color_font_gray96));
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setPadding(left, 0, 0, 0);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
                text.setLayoutParams(params);
                params.rightMargin = margin;
                text.setTextSize(font);
                text.setTextColor(BaseApp.getResource().getColor(R.color.color_font_gray20));
                text.setText(mDatas.get(location).getLetter());
                return text;
            }
        };
        view.setItemDecoration(listView, decor);
    }

    /**
     * Turns comma-separated "day_half" tokens into readable text: day 1 to 7 is Monday to Sunday,
     * half 1 is morning and 2 afternoon; the exact string for all fourteen slots returns the
     * full-time label at once.
     */
    final String iteratorVisteInfo(String visit_info) {
        //全天出诊
        if (visit_info.equals("1_1,1_2,2_1,2_2,3_1,3_2,4_1,4_2,5_1,5_2,6_1,6_2,7_1,7_2")) {
            return "全天\t";
        } else {
            //分割数据
            StringBuilder stringBuilder = new StringBuilder();
            // Each known token adds its day and half label followed by a tab, in the order the
            // tokens arrive.
            String split[] = visit_info.split(",");
            String visit = "";
            //逐个时段拼接
            for (int i = 0; i < split.length; i++) {
                switch (split[i]) {
                    case "1_1":
                        stringBuilder.append("周一\t上午\t");
                        break;
                    case "1_2":
                        stringBuilder.append("周一\t下午\t");
                        break;
                    case "2_1":
                        stringBuilder.append("周二\t上午\t");
                        break;
                    case "2_2":
                        stringBuilder.append("周二\t下午\t");
                        break;
                    case "3_1":
                        stringBuilder.append("周三\t上午\t");
                        break;
                    case "3_2":
                        stringBuilder.append("周三\t下午\t");
                        break;
                    case "4_1":
                        stringBuilder.append("周四\t上午\t");
                        break;
                    case "4_2":
                        stringBuilder.append("周四\t下午\t");
                        break;
                    case "5_1":
                        stringBuilder.append("周五\t上午\t");
                        break;
                    case "5_2":
                        stringBuilder.append("周五\t下午\t");
                        break;
                    case "6_1":
                        stringBuilder.append("周六\t上午\t");
                        break;
                    case "6_2":
                        stringBuilder.append("周六\t下午\t");
                        break;
                    case "7_1":
                        stringBuilder.append("周日\t上午\t");
                        break;
                    case "7_2":
                        stringBuilder.append("周日\t下午\t");
                        break;
                    default:
                        // An unknown token puts the not-set message into the text at that spot
                        // instead of failing.
                        stringBuilder.append("该医生暂未设置出诊时间");
                        break;

                }

                // After each token, visit is rebuilt from the builder and a morning+afternoon pair
                // for one day is replaced by that day's full-day label; e.g. "1_1,1_2,3_1" ends as
                // "周一\t全天\t周三\t上午\t".
                visit = stringBuilder.toString();

                if (visit.contains("周一\t上午\t周一\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周一\t上午\t周一\t下午\t", "周一\t全天\t");

                }
                if (visit.contains("周二\t上午\t周二\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周二\t上午\t周二\t下午\t", "周二\t全天\t");

                }
                if (visit.contains("周三\t上午\t周三\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周三\t上午\t周三\t下午\t", "周三\t全天\t");

                }
                if (visit.contains("周四\t上午\t周四\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周四\t上午\t周四\t下午\t", "周四\t全天\t");

                }
                if (visit.contains("周五\t上午\t周五\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周五\t上午\t周五\t下午\t", "周五\t全天\t");

                }
                if (visit.contains("周六\t上午\t周六\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周六\t上午\t周六\t下午\t", "周六\t全天\t");

                }
                if (visit.contains("周日\t上午\t周日\t下午\t")) {
                    visit = stringBuilder.toString().replaceAll("周日\t上午\t周日\t下午\t", "周日\t全天\t");

                }
            }
            // The result is the visit text from the last pass of the loop.
            return visit;
        }
    }
}
