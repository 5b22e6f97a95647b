/*
 * Runs a paged query over a DataConn it does not close: it counts the matching rows, clamps the
 * requested page into range, then fetches only that page with LIMIT and OFFSET. Call
 * setMultRecordSet first; the getters report its latest result.
 */
package com.ijipin.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 分页查询：按条件统计记录数、计算页数，并只取出当前页的记录。
 */
public class QueryData {

	private DataConn dataConn;
	private int pageCount = 0;
	private int currentPage = 0;
	private ResultSet rs = null;

	public QueryData(DataConn dataConn) {
		this.dataConn = dataConn;
	}

	/**
	 * @param ordersc 1 为降序，0 为升序
	 */
	public void setMultRecordSet(String table, String fields, String where, String order,
			int ordersc, int page, int pageSize) {
		String whereStr = (where == null || where.trim().length() == 0) ? "" : " where " + where;
		try {
			ResultSet countRs = dataConn.getConnection().createStatement()
					.executeQuery("select count(*) from " + table + whereStr);
			countRs.next();
			int recordCount = countRs.getInt(1);
			countRs.close();

			// Ceiling division: 16 rows at 15 per page give (16+14)/15 = 2 pages, and no rows give
			// 0 pages.
			pageCount = (recordCount + pageSize - 1) / pageSize;
			currentPage = page;
			if (currentPage > pageCount) {
				currentPage = pageCount;
			}
			// Checked after the upper clamp, so with 0 pages the page becomes 1 and the offset 0.
			if (currentPage < 1) {
				currentPage = 1;
			}

			PreparedStatement ps = dataConn.getConnection().prepareStatement("select " + fields
					+ " from " + table + whereStr + " order by " + order + (ordersc == 1 ? " desc" : " asc")
					+ " limit ? offset ?");
			ps.setInt(1, pageSize);
			// Page 2 at 15 per page skips the first 15 rows.
			ps.setInt(2, (currentPage - 1) * pageSize);
			rs = ps.executeQuery();
		} catch (SQLException e) {
			rs = null;	// 查询出错时 getResultSet() 返回 null
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public ResultSet getResultSet() {
		return rs;
	}
}
