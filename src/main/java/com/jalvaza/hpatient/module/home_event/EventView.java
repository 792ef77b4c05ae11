package com.jalvaza.hpatient.module.home_event;

import lib.quasar.base.frame.BaseView;

public interface EventView extends BaseView {
    /**
     * True when the event is marked special; this decides the type of newly saved events.
     */
    boolean isSpecital();
    /**
     * 显示持续时间
     * @param position position
     */
    void showTime(int position);
    /**
     * 显示描述
     * @param position position
     * @param description 描述
     */
    void showDetail(int position, String description);
    /**
     * 删除
     * @param position position
     * @param text 事件名称
     */
    void showDelete(int position, String text);
}
