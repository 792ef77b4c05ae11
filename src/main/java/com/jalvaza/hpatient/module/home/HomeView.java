/*
 * Contract that HomeFragment fulfils, so its presenter can show dose confirmations, the banner and
 * review reminders, and can ask the host activity to refresh.
 */
package com.jalvaza.hpatient.module.home;

import com.jalvaza.hpatient.bean.comm_banner.BannerBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.db.table.ReviewHint;

public interface HomeView extends BaseView {

    void  showWarning();

    void showHint(int position,int type);

    void setBanner(List<BannerBean> data);

    void showReviewHint(ReviewHint reviewHint,boolean isShowHintTime);

    void showReviewHintData(boolean isShowHintData, ReviewHint reviewHint);

    void refreshParent();
}
