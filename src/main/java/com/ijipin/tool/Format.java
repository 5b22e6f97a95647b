/*
 * Doubles single quotes, so it's becomes it''s; null input throws NullPointerException.
 */
package com.ijipin.tool;

/**
 * 数据库查询字符串格式处理。
 */
public class Format {

	/**
	 * 单引号写成两个，使字符串可放在 SQL 的 '...' 之中。
	 */
	public String toSql(String str) {
		return str.replace("'", "''");
	}
}
