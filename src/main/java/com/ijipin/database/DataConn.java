/*
 * Opens one JDBC connection per instance from /db.properties on the classpath. The first
 * constructor call in the JVM also loads the driver and runs the init script on a throwaway
 * connection, under the class lock, and later calls reuse the loaded settings. Each instance owns
 * its connection until close() is called.
 */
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

	private static Properties props = null;	// 首次连接时读入，并执行其中的 init（建表与初始数据）

	private Connection conn;

	public DataConn() throws IOException, SQLException, ClassNotFoundException {
		synchronized (DataConn.class) {
			if (props == null) {
				Properties p = new Properties();
				InputStream in = DataConn.class.getResourceAsStream("/db.properties");
				try {
					p.load(in);
				} finally {
					in.close();
				}
				Class.forName(p.getProperty("driver"));
				Connection c = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
				try {
					c.createStatement().execute(p.getProperty("init"));
				} finally {
					c.close();
				}
				// Published only after the script succeeds, so a failed load or script is tried
				// again by the next constructor.
				props = p;
			}
		}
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
