/*
 * Pairs a user id with its user type; both are set only through the constructor and have no
 * getters.
 */
package com.jalvaza.hpatient.bean.doctor_chat;

/**
 * 00010035 的 json_data 项: 要取头像的用户 id 与其类型
 */
public class RequestUserImgBean {

    private String userid;
    private String user_type;

    public RequestUserImgBean(String userid, String user_type) {
        this.userid = userid;
        this.user_type = user_type;
    }
}
