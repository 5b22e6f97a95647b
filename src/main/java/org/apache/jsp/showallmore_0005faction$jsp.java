/*
 * Sends one message to all users, then closes the popup window with a script if the send worked.
 * Like the other send page, it first checks that the session holds a UserInfor with a nonzero
 * YGID, redirecting to logout otherwise. It then refreshes BarInfor in the session for the chosen
 * second_barid. The send itself is a single sendMessageToAllUser call whose sender is the session
 * attribute "user".
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.User;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.Right;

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

public class showallmore_0005faction$jsp extends HttpJspBase {


	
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

      // _jspx_init runs once per instance, guarded by a static flag checked again under
      // synchronized(this).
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


out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");


	com.ijipin.system.UserInfor userInfor = (com.ijipin.system.UserInfor)session.getAttribute("UserInfor");//取得用户 基本属性

    String lmmc="";//栏目名称
	String parentlmmc="";
	boolean isaction=false;
	int parentid=0;
	int lmid=0;//栏目代码
	Collection coll;//集合
	Module p_module;
	Module module;
	Right right;
	        
	String getPath = request.getContextPath();
	String serverName =  request.getServerName();
	String serverPort = Integer.toString(request.getServerPort()) ;
	// A null UserInfor or a YGID of 0 gets only a redirect; nothing is sent.
	if (userInfor==null || userInfor.getYGID()==0) 
	{
		response.sendRedirect(getPath + "/logout.jsp");
	}
	else 
	{

		String second_barid_str = request.getParameter("second_barid");
		second_barid_str = com.ijipin.tool.Convert.toZeroStr(second_barid_str);
		int second_barid = Integer.parseInt(second_barid_str);
		com.ijipin.system.BarInfor barInfor = (com.ijipin.system.BarInfor)session.getAttribute("BarInfor");
		// A request second_barid of 0 takes the session bar's LMID when that is nonzero; a nonzero
		// request value is kept as given.
		if((barInfor==null)||(barInfor.getLMID()==0)||(barInfor.getLMID()!=second_barid)||(second_barid==0))//检查栏目 是否被改变
		{
		   if((barInfor!=null) && (barInfor.getLMID()!=0) && (second_barid==0) ){
				second_barid = barInfor.getLMID();
		   }
		}


		if(second_barid!=0) 
		{
			DataConn dataconn=new DataConn();
			// The connection is closed in finally even if a lookup throws, and isaction stays
			// false when second_barid is 0.
			try {
            Bar bar = new Bar(dataconn);
				barInfor = bar.getInfor(second_barid);
				session.setAttribute("BarInfor", barInfor);//将栏目信息 写入会话中
			String first_barname = bar.getParentBarName(second_barid);
			String second_barName=barInfor.getLMMC();
			right = new Right(dataconn);
			isaction=right.isBarManager(userInfor.getYGID(),second_barid);
				module = new Module(dataconn);
				coll = module.getList("SXLM="+second_barid+" order by SXSX");
				Iterator it = coll.iterator();
			} finally {
			dataconn.close();
			}
			dataconn=null;

		}
		boolean isadmin=isaction;


out.write("\r\n\r\n");

		// Stays true unless the send throws; false keeps the window open with the error shown.
		boolean sendOk = true;//发送失败时不关闭窗口，显示错误信息
		try {
			String messageStr = com.ijipin.tool.Convert.toGBK(request.getParameter("message"));
			// The sender is the session attribute "user", not UserInfor; if that attribute is not
			// a User, the cast throws inside this try and is reported like a send failure.
			new JsInfoProcess().sendMessageToAllUser((User)session.getAttribute("user"),messageStr, application);
		} catch (Exception e1) {
			sendOk = false;
			out.println("exception : "+e1.getMessage());
		}

if(sendOk)
out.write("\r\n<script language=\"javascript\">\r\n\twindow.close();\r\n</script>\r\n\r\n\r\n\r\n");

	}


    } catch (Throwable t) {
      // Any Throwable clears the buffered output and goes to the page's exception handling, and
      // the page context is released in every case.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
