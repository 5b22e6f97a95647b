/*
 * Drives the real web application from src/main/webapp over HTTP. An embedded Jetty with JSP
 * support listens on a free local port, and an HttpClient with its own cookie store plays one
 * browser per test. Each test starts with an empty OA_JSXXJL, logs in through the login page, and
 * checks the redirects, the GBK page text, and the rows the pages leave behind, read directly
 * through DataConn. Server, context and base URL are shared by all tests.
 */
package com.ijipin;

import static org.junit.jupiter.api.Assertions.*;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.JsInfoProcessHelper;
import com.ijipin.jsinfo.JsMessage;
import com.ijipin.system.BarInfor;

/**
 * 各页面的功能，经 HTTP 访问嵌入的 Jetty，与 mvn jetty:run 相同的 web 应用。
 */
class WebAppTest {

	static Server server;
	static WebAppContext ctx;
	static String base;

	CookieManager cookies;
	HttpClient client;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the base URL.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ctx = new WebAppContext("src/main/webapp", "/");
		// Adds the Jasper initializer so the .jsp files compile and run.
		ctx.addServletContainerInitializer(new JettyJasperInitializer());
		server.setHandler(ctx);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	@BeforeEach
	void newBrowser() throws Exception {
		// Only the message table is reset; the seeded employees and columns stay.
		sql("delete from OA_JSXXJL");
		cookies = new CookieManager();
		// HttpClient does not follow redirects by default, which lets location() check each 302
		// itself.
		client = HttpClient.newBuilder().cookieHandler(cookies).build();
	}

