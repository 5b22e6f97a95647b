/*
 * Renders a paged list of system reminder messages sent to the logged-in user, with search, paging
 * and bulk-delete controls. _jspService first rejects sessions that lack a UserInfor with a
 * nonzero YGID. When a module id is known, it refreshes the session's BarInfor from the database.
 * It clears the user's messages when a flag parameter is present, then builds a WHERE clause from
 * the session User and the search parameters. It pages through OA_JSXXJL with QueryData and writes
 * the rows between two matching control bars, with message text and the echoed search key escaped
 * through escapeHtml. Each DataConn it opens is closed in a finally block.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.database.QueryData;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.User;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.ConvertChinese;
import com.ijipin.tool.Format;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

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

/**
 * 系统提醒消息列表页面。
 */
public class sysMsg_0005flist$jsp extends HttpJspBase {

  /**
   * Static, so every instance of this class shares it; it only guards the call to _jspx_init at
   * the start of _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * 页面处理入口。
   * 处理用户身份校验、系统提醒消息的查询和展示。
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    ServletContext application = null;
    JspWriter writer = null;

    try {
      // The flag is checked once without the lock and again inside it, so two first requests
      // arriving together on this instance don't both run _jspx_init. The flag is set only after
      // init returns, so an init that throws leaves it unset and the next request tries again.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and gb2312 charset are set before anything is written, so the Chinese
      // literals below are sent in that charset.
      response.setContentType("text/html;charset=gb2312");
      // Arguments are no error page URL, a required session, a buffer size of 8192 and autoflush.
      // The buffer is what lets the outer catch discard partial output with clearBuffer before
      // handling an exception.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      HttpSession session = pageContext.getSession();
      writer = pageContext.getOut();

writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");
writer.write("\r\n");

	// Set only inside the module branch below; it stays false when no module id is known.
	boolean isBarManager = false;

	// Shared by both database phases: the module lookup assigns and closes one connection, the
	// message query assigns another, and the finally after the query closes whatever conn holds at
	// that point.
	DataConn conn = null;

	// 当前用户的用户信息
	UserInfor userInfor = (UserInfor)session.getAttribute("UserInfor");

	String basePath = request.getContextPath();	// 程序所在的目录名
	String serverName = request.getServerName();
	String serverPort = Integer.toString(request.getServerPort());	// web服务器端口号

	// 当前用户是否登陆成功
	if (userInfor == null || userInfor.getYGID() ==  0){
		// 如果没有登陆成功，转到注销页面
		response.sendRedirect(basePath + "/logout.jsp");
	} else {
		// 用户成功登陆
		int lmid = 0;
		BarInfor vBarInfor;

		// A value that Integer.parseInt rejects throws NumberFormatException, which skips the rest
		// of the page and ends in the outermost catch, where it goes to handlePageException.
		lmid = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));

		vBarInfor = (BarInfor)session.getAttribute("BarInfor");

		// Net effect: a nonzero lmid is always kept; when lmid is 0 and the session holds a
		// BarInfor with a nonzero LMID, that LMID is used instead. Example: lmid 0 with a cached
		// LMID of 7 gives lmid 7; lmid 9 with a cached LMID of 7 stays 9, and the cache is
		// replaced below.
		if (! (vBarInfor != null && vBarInfor.getLMID() != 0 && vBarInfor.getLMID() == lmid && lmid != 0)) {
			// 未指定模块时沿用会话中缓存的模块
			if (vBarInfor != null && vBarInfor.getLMID() != 0 && lmid == 0) {
				lmid = vBarInfor.getLMID();
			}
		}

		// 打开数据库，重新读取模块信息
		if (lmid != 0) {
			// The connection is closed in the finally even if the lookup throws; conn still refers
			// to that closed object until it is reassigned for the message query.
			conn = new DataConn();
			try {
			Bar vBar = new Bar(conn);
			vBarInfor = vBar.getInfor(lmid);
			// Storing the freshly read BarInfor is what lets a later request without second_barid
			// fall back to this module through the check above.
			session.setAttribute("BarInfor", vBarInfor);
			vBar.getParentBarName(lmid);
			vBarInfor.getLMMC();

			// 当前用户对当前模块是否具有管理权限
			isBarManager = (new Right(conn)).isBarManager(userInfor.getYGID(), lmid);

			// 读取模块列表
			String vWhere = "SXLM=" + lmid + " order by SXSX";

			Module vModule = new Module(conn);
			vModule.getList(vWhere).iterator();
			} finally {
			conn.close();
			}
		}

		writer.write("\r\n");
		writer.write("\r\n<html>\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title></title>\r\n<link href=\"../skin/image1/css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n</head>\r\n");

	QueryData qd = null;
	ResultSet rs = null;

	// userInfor is non-null here because this is the logged-in branch. Image paths below are built
	// as skinPath followed directly by "common/...", with no separator added.
	String skinPath = String.valueOf(userInfor.getPFLJ()); // 皮肤文件所在的目录

	// Every form action, paging link and search submit points back to this page through listURL,
	// so the list reloads itself.
	String listURL = "sysMsg_list.jsp";

		writer.write("\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table border=0 cellPadding=0 cellSpacing=0 width=\"100%\">\r\n  <tr>\r\n    <td class=\"main_title\">&nbsp;&nbsp;<b>即时信息</b></td>\r\n  </tr>\r\n</table>\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n            <span style=\"background-color: #B0CDFC;\">\r\n              <a href=\"sysMsg_list.jsp\">系统提醒</a>\r\n            </span>\r\n          </td>\r\n\r\n          <td class=\"tab_middle\">&nbsp;</td>\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n             <a href=\"userMsg_list.jsp\">用户信息</a>\r\n          </td>\r\n\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n");

	// Any exception in this block is printed and rethrown to the outermost catch, and the finally
	// still closes the query connection.
	try
	{
		// A missing "user" attribute makes the getUserId or getUserLoginName call below throw,
		// which ends the page through the catch at the end of this block.
		User user = (User)session.getAttribute("user");

		String tmpAction=request.getParameter("flag");

		// 清除当前用户的系统提醒消息
		if(tmpAction!=null)
		{
			JsInfoProcess js=new JsInfoProcess();
			// The -1 passed here matches the type_id = -1 filter used for the listing.
			js.webClearAllMessage(user.getUserId(),application,-1);
		}

		//分页

		String pageString=request.getParameter("page");		//页码
		int pageSize=15 ;      //一页显示的记录数
		int pageCount=0 ;    //记录总页数
		int currentPage=0;  //当前页

		String tablename = "OA_JSXXJL a ";					//进行查询的表名
		String fields = "a.ID, a.SENDER_NAME,a.RECEIVER_NAME, a.CONTENT, a.SEND_TIME, a.REAL_RECEIVE_TIME";  //查询字段
		String orderstr = "a.ID"; //按照ID排序
		int ordersc = 1;

		String searchFieldName="";				//查询字段
		String searchKey="";					//查询关键词
		String searchFieldStr="";				//条件字符串

		// Base filter kept by every listing: only rows with type_id -1 whose RECEIVER_NAME equals
		// the session user's login name. The search options below only append further "and"
		// conditions to it.
		searchFieldStr=" type_id = -1 and  a.RECEIVER_NAME = '"+user.getUserLoginName()+"'";

		if (request.getParameter("searchFieldName") != null)
		{
			searchFieldName=(request.getParameter("searchFieldName")).trim();
		}

		if (request.getParameter("searchKey") != null)
		{
			searchKey=(request.getParameter("searchKey")).trim();
		}

		Format f = new Format();
		ConvertChinese dec = new ConvertChinese();
		// The key goes through ConvertChinese before it is used in the SQL and before it is echoed
		// back into both search boxes.
		searchKey=dec.toChinese(searchKey);

		// Only four option values are recognised, compared case-insensitively; an empty or unknown
		// searchFieldName adds no condition. Example: searchFieldName "sender" with key "li"
		// appends a SENDER_NAME like clause with the key, as returned by f.toSql, between the
		// percent signs.
		if (searchFieldName.equalsIgnoreCase("CONTENT"))
		{
			searchFieldStr += " and a."+searchFieldName+" like  '%"+f.toSql(searchKey.trim())+"%'";		//数据库查询字符串格式处理
		}

		if (searchFieldName.equalsIgnoreCase("SENDER"))
		{
			searchFieldStr += " and a.SENDER_NAME like  '%"+f.toSql(searchKey.trim())+"%'";
		}

		// The two receive-state filters ignore searchKey and test only whether REAL_RECEIVE_TIME
		// is null.
		if (searchFieldName.equalsIgnoreCase("NORECEIVE"))
		{
			searchFieldStr += " and a.REAL_RECEIVE_TIME is null";
		}

		if (searchFieldName.equalsIgnoreCase("OKRECEIVE"))
		{
			searchFieldStr += " and a.REAL_RECEIVE_TIME is not null";
		}

		// A missing page parameter means page 1; a non-numeric one throws NumberFormatException
		// into the catch below.
		if (pageString != null)
		{
			currentPage=Integer.parseInt(pageString);
		}
		else
		{
			currentPage=1;
		}

		// This reassigns the conn used for the module lookup; the finally of this block closes the
		// new one.
		conn = new DataConn();                                   //连接数据库

		qd = new QueryData(conn);
		// Runs the paged query with the aliased table, the selected columns, the built condition,
		// the ordering, the requested page and 15 rows per page.
		qd.setMultRecordSet(tablename,fields,searchFieldStr,orderstr,ordersc,currentPage,pageSize);       //查询数据库

		rs = qd.getResultSet();

		// A null result set only writes a marker text into the page. The row loop below also
		// checks for null, so the list then renders with no rows.
		if(rs==null)
		{
    		writer.println(" rs is null");
		}
		// From here on, the page number printed and linked is the one QueryData reports, not the
		// raw request parameter.
		pageCount = qd.getPageCount();		//得到页数
		currentPage = qd.getCurrentPage();				//得到当前页
		writer.write("\r\n");
		writer.write(" <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n");
		writer.write("  <tr class=\"toptr2\">\r\n");
		writer.write("    <td>\r\n");
		writer.write("    <table width=\"100%\" border=0 cellpadding=3 cellspacing=0 class=\"msglistcntrl\" id=\"msglistcntrl\">\r\n");
		// Page_top changes this form's action and submits it, so paging by link also reposts the
		// selected search field and key, and the search survives a page change.
		writer.write("        <form name=\"form1\"  action=\"");
writer.print(listURL);
		writer.write("\"  method=\"post\">\r\n");
		writer.write("          <tr>\r\n");
		writer.write("            <td width=\"5\" align=\"center\" nowrap>&nbsp;</td>\r\n");
		writer.write("\t\t\t\t\t\t<td width=\"5\" align=\"center\" nowrap> <input type=\"button\" class=\"buttonDel\"  onclick=\"DelCheck(this.form)\"  value=\"\" name=\"delete\">\r\n");
		writer.write("            </td>\r\n");
		writer.write("            <td nowrap><select name=\"searchFieldName\" size=\"1\" class=\"search\" id=\"searchFieldName\">\r\n");
		writer.write("                <option value=\"\">-条件查找-</option>\r\n");
		writer.write("                <option ");
// The option matching the current searchFieldName is marked selected, so the control shows the
// active filter after a reload.
if (searchFieldName.equalsIgnoreCase("CONTENT")) {writer.write(" selected ");}
		writer.write(" value=\"CONTENT\">内容</option>\r\n");
		writer.write("                <option ");
if (searchFieldName.equalsIgnoreCase("SENDER")) {writer.write(" selected ");}
		writer.write(" value=\"SENDER\">来源</option>\r\n");
		writer.write("                <option ");
if (searchFieldName.equalsIgnoreCase("NORECEIVE")) {writer.write(" selected ");}
		writer.write(" value=\"NORECEIVE\">未接收</option>\r\n");
		writer.write("                <option ");
if (searchFieldName.equalsIgnoreCase("OKRECEIVE")) {writer.write(" selected ");}
		writer.write(" value=\"OKRECEIVE\">已接收</option>\r\n");
		writer.write("              </select> <input name=\"searchKey\" type=\"text\" class=\"search\" id=\"searchKey\"  value=\"");
// escapeHtml stops quotes and angle brackets in the key from ending the value attribute early.
writer.print(escapeHtml(searchKey));
		writer.write("\"  maxlength=\"12\">\r\n");
		writer.write("              <input type=\"button\" class=\"buttonSearch\"  onclick=\"CheckSearch(this.form)\"  value=\"\" name=\"B2\">\r\n");
		writer.write("            </td>\r\n");
		writer.write("            <td align=\"right\" nowrap>");

		writer.write("            第");
writer.print(currentPage);
		writer.write("页/共");
writer.print(pageCount);
		writer.write("页\r\n");
		writer.write("            ");
// Example: on page 2 of 3, the first and previous images link to page 1, and the next and last
// images below link to page 3. On page 1, the first two are plain images with no link.
if(currentPage>1){
		writer.write("\r\n");
		writer.write("              <a href=\"javaScript:Page_top('");
writer.print(listURL);
		writer.write("?page=1');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_first.gif\" alt=\"首页\" border=\"0\"></a>\r\n");
		writer.write("              <a href=\"javaScript:Page_top('");
writer.print(listURL);
		writer.write("?page=");
writer.print(currentPage-1);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\"></a>\r\n");
		writer.write("            ");
} else {
		writer.write("\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_first.gif\" alt=\"首页\" border=\"0\">\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\">\r\n");
		writer.write("            ");
}
		writer.write("\r\n");
		writer.write("            ");
// When currentPage is not below pageCount, for example when pageCount is 0, next and last show as
// plain images.
if(currentPage<pageCount){
		writer.write("\r\n");
		writer.write("              <a href=\"javaScript:Page_top('");
writer.print(listURL);
		writer.write("?page=");
writer.print(currentPage+1);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_next.gif\" alt=\"后一页\" border=\"0\"></a>\r\n");
		writer.write("              <a href=\"javaScript:Page_top('");
writer.print(listURL);
		writer.write("?page=");
writer.print(pageCount);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_last.gif\" alt=\"尾页\" border=\"0\"></a>&nbsp;\r\n");
		writer.write("            ");
} else {
		writer.write("\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_next.gif\" alt=\"后一页\" border=\"0\">\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_last.gif\" alt=\"尾页\" border=\"0\">\r\n");
		writer.write("            ");
}
		writer.write("\r\n");
		// Entering a number and pressing the submit button posts form1 to listURL with page in the
		// body, together with the search fields. maxlength limits the entry to three digits.
		writer.write("              转<input type=text class=\"tex2\" size=3 name=\"page\" onMouseOver=\"this.focus()\" onFocus=\"this.select()\"  value=\"");
writer.print(currentPage);
		writer.write("\" maxlength=3>\r\n");
		writer.write("              页<input type=\"submit\" value=\"\" name=\"B1\" class=\"buttonGo\">\r\n");

		writer.write("\r\n");
		// Page_top is declared again, with the same body, in the script at the end of the page;
		// both refer to form1 by name.
		writer.write("<script language=\"Javascript\">\r\n");
		writer.write("// 分页\r\n");
		writer.write("function  Page_top(url)\r\n");
		writer.write("{\r\n");
		writer.write("     form1.action = url;\r\n");
		writer.write("     form1.target = \"_self\";\r\n");
		writer.write("     form1.submit();\r\n");
		writer.write("}\r\n");
		writer.write("</script>\r\n");
		writer.write("");
writer.write("\r\n");
		writer.write("            </td>\r\n");
		writer.write("          </tr>\r\n");
		writer.write("        </form>\r\n");
		writer.write("      </table>\r\n");
		writer.write("    </td>\r\n");
		writer.write("  </tr>\r\n");
		writer.write("</table>\r\n");
		writer.write("\r\n");
		writer.write("<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"0\" bgcolor=\"#D4D0C8\">\r\n");
		// formList holds only the row checkboxes. DelCheck submits this form, not the one whose
		// delete button was pressed, so the checked C_id values are what reach the action page.
		writer.write("  <form name=\"formList\"  action=\"");
writer.print(listURL);
		writer.write("\"  method=\"post\">\r\n");
		writer.write("    <tr class=\"toptr\">\r\n");
		// CheckAll sets every element of formList, other than this box, to this box's state.
		writer.write("      <td width=\"2%\" height=18 align=\"center\"> <input type=\"checkbox\" name=\"checkall\" value=\"1\"  onclick=\"CheckAll(this.form)\">\r\n");
		writer.write("      </td>\r\n");
		writer.write("      <td width=\"5%\" height=\"13\" align=\"left\" > 编号</td>\r\n");
		writer.write("      <td width=\"6%\" height=\"18\" align=\"left\" > 接收人 </td>\r\n");
		writer.write("      <td width=\"11%\" align=\"left\" >发送来源</td>\r\n");
		writer.write("      <td width=\"41%\" align=\"left\" >内容</td>\r\n");
		writer.write("      <td width=\"15%\" height=\"18\" align=\"left\" >发送时间</td>\r\n");
		writer.write("      <td height=\"18\"  align=\"left\" >接收时间</td>\r\n");
		writer.write("    </tr>\r\n");
		writer.write("    ");

		SimpleDateFormat dateFormat = null;

		int rscount=0;
		int Id=0;
		String sender_name = "";
		String receiver_name = "";
		String content = "";
		String send_time = "";
		String real_receive_time = "";

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


		// The null check comes first, so a null result set skips the loop instead of throwing; one
		// formatter is reused for every row.
		while (rs !=null && rs.next() )
		{
			Id = rs.getInt("id");
			sender_name = rs.getString("sender_name");
			receiver_name = rs.getString("receiver_name");
			content = rs.getString("content");
			// Both time strings are reset on each row, so a null timestamp shows as an empty cell
			// instead of the previous row's value.
			send_time = "";
			real_receive_time = "";

			Timestamp fDate = rs.getTimestamp("send_time");
			if(fDate != null)
			{
				send_time = dateFormat.format(fDate);
			}


			fDate = rs.getTimestamp("real_receive_time");
			if(fDate != null)
			{
				real_receive_time = dateFormat.format(fDate);
			}


		    writer.write("\r\n");
		    writer.write("    <tr class=\"toptr3\" onMouseOver=\"javascript:this.style.background= '#ECF2FC'\" onMouseOut=\"javascript:this.style.background = '#FFFFFF'\">\r\n");
		    // The message Id is the checkbox value, so the ids of the checked rows are posted as
		    // C_id when DelCheck submits formList.
		    writer.write("      <td width=\"2%\" align=\"center\" height=\"20\"> <input type=\"checkbox\" name=\"C_id\" value=\"");
writer.print(Id);
		    writer.write("\"></td>\r\n");
		    writer.write("      <td width=\"5%\" height=\"20\" align=\"left\">");
writer.print(Id);
		    writer.write("</td>\r\n");
		    writer.write("      <td height=\"20\" align=\"left\">");
// escapeHtml returns null for a null column value, and JspWriter.print writes a null String as the
// text "null".
writer.print(escapeHtml(receiver_name));
		    writer.write("</td>\r\n");
		    writer.write("      <td width=\"11%\" height=\"20\" align=\"left\">");
writer.print(escapeHtml(sender_name));
		    writer.write("</td>\r\n");
		    writer.write("      <td width=\"41%\" height=\"20\" align=\"left\">");
writer.print(escapeHtml(content));
		    writer.write("</td>\r\n");
		    writer.write("      <td width=\"15%\" height=\"20\" align=\"left\">");
writer.print(send_time);
		    writer.write("</td>\r\n");
		    writer.write("      <td height=\"20\" align=\"left\">");
writer.print(real_receive_time);
		    writer.write("</td>\r\n");
			writer.write("      </td>\r\n");
			writer.write("    </tr>\r\n");
			writer.write("    ");
rscount ++;}
		writer.write("\r\n");
		writer.write("  </form>\r\n");
		writer.write("</table>\r\n");
		writer.write("\r\n");
		writer.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n");
		writer.write("  <tr class=\"toptr2\">\r\n");
		writer.write("    <td>\r\n");
		writer.write("    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n");
		writer.write("     <tr>\r\n");
		writer.write("       <td>\r\n");
		writer.write("         <table width=\"100%\" border=0 cellpadding=3 cellspacing=0 >\r\n");
		// The bottom bar repeats the top controls in form2. Page_bottom submits form2, so paging
		// from here reposts this bar's own search fields.
		writer.write("           <form name=\"form2\"  action=\"");
writer.print(listURL);
		writer.write("\"  method=\"post\">\r\n");
		writer.write("                <tr >\r\n");
		writer.write("                  <td width=\"5\" nowrap>&nbsp;</td>\r\n");
		writer.write("\t\t\t\t\t\t\t\t\t<td width=\"5\" align=\"center\" nowrap> <input type=\"button\" class=\"buttonDel\"  onclick=\"DelCheck(this.form)\"  value=\"\" name=\"delete\">\r\n");
		writer.write("\t\t\t\t\t\t\t\t\t</td>\r\n");
		writer.write("                  <td nowrap><select name=\"searchFieldName\" size=\"1\" class=\"search\" id=\"searchFieldName\">\r\n");
		writer.write("                    <option value=\"\">-条件查找-</option>\r\n");
		writer.write("\t\t\t\t\t\t\t\t\t\t<option ");
if (searchFieldName.equalsIgnoreCase("CONTENT")) {writer.write(" selected ");}
		writer.write(" value=\"CONTENT\">内容</option>\r\n");
		writer.write("\t\t                <option ");
if (searchFieldName.equalsIgnoreCase("SENDER")) {writer.write(" selected ");}
		writer.write(" value=\"SENDER\">来源</option>\r\n");
		writer.write("\t\t\t\t\t\t\t\t\t\t<option ");
if (searchFieldName.equalsIgnoreCase("NORECEIVE")) {writer.write(" selected ");}
		writer.write(" value=\"NORECEIVE\">未接收</option>\r\n");
		writer.write("\t\t\t\t\t\t\t\t\t\t<option ");
if (searchFieldName.equalsIgnoreCase("OKRECEIVE")) {writer.write(" selected ");}
		writer.write(" value=\"OKRECEIVE\">已接收</option>\r\n");
		writer.write("                    </select> <input name=\"searchKey\" type=\"text\" class=\"search\" id=\"searchKey\"  value=\"");
writer.print(escapeHtml(searchKey));
		writer.write("\"  maxlength=\"12\">\r\n");
		writer.write("                    <input name=\"B2\" type=\"button\" class=\"buttonSearch\" id=\"B2\"  onclick=\"CheckSearch(this.form)\"  value=\"\">\r\n");
		writer.write("                  </td>\r\n");
		writer.write("                  <td align=\"right\" nowrap>");

		writer.write("            第");
writer.print(currentPage);
		writer.write("页/共");
writer.print(pageCount);
		writer.write("页\r\n");
		writer.write("            ");
if(currentPage>1){
		writer.write("\r\n");
		writer.write("              <a href=\"javaScript:Page_bottom('");
writer.print(listURL);
		writer.write("?page=1');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_first.gif\" alt=\"首页\" border=\"0\"></a>\r\n");
		writer.write("              <a href=\"javaScript:Page_bottom('");
writer.print(listURL);
		writer.write("?page=");
writer.print(currentPage-1);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\"></a>\r\n");
		writer.write("            ");
} else {
		writer.write("\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_first.gif\" alt=\"首页\" border=\"0\">\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_prio.gif\" alt=\"前一页\" border=\"0\">\r\n");
		writer.write("            ");
}
		writer.write("\r\n");
		writer.write("            ");
if(currentPage<pageCount){
		writer.write("\r\n");
		writer.write("              <a href=\"javaScript:Page_bottom('");
writer.print(listURL);
		writer.write("?page=");
writer.print(currentPage+1);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_next.gif\" alt=\"后一页\" border=\"0\"></a>\r\n");
		writer.write("              <a href=\"javaScript:Page_bottom('");
writer.print(listURL);
		writer.write("?page=");
writer.print(pageCount);
		writer.write("');\"><img src=\"");
writer.print(skinPath);
		writer.write("common/page_last.gif\" alt=\"尾页\" border=\"0\"></a>&nbsp;\r\n");
		writer.write("            ");
} else {
		writer.write("\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_next.gif\" alt=\"后一页\" border=\"0\">\r\n");
		writer.write("              <img src=\"");
writer.print(skinPath);
		writer.write("common/page_last.gif\" alt=\"尾页\" border=\"0\">\r\n");
		writer.write("            ");
}
		writer.write("\r\n");
		writer.write("              转<input type=text class=\"tex2\" size=3 name=\"page\" onMouseOver=\"this.focus()\" onFocus=\"this.select()\"  value=\"");
writer.print(currentPage);
		writer.write("\" maxlength=3>\r\n");
		writer.write("              页<input type=\"submit\" value=\"\" name=\"B1\" class=\"buttonGo\">\r\n");
		writer.write("<script language=\"Javascript\">\r\n");
		writer.write("// 分页\r\n");
		writer.write("    function  Page_bottom(url)\r\n");
		writer.write("    {\r\n");
		writer.write("         form2.action = url;\r\n");
		writer.write("         form2.target = \"_self\";\r\n");
		writer.write("         form2.submit();\r\n");
		writer.write("   }\r\n");
		writer.write("</script>");
writer.write("\r\n");
		writer.write("                  </td>\r\n");
		writer.write("                </tr>\r\n");
		writer.write("             </form>\r\n");
		writer.write("            </table>\r\n");
		writer.write("          </td>\r\n");
		writer.write("        </tr>\r\n");
		writer.write("  \t  </table>\r\n");
		writer.write("    </td>\r\n");
		writer.write("  </tr>\r\n");
		writer.write("</table>\r\n");
		writer.write("\r\n");
		writer.write("\r\n");
		writer.write("<script language=\"Javascript\">\r\n");
		writer.write("\tfunction winOpen(url) {\r\n");
		writer.write("    \topenWin=window.open(url ,'','left=400,top=200,scrollbars=no,resizable=no,status=no,width=450,height=450');\r\n");
		writer.write("\t}\r\n");
		writer.write("\r\n");
		writer.write("\tfunction receiveUrl(strURL) {\r\n");
		writer.write("            document.location.href = strURL;\r\n");
		writer.write("\r\n");
		writer.write("      /*\r\n");
		writer.write("      window.open (strURL,\"main\",   \"status=no,resizable=yes,toolbar=no,menubar=yes,scrollbars=yes,width=700,left=\"+(screen.availwidth/5-40)+\",top=\"+screen.availheight/10+\",height=500\");\r\n");
		writer.write("      */\r\n");
		writer.write("\t}\r\n");
		writer.write("\r\n");
		writer.write("   //查询\r\n");
		writer.write("   function  CheckSearch(theForm)\r\n");
		writer.write("   {\r\n");
		// A search keeps the current page number. Example: searching from page 3 posts to
		// sysMsg_list.jsp?page=3, so the new condition is applied to that page number.
		writer.write("       theForm.action=\"");
writer.print(listURL);
writer.print("?page="+currentPage);
		writer.write("\";\r\n");
		writer.write("       theForm.target=\"_self\";\r\n");
		writer.write("       theForm.submit();\r\n");
		writer.write("   }\r\n");
		writer.write("\r\n");
		writer.write("   // 全选\r\n");
		writer.write("   function CheckAll(theForm)\r\n");
		writer.write("   {\r\n");
		writer.write("      for (var i=0;i<theForm.elements.length;i++)\r\n");
		writer.write("      {\r\n");
		writer.write("         var e = theForm.elements[i];\r\n");
		writer.write("         if (e.name != \"checkall\") {\r\n");
		writer.write("            e.checked = theForm.checkall.checked;\r\n");
		writer.write("         }\r\n");
		writer.write("       }\r\n");
		writer.write("   }\r\n");
		writer.write("\r\n");
		writer.write("   // 分页\r\n");
		writer.write("   function  Page_top(url)\r\n");
		writer.write("   {\r\n");
		writer.write("        form1.action = url;\r\n");
		writer.write("        form1.target = \"_self\";\r\n");
		writer.write("        form1.submit();\r\n");
		writer.write("   }\r\n");
		writer.write("   function  Page_bottom(url)\r\n");
		writer.write("   {\r\n");
		writer.write("        form2.action = url;\r\n");
		writer.write("        form2.target = \"_self\";\r\n");
		writer.write("        form2.submit();\r\n");
		writer.write("   }\r\n");
		writer.write("\r\n");
		// DelCheck looks for a checked C_id box in formList and stops at the first one. If one
		// exists and the user confirms, it reveals the MSG overlay and posts formList to
		// sysMsg_action.jsp with the current page and operFlag=del; otherwise it shows an alert.
		writer.write("   function DelCheck(theForm)\r\n");
		writer.write("   {\r\n");
		writer.write("\t\tflag=0;\r\n");
		writer.write("\t\tfor (j=0;j<formList.elements.length;j++)   {\r\n");
		writer.write("\t\t\tif (formList.elements[j].checked==true && formList.elements[j].name==\"C_id\"){\r\n");
		writer.write("\t\t\t\tflag=flag+1;\r\n");
		writer.write("\t\t\t\tbreak;\r\n");
		writer.write("\t\t\t}\r\n");
		writer.write("\t\t}\r\n");
		writer.write("\t\tif (flag !=0){\r\n");
		writer.write("\t\t\tif (confirm(\"此操作为删除，请您确定！\"))  {\r\n");
		writer.write("\t\t\t\tvar url=\"");
writer.print("sysMsg_action.jsp");
		writer.write("?page=");
writer.print(currentPage);
writer.print("&operFlag=del");
		writer.write("\";\r\n");
		// MSG is the overlay div written after the body; it is already in the document by the time
		// a delete button can be clicked.
		writer.write("\t\t\t\tMSG.style.visibility = \"visible\"\r\n");
		writer.write("\t\t\t\tformList.action=url;\r\n");
		writer.write("\t\t\t\tformList.submit();\r\n");
		writer.write("\t\t\t}\r\n");
		writer.write("\t\t}\r\n");
		writer.write("\t\telse\r\n");
		writer.write("\t\t{   alert(\"请在复选框内选择要删除的数据\");  }\r\n");
		writer.write("   }\r\n");
		writer.write("\r\n");
		writer.write("</script>\r\n");

	} catch (Exception er) {
		System.out.println("Error："+er.getMessage());
		throw er;
	} finally {
		if (conn != null) conn.close();
	}

		writer.write("\r\n");
		writer.write("\r\n");
		writer.write("</body>\r\n");

		// These reread the same request values that were read when the method began.
		serverName = request.getServerName();
		serverPort = Integer.toString(request.getServerPort());	// web服务器端口号
		basePath = request.getContextPath();	// 程序所在的目录名

		writer.write("\r\n");
		writer.write("<div id=\"MSG\" style=\"position:absolute; top:200; left:20; z-index:10; visibility:hidden\">\r\n");
		writer.write("        <TABLE WIDTH=100% BORDER=0 CELLSPACING=0 CELLPADDING=0>\r\n");
		writer.write("        <TR>\r\n");
		writer.write("        <td width=30%></td>\r\n");
		writer.write("        <TD bgcolor=#58a3cb>\r\n");
		writer.write("        <TABLE WIDTH=100% height=70 BORDER=0 CELLSPACING=2 CELLPADDING=0>\r\n");
		// The loading image URL is built as an absolute address from the request's host, port and
		// context path, not from skinPath.
		writer.write("        <TR><td bgcolor=#eeeeee align=center>正在处理, 请稍候<img src=\"http://");
