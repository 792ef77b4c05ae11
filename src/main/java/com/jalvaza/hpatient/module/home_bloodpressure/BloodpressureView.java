package com.jalvaza.hpatient.module.home_bloodpressure;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

/**
 * The view part of the blood pressure screen. The presenter reads the date, time and inputs from
 * here and pushes display changes back.
 */
public interface BloodpressureView extends BaseView {

    /**
     * 获取选择的日期
     *
     * @return 选择完成的日期
     */
    String getDate();

    /**
     * 获取选择的时间
     *
     * @return 选择完成的时间
     */
    String getTime();

    /**
     * 获取高压的方法
     *
     * @return 高压的值
     */
    String getHigh();

    /**
     * 获取低压的方法
     *
     * @return 低压的值
     */
    String getLow();

    /**
     * 显示修改血压的输入框
     *
     * @param position 修改数据的位置
     * @param high 原来的高压
     * @param low 原来的低压
     */
    void showInput(int position, String high, String low);

    /**
     * 显示选择统计的日历
     *
     * @param text 需要修改的时间
     * @param type 时间的类型
     */
    void showCalendar(TextView text, int type);

    /**
     * 显示时间选择
     */
    void showTime();

    /**
     * 显示删除对话框
     *
     * @param position 删除数据的位置
     */
    void showDelete(int position);

    /**
     * 改变分割线状态
     *
     * @param has 是否存在数据
     */
    void changeBottomLine(boolean has);

    /**
     * 清空输入的数据
     */
    void clearInput();
}
