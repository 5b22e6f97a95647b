package com.ijipin.database;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 数据库连接，连接参数取自 classpath 中的 db.properties。
 */
public class DataConn {

	private Connection conn;

	public DataConn() throws IOException, SQLException, ClassNotFoundException {
		Properties props = new Properties();
		InputStream in = DataConn.class.getResourceAsStream("/db.properties");
		try {
			props.load(in);
		} finally {
			in.close();
		}
		Class.forName(props.getProperty("driver"));
		conn = DriverManager.getConnection(props.getProperty("url"),
				props.getProperty("user"), props.getProperty("password"));
	}

	public Connection getConnection() {
		return conn;
	}

	public void close() throws SQLException {
		conn.close();
	}
}