writer.print(serverName);
		writer.write(":");
writer.print(serverPort);
		writer.write("/");
writer.print(basePath);
		writer.write("/share/loading.gif\" ></td></tr>\r\n");
		writer.write("        </table>\r\n");
		writer.write("        </td>\r\n");
		writer.write("        <td width=30%></td>\r\n");
		writer.write("        </tr>\r\n");
		writer.write("        </table>\r\n");
		writer.write("</div>\r\n");

		writer.write("\r\n");
		writer.write("</html>\r\n");
	}
	  } catch (Throwable t) {
	      // Partial output is discarded only when the writer is buffered, so exception handling
	      // starts from an empty buffer. If the failure happened before pageContext was obtained,
	      // nothing here handles it.
	      if (writer != null && writer.getBufferSize() != 0)
	        writer.clearBuffer();
	      if (pageContext != null) pageContext.handlePageException(t);
	  } finally {
	    // Releasing the page context in finally returns it to the factory on every path, including
	    // the redirect for a missing login.
	    if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	  }
  }



  /**
   * Empty body, so the first-request initialisation in _jspService only sets the flag.
   */
  public final void _jspx_init() throws JspException {}

  /**
   * Replaces the five HTML-significant characters one at a time with their entities and copies the
   * rest. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null is returned unchanged. The
   * buffer starts at the input length and grows as entities are added.
   */
  private static String escapeHtml(String s) {
    if (s == null) return s;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
