/*
 * Instance wrapper around Convert.toGBK, so null also comes back as "".
 */
package com.ijipin.tool;

/**
 * 中文转换：查询关键词按 GBK 重新解码。
 */
public class ConvertChinese {

	public String toChinese(String str) {
		return Convert.toGBK(str);
	}
}
