/* Stand-in for the platform's transaction handle (stubs/, not the real platform): one JDBC transaction. */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle implements AutoCloseable {

    final Connection connection;

    private boolean rollback;

    TXHandle(Connection connection) {
        this.connection = connection;
    }

    public void markRollback() {
        rollback = true;
    }

    /** Commits, or rolls back after markRollback, and ends the transaction on this thread. */
    @Override
    public void close() {
        TX.end(this);
        try (Connection conn = connection) {
            if (rollback) {
                conn.rollback();
            } else {
                conn.commit();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
