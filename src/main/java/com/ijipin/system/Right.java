/*
 * Checks OA_LMGLY, over a caller-owned connection, to tell whether an employee manages a column.
 */
package com.ijipin.system;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.ijipin.database.DataConn;

/**
 * 权限：栏目管理员（OA_LMGLY）。
 */
public class Right {

	private DataConn dataConn;

	public Right(DataConn dataConn) {
		this.dataConn = dataConn;
	}

	public boolean isBarManager(int ygid, int lmid) throws SQLException {
		PreparedStatement ps = dataConn.getConnection().prepareStatement(
				"select count(*) from OA_LMGLY where YGID=? and LMID=?");
		try {
			ps.setInt(1, ygid);
			ps.setInt(2, lmid);
			ResultSet rs = ps.executeQuery();
			// count(*) always returns one row, so next() needs no check. Duplicate rows still give
			// true.
			rs.next();
			return rs.getInt(1) > 0;
		} finally {
			ps.close();
		}
	}
}
