/*
 * Holds a whole number of years, with a getter only.
 */
package com.jalvaza.hpatient.module.comm_main;

/**
 * 术后年数提醒
 */
public class MainBean {

    private int year;

    public int getYear() {
        return year;
    }
}
