/*
 * Stand-in for Microsoft's SQL Server JDBC driver, on the test classpath only: no SQL Server runs
 * here. It takes jdbc:sqlserver://host[;instanceName=x];DatabaseName=db and opens the in-memory
 * H2 database db in MODE=MSSQLServer, kept for the JVM's life.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class SQLServerDriver extends org.h2.Driver {

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:sqlserver:");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // The host and instanceName are ignored here. The real driver connects to that server and
        // instance.
        String dbName = url.substring(url.indexOf("DatabaseName=") + "DatabaseName=".length()).split(";")[0];
        return super.connect("jdbc:h2:mem:" + dbName + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", info);
    }
}
