/*
 * Stores instant messages in OA_JSXXJL and also queues each one in a synchronized list kept as a
 * ServletContext attribute, which holds the messages not yet received. As a registered listener it
 * creates that list at application start and keeps the context in a static field, so code without
 * a request can reach it. Sending inserts each message and then queues it. Clearing stamps the
 * receive time in the table and drops the matching queued entries. Employee lookups turn OA_YGXX
 * rows into User objects.
 */
package com.ijipin.jsinfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.ijipin.database.DataConn;

/**
 * 即时信息处理：保存信息记录（OA_JSXXJL），并把未接收的信息放在 application 中。
 * 在 web.xml 中注册为监听器，应用启动时记下 application。
 */
public class JsInfoProcess implements ServletContextListener {

	private static final String PENDING_LIST = "JsMessageList";	// application 中未接收信息的属性名

	/**
	 * Set between application start and shutdown, and null otherwise.
	 */
	private static ServletContext single_app = null;

	public void contextInitialized(ServletContextEvent sce) {
		// The pending list exists only once this has run; without the listener, getPendingList
		// returns null.
		sce.getServletContext().setAttribute(PENDING_LIST, Collections.synchronizedList(new ArrayList<JsMessage>()));
		single_app = sce.getServletContext();
	}

	public void contextDestroyed(ServletContextEvent sce) {
		single_app = null;
	}

	public static ServletContext getSingle_app() {
		return single_app;
	}

	public void sendMessage(JsMessage msg, ServletContext app) throws Exception {
		sendMessage(new JsMessage[] { msg }, app);
	}

	/**
	 * Messages are inserted and queued one at a time, so if one insert fails, the earlier messages
	 * stay stored and queued and the later ones are neither.
	 */
	public void sendMessage(JsMessage[] msgs, ServletContext app) throws Exception {
		List<JsMessage> pending = getPendingList(app);
		DataConn dataConn = new DataConn();
		try {
			PreparedStatement ps = dataConn.getConnection().prepareStatement("insert into OA_JSXXJL"
					+ " (ID, TYPE_ID, SENDER_NAME, RECEIVER_NAME, CONTENT, SEND_TIME) values (?, ?, ?, ?, ?, ?)");
			for (int i = 0; i < msgs.length; i++) {
				ps.setInt(1, msgs[i].getId());
				ps.setInt(2, msgs[i].getTypeId());
				ps.setString(3, msgs[i].getSenderName());
				// RECEIVER_NAME gets the login name, which webClearAllMessage and the reminder
				// delete match on.
				ps.setString(4, msgs[i].getReceiverLoginName());
				ps.setString(5, msgs[i].getContent());
				// Timestamp.valueOf accepts only yyyy-mm-dd hh:mm:ss with optional fractions;
				// other text or null throws IllegalArgumentException before the insert.
				ps.setTimestamp(6, Timestamp.valueOf(msgs[i].getSendTimeStr()));
				ps.executeUpdate();
				pending.add(msgs[i]);
			}
		} finally {
			dataConn.close();
		}
	}

	/**
	 * 全部员工。
	 */
	public ArrayList<User> findAllUser() throws Exception {
		return findUser("select YGID, YGZH, YGXM, BMMC from OA_YGXX order by YGID", null);
	}

	/**
	 * 某部门的员工。
	 */
	public ArrayList<User> findUserByDept(String deptName) throws Exception {
		return findUser("select YGID, YGZH, YGXM, BMMC from OA_YGXX where BMMC=? order by YGID", deptName);
	}

	/**
	 * Columns are read by position, so every query passed here must select ID, login name, name
	 * and department in that order. A null param means the SQL has no placeholder.
	 */
	private ArrayList<User> findUser(String sql, String param) throws Exception {
		ArrayList<User> users = new ArrayList<User>();
		DataConn dataConn = new DataConn();
		try {
			PreparedStatement ps = dataConn.getConnection().prepareStatement(sql);
			if (param != null) {
				ps.setString(1, param);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				users.add(new User(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4)));
			}
		} finally {
			dataConn.close();
		}
		return users;
	}

	/**
	 * 向全部员工发送同一条信息。
	 */
	public void sendMessageToAllUser(User sender, String content, ServletContext app) throws Exception {
		ArrayList<User> users = findAllUser();
		// One send time for the whole batch, in the form Timestamp.valueOf needs in sendMessage.
		String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsMessage[] msgs = new JsMessage[users.size()];
		for (int i = 0; i < msgs.length; i++) {
			User receiver = users.get(i);
			msgs[i] = new JsMessage();
			// Distinct for each receiver even before any insert, because the helper remembers the
			// last ID it handed out.
			msgs[i].setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
			msgs[i].setSenderLoginName(sender.getUserLoginName());
			msgs[i].setSenderName(sender.getUserName());
			msgs[i].setSenderDeptName(sender.getDepName());
			msgs[i].setReceiverLoginName(receiver.getUserLoginName());
			msgs[i].setReceiverName(receiver.getUserName());
			msgs[i].setReceiverDeptName(receiver.getDepName());
			msgs[i].setContent(content);
			msgs[i].setSendTimeStr(strTime);
		}
		// The type stays at its default of 0, a user message.
		sendMessage(msgs, app);
	}

	/**
	 * 该用户某类型的未接收信息全部置为已接收：记录写入接收时间，并移出 application 中的未接收信息。
	 */
	public void webClearAllMessage(int userId, ServletContext app, int typeId) throws Exception {
		DataConn dataConn = new DataConn();
		try {
			Connection conn = dataConn.getConnection();
			PreparedStatement ps = conn.prepareStatement("select YGZH from OA_YGXX where YGID=?");
			ps.setInt(1, userId);
			ResultSet rs = ps.executeQuery();
			// An unknown user ID changes nothing.
			if (!rs.next()) {
				return;
			}
			String loginName = rs.getString(1);
			ps = conn.prepareStatement("update OA_JSXXJL set REAL_RECEIVE_TIME=?"
					+ " where RECEIVER_NAME=? and TYPE_ID=? and REAL_RECEIVE_TIME is null");
			// Rows that are already stamped keep their first receive time.
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			ps.setString(2, loginName);
			ps.setInt(3, typeId);
			ps.executeUpdate();

			List<JsMessage> pending = getPendingList(app);
			// Iterating a synchronized list requires holding its lock; otherwise a concurrent add
			// from sendMessage can throw ConcurrentModificationException.
			synchronized (pending) {
				for (Iterator<JsMessage> it = pending.iterator(); it.hasNext();) {
					JsMessage msg = it.next();
					// Calling equals on loginName means queued messages without a receiver login
					// name simply do not match.
					if (msg.getTypeId() == typeId && loginName.equals(msg.getReceiverLoginName())) {
						it.remove();
					}
				}
			}
		} finally {
			dataConn.close();
		}
	}

	/**
	 * Unchecked cast of the attribute set in contextInitialized.
	 */
	@SuppressWarnings("unchecked")
	private static List<JsMessage> getPendingList(ServletContext app) {
		return (List<JsMessage>) app.getAttribute(PENDING_LIST);
	}
}
