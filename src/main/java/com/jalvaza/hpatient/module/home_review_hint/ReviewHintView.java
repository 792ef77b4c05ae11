package com.jalvaza.hpatient.module.home_review_hint;

import lib.quasar.base.frame.BaseView;

/**
 * @类描述：复诊提醒
 */
public interface ReviewHintView extends BaseView {
}
