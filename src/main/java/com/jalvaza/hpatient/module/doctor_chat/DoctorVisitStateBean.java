/*
 * Serializable carrier for a visit-info string and a stop-visit value, accessed only through plain
 * getters and setters.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import java.io.Serializable;

public class DoctorVisitStateBean implements Serializable {

    private String VisitInfo;
    /**
     * Typed as Object, so readers must check or cast whatever was stored.
     */
    private Object stopVisitInfo;

    public String getVisitInfo() {
        return VisitInfo;
    }

    public void setVisitInfo(String VisitInfo) {
        this.VisitInfo = VisitInfo;
    }

    public Object getStopVisitInfo() {
        return stopVisitInfo;
    }

    public void setStopVisitInfo(Object stopVisitInfo) {
        this.stopVisitInfo = stopVisitInfo;
    }
}
