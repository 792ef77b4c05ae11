/*
 * Holds one stop-visit period for a doctor: a label, a description, and start and end dates, each
 * with a half-day type.
 */
package com.jalvaza.hpatient.bean.home;

/**
 * 医生停诊信息（医生详情页）
 */
public class GetOutPatientBean {

    private String visit_label; //停诊类型
    private String description; //描述
    /**
     * Dates are kept as the received text; nothing here parses them.
     */
    private String begin_date;
    private String end_date;
    private int begin_type; //1：上午，2：下午
    private int end_type;

    public String getVisit_label() {
        return visit_label;
    }

    public String getDescription() {
        return description;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getBegin_type() {
        return begin_type;
    }

    public int getEnd_type() {
        return end_type;
    }
}
