/*
 * Exercises SdkDatabaseConn with SQL Server and Oracle connections, each database seeded by
 * create.sql with PATIENT rows 1 张三 and 2 李四. It checks the list, map, first-row and single-column
 * query forms, and that updates are committed. It also checks that a failing script is undone, and
 * that bad SQL or a missing column raise Errors with fixed message prefixes.
 */
package ui.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SdkDatabaseConnTest {

    static final String ALL = "SELECT ID, NAME FROM PATIENT ORDER BY ID";

    /**
     * executeSqlFile takes a file path, so the classpath resource URL is turned into one.
     */
    static String script(String name) throws Exception {
        return Paths.get(SdkDatabaseConnTest.class.getResource("/db/" + name).toURI()).toString();
    }

    static SdkDatabaseConn filled(String driver, String instance, String db, Log log) throws Exception {
        SdkDatabaseConn conn = new SdkDatabaseConn(driver, "localhost", instance, db, db, "sa", "", log);
        conn.executeSqlFile(script("create.sql"));
        return conn;
    }

    @Test
    public void queriesAndStatementsOnSqlServer() throws Exception {
        Log log = new Log("db_test");
        SdkDatabaseConn conn = filled("sqlserver", "none", "hospital", log);
        // Rows come back as string lists in column order, with numbers included as text; for
        // example, ID 1 gives '1'.
        assertEquals(Arrays.asList(Arrays.asList("1", "张三"), Arrays.asList("2", "李四")), conn.queryAllRowReturnList(ALL));
        List<Map<String, String>> rows = conn.queryAllRow(ALL);
        assertEquals("李四", rows.get(1).get("NAME"));
        // Query results are also written to the log as an HTML table.
        assertTrue(log.allContent.contains("<td>张三</td>"));
        assertEquals("1", conn.queryFirstRow(ALL).get("ID"));
        conn.excute("UPDATE PATIENT SET NAME = '王五' WHERE ID = 2");
        // committed: another connection sees it
        SdkDatabaseConn other = new SdkDatabaseConn("sqlserver", "localhost", "none", "hospital", "hospital", "sa", "", log);
        assertEquals(Arrays.asList("张三", "王五"), other.query(ALL, "NAME"));
        conn.disconnect();
        assertTrue(conn.conn.isClosed());
    }

    @Test
    public void connectsToNamedInstanceAndOracle() throws Exception {
        Log log = new Log("db_test");
        // The same seeded rows must be reachable through a named instance and through an Oracle
        // connection, each in its own database.
        assertEquals("张三", filled("sqlserver", "INST1", "clinic", log).queryFirstRow(ALL).get("NAME"));
        assertEquals("张三", filled("oracle", "none", "orcl", log).queryFirstRow(ALL).get("NAME"));
    }

    @Test
    public void failedSqlFileRollsBackAndBadQueriesThrow() throws Exception {
        SdkDatabaseConn conn = filled("sqlserver", "none", "ward", new Log("db_test"));
        try {
            // bad.sql fails only on its last statement; still having two rows shows that the
            // statements before it were undone as well.
            conn.executeSqlFile(script("bad.sql"));
            fail("the script's last statement fails");
        } catch (Exception e) {
            assertEquals(2, conn.queryAllRow(ALL).size());
        }
        try {
            conn.queryAllRow("SELEC broken");
            fail("bad SQL");
        } catch (Error e) {
            // Query failures surface as Error rather than SQLException, with the prefix 执行sql报错.
            assertTrue(e.getMessage().startsWith("执行sql报错"));
        }
        try {
            conn.query(ALL, "AGE");
            fail("no AGE column");
        } catch (Error e) {
            assertTrue(e.getMessage().startsWith("返回值不包含字段AGE"));
        }
    }
}
