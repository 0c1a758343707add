package ru.valrotro.snmp.snmp2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ru.valrotro.common.utils.DatabaseOperations;
import ru.valrotro.common.utils.DatabaseTableParams;

/**
 * Keeps the SNMPv3 tables in a database: directly through JDBC, or through the SAS server when
 * the API runs in an applet (a SASClient is given). The table parameters are, by index: 0 the
 * engine table, 1 the USM user table, 2 the VACM context table, 3 the VACM security-to-group
 * table, 4 the VACM access table, 5 the VACM view tree table. Column keys are the column
 * constants of the table classes, in their index order.
 */
public class DatabaseOperationsImpl implements DatabaseOperations {

    /**
     * The names the code uses elsewhere: ENGINETABLE in AsyncV3HandShake, the VACM names in the
     * vacm table classes; USMUSERTABLE after the usmUserTable of the MIB, as those are. The
     * schema ships as snmpv3tables.sql.
     */
    private static final String[] TABLES = {
        "ENGINETABLE", "USMUSERTABLE", "VACMCONTEXTTABLE", "VACMSECURITYTOGROUPTABLE",
        "VACMACCESSTABLE", "VACMVIEWTREEFAMILYTABLE"
    };

    private static final String[][] COLUMNS = {
        { "DBKEY", "HOST", "PORT", "ENGINENAME", "ENGINEID", "ENGINETIME", "ENGINEBOOTS" },
        { "DBKEY", "HOST", "PORT", "ENGINENAME", "ENGINEID", "USERNAME", "SECURITYLEVEL",
          "SECURITYNAME", "AUTHPROTOCOL", "AUTHPASSWORD", "AUTHKEY", "PRIVPROTOCOL",
          "PRIVPASSWORD", "PRIVKEY", "ENGINETIME", "ENGINEBOOTS", "LATESTRCVDENGTIME",
          "LOCALTIME" },
        { "CONTEXTNAME" },
        { "SECURITYMODEL", "SECURITYNAME", "GROUPNAME", "STORAGETYPE", "GROUPSTATUS" },
        { "GROUPNAME", "CONTEXTPREFIX", "SECURITYMODEL", "SECURITYLEVEL", "CONTEXTMATCH",
          "READVIEWNAME", "WRITEVIEWNAME", "NOTIFYVIEWNAME", "STORAGETYPE", "ROWSTATUS" },
        { "VIEWNAME", "SUBTREE", "MASK", "TYPE", "STORAGETYPE", "STATUS" }
    };

    /**
     * When this is non-null, every database call is forwarded to it and connection stays null.
     */
    private SASClient sasclient;
    private Connection connection;
    private DatabaseTableParams[] tableParams;

    public DatabaseOperationsImpl(SASClient sasclient) {
        this.sasclient = sasclient;
        // No product name is known before connectDB, so the table parameters are first built with
        // null and rebuilt on a direct connect.
        tableParams = createTableParams(null);
    }

    private static DatabaseTableParams[] createTableParams(String productName) {
        DatabaseTableParams[] params = new DatabaseTableParams[TABLES.length];
        for (int t = 0; t < TABLES.length; t++) {
            String[][] names = new String[COLUMNS[t].length][2];
            String[][] types = new String[COLUMNS[t].length][2];
            for (int c = 0; c < names.length; c++) {
                // The column key, its name and its type key are all the column constant. Every
                // column is typed VARCHAR(255).
                names[c][0] = names[c][1] = types[c][0] = COLUMNS[t][c];
                types[c][1] = "VARCHAR(255)";
            }
            // Position t in TABLES, COLUMNS and the result must agree, since getTableParams(i) is
            // looked up by that index.
            params[t] = new DatabaseTableParams(TABLES[t], names, types, productName);
        }
        // LOCALTIME is a reserved word in MySQL and MariaDB: its column goes by another name
        params[1].setColumnName("LOCALTIME", "USMLOCALTIME");
        return params;
    }

    /**
     * Connects with the given JDBC driver class, URL, user and password.
     */
    public void connectDB(String driver, String url, String user, String password)
            throws ClassNotFoundException, SQLException {
        if (sasclient != null) {
            sasclient.connectDB(driver, url, user, password);
            return;
        }
        // Loading the driver class lets it register itself with DriverManager before
        // getConnection.
        Class.forName(driver);
        connection = DriverManager.getConnection(url, user, password);
        // Replaces the earlier parameter objects. Any obtained from getTableParams before
        // connecting keep the null product name.
        tableParams = createTableParams(connection.getMetaData().getDatabaseProductName());
    }

    public ResultSet queryDB(String sqlQuery) throws SQLException {
        if (sasclient != null) {
            return sasclient.queryDB(sqlQuery);
        }
        // The statement is left open because closing it would also close the returned ResultSet.
        return getStatement().executeQuery(sqlQuery);
    }

    public int updateDB(String sqlUpdate) throws SQLException {
        if (sasclient != null) {
            return sasclient.updateDB(sqlUpdate);
        }
        Statement stmt = getStatement();
        try {
            // The statement is closed even when the update throws.
            return stmt.executeUpdate(sqlUpdate);
        } finally {
            stmt.close();
        }
    }

    private Statement getStatement() throws SQLException {
        if (connection == null) {
            // Reached before connectDB or after closeDB on a direct connection.
            throw new SQLException("Not connected to the database");
        }
        return connection.createStatement();
    }

    public void closeDB() throws SQLException {
        if (sasclient != null) {
            sasclient.closeDB();
        } else if (connection != null) {
            connection.close();
            // Cleared so that later queries fail with "Not connected" instead of using a closed
            // connection.
            connection = null;
        }
    }

    /** Passwords are stored encrypted (StringEncrypter). */
    public boolean isPasswordEncryptionNeeded() {
        return true;
    }

    public DatabaseTableParams getTableParams(int i) {
        // i must be 0..5, in the table order listed on the class. Any other index throws
        // ArrayIndexOutOfBoundsException.
        return tableParams[i];
    }

    public Connection getDBConnection() {
        // Null when working through SASClient, before connectDB and after closeDB.
        return connection;
    }
}
