/*
 * 替代类（stub）：Tomcat 4.0 Jasper 运行库中的 org.apache.jasper.runtime.JspException。
 * 页面的 _jspx_init() 声明抛出此异常，而现有的 Jasper 包中已没有这个类，故在此补上。
 */
package org.apache.jasper.runtime;

import org.apache.jasper.JasperException;

public class JspException extends JasperException {

	public JspException(String reason) {
		super(reason);
	}
}
