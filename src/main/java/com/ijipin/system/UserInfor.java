/*
 * Immutable copy of the logged-in employee's OA_YGXX row. The login page puts it in the session,
 * and the other pages treat a missing object or a YGID of 0 as not logged in.
 */
package com.ijipin.system;

/**
 * 登录用户的基本属性，登录时写入会话的 "UserInfor"。
 */
public class UserInfor {

	private int ygid;
	private String ygzh;
	private String ygxm;
	private String bmmc;
	private String pflj;

	public UserInfor(int ygid, String ygzh, String ygxm, String bmmc, String pflj) {
		this.ygid = ygid;
		this.ygzh = ygzh;
		this.ygxm = ygxm;
		this.bmmc = bmmc;
		this.pflj = pflj;
	}

	public int getYGID() {
		return ygid;
	}

	public String getYGZH() {
		return ygzh;
	}

	public String getYGXM() {
		return ygxm;
	}

	public String getBMMC() {
		return bmmc;
	}

	public String getPFLJ() {
		return pflj;
	}
}
