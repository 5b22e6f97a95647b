/*
 * Immutable ID and name of one column, built by Bar.getInfor and kept in the session.
 */
package com.ijipin.system;

/**
 * 栏目信息，页面写入会话的 "BarInfor"。
 */
public class BarInfor {

	private int lmid;
	private String lmmc;

	public BarInfor(int lmid, String lmmc) {
		this.lmid = lmid;
		this.lmmc = lmmc;
	}

	public int getLMID() {
		return lmid;
	}

	public String getLMMC() {
		return lmmc;
	}
}
