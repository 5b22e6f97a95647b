/*
 * Handles a message-send request from a logged-in user, then closes the popup window with a script
 * if every send worked. A missing or zero-YGID UserInfor in the session sends the user to logout;
 * otherwise BarInfor in the session is refreshed for the chosen second_barid. Messages go out on
 * one of three paths, all through JsInfoProcess.sendMessage with one shared timestamp: a broadcast
 * to "all" when zanxinixainflag is present, per-name sends parsed from the semicolon-separated
 * receiverName, or one message per member of a department when sendDeptFlag is present. The
 * session attribute "tmp" supplies the user list used to map display names to login names.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.JsInfoProcessHelper;
import com.ijipin.jsinfo.JsMessage;
import com.ijipin.jsinfo.User;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.Right;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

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

public class sendmessage$jsp extends HttpJspBase {


	
  /**
   * Static, so one flag covers all instances; it is set inside synchronized(this) after a second
   * check, so _jspx_init runs once per instance even when requests arrive at the same time.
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
      // The gb2312 content type is set before the page context and its writer are created.
      response.setContentType("text/html;charset=gb2312");
      // No error page, session enabled, an 8192-byte buffer and autoflush on.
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
	// Only a redirect is sent here; the send logic below runs just for a UserInfor with a nonzero
	// YGID.
	if (userInfor==null || userInfor.getYGID()==0) 
	{
		response.sendRedirect(getPath + "/logout.jsp");
	}
	else 
	{

		String second_barid_str = request.getParameter("second_barid");
		second_barid_str = com.ijipin.tool.Convert.toZeroStr(second_barid_str);
		// A value that toZeroStr leaves non-numeric makes parseInt throw, which falls to the
		// Throwable catch at the end.
		int second_barid = Integer.parseInt(second_barid_str);
		com.ijipin.system.BarInfor barInfor = (com.ijipin.system.BarInfor)session.getAttribute("BarInfor");
		// The only change made here is to fall back on the session's bar when the request gives 0:
		// no parameter becomes "0", and with LMID 12 in the session second_barid becomes 12. A
		// nonzero request value is kept even when it differs from the session.
		if((barInfor==null)||(barInfor.getLMID()==0)||(barInfor.getLMID()!=second_barid)||(second_barid==0))//检查栏目 是否被改变
		{
		   if((barInfor!=null) && (barInfor.getLMID()!=0) && (second_barid==0) ){
				second_barid = barInfor.getLMID();
		   }
		}


		// With 0 there is no database lookup and isaction stays false.
		if(second_barid!=0) 
		{
			DataConn dataconn=new DataConn();
			// The finally block closes the connection even when a lookup throws.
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


		String curYgzh = userInfor.getYGZH();
		String curYgxm = userInfor.getYGXM();
		String curBmmc = userInfor.getBMMC();
		String receiveuserString = "";
		String receiverNameString = "";
		String receiverDeptString = "";
		String messageStr = com.ijipin.tool.Convert.toGBK(request.getParameter("message"));
		String zanxinixainflagStr = request.getParameter("zanxinixainflag");
		JsInfoProcess jsinfoProcess = new JsInfoProcess();
		Date curDate = new Date();
		// One timestamp is shared by every message built in this request.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = sdf.format(curDate);
		boolean sendOk = true;//发送失败时不关闭窗口，显示错误信息
		// The mere presence of the parameter selects the broadcast, even with an empty value.
		if(zanxinixainflagStr != null)
		{
			JsMessage msg = new JsMessage();
			msg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
			// Type -2 with receiver "all"; no receiver name or department is set on this path.
			msg.setTypeId(-2);
			msg.setSenderLoginName(curYgzh);
			msg.setSenderName(curYgxm);
			msg.setSenderDeptName(curBmmc);
			msg.setContent(messageStr);
			msg.setReceiverLoginName("all");
			msg.setSendTimeStr(strTime);
			try {
				jsinfoProcess.sendMessage(msg, application);
			} catch (Exception e6) {
				sendOk = false;
				out.println("发送在线临时离开信息exception :"+e6.getMessage());
			}
		}
		else
		{		
			//获得信息接收者信息
			receiveuserString = com.ijipin.tool.Convert.toGBK(request.getParameter("receiveuser"));
			receiverNameString = com.ijipin.tool.Convert.toGBK(request.getParameter("receiverName"));		
			receiverDeptString = com.ijipin.tool.Convert.toGBK(request.getParameter("receiverDeptName"));
			String sendDeptFlag = request.getParameter("sendDeptFlag");
			// Without sendDeptFlag the receivers come from the receiverName list.
			if(sendDeptFlag == null)
			{
				// Empty tokens are dropped, so "A;B;" gives 2 tokens and "A;" gives 1, which goes
				// to the single-message branch.
				StringTokenizer st = new StringTokenizer(receiverNameString,";",false);
				int stCount = st.countTokens();
				if(stCount > 1)//发送更多信息	
				{
					// Sized for every token, but only tokens matching a user get an entry.
					JsMessage[] msgs = new JsMessage[stCount];
					JsMessage tmpMsg = null;
					int count_pos = 0;
					// The list cached in "tmp" is preferred; findAllUser is the fallback when it
					// is absent.
					Collection allUsersColl = (Collection)session.getAttribute("tmp");
					if(allUsersColl == null) allUsersColl = jsinfoProcess.findAllUser();//发送后会话中的用户列表已移除
					while(st.hasMoreElements()) {   
						String tmpName = st.nextElement().toString();
						tmpMsg = new JsMessage();
						tmpMsg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
						tmpMsg.setSenderLoginName(curYgzh.trim());
						tmpMsg.setSenderName(curYgxm.trim());
						tmpMsg.setSenderDeptName(curBmmc.trim());
						tmpMsg.setSendTimeStr(strTime);
						// Linear scan; the first user whose user name equals the token wins, and
						// an unmatched token adds nothing.
						for(Iterator tmp_it = allUsersColl.iterator();tmp_it.hasNext();)
						{
							User tmp_user = (User)tmp_it.next();
							if(tmpName.equals(tmp_user.getUserName()))
							{
								tmpMsg.setReceiverLoginName(tmp_user.getUserLoginName());
								tmpMsg.setReceiverName(tmp_user.getUserName());
								tmpMsg.setReceiverDeptName(tmp_user.getDepName());
								tmpMsg.setContent(messageStr);
								msgs[count_pos] = tmpMsg;
								count_pos += 1;
								break;
							}
						}
			   		}
					// Trims the unfilled tail: 3 tokens with 2 matches leave an array of length 2.
					msgs = java.util.Arrays.copyOf(msgs, count_pos);//只发送找到接收人的信息
					try {
						jsinfoProcess.sendMessage(msgs, application);
					}catch (Exception e5) {
						sendOk = false;
						out.println(e5.getMessage());
					}
					session.removeAttribute("tmp");
				}
				else//发送单个信息  
				{
					JsMessage msg = new JsMessage();
					int pos = receiverNameString.indexOf(";");
					msg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
					msg.setSenderLoginName(curYgzh.trim());
					msg.setSenderName(curYgxm.trim());
					msg.setSenderDeptName(curBmmc.trim());
					msg.setSendTimeStr(strTime);

					// pos > 0 means a name followed by ";", such as "A;" giving "A", which is
					// looked up in the user list. Otherwise the raw request fields are used as the
					// receiver.
					if(pos > 0)
					{
						String tmpName = receiverNameString.substring(0,pos);
						Collection allUsersColl = (Collection)session.getAttribute("tmp");
						if(allUsersColl == null) allUsersColl = jsinfoProcess.findAllUser();//发送后会话中的用户列表已移除
						for(Iterator tmp_it = allUsersColl.iterator();tmp_it.hasNext();)
						{
							User tmp_user = (User)tmp_it.next();
							if(tmpName.equals(tmp_user.getUserName()))
							{
								msg.setReceiverLoginName(tmp_user.getUserLoginName());
								msg.setReceiverName(tmp_user.getUserName());
								msg.setReceiverDeptName(tmp_user.getDepName());
								msg.setContent(messageStr);
								break;
							}
						}
					}
					else 
					{	
						msg.setReceiverLoginName(receiveuserString.trim());
						msg.setReceiverName(receiverNameString);
						msg.setReceiverDeptName(receiverDeptString);
						msg.setContent(messageStr);
					}

					// Skips the send when the lookup set no receiver login name.
					if(msg.getReceiverLoginName() != null) {//姓名未找到接收人时不发送
					try {
						// The single send goes through JsInfoProcess.getSingle_app() instead of
						// this page's application context.
						jsinfoProcess.sendMessage(msg, JsInfoProcess.getSingle_app());
					}catch (Exception e4) {
						sendOk = false;
						out.println(e4.getMessage());
					}
					}
				}
				session.removeAttribute("tmp");
			}
			else
			{
				java.util.ArrayList arry = jsinfoProcess.findUserByDept(receiverDeptString);
				// An empty department sends nothing and leaves sendOk true, so the window still
				// closes.
				if(arry.size() > 0)
				{
					JsMessage[] msgs = new JsMessage[arry.size()];
					JsMessage tmpMsg = null;
					User tmp_user = null;
					for(int i=0;i<arry.size();i++)
					{
						tmp_user = (User)arry.get(i);
						tmpMsg = new JsMessage();
						tmpMsg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
						tmpMsg.setSenderLoginName(curYgzh.trim());
						tmpMsg.setSenderName(curYgxm.trim());
						tmpMsg.setSenderDeptName(curBmmc.trim());
						tmpMsg.setSendTimeStr(strTime);
						tmpMsg.setReceiverLoginName(tmp_user.getUserLoginName());
						tmpMsg.setReceiverName(tmp_user.getUserName());
						// The department stored on each message comes from the request parameter,
						// not from the user record.
						tmpMsg.setReceiverDeptName(receiverDeptString);
						tmpMsg.setContent(messageStr);
						msgs[i] = tmpMsg;
					}
					try {
						jsinfoProcess.sendMessage(msgs, application);
					}catch (Exception e3) {
						sendOk = false;
						out.println(e3.getMessage());
					}
				}
			}
		}

// On any failure the error text printed above stays visible because the window is not closed.
if(sendOk)
out.write("\r\n<script language=\"javascript\">\r\n\twindow.close();\r\n</script>\r\n\r\n\r\n\r\n");

	}


    } catch (Throwable t) {
      // Buffered output is discarded before the exception is passed to the page's error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases the page context on every path, including after a redirect or an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
