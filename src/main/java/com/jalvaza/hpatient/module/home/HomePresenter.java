/*
 * Drives the home tab. It owns the list behind the home RecyclerView and loads today's medicines
 * into a title row plus one row per dose. It marks doses as taken locally before reporting the
 * whole day to the server. It also counts unread chat messages for the header, listens for chat
 * broadcasts, and loads banners and the latest review reminder. initList must run before any load
 * so the adapter wraps mDatas, and recycler() must be called to drop the broadcast receiver.
 */
package com.jalvaza.hpatient.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_banner.BannerBean;
import com.jalvaza.hpatient.bean.home.HomeBean;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;
import com.jalvaza.hpatient.module.comm_qrcode.QrcodeActivity;
import com.jalvaza.hpatient.module.home_msg.HomeMsgActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.chat.ChatService;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.Message;
import lib.quasar.db.table.ReviewHint;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

import okhttp3.RequestBody;

/**
 * 首页：列表头（轮播、扫一扫、消息、复查提醒），今日服药（标题行 + 每次服药一行）
 */
public class HomePresenter implements BasePresenter {

    /**
     * 扫一扫的请求码，HomeFragment.onActivityResult 按它处理扫描结果
     */
    static final int REQUEST_QRCODE = 1000;
    /**
     * View types registered in onMult and set on each HomeBean built in medicineList.
     */
    private static final int TYPE_TITLE = 1, TYPE_MEDICINE = 2;

    /**
     * The adapter reads this list directly, so every change must be followed by refreshList. Once
     * a load succeeds, index 0 is the title row.
     */
    private final List<HomeBean> mDatas = new ArrayList<>();
    /**
     * Sent with each dose update. It starts from the server value and becomes 1 once a dose is
     * marked late.
     */
    private int warnSign = 0;
    /**
     * Kept so that recycler() can unregister it.
     */
    private BroadcastReceiver receiver;

