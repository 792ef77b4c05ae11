/*
 * Carries one banner entry in Serializable form, keeping raw relative paths in fields. getCoverUrl
 * and getContentUrl turn those paths into full addresses by plain string prefixing.
 */
package com.jalvaza.hpatient.bean.comm_banner;

import java.io.Serializable;

import lib.quasar.context.BaseConstant;

public class BannerBean implements Serializable {

	/********************************* Model Fields *****************************************/

	private long id; 				//信息ID
	private String title;		//标题
	private String cover; 		// Banner图片地址
	private String content;	//Banner链接地址，相对地址
	private String submit_datetime;	//操作时间
	private int status;	//banner状态

	/********************************* get/set() Fields *****************************************/

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	/**
	 * Prefixes the fixed media base to cover with no separator or check, so cover must already be
	 * the bare relative path.
	 */
	public String getCoverUrl() {
		return "https://media.example/" + cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Joins BaseConstant.API_URL and the relative content path by concatenation, so any slash
	 * between them must come from one of the two values.
	 */
	public String getContentUrl() {
		return BaseConstant.API_URL + content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubmit_datetime() {
		return submit_datetime;
	}

	public void setSubmit_datetime(String submit_datetime) {
		this.submit_datetime = submit_datetime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
