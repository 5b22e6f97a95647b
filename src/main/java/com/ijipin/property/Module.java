/*
 * Lists module names from OA_SXXX over a connection that the caller owns.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import com.ijipin.database.DataConn;

/**
 * 栏目下的模块（OA_SXXX）。
 */
public class Module {

	private DataConn dataConn;

	public Module(DataConn dataConn) {
		this.dataConn = dataConn;
	}

	/**
	 * 按条件（如 "SXLM=2 order by SXSX"）取得模块名称列表。
	 */
	public Collection<String> getList(String where) throws SQLException {
		Collection<String> list = new ArrayList<String>();
		Statement st = dataConn.getConnection().createStatement();
		try {
			// The condition follows "where" verbatim, so it must not be empty and may end with an
			// order by. Closing the statement in finally leaves the connection open.
			ResultSet rs = st.executeQuery("select SXMC from OA_SXXX where " + where);
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} finally {
			st.close();
		}
		return list;
	}
}
