/*
 * Holds one doctor's name with that doctor's stop-visit periods; each period is a nested VisitStop
 * with a label, a description and a date range.
 */
package com.jalvaza.hpatient.module.comm_main;

import java.util.List;

/**
 * 我的医生停诊公告
 */
public class OutVisitBean {

    private String doctor_name;
    /**
     * Null when absent from the data; nothing here creates an empty list.
     */
    private List<VisitStop> visitStop;

    public String getDoctor_name() {
        return doctor_name;
    }

    public List<VisitStop> getVisitStop() {
        return visitStop;
    }

    public static class VisitStop {

        private String begin_date;
        private String end_date;
        private String description;
        private String visit_label;

        public String getBegin_date() {
            return begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getDescription() {
            return description;
        }

        public String getVisit_label() {
            return visit_label;
        }
    }
}
