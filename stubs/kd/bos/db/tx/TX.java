/*
 * Stand-in for the platform's transactions (stubs/, not the real platform): requiresNew opens a new
 * JDBC transaction that the thread's DB statements share until its handle is closed.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.DB;

public class TX {

    private static final ThreadLocal<Deque<TXHandle>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

    private TX() {
    }

    public static TXHandle requiresNew() {
        Connection conn = DB.openConnection();
        try {
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        TXHandle handle = new TXHandle(conn);
        OPEN.get().push(handle);
        return handle;
    }

    /** The connection of the thread's innermost open transaction, or null outside one. */
    public static Connection currentConnection() {
        TXHandle handle = OPEN.get().peek();
        return handle == null ? null : handle.connection;
    }

    static void end(TXHandle handle) {
        OPEN.get().remove(handle);
    }
}
