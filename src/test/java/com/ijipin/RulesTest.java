/*
 * Unit checks, against the database set up by DataConn, of rules the pages rely on: paging, parent
 * column names and manager rights, GBK re-decoding and quote doubling, and key allocation. The
 * column and manager checks rely on rows from the init script.
 */
package com.ijipin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import com.ijipin.database.DataConn;
import com.ijipin.database.QueryData;
import com.ijipin.jsinfo.JsInfoProcessHelper;
import com.ijipin.system.Bar;
import com.ijipin.system.Right;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Format;

/**
 * 页面所依赖的规则：分页、栏目、权限、编码转换、主键分配。
 */
class RulesTest {

	@Test
	void queryDataPages() throws Exception {
		DataConn dc = new DataConn();
		dc.getConnection().createStatement().execute("delete from OA_JSXXJL");
		// SYSTEM_RANGE(1, 16) yields 16 rows with IDs 1 to 16, all for one receiver.
		dc.getConnection().createStatement().execute("insert into OA_JSXXJL (ID, TYPE_ID, RECEIVER_NAME)"
				+ " select X, -1, 'wangwu' from SYSTEM_RANGE(1, 16)");
		QueryData qd = new QueryData(dc);

		// Page 9 of 2 is clamped to 2; in descending order, ID 1 is the only row on that page.
		qd.setMultRecordSet("OA_JSXXJL a ", "a.ID", " a.RECEIVER_NAME = 'wangwu'", "a.ID", 1, 9, 15);
		assertEquals(2, qd.getPageCount());
		assertEquals(2, qd.getCurrentPage());
		ResultSet rs = qd.getResultSet();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));
		assertFalse(rs.next());

		qd.setMultRecordSet("OA_JSXXJL a ", "a.ID", " a.RECEIVER_NAME = 'wangwu'", "a.ID", 0, 1, 15);
		rs = qd.getResultSet();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));

		// The unmatched quote makes the count query fail, so the caught SQLException leaves the
		// result set null.
		qd.setMultRecordSet("OA_JSXXJL a ", "a.ID", " a.CONTENT like '%it's%'", "a.ID", 1, 1, 15);
		assertNull(qd.getResultSet());
		dc.close();
	}

	@Test
	void barsAndManagers() throws Exception {
		DataConn dc = new DataConn();
		Bar bar = new Bar(dc);
		assertEquals("办公自动化", bar.getParentBarName(2));
		assertEquals("", bar.getParentBarName(1));
		Right right = new Right(dc);
		assertTrue(right.isBarManager(1, 2));
		assertFalse(right.isBarManager(2, 2));
		dc.close();
	}

	@Test
	void convertsFormText() throws Exception {
		// Mimics a container reading GBK form bytes as ISO-8859-1.
		assertEquals("中文", Convert.toGBK(new String("中文".getBytes("GBK"), "ISO-8859-1")));
		assertEquals("", Convert.toGBK(null));
		assertEquals("it''s", new Format().toSql("it's"));
	}

	@Test
	void nextIdsAreDistinctAndAboveStored() throws Exception {
		DataConn dc = new DataConn();
		// A row written directly, so the allocated IDs must exceed it and not just the helper's
		// own counter.
		dc.getConnection().createStatement().execute("insert into OA_JSXXJL (ID) values (5000)");
		dc.close();
		int first = JsInfoProcessHelper.getNextJsxxjlKeyId();
		int second = JsInfoProcessHelper.getNextJsxxjlKeyId();
		assertTrue(first > 5000 && second > first);
	}
}
