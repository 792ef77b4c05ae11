/*
 * Holds four registration strings. Each starts as an empty string, so its getter returns non-null
 * until a setter is given null. There is no logic beyond get and set.
 */
package com.jalvaza.hpatient.bean.comm_regist;

public class RegistBean {


	private String userid = "";
	private String chatname = "";
	private String chatpasswd = "";
	private String icon = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getChatname() {
		return chatname;
	}

	public void setChatname(String chatname) {
		this.chatname = chatname;
	}

	public String getChatpasswd() {
		return chatpasswd;
	}

	public void setChatpasswd(String chatpasswd) {
		this.chatpasswd = chatpasswd;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
