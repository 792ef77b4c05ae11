/*
 * Home tab screen. It hands its RecyclerView to HomePresenter for list setup, message broadcasts
 * and data loads, and implements HomeView so the presenter can call back into it. Medicine data is
 * requested on the network step and again on every resume, while the banner and the review
 * reminder are fetched on the network step only. Taps that confirm doses must pass a one-second
 * gate that both dose dialogs share, and then ask the presenter to update the dose state with a
 * row position and a state code. Review reminders go through the presenter's hintTimeIsEnd check
 * before showReviewHintData is called.
 */
package com.jalvaza.hpatient.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_banner.BannerBean;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;
import com.jalvaza.hpatient.dialog.AlertDialog;
import com.jalvaza.hpatient.dialog.ReviewHintDialog;
import com.jalvaza.hpatient.dialog.TitleHintDialog;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.comm_qrcode.QrcodeActivity;
import com.jalvaza.hpatient.module.comm_web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.ReviewHint;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.util.GlideUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.banner.BannerLayout;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    private RecyclerView recycler;
    private final static int FAST_CLICK_DELAY_TIME = 1000;//快速点击间隔
    /**
     * Shared by showWarning and showHint, so an accepted tap on either blocks both for
     * FAST_CLICK_DELAY_TIME; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime = 0;//上次点击时间

    @Override
    public void initDataLocal() {
        // The presenter calls here, in initDataNet and in onResume all take this field, so it has
        // to be found before they run.
        recycler = (RecyclerView) getView().findViewById(R.id.fragment_home_recycler);
        getPresenter().initList(this, recycler);
        getPresenter().initMessageBroadcast(this, recycler);
    }

    @Override
    public void initDataNet() {
        getPresenter().getBannerList(this);
        getPresenter().medicineList(this, recycler, false);
        getPresenter().reviewHintMsg(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the medicine list each time the fragment returns to the foreground, passing
        // true, unlike the first load in initDataNet.
        getPresenter().medicineList(this, recycler, true);
        getPresenter().refreshMsgHintView(this, recycler);
    }

    @Override
    public int initView() {
        return R.layout.fragment_home;
    }

    @Override
    public void showWarning() {
        // Example: a tap 600 ms after the last accepted one returns here; a tap at 1000 ms or
        // later passes and becomes the new lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        // When the presenter reports that all doses are done, only a toast is shown; otherwise the
        // user must confirm in a dialog.
        if (getPresenter().isDoseAll()) {
            toast("暂无可服用药单");
        } else {
            TitleHintDialog dialog = new TitleHintDialog(getActivity());
            dialog.show();
            dialog.setDialogTitle("确定药物已全部服用？");
            dialog.setDialogContent("注：确定后，您将不能修改服药状态！");
            dialog.setCancelText(BaseApp.getStrings(R.string.dialog_type_back));
            dialog.setSurelText(BaseApp.getStrings(R.string.dialog_message_menu1));
            dialog.setClickAgreeListener(v -> {
                // Sends position -1 with code 4, unlike showHint, which sends a real row position
                // with code 1 or 3.
                getPresenter().editMedicineOral(this, recycler, -1, 4);
                dialog.dismiss();
            });
        }
    }

    @Override
    public void showHint(int position, int type) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        MedicineTodayBean.ItemBean bean = getPresenter().getHomeBean(position).getMedicine();
        // A row without a medicine item opens no dialog, but the tap still resets the one-second
        // gate.
        if (bean == null)
            return;
        String str = "";
        // Only a spec with exactly one slash yields a unit: "10mg/tablet" gives "tablet", which is
        // shown after the dose amount below, while "10mg" or "a/b/c" add nothing.
        String[] arr = bean.getDose_name().split("/");
        if (arr.length == 2) {
            str = str + arr[1];
        }

        String mess = "药品名称：" + bean.getMname() + "\r\n" + "药品规格：" + bean.getDose_name() + "\r\n" + "本次用量：" + bean.getUse_number() + str + "\r\n" + "应服药时间：" + bean.getMedicineTime();

        AlertDialog dialog = new AlertDialog(getActivity());
        dialog.show();
        // Type -1 and the default case hide the dialog's middle part; only type 1, the overdue
        // case, keeps it visible.
        switch (type) {
            case -1:
                dialog.setTopTitles("你确定要服药了吗 ？(你已提前)");
                dialog.setMiddleGone();
                break;
            case 1:
                dialog.setTopTitles("你确定要服药了吗 ？(你已超时)");
                break;
            default:
                dialog.setTopTitles("你确定要服药了吗 ？");
                dialog.setMiddleGone();
                break;
        }
        dialog.setTitles(mess);
        dialog.setButton("取消", "确定");
        dialog.setOnDialogChangeListener((isLeftClick, isRightClick) -> {
            // The left button does nothing; the right button sends code 1, and a click that
            // reports neither side sends code 3 for the same row.
            if (isLeftClick) {
                //取消
            } else {
                //确定
                if (isRightClick) {
                    getPresenter().editMedicineOral(this, recycler, position, 1);
                } else {
                    getPresenter().editMedicineOral(this, recycler, position, 3);
                }

            }
        });
    }

    /**
     * 设置轮播
     */
    @Override
    public void setBanner(List<BannerBean> data) {
        // Leaves the banner unchanged when the view is gone or the list is null or empty.
        if (getView() == null || data == null || data.size() == 0)
            return;

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.fragment_home_recycler);
        if (recyclerView == null)
            return;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null)
            return;

        // The cast needs the adapter to be a BaseCommonAdapter; the banner is looked up inside its
        // header view.
        View headView = ((BaseCommonAdapter) adapter).getHead();
        BannerLayout mBannerLayout = (BannerLayout) headView.findViewById(R.id.fragment_home_type1_banner);
        if (mBannerLayout == null)
            return;

        List<String> result = new ArrayList<>();
        // URLs are added in data order, so the index passed to onBannerCilck maps straight back to
        // data.get(id).
        for (BannerBean bean : data) {
            result.add(bean.getCoverUrl());
        }
        mBannerLayout.notifyDataSetChanged(result);
        mBannerLayout.setOnBannerChangeListener(new BannerLayout.OnBannerImageChangeListener() {
            @Override
            public void onBannerCreate(ImageView mImageView, String mStr) {
                GlideUtil.loadImageSimple(BaseApp.getContext(), mImageView, mStr);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onBannerCilck(int id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The listener keeps the list from this call, so a click opens the content URL and
                // title from the latest banner data set.
                intent.putExtra("WEB_URL", data.get(id).getContentUrl());
                intent.putExtra("WEB_TITLE", data.get(id).getTitle());
                goNext(intent);
            }
        });

    }


    /**
     * 扫描回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_QRCODE counts as a scan result.
        if (requestCode == HomePresenter.REQUEST_QRCODE) {
            // A null result returns before any toast, including the cancel toast.
            if (data == null)
                return;

            //处理扫描结果（在界面上显示）
            if (resultCode == QrcodeActivity.RESULT_SUCCESS) {
                toast(data.getStringExtra("intent_key_result_success"));
            } else if (resultCode == QrcodeActivity.RESULT_FAIL) {
                toast(data.getStringExtra("intent_key_result_error"));
            } else if (resultCode == QrcodeActivity.RESULT_CANCLE) {
                toast("取消扫码");
            }
        }

    }

    @Override
    public void showReviewHint(ReviewHint reviewHint, boolean isShowHintTime) {
        // With no reminder, only a call with isShowHintTime true shows a toast; other calls return
        // silently.
        if (reviewHint == null) {
            if (isShowHintTime) {
                ToastUtil.showCenterToast("暂无复查提醒");
            }
            return;
        }
        // With isShowHintTime true the end time is always checked; otherwise only while the
        // reminder's show flag is still true.
        if (isShowHintTime) {
            getPresenter().hintTimeIsEnd(this, reviewHint, reviewHint.getRemind_datetime());
        } else {
            if (reviewHint.isShow())
                getPresenter().hintTimeIsEnd(this, reviewHint, reviewHint.getRemind_datetime());
        }
    }

    @Override
    public void showReviewHintData(boolean isShowHintTime, ReviewHint reviewHint) {
        // Only calls with isShowHintTime true open the dialog.
        if (!isShowHintTime) {
            return;
        }
        ReviewHintDialog dialog = new ReviewHintDialog(getActivity());
        dialog.show();
        // The text is built through SpannableUtil's static methods, so the lines appear in this
        // order and are read back with build().
        SpannableUtil.append("提醒医生：");
        SpannableUtil.append(reviewHint.getDoctor_name());
        SpannableUtil.newline();
        SpannableUtil.append("复查时间：");
        // Only the first ten characters of the reminder time are shown.
        SpannableUtil.append(reviewHint.getRemind_datetime().substring(0, 10));
        SpannableUtil.newline();
        SpannableUtil.append("注意事项：");
        SpannableUtil.append(reviewHint.getMessage_content());
        dialog.showHintContent(SpannableUtil.build().toString());
        dialog.setClickDisagreeListener(v -> {
            //不再提示
            reviewHint.setShow(false);
            SharedPerferenceManager.getInstance().saveRevieHintMsg(reviewHint);
            dialog.dismiss();
        });
    }

    @Override
    public void refreshParent() {
        ((MainActivity) getActivity()).rereshMsg();
    }
}
