/*
 * Static helpers for raw request parameters.
 */
package com.ijipin.tool;

import java.io.UnsupportedEncodingException;

/**
 * 字符串转换。
 */
public class Convert {

	/**
	 * null 或 "" 转为 "0"。
	 */
	public static String toZeroStr(String str) {
		// Lets Integer.parseInt read an absent or empty parameter as 0.
		return (str == null || str.length() == 0) ? "0" : str;
	}

	/**
	 * 容器按 ISO-8859-1 读出的表单值，按 GBK 重新解码；null 转为 ""。
	 */
	public static String toGBK(String str) {
		if (str == null) {
			return "";
		}
		try {
			// ISO-8859-1 turns each char back into its original byte, and GBK then decodes those
			// bytes.
			return new String(str.getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
