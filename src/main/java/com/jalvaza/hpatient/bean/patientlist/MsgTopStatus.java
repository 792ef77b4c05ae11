/*
 * Carries one int pin flag; left unset it reads as 0, meaning unpinned.
 */
package com.jalvaza.hpatient.bean.patientlist;

public class MsgTopStatus {
    private int top_status; //置顶状态 1：置顶，0：取消置顶

    public int getTop_status() {
        return top_status;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }
}