    void initList(HomeView view, RecyclerView recycler) {
        BaseCommonMultAdapter<HomeBean> adapter = new BaseCommonMultAdapter<HomeBean>(mDatas) {
            @Override
            protected void onMult() {
                addMult(TYPE_TITLE, R.layout.fragment_home_type2);
                addMult(TYPE_MEDICINE, R.layout.fragment_home_type3);
            }

            @Override
            protected void onNext(RecyclerHolder holder, HomeBean bean, int position) {
                // Non-medicine rows are the title row; only its "all" button is bound.
                if (!bean.isMedicine()) {
                    holder.setOnClickListener(R.id.fragment_home_type2_all, v -> view.showWarning());
                    return;
                }
                MedicineTodayBean.ItemBean item = bean.getMedicine();
                view.setText(holder, R.id.fragment_home_type3_name, item.getMname());
                view.setText(holder, R.id.fragment_home_type3_number, item.getMedicineNumbers());
                view.setText(holder, R.id.fragment_home_type3_unit, item.getDose_name());
                view.setText(holder, R.id.fragment_home_type3_time, item.getMedicineTime());
                view.setText(holder, R.id.fragment_home_type3_state, item.getMedicineInfo());
                view.setTextColor(holder, R.id.fragment_home_type3_state, item.getMedicineColors());
                holder.setOnClickListener(R.id.fragment_home_type3_state, v -> {
                    // A dose already taken only shows a toast. Otherwise the view gets the row
                    // position and the 0, 1 or -1 from getDoseStatus.
                    if (item.isMedicineOral()) {
                        view.toast(item.getMname() + ": 已经服用过了");
                    } else {
                        view.showHint(position, getDoseStatus(item));
                    }
                });
            }
        };
        // Inflated with no parent, so its layout params are set by hand to fill the width.
        View head = LayoutInflater.from(recycler.getContext()).inflate(R.layout.fragment_home_type1, null);
        head.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Started from the fragment so the scan result returns under REQUEST_QRCODE. The view must
        // be a Fragment, or the cast throws.
        head.findViewById(R.id.fragment_home_type1_scan).setOnClickListener(v ->
                ((Fragment) view).startActivityForResult(new Intent(BaseApp.getContext(), QrcodeActivity.class), REQUEST_QRCODE));
        head.findViewById(R.id.fragment_home_type1_msg).setOnClickListener(v -> view.goNext(HomeMsgActivity.class));
        head.findViewById(R.id.fragment_home_type1_review).setOnClickListener(v -> reviewHintMsg(view, true));
        adapter.addHead(head);
        view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * 收到聊天消息时刷新首页的未读数和主界面的小红点
     */
    void initMessageBroadcast(HomeView view, RecyclerView recycler) {
        // Each chat broadcast recounts unread messages from the local database and then calls
        // refreshParent.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshMsgHintView(view, recycler);
                view.refreshParent();
            }
        };
        // Registered on the application context, so it outlives the fragment until recycler()
        // unregisters it.
        BaseApp.getContext().registerReceiver(receiver, new IntentFilter(ChatService.INTENT_NAME));
    }

    /**
     * 未读消息数：本地会话的未读条数之和
     */
    void refreshMsgHintView(HomeView view, RecyclerView recycler) {
        TextView number = view.getHead(recycler, R.id.fragment_home_type1_msg_num);
        // getHead may return null; in that case nothing is updated.
        if (number == null) return;
        int count = 0;
        // Adds message_num across all of the patient's sessions; for example, 3 and 4 give 7.
        for (Message message : DBManager.getInstance().getMessageList(getPatientId())) {
            count += message.getMessage_num();
        }
        // Counts over 99 show as 99+, and zero hides the number.
        view.setText(number, count > 99 ? "99+" : String.valueOf(count));
        view.setVisibility(number, count > 0 ? View.VISIBLE : View.GONE);
    }

    void getBannerList(HomeView view) {
        // Sends no parameters besides the request code.
        RequestBody body = createParams(null, "00120004");
        request(HttpClient.getSingleHolder().getHttpService().getBannerList(body), new OnModelAcceptChangeListener<List<BannerBean>>() {
            @Override
            public void modelSucc(List<BannerBean> data, String msg) {
                view.setBanner(data);
            }
        });
    }

    /**
     * 今日服药
     *
     * @param refresh 回到首页时的刷新：保留旧数据直到新数据返回
     */
    void medicineList(HomeView view, RecyclerView recycler, boolean refresh) {
        // If the request then fails, a first load is left with an empty list.
        if (!refresh) {
            mDatas.clear();
            view.refreshList(recycler);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("prescription_date", getDate());
        RequestBody body = createParams(map, "00050004");
        request(HttpClient.getSingleHolder().getHttpService().medicineMessage(body), new OnModelAcceptChangeListener<MedicineTodayBean>() {
            @Override
            public void modelSucc(MedicineTodayBean data, String msg) {
                // The list is rebuilt from scratch: the title row always comes first, even when
                // the data or its items are null.
                mDatas.clear();
                HomeBean title = new HomeBean();
                title.setMultType(TYPE_TITLE);
                mDatas.add(title);
                // No data resets warnSign to 0.
                warnSign = data == null ? 0 : data.getWarn_sign();
                if (data != null && data.getDatas() != null) {
                    for (MedicineTodayBean.ItemBean item : data.getDatas()) {
                        HomeBean bean = new HomeBean();
                        bean.setMultType(TYPE_MEDICINE);
                        bean.setMedicine(item);
                        bean.setMedicineStatus(item.getStatus());
                        mDatas.add(bean);
                    }
                }
                view.refreshList(recycler);
            }
        });
    }

    HomeBean getHomeBean(int position) {
        return mDatas.get(position);
    }

    /**
     * 没有未服的药时为 true
     */
    boolean isDoseAll() {
        // An empty list counts as all taken.
        for (HomeBean bean : mDatas) {
            if (bean.isMedicine() && !bean.getMedicine().isMedicineOral()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 服药：position 为 -1 时所有未服的药记为 status，否则只记这一行（status 1 按时间分为 1 按时、3 提前、2 超时）
     */
    void editMedicineOral(HomeView view, RecyclerView recycler, int position, int status) {
        // One timestamp is shared by every row changed in this call.
        String realTime = getSecond();
        List<MedicineTodayBean.ItemBean> items = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            HomeBean bean = mDatas.get(i);
            if (!bean.isMedicine()) continue;
            MedicineTodayBean.ItemBean item = bean.getMedicine();
            // Every medicine row is sent, changed or not, so the server receives the whole day.
            items.add(item);
            // With -1, rows already taken are skipped and all others change. Otherwise every row
            // except index position is skipped, and position indexes mDatas, title row included.
            if (position == -1 ? item.isMedicineOral() : i != position) continue;
            int sign = status;
            // Only status 1 is refined by time; other statuses are stored as given.
            if (status == 1) {
                int dose = getDoseStatus(item);
                // For example, a dose taken 40 minutes late gives dose 1, so sign 2 and warnSign
                // 1. A dose taken 40 minutes early gives -1, so sign 3. Within half an hour either
                // way gives dose 0 and sign 1.
                sign = dose == 0 ? 1 : dose == -1 ? 3 : 2;
                if (dose == 1) warnSign = 1;
            }
            item.setStatus(sign);
            item.setReal_use_time(realTime);
            bean.setMedicineStatus(sign);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("dose_date", getDate());
        map.put("json_content", items);
        map.put("warn_sign", warnSign);
        // 1 when no untaken dose remains after this change.
        map.put("status", isDoseAll() ? 1 : 0);
        RequestBody body = createParams(map, "00050005");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(body), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object data, String msg) {
                view.toast("操作成功");
            }

            @Override
            public void modelFail() {
                view.toast("操作失败");
                // On failure the list is reloaded as a refresh, replacing the local marks with the
                // server state.
                medicineList(view, recycler, true);
            }
        });
        // The list shows the new marks before the server answers.
        view.refreshList(recycler);
    }

    /**
     * 0 按时（前后半小时内），1 超时，-1 提前
     */
    private int getDoseStatus(MedicineTodayBean.ItemBean item) {
        try {
            // A new formatter is made on each call; both times must match this pattern, or parsing
            // throws.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long diff = format.parse(getSecond()).getTime() - format.parse(getMedicineDate(item.getUse_time())).getTime();
            // 1800000 ms is half an hour. For example, the current time minus the scheduled time
            // at 40 minutes is 2400000, which is above the limit, so the result is 1.
            return diff > 1800000L ? 1 : diff < -1800000L ? -1 : 0;
        } catch (Exception e) {
            // Any failure, such as a bad time string, counts as on time.
            return 0;
        }
    }

    void reviewHintMsg(HomeView view) {
        // The automatic check made from the home page, without the user opening it.
        reviewHintMsg(view, false);
    }

    /**
     * 最新的复查提醒；自动查看时沿用本地记下的“不再提示”
     *
     * @param showHintTime 用户点开查看（true）或进入首页时自动查看（false）
     */
    private void reviewHintMsg(HomeView view, boolean showHintTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientid", getPatientId());
        RequestBody body = createParams(map, "00010037");
        request(HttpClient.getSingleHolder().getHttpService().getReviewHintMsg(body), new OnModelAcceptChangeListener<List<ReviewHint>>() {
            @Override
            public void modelSucc(List<ReviewHint> data, String msg) {
                // Only the first reminder in the list is used; an empty or null list gives null.
                ReviewHint hint = data == null || data.isEmpty() ? null : data.get(0);
                ReviewHint saved = SharedPerferenceManager.getInstance().getRevieHintMsg();
                // If the saved reminder is for the same doctor and the same remind time, its show
                // flag is copied onto the new one. Any other reminder keeps its own flag.
                if (hint != null && saved != null && hint.getDoctorid() == saved.getDoctorid()
                        && String.valueOf(hint.getRemind_datetime()).equals(saved.getRemind_datetime())) {
                    hint.setShow(saved.isShow());
                }
                view.showReviewHint(hint, showHintTime);
            }
        });
    }

    /**
     * 复查日期未过（今天或以后）时显示提醒内容
     */
    void hintTimeIsEnd(HomeView view, ReviewHint hint, String remindDatetime) {
        // Compares the first ten characters with getDate() as text, which orders correctly only
        // for a fixed-width year-month-day layout. Null or shorter strings count as ended.
        boolean notEnd = remindDatetime != null && remindDatetime.length() >= 10
                && remindDatetime.substring(0, 10).compareTo(getDate()) >= 0;
        view.showReviewHintData(notEnd, hint);
    }

    @Override
    public void recycler() {
        // The field is nulled after unregistering, so a second call does nothing.
        if (receiver != null) {
            BaseApp.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
