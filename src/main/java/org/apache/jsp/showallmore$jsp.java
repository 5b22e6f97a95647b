/*
 * Main page after login. Without a UserInfor in the session, or with a YGID of 0, it redirects to
 * logout.jsp. Otherwise it reads every employee, keeps that list in the session, and renders it as
 * a clickable table plus two forms. One form posts a message to sendmessage.jsp and the other
 * posts a message for everyone to showallmore_action.jsp, each into a new window.
 */
package org.apache.jsp;

import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.User;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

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

public class showallmore$jsp extends HttpJspBase {


	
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


out.write("\r\n\r\n\r\n\r\n\r\n\r\n");


	// Written by the login page and removed by logout.
	com.ijipin.system.UserInfor userInfor = (com.ijipin.system.UserInfor)session.getAttribute("UserInfor");//取得用户 基本属性

	String getPath = request.getContextPath();
	// The null check runs first, so getYGID is never called on null.
	if (userInfor==null || userInfor.getYGID()==0) 
	{
		// Nothing else is written, so the buffered newlines are dropped by the redirect.
		response.sendRedirect(getPath + "/logout.jsp");
	}
	else 
	{
		// A new query on every visit, with its own connection opened and closed inside
		// findAllUser.
		Collection allUsersColl = new JsInfoProcess().findAllUser();
		// Replaced on every visit, so it reflects the employee table as of the last page load.
		session.setAttribute("tmp", allUsersColl);//全部用户，sendmessage.jsp 按姓名查找接收人

// In the script, clicking a row replaces the account and department fields but appends the name
// plus ";". Clicking several rows therefore builds a name list, while account and department keep
// only the last click.
out.write("\r\n<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>即时信息</title>\r\n<script language=\"javascript\">\r\n// 选择接收人，姓名以 ; 分隔\r\nfunction selectUser(ygzh, ygxm, bmmc)\r\n{\r\n\tvar f = document.sendForm;\r\n\tf.receiveuser.value = ygzh;\r\n\tf.receiverName.value += ygxm + \";\";\r\n\tf.receiverDeptName.value = bmmc;\r\n}\r\n</script>\r\n</head>\r\n<body>\r\n<p>");
out.print(userInfor.getYGXM());
out.write("（");
out.print(userInfor.getBMMC());
out.write("） <a href=\"sysMsg_list.jsp\">系统提醒</a> <a href=\"logout.jsp\">退出</a></p>\r\n<table border=\"1\" cellpadding=\"3\" cellspacing=\"0\">\r\n  <tr>\r\n    <td>姓名</td>\r\n    <td>帐号</td>\r\n    <td>部门</td>\r\n  </tr>\r\n");

		// Raw types: each element is a User built by findUser.
		for (Iterator it = allUsersColl.iterator(); it.hasNext();)
		{
			User tmp_user = (User)it.next();

out.write("  <tr onclick=\"selectUser('");
out.print(tmp_user.getUserLoginName());
out.write("','");
out.print(tmp_user.getUserName());
out.write("','");
out.print(tmp_user.getDepName());
out.write("')\">\r\n    <td>");
out.print(tmp_user.getUserName());
out.write("</td>\r\n    <td>");
out.print(tmp_user.getUserLoginName());
out.write("</td>\r\n    <td>");
out.print(tmp_user.getDepName());
out.write("</td>\r\n  </tr>\r\n");

		}

// The receiving pages depend on these field names: sendDeptFlag=1 sends to the whole
// receiverDeptName department, and zanxinixainflag=1 sends an away notice. Both forms post the
// text as message.
out.write("</table>\r\n<form name=\"sendForm\" action=\"sendmessage.jsp\" method=\"post\" target=\"_blank\">\r\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\r\n  <tr>\r\n    <td>接收人帐号</td>\r\n    <td><input type=\"text\" name=\"receiveuser\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td>接收人姓名</td>\r\n    <td><input type=\"text\" name=\"receiverName\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td>接收人部门</td>\r\n    <td><input type=\"text\" name=\"receiverDeptName\"> <input type=\"checkbox\" name=\"sendDeptFlag\" value=\"1\">发送给整个部门</td>\r\n  </tr>\r\n  <tr>\r\n    <td>信息</td>\r\n    <td><textarea name=\"message\" rows=\"4\" cols=\"40\"></textarea></td>\r\n  </tr>\r\n  <tr>\r\n    <td colspan=\"2\"><input type=\"checkbox\" name=\"zanxinixainflag\" value=\"1\">暂时离开 <input type=\"submit\" value=\"发送\"></td>\r\n  </tr>\r\n</table>\r\n</form>\r\n<form name=\"allForm\" action=\"showallmore_action.jsp\" method=\"post\" target=\"_blank\">\r\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\r\n  <tr>\r\n    <td>发送给全部用户</td>\r\n    <td><textarea name=\"message\" rows=\"4\" cols=\"40\"></textarea></td>\r\n  </tr>\r\n  <tr>\r\n    <td colspan=\"2\"><input type=\"submit\" value=\"发送\"></td>\r\n  </tr>\r\n</table>\r\n</form>\r\n</body>\r\n</html>\r\n");

	}


    } catch (Throwable t) {
      // Clears partial output before error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
