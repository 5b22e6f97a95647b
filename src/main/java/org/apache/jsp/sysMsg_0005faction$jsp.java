/*
 * Action behind the reminder list. A logged-in user posting operFlag=del with checked C_id values
 * deletes those reminders, and every logged-in request then returns to sysMsg_list.jsp with the
 * same page number. Requests without a login are sent to logout.jsp, and no page body is ever
 * written.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;

import java.io.IOException;
import java.sql.PreparedStatement;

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

public class sysMsg_0005faction$jsp extends HttpJspBase {


	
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


out.write("\r\n\r\n\r\n\r\n");


	com.ijipin.system.UserInfor userInfor = (com.ijipin.system.UserInfor)session.getAttribute("UserInfor");//取得用户 基本属性

	String getPath = request.getContextPath();
	if (userInfor==null || userInfor.getYGID()==0) 
	{
		response.sendRedirect(getPath + "/logout.jsp");
	}
	else 
	{
		// An absent or empty page is read as 0. Non-numeric text throws NumberFormatException,
		// which goes to error handling before anything is deleted.
		int currentPage = Integer.parseInt(com.ijipin.tool.Convert.toZeroStr(request.getParameter("page")));
		String operFlag = request.getParameter("operFlag");
		String[] ids = request.getParameterValues("C_id");
		// Any other flag, or no checked boxes, skips the database and only redirects.
		if ("del".equals(operFlag) && ids != null)//删除选中的系统提醒
		{
			DataConn dataconn=new DataConn();
			try {
			PreparedStatement ps = dataconn.getConnection().prepareStatement(
					"delete from OA_JSXXJL where ID=? and TYPE_ID=-1 and RECEIVER_NAME=?");
			for (int i = 0; i < ids.length; i++)
			{
				// A non-numeric C_id stops the loop with NumberFormatException after the earlier
				// deletes have run.
				ps.setInt(1, Integer.parseInt(ids[i]));
				ps.setString(2, userInfor.getYGZH());
				ps.executeUpdate();
			}
			} finally {
			dataconn.close();
			}
			dataconn=null;
		}
		// Sends page=0 when no page was given.
		response.sendRedirect(getPath + "/sysMsg_list.jsp?page=" + currentPage);
	}


    } catch (Throwable t) {
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
