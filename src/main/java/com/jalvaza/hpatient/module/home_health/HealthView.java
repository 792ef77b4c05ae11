package com.jalvaza.hpatient.module.home_health;

import lib.quasar.base.frame.BaseView;

/**
 * 就诊历史页面：列表设置与刷新都用 BaseView 的默认方法
 */
public interface HealthView extends BaseView {
}
