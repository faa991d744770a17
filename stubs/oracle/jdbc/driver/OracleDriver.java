/*
 * Stand-in for Oracle's JDBC driver, as no Oracle server can be had here: it accepts
 * jdbc:oracle:h2:<database> URLs, hands the SQL on to the embedded H2 database jdbc:h2:<database>,
 * and returns the CLOB values that H2 holds for XMLTYPE columns as oracle.xdb.XMLType.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.xdb.XMLType;

public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:h2:";

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		return (Connection) wrap(Connection.class, new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info));
	}

	/**
	 * Passes every call on to the H2 object; the JDBC objects it returns are wrapped the same way,
	 * and a Clob becomes an XMLType.
	 */
	private static Object wrap(Class<?> type, Object target) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (result instanceof Clob) {
				Clob clob = (Clob) result;
				return new XMLType(clob.getSubString(1, (int) clob.length()));
			}
			Class<?> returned = method.getReturnType();
			if (result != null && returned.isInterface() && returned.getPackageName().equals("java.sql")) {
				return wrap(returned, result);
			}
			return result;
		});
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
