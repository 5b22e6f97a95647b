/*
 * Looks up column names in OA_LMXX over a caller-owned connection. A single helper binds one int
 * and returns the first column of the first row, or null when there is no row.
 */
package com.ijipin.system;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.ijipin.database.DataConn;

/**
 * 栏目（OA_LMXX）。
 */
public class Bar {

	private DataConn dataConn;

	public Bar(DataConn dataConn) {
		this.dataConn = dataConn;
	}

	/**
	 * 取得栏目信息，栏目不存在时返回 null。
	 */
	public BarInfor getInfor(int lmid) throws SQLException {
		String name = query("select LMMC from OA_LMXX where LMID=?", lmid);
		return name == null ? null : new BarInfor(lmid, name);
	}

	/**
	 * 取得上级栏目名称，一级栏目返回 ""。
	 */
	public String getParentBarName(int lmid) throws SQLException {
		// Self-join on SJLMID: a top-level column has no matching parent row, so the helper
		// returns null and the caller returns "".
		String name = query("select p.LMMC from OA_LMXX c join OA_LMXX p on p.LMID=c.SJLMID where c.LMID=?", lmid);
		return name == null ? "" : name;
	}

	private String query(String sql, int lmid) throws SQLException {
		PreparedStatement ps = dataConn.getConnection().prepareStatement(sql);
		try {
			ps.setInt(1, lmid);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}
}
