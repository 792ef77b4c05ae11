/*
 * Adds to User an int status starting at 0, which getStatus returns boxed as an Integer, so it is
 * never null.
 */
package com.jalvaza.hpatient.bean.comm_login;

import lib.quasar.db.table.User;

/**
 * 用户信息
 */
public class LoginBean extends User {

	/********************************* get/set() Fields *****************************************/

	@Override
	public Integer getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private int status = 0;

}
