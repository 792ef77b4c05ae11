/*
 * Carries a single real_name string through one plain getter and setter pair.
 */
package com.jalvaza.hpatient.bean.patient;

public class PatientInfoBean {
    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
