/*
 * Stand-in for Oracle's JDBC driver, on the test classpath only: no Oracle server runs here. It
 * takes jdbc:oracle:thin:@//host:port/service and opens the in-memory H2 database named after the
 * service in MODE=Oracle, kept for the JVM's life.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class OracleDriver extends org.h2.Driver {

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:oracle:thin:@//");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // The host and port are ignored here. The real driver connects to them over the network.
        String service = url.substring(url.lastIndexOf('/') + 1);
        return super.connect("jdbc:h2:mem:" + service + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
    }
}
