/*
 * Gives each caller its own in-memory H2 database, built by running the workflow schema script and
 * then the host schema script. It also offers small helpers that execute and query SQL on the
 * workflow route.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * A fresh in-memory H2 database made from the module's schema and the host's metadata table.
 */
final class TestDatabase {

    private static final AtomicInteger NEXT = new AtomicInteger();

    private TestDatabase() {
    }

    static void fresh() {
        // The counter gives every call a new database name, so data never leaks between tests, and
        // DB_CLOSE_DELAY=-1 keeps each database alive between connections.
        System.setProperty(DB.URL_PROPERTY, "jdbc:h2:mem:wftest" + NEXT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        DB.execute(DBRoute.workflow, "runscript from 'classpath:workflow-schema.sql'");
        DB.execute(DBRoute.workflow, "runscript from 'classpath:host-schema.sql'");
    }

    static void exec(String sql, Object... params) {
        DB.execute(DBRoute.workflow, sql, params);
    }

    static List<Row> rows(String sql, Object... params) {
        List<Row> rows = new ArrayList<>();
        // The DataSet is closed once every row has been copied into the list, so callers never
        // hold it open.
        try (DataSet ds = DB.queryDataSet("test", DBRoute.workflow, sql, params)) {
            ds.forEach(rows::add);
        }
        return rows;
    }

    static String text(String sql, Object... params) {
        List<Row> rows = rows(sql, params);
        // Queries must alias their value column as v, and a query with no rows gives null.
        return rows.isEmpty() ? null : rows.get(0).getString("v");
    }
}
