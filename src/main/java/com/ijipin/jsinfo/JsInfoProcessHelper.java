/*
 * Allocates OA_JSXXJL keys under the class lock, from the larger of the stored maximum and the
 * last key it gave out.
 */
package com.ijipin.jsinfo;

import java.sql.ResultSet;

import com.ijipin.database.DataConn;

/**
 * 即时信息记录（OA_JSXXJL）的主键分配。
 */
public class JsInfoProcessHelper {

	private static int lastId = 0;	// 已分配的最大 ID，未保存的也算在内

	/**
	 * 下一个 ID：大于已存的最大 ID，也大于此前分配过的 ID。
	 */
	public static synchronized int getNextJsxxjlKeyId() throws Exception {
		DataConn dataConn = new DataConn();
		try {
			ResultSet rs = dataConn.getConnection().createStatement()
					.executeQuery("select coalesce(max(ID), 0) from OA_JSXXJL");
			rs.next();
			// A stored maximum of 5000 with lastId 0 gives 5001; a second call before any insert
			// gives 5002.
			lastId = Math.max(lastId, rs.getInt(1)) + 1;
			return lastId;
		} finally {
			dataConn.close();
		}
	}
}
