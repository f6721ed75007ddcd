/*
 * Wraps one JDBC connection to SQL Server or Oracle. The constructor builds the driver class and
 * URL, then connects. Each query or execute method first calls getConn, which reconnects only when
 * the connection is missing or no longer valid. Query results become lists or column-name maps and
 * are logged as HTML boxes. Failures are raised as an Error through Log's assertions, except in
 * executeSqlFile, which rethrows the exception after rolling back.
 */
package ui.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.jdbc.ScriptRunner;

public class SdkDatabaseConn {

	private String DRIVER=null;
	private String URL=null;
	private String USER_NAME=null;
	private String PASSWORD=null;

	public  Connection conn=null;
	public Log logger=null;

	public SdkDatabaseConn(String driver,String host, String instanceName, String dbName, String servicename, String username, String password,Log logger){
		this.logger=logger;
		// Driver names match case-insensitively; any other value leaves DRIVER and URL null.
		if (driver.toLowerCase().equals("sqlserver")) {
			this.DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			if (instanceName.toLowerCase().equals("none") || instanceName.toLowerCase().equals("null") ){
				this.URL = "jdbc:sqlserver://" + host + ";" +  "DatabaseName=" + dbName ;
			}else {
				this.URL = "jdbc:sqlserver://" + host + ";instanceName=" + instanceName+";"+"DatabaseName=" + dbName ;
			}
		} else if (driver.toLowerCase().equals("oracle")) {
			this.DRIVER = "oracle.jdbc.driver.OracleDriver";
			// Oracle uses the fixed port 1521 and the service name; instanceName and dbName are
			// ignored here.
			this.URL = "jdbc:oracle:thin:@//" + host + ":1521/" + servicename;
		}
		this.USER_NAME = username;
		this.PASSWORD = password;
		getConn();
	}



