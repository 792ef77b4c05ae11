/*
 * Holds one row of the visit-history timeline. Every field has a setter, and itemType decides
 * which of the date, age and content fields the row uses.
 */
package com.jalvaza.hpatient.bean.home_health;

/**
 * 就诊历史时间轴的一行：itemType 1 为年份标题（日期+年龄），2 事件，3 特殊事件，4 调药，5 诊断，6 病历
 */
public class HealthNewBean {

    private int itemType;
    private String contentDate;
    private String contentAge;
    /**
     * A CharSequence rather than a String, so it can carry styled text such as spans.
     */
    private CharSequence content;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContentDate() {
        return contentDate;
    }

    public void setContentDate(String contentDate) {
        this.contentDate = contentDate;
    }

    public String getContentAge() {
        return contentAge;
    }

    public void setContentAge(String contentAge) {
        this.contentAge = contentAge;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }
}
