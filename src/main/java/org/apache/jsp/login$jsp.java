/*
 * Login page. Without a ygzh parameter it shows the form. With one, it looks the account and
 * password up in OA_YGXX; on a match it stores a UserInfor and a User in the session and redirects
 * to showallmore.jsp, and otherwise it shows the form again with an error line. Pages are sent as
 * gb2312, and any exception clears the buffer and goes to the page context's error handling.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.User;
import com.ijipin.system.UserInfor;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class login$jsp extends HttpJspBase {


	
  /**
   * Set once per class, under the page lock, before the first request is served.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {

      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=gb2312");
      // Arguments: no error page, a session is created if needed, and an 8192-character buffer
      // with auto flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


out.write("\r\n\r\n\r\n\r\n");


	String getPath = request.getContextPath();
	String ygzhStr = request.getParameter("ygzh");
	String errorStr = "";
	boolean isLogin = false;
	// An empty ygzh still counts as a submission, so it gets the error line rather than a blank
	// form.
	if (ygzhStr != null)//提交了登录表单
	{
		DataConn dataconn=new DataConn();
		try {
		PreparedStatement ps = dataconn.getConnection().prepareStatement(
				"select YGID, YGZH, YGXM, BMMC, PFLJ from OA_YGXX where YGZH=? and YGMM=?");
		// Form values arrive decoded as ISO-8859-1 and are re-decoded as GBK; only the account is
		// trimmed.
		ps.setString(1, com.ijipin.tool.Convert.toGBK(ygzhStr).trim());
		// A missing ygmm becomes "" through toGBK.
		ps.setString(2, com.ijipin.tool.Convert.toGBK(request.getParameter("ygmm")));
		ResultSet rs = ps.executeQuery();
		if (rs.next())
		{
			//将用户信息 写入会话中
			session.setAttribute("UserInfor", new UserInfor(rs.getInt("YGID"), rs.getString("YGZH"), rs.getString("YGXM"), rs.getString("BMMC"), rs.getString("PFLJ")));
			// Both session objects come from the same row, so they always agree on ID and login
			// name.
			session.setAttribute("user", new User(rs.getInt("YGID"), rs.getString("YGZH"), rs.getString("YGXM"), rs.getString("BMMC")));
			isLogin = true;
		}
		else
		{
			errorStr = "帐号或密码错误，请重新输入";
		}
		} finally {
		dataconn.close();
		}
		dataconn=null;
	}
	if (isLogin)
	{
		// The redirect can still be sent because only the leading newlines are in the buffer, and
		// nothing has been committed.
		response.sendRedirect(getPath + "/showallmore.jsp");
	}
	else
	{

out.write("\r\n<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>即时信息 - 登录</title>\r\n</head>\r\n<body>\r\n<form name=\"loginForm\" action=\"login.jsp\" method=\"post\">\r\n<table align=\"center\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\r\n  <tr>\r\n    <td colspan=\"2\" align=\"center\"><b>用户登录</b></td>\r\n  </tr>\r\n  <tr>\r\n    <td>帐号</td>\r\n    <td><input type=\"text\" name=\"ygzh\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td>密码</td>\r\n    <td><input type=\"password\" name=\"ygmm\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td colspan=\"2\"><font color=\"red\">");
out.print(errorStr);
out.write("</font></td>\r\n  </tr>\r\n  <tr>\r\n    <td colspan=\"2\" align=\"center\"><input type=\"submit\" value=\"登录\"></td>\r\n  </tr>\r\n</table>\r\n</form>\r\n</body>\r\n</html>\r\n");

	}


    } catch (Throwable t) {
      // Discards partial output so that error handling starts from an empty page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Returns the page context to the factory on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
