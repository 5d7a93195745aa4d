/*
 * Holds one shared JDBC connection, plus the driver, URL, user and password used to open it, all
 * in static fields. Callers set the four settings and then call createConnection. It opens a
 * connection only when none is open and every setting is non-null. closeConnection closes the
 * connection and clears the field so a new one can be opened.
 */
package nddv.database.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionModel {

	private static Connection c = null;
	private static String driver = null;
	private static String database = null;
	private static String user = null;
	private static String password = null;

	public static void createConnection() throws Exception {
		if (!proceedWithConnection()) {
			return;
		}
		// Loading the driver class by name lets it register with DriverManager before
		// getConnection looks for a driver that accepts the URL.
		Class.forName(driver).newInstance();
		c = DriverManager.getConnection(database, user, password);
	}

	public static Connection getConnection() {
		return c;
	}

	public static void closeConnection() throws SQLException {
		c.close();
		// Clearing the field is what lets proceedWithConnection allow the next connect.
		c = null;
	}

	public static String getDriver() {
		return driver;
	}

	public static void setDriver(String driverPointer) {
		driver = driverPointer;
	}

	public static String getDatabase() {
		return database;
	}

	public static void setDatabase(String databasePointer) {
		database = databasePointer;
	}

	public static String getUser() {
		return user;
	}

	public static void setUser(String userName) {
		user = userName;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String passwordValue) {
		password = passwordValue;
	}

	public static boolean proceedWithConnection() {
		if (c != null) {
			System.out.println("Connection Already Established");
			return false;
		}
		if (driver == null) {
			System.out.println("Driver Not Specified");
			return false;
		}
		if (database == null) {
			System.out.println("Database Not Specified");
			return false;
		}
		if (user == null) {
			System.out.println("User Not Specified");
			return false;
		}
		if (password == null) {
			System.out.println("Password Not Specified");
			return false;
		}
		return true;
	}
}
