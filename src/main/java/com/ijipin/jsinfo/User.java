/*
 * Immutable employee row (ID, login name, name and department) built from OA_YGXX by JsInfoProcess
 * and by the login page, which keeps it in the session. Messages use its login name to address the
 * receiver.
 */
package com.ijipin.jsinfo;

/**
 * 即时信息中的用户（员工），登录时写入会话的 "user"。
 */
public class User {

	private int userId;
	private String userLoginName;
	private String userName;
	private String depName;

	public User(int userId, String userLoginName, String userName, String depName) {
		this.userId = userId;
		this.userLoginName = userLoginName;
		this.userName = userName;
		this.depName = depName;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public String getUserName() {
		return userName;
	}

	public String getDepName() {
		return depName;
	}
}
