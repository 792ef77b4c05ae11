/*
 * Holds the unread message count read from a response.
 */
package com.jalvaza.hpatient.bean.patientlist;

/**
 * 未读消息数量
 */
public class UnreadNumBean {

    private int count;

    public int getCount() {
        return count;
    }
}
