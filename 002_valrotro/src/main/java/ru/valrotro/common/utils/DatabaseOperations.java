/*
 * Contract for a database back end: connect through a JDBC driver class and URL, run raw SQL
 * queries and updates, close, and describe tables by index.
 */
package ru.valrotro.common.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DatabaseOperations {
	public void connectDB(String driver, String url, String user, String password) throws ClassNotFoundException, SQLException;
	public ResultSet queryDB(String sqlQuery) throws SQLException;
	public int updateDB(String sqlUpdate) throws SQLException;
	public void closeDB() throws SQLException;
	public boolean isPasswordEncryptionNeeded();
	public DatabaseTableParams getTableParams(int i);
}
