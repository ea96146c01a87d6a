/*
 * Connects to an H2 database built from a JDBC URL, user name and password through a nutz
 * SimpleDataSource. One Connection is opened in the constructor and serves every statement helper,
 * while a NutDao is built over the same data source. Checked exceptions are rethrown unchecked
 * through Lang.wrapThrow.
 */
package lol.clann.clannboot.model;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import org.nutz.dao.Dao;
import org.nutz.dao.impl.NutDao;
import org.nutz.dao.impl.SimpleDataSource;
import org.nutz.lang.Lang;

public class SqlSource {

    private static final String driverClass = "org.h2.Driver";

    private Dao dao;
    private DataSource dataSource;
    private Connection connection;
    private String jdbcUrl;

    public SqlSource(String jdbcUrl, String name, String password) {
        try {
            // Loading the driver class registers H2 with DriverManager and fails early if the
            // driver is not on the classpath.
            Class.forName(driverClass);
            this.jdbcUrl = jdbcUrl;
            Properties properties = new Properties();
            properties.setProperty("driverClassName", driverClass);
            properties.setProperty("url", jdbcUrl);
            properties.setProperty("username", name);
            properties.setProperty("password", password);
            this.dataSource = SimpleDataSource.createDataSource(properties);
            // This connection is opened once and reused by prepareCall, prepareStatement and
            // createStatement; the Dao draws its connections from the data source instead.
            this.connection = dataSource.getConnection();
            dao = new NutDao(dataSource);
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }


    public Connection getConnection() {
        return connection;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    /**
     * Only the shared connection is closed, after which the statement helpers fail.
     */
    public void close() {
        try {
            connection.close();
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }

    public Dao getDao() {
        return dao;
    }

    public CallableStatement prepareCall(String sql) {
        try {
            return connection.prepareCall(sql);
        } catch (SQLException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public Statement createStatement() {
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            throw Lang.wrapThrow(e);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "," + jdbcUrl;
    }
}