	/**
	 * 取得数据库连接
	 */
	public void getConn() {

		try {
			// 加载驱动程序类
			Class.forName(DRIVER);

			// 创建Connection连接
			if(conn==null || ! conn.isValid(3)){
				SdkTools.logger.log(DRIVER);
				SdkTools.logger.log(URL);
				conn = DriverManager.getConnection(URL, USER_NAME, PASSWORD);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// assertFalse(true, ...) always throws an Error, so a failed connect ends the caller's
			// operation.
			logger.assertFalse(true, "创建数据库连接失败" ,e.getMessage());

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			logger.assertFalse(true, "创建数据库连接失败1" ,e.getMessage());
		}

	}

	public void disconnect() {
		if (conn != null) {
			try {
				conn.close();
			} catch (Throwable e) {
				e.printStackTrace();
				logger.boxLog(2, "断开连接失败" ,e.getMessage());
			}
		}
	}




	// ---执行查询----------

	public List<List<String>> queryAllRowReturnList(String sql) {
		List<List<String>> res=new ArrayList<>();
		Statement stmt = null;
		try {
			// 加载驱动程序类
			Class.forName(DRIVER);

			// 创建Connection连接
			getConn();

			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// Each row becomes a list of column values in select order, with SQL NULL kept as
			// null.
			int columnCount = rs.getMetaData().getColumnCount();

			while (rs.next()) {
				List<String> line=new ArrayList<>();
				for (int i = 1; i < columnCount + 1; i++) { // 字段索引是从1开始的
					String itemValue = rs.getString(i);
					line.add(itemValue);
				}
				res.add(line);
			}
			rs.close();
			stmt.close();
			logger.boxLog(1, "执行SQL成功","sql语句:"+sql+"\n\n\n返回结果:"+res);
		} catch (Throwable e) {
			e.printStackTrace();
			// The assertion throws, so the Error leaves this method after the finally block has
			// closed the statement.
			logger.assertFalse(true, "执行sql报错", "sql:"+sql+"\n\n\n返回值:"+res+"\n\n\n错误信息: "+e.getMessage());
			return  null;
		} finally {
			// Closing the statement also closes its result set, on the error path too.
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException e) { e.printStackTrace(); }
			}
		}
		return res;
	}

	// 不带描述的查询，描述默认为“无描述”
	public List<Map<String, String>> queryAllRow(String sql) {
		return queryAllRow("无描述",sql);
	}


	public List<Map<String, String>> queryAllRow(String desc,String sql) {
		ArrayList<Map<String, String>> res=new ArrayList<>();
		Statement stmt = null;
		try {
			// 加载驱动程序类
			Class.forName(DRIVER);

			// 创建Connection连接
			getConn();

			stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(sql);
			int columnCount = rs.getMetaData().getColumnCount();

			while (rs.next()) {
				Map<String, String> items=new HashMap<>();
				for (int i = 1; i < columnCount + 1; i++) { // 字段索引是从1开始的
					// Values are keyed by the driver's column name, so when two columns share a
					// name only the later value is kept.
					String itemName = rs.getMetaData().getColumnName(i);
					String itemValue = rs.getString(i);
					items.put(itemName, itemValue);
				}
				res.add(items);
			}
			rs.close();
			stmt.close();
			logger.boxLog(1, "执行SQL成功("+desc+")", getTableByDbRes(sql,res));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.assertFalse(true, "执行sql报错("+desc+")", "sql:"+sql+"\n\n\n返回值:"+res+"\n\n\n错误信息: "+e.getMessage());
			return  null;
		} finally {
			// Closing the statement also closes its result set, on the error path too.
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException e) { e.printStackTrace(); }
			}
		}
		return res;
	}

	// 查询返回指定字段的所有值
	public ArrayList<String> query(String sql,String itemName) {
		return query("无描述",sql,itemName);
	}


	public ArrayList<String> query(String desc,String sql,String itemName) {
		ArrayList<String> items=new ArrayList<>();
		List<Map<String, String>> res=queryAllRow(desc,sql);
		for(Map<String, String> map:res) {
			// Every row must contain the column, matched case-sensitively against the driver's
			// names, or an Error is thrown. No rows gives an empty list.
			logger.assertFalse(! map.containsKey(itemName), "返回值不包含字段"+itemName, "返回值不包含字段"+itemName);
			items.add(map.get(itemName));
		}
		return items;
	}

	// 查询第一行得到 hashmap  field:value
	public Map<String, String> queryFirstRow(String sql){
		return queryFirstRow("无描述",sql);
	}


	public Map<String, String> queryFirstRow(String desc,String sql){
		Map<String, String> items=new HashMap<>();
		List<Map<String, String>> res=queryAllRow(desc,sql);
		// No rows yields an empty map, not null.
		if(res.size()!=0){
			items=res.get(0);
		}
		return items;
	}

	// ----执行sql语句----------

	public boolean excute(String sql) {
		boolean result=false;
		try {
			// 加载驱动程序类
			Class.forName(DRIVER);

			// 创建Connection连接
			getConn();

			try (Statement stmt = conn.createStatement()) {
				// execute returns true only when the first result is a result set, so false is
				// normal for updates; failures throw instead.
				result=stmt.execute(sql);
			}
			logger.boxLog(1, "执行sql成功","sql语句:"+sql);
		} catch (Throwable e) {
			logger.assertFalse(true, "执行sql报错", "sql:"+sql+"\n\n\n错误信息: "+e.getMessage());
		}
		return result;
	}



	/**
	 * 执行sql文件
	 */
	public void executeSqlFile(String sqlFileName) throws Exception{
		Exception error = null;
		// 加载驱动程序类
		Class.forName(DRIVER);

		// 创建Connection连接
		getConn();
		try {
			// With auto-commit off, the whole script runs as one transaction. ScriptRunner stops
			// at the first failing statement and the catch rolls back. The saved exception is
			// thrown only after auto-commit is restored.
			conn.setAutoCommit(false);
			ScriptRunner runner = new ScriptRunner(conn);
			runner.setAutoCommit(false);
			runner.setStopOnError(true);
			runner.setSendFullScript(false);
			// Statements are sent one at a time, split on ";", which need not stand on its own
			// line. setLogWriter(null) stops the runner from printing them.
			runner.setDelimiter(";");
			runner.setFullLineDelimiter(false);
			runner.setLogWriter(null);
			File file = new File(sqlFileName);
			try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				runner.runScript(reader);
			}
			conn.commit();
		}catch (Exception e) {
			logger.log(0, "【执行sql文件】执行出错");
			conn.rollback();
			error = e;
		}
		// Back to autocommit, so later excute calls commit their changes.
		conn.setAutoCommit(true);

		if (error != null) {
			throw error;
		}
	}



	public String getTableByDbRes(String sql,ArrayList<Map<String, String>> res) {
		// The heading shows the full row count, but the table holds at most the first 100 rows.
		// For 250 rows the heading says 250 and 100 rows are drawn.
		String htmlString="<h3>"+sql+"\n\n结果条数"+res.size()+"\n</h3>\n";
		ArrayList<Map<String, String>> res_new=new ArrayList<>();
		Set<String> allKeys=null;

		if (res.size()>100 ){
			for(int i=0;i<100;i++){
				res_new.add(res.get(i));
			}
		}else{
			res_new=res;
		}

		if (res.size()>0 ){
			htmlString+="<table><tbody>\n";
			// Column headers come from the first row's HashMap keys, in that map's iteration
			// order, and each row is read by the same keys.
			allKeys=res.get(0).keySet();
			htmlString+="\n<tr>";
			for(String k:allKeys){
				htmlString+="<th>"+ k+ "</th>";
			}
			htmlString+="</tr>";

			for(Map<String, String> line:res_new){
				htmlString+="\n<tr>";
				for(String v:allKeys){
					htmlString+="<td>"+line.get(v)+"</td>";
				}
				htmlString+="</tr>";
			}
			htmlString+="</tbody></table>";
			return htmlString;
		}
		return htmlString;
	}

}