	/**
	 * A null form sends a GET; otherwise a URL-encoded POST is sent.
	 */
	HttpResponse<byte[]> send(String path, String form) throws Exception {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path));
		if (form != null) {
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		}
		return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	String page(String path, String form) throws Exception {
		HttpResponse<byte[]> r = send(path, form);
		assertEquals(200, r.statusCode(), path);
		// The pages declare gb2312, which GBK decodes.
		return new String(r.body(), "GBK");
	}

	static String location(HttpResponse<?> r) {
		assertEquals(302, r.statusCode());
		return r.headers().firstValue("Location").get();
	}

	/**
	 * Form values are encoded as GBK bytes, which the pages recover with Convert.toGBK.
	 */
	static String gbk(String s) throws Exception {
		return URLEncoder.encode(s, "GBK");
	}

	void login(String ygzh) throws Exception {
		assertTrue(location(send("login.jsp", "ygzh=" + ygzh + "&ygmm=123456")).endsWith("/showallmore.jsp"));
		// Loads the main page once, as a browser would after the redirect; this also stores the
		// employee list in the session.
		page("showallmore.jsp", null);
	}

	static void sql(String sql) throws Exception {
		DataConn dc = new DataConn();
		dc.getConnection().createStatement().execute(sql);
		dc.close();
	}

	/**
	 * Each row becomes its columns joined by "|", with SQL NULL shown as null.
	 */
	static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		DataConn dc = new DataConn();
		ResultSet rs = dc.getConnection().createStatement().executeQuery(sql);
		while (rs.next()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				sb.append(i > 1 ? "|" : "").append(rs.getString(i));
			}
			rows.add(sb.toString());
		}
		dc.close();
		return rows;
	}

	static int count(String html) {
		// Counts the reminder checkboxes: splitting with limit -1 keeps trailing pieces, so k
		// occurrences give k+1 pieces.
		return html.split("name=\"C_id\"", -1).length - 1;
	}

	/**
	 * Sends a type -1 system reminder through the running application's context, so it is both
	 * stored and queued as pending.
	 */
	static void remind(String receiver, String sender, String content) throws Exception {
		JsMessage msg = new JsMessage();
		msg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
		msg.setTypeId(-1);
		msg.setSenderName(sender);
		msg.setReceiverLoginName(receiver);
		msg.setContent(content);
		msg.setSendTimeStr("2026-12-01 08:00:00");
		new JsInfoProcess().sendMessage(msg, JsInfoProcess.getSingle_app());
	}

	// 登录、注销、登录检查

	@Test
	void loginReachesMessagePage() throws Exception {
		login("zhangsan");
		String html = page("showallmore.jsp", null);
		assertTrue(html.contains("张三（办公室）") && html.contains("孙七") && html.contains("sendmessage.jsp"));
	}

	@Test
	void wrongPasswordGetsFormBack() throws Exception {
		String html = page("login.jsp", "ygzh=zhangsan&ygmm=wrong");
		assertTrue(html.contains("帐号或密码错误") && html.contains("name=\"ygmm\""));
		// An empty account still counts as a submitted form.
		assertTrue(page("login.jsp", "ygzh=&ygmm=").contains("帐号或密码错误"));
	}

	@Test
	void pagesWithoutLoginGoToLogout() throws Exception {
		// Every guarded page, including the action pages, must redirect a browser that has not
		// logged in.
		for (String p : new String[] { "showallmore.jsp", "sendmessage.jsp", "showallmore_action.jsp",
				"sysMsg_list.jsp", "sysMsg_action.jsp?operFlag=del" }) {
			assertTrue(location(send(p, null)).endsWith("/logout.jsp"), p);
		}
	}

	@Test
	void logoutEndsSession() throws Exception {
		login("zhangsan");
		assertTrue(location(send("logout.jsp", null)).endsWith("/login.jsp"));
		// After logout the session is gone, so a guarded page redirects again.
		assertTrue(location(send("sysMsg_list.jsp", null)).endsWith("/logout.jsp"));
	}

	// 栏目

	@Test
	void columnIsKeptInSession() throws Exception {
		login("zhangsan");
		page("sysMsg_list.jsp?second_barid=2", null);
		page("sysMsg_list.jsp", null);
		// The only cookie is the session cookie; its value is mapped to the session ID to read the
		// session on the server side.
		HttpCookie id = cookies.getCookieStore().getCookies().get(0);
		HttpSession session = ctx.getSessionHandler().getSession(ctx.getSessionHandler().getSessionIdManager().getId(id.getValue()));
		BarInfor bar = (BarInfor) session.getAttribute("BarInfor");
		assertEquals(2, bar.getLMID());
		assertEquals("即时信息", bar.getLMMC());
	}

	// 即时信息

	@Test
	void sendToOneUser() throws Exception {
		login("zhangsan");
		page("sendmessage.jsp", "receiveuser=lisi&receiverName=" + gbk("李四") + "&receiverDeptName=" + gbk("办公室")
				+ "&message=" + gbk("你好，下午开会"));
		// Type 0 is a user message, and a null receive time means not yet received.
		assertEquals(List.of("lisi|张三|你好，下午开会|0|null"),
				rows("select RECEIVER_NAME, SENDER_NAME, CONTENT, TYPE_ID, REAL_RECEIVE_TIME from OA_JSXXJL"));
	}

	@Test
	void sendToSeveralUsers() throws Exception {
		login("zhangsan");
		// Names separated by ";" are resolved to login names, and each copy gets its own ID.
		page("sendmessage.jsp", "receiverName=" + gbk("李四;赵六") + "&message=hi");
		assertEquals(List.of("lisi|hi", "zhaoliu|hi"), rows("select RECEIVER_NAME, CONTENT from OA_JSXXJL order by RECEIVER_NAME"));
		assertEquals(2, rows("select distinct ID from OA_JSXXJL").size());
	}

	@Test
	void sendToDepartment() throws Exception {
		login("zhangsan");
		page("sendmessage.jsp", "sendDeptFlag=1&receiverDeptName=" + gbk("财务部") + "&message=hi");
		// Each employee of the department gets a copy.
		assertEquals(List.of("sunqi", "zhaoliu"), rows("select RECEIVER_NAME from OA_JSXXJL order by RECEIVER_NAME"));
	}

	@Test
	void awayNotice() throws Exception {
		login("zhangsan");
		page("sendmessage.jsp", "zanxinixainflag=1&message=" + gbk("外出"));
		// An away notice is stored once, with "all" as the receiver and type -2.
		assertEquals(List.of("all|-2|外出"), rows("select RECEIVER_NAME, TYPE_ID, CONTENT from OA_JSXXJL"));
	}

	@Test
	void sendToEveryone() throws Exception {
		login("lisi");
		page("showallmore_action.jsp", "message=hi");
		// Ordered by ID, the copies follow the employee order, and the sender gets one too.
		assertEquals(List.of("zhangsan|李四", "lisi|李四", "wangwu|李四", "zhaoliu|李四", "sunqi|李四"),
				rows("select RECEIVER_NAME, SENDER_NAME from OA_JSXXJL order by ID"));
	}

	// 系统提醒

	@Test
	void listsOwnRemindersByPage() throws Exception {
		// Sixteen reminders for one user give two pages of 15.
		for (int i = 1; i <= 16; i++) {
			remind("zhangsan", "公文", "提醒" + i);
		}
		remind("lisi", "公文", "别人的提醒");
		// Neither another user's reminder nor a type 0 message may appear in the list.
		sql("insert into OA_JSXXJL (ID, TYPE_ID, RECEIVER_NAME, CONTENT) values (9999, 0, 'zhangsan', '用户信息')");
		login("zhangsan");
		// Open database sessions before the page loads, compared again after both loads.
		List<String> open = rows("select count(*) from INFORMATION_SCHEMA.SESSIONS");
		String first = page("sysMsg_list.jsp", null);
		assertEquals(15, count(first));
		// Newest first: reminder 16 leads page 1 and reminder 1 is alone on page 2. The "<" keeps
		// the match from hitting reminders 10 to 16.
		assertTrue(first.contains("第1页/共2页") && first.contains("提醒16") && !first.contains("提醒1<"));
		String second = page("sysMsg_list.jsp?page=2", null);
		assertEquals(1, count(second));
		assertTrue(second.contains("提醒1<"));
		assertEquals(open, rows("select count(*) from INFORMATION_SCHEMA.SESSIONS"));	// 每次查询后关闭连接
	}

	@Test
	void searchesReminders() throws Exception {
		remind("zhangsan", "公文管理", "请审批合同");
		remind("zhangsan", "会议管理", "明天开会");
		// Marks one reminder received, for the received and unreceived filters below.
		sql("update OA_JSXXJL set REAL_RECEIVE_TIME=CURRENT_TIMESTAMP where CONTENT='明天开会'");
		login("zhangsan");
		String html = page("sysMsg_list.jsp", "searchFieldName=CONTENT&searchKey=" + gbk("合同"));
		assertTrue(count(html) == 1 && html.contains("请审批合同"));
		html = page("sysMsg_list.jsp", "searchFieldName=SENDER&searchKey=" + gbk("会议"));
		assertTrue(count(html) == 1 && html.contains("明天开会"));
		assertTrue(page("sysMsg_list.jsp", "searchFieldName=NORECEIVE").contains("请审批合同"));
		assertTrue(page("sysMsg_list.jsp", "searchFieldName=OKRECEIVE").contains("明天开会"));
		html = page("sysMsg_list.jsp", "searchFieldName=CONTENT&searchKey=it's");
		// A quote in the search key must leave an empty list, not the text shown when the page's
		// result set is null.
		assertTrue(count(html) == 0 && !html.contains("rs is null"));
	}

	@Test
	void clearsPendingReminders() throws Exception {
		remind("zhangsan", "公文", "请审批");
		remind("lisi", "公文", "请审批");
		login("zhangsan");
		// flag=1 marks only the logged-in user's pending reminders as received.
		page("sysMsg_list.jsp?flag=1", null);
		assertEquals(List.of("lisi"), rows("select RECEIVER_NAME from OA_JSXXJL where REAL_RECEIVE_TIME is null"));
		assertEquals(0, count(page("sysMsg_list.jsp", "searchFieldName=NORECEIVE")));
	}

	@Test
	void deletesCheckedReminders() throws Exception {
		remind("zhangsan", "公文", "一");
		remind("zhangsan", "公文", "二");
		remind("lisi", "公文", "三");
		List<String> ids = rows("select ID from OA_JSXXJL order by ID");
		login("zhangsan");
		// The first and third IDs are checked, but the third belongs to another user, so only the
		// first is deleted.
		String to = location(send("sysMsg_action.jsp?page=1&operFlag=del", "C_id=" + ids.get(0) + "&C_id=" + ids.get(2)));
		assertTrue(to.endsWith("/sysMsg_list.jsp?page=1"));
		assertEquals(List.of("二", "三"), rows("select CONTENT from OA_JSXXJL order by ID"));
	}
}
