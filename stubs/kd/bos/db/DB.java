/*
 * Stand-in for the platform's database access (stubs/, not the real platform): plain JDBC on H2.
 * The URL comes from the system property kd.bos.db.url, an in-memory database by default. Inside a
 * TX.requiresNew() handle the thread's statements share that transaction's connection. Boolean
 * parameters are stored as '1'/'0' and dates as timestamps.
 */
package kd.bos.db;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.algo.DataSet;
import kd.bos.db.tx.TX;

public class DB {

    public static final String URL_PROPERTY = "kd.bos.db.url";

    private DB() {
    }

    public static Connection openConnection() {
        try {
            return DriverManager.getConnection(System.getProperty(URL_PROPERTY, "jdbc:h2:mem:workflow;DB_CLOSE_DELAY=-1"));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean execute(DBRoute route, String sql) {
        return execute(route, sql, new Object[0]);
    }

    public static boolean execute(DBRoute route, SqlBuilder builder) {
        return execute(route, builder.getSql(), builder.getParams());
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        return run(sql, ps -> {
            bind(ps, params);
            return ps.execute();
        });
    }

    /** Runs the statement once per parameter row and returns the update counts. */
    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        return run(sql, ps -> {
            for (Object[] params : paramsList) {
                bind(ps, params);
                ps.addBatch();
            }
            return ps.executeBatch();
        });
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder builder) {
        return queryDataSet(algoKey, route, builder.getSql(), builder.getParams());
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return run(sql, ps -> {
            bind(ps, params);
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        Object value = rs.getObject(i);
                        row.put(meta.getColumnLabel(i), value instanceof Clob ? rs.getString(i) : value);
                    }
                    rows.add(row);
                }
            }
            return new DataSet(rows);
        });
    }

    private interface Work<T> {
        T apply(PreparedStatement ps) throws SQLException;
    }

    private static <T> T run(String sql, Work<T> work) {
        Connection shared = TX.currentConnection();
        Connection conn = shared != null ? shared : openConnection();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            return work.apply(ps);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (shared == null) {
                try {
                    conn.close();
                } catch (SQLException ignored) {
                    // closing a finished connection
                }
            }
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            Object value = params[i];
            if (value instanceof Boolean) {
                value = (Boolean) value ? "1" : "0";
            } else if (value instanceof Date && !(value instanceof Timestamp)) {
                value = new Timestamp(((Date) value).getTime());
            }
            ps.setObject(i + 1, value);
        }
    }
}
