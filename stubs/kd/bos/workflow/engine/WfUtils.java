/*
 * Stand-in for the workflow engine's utilities (stubs/, not the real engine). The application of an
 * entry bill comes from the host's entity metadata, table t_meta_entitydesign (host-schema.sql).
 */
package kd.bos.workflow.engine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class WfUtils {

    public static final DBRoute WFS = DBRoute.workflow;

    private WfUtils() {
    }

    /** Runs the statement for the rows in batches of batchSize; returns the rows changed. */
    public static int executeBatch(String sql, List<Object[]> params, int batchSize) {
        int changed = 0;
        for (int from = 0; from < params.size(); from += batchSize) {
            for (int count : DB.executeBatch(WFS, sql, params.subList(from, Math.min(from + batchSize, params.size())))) {
                changed += Math.max(count, 0);
            }
        }
        return changed;
    }

    public static String getApplicationIdByBillId(String billId) {
        try (DataSet ds = DB.queryDataSet("WfUtils.getApplicationIdByBillId", WFS,
                "select fbizappid from t_meta_entitydesign where fid = ?", new Object[] { billId })) {
            return ds.hasNext() ? ds.next().getString("fbizappid") : null;
        }
    }

    public static String getExceptionStacktrace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** Null, blank text, or an empty collection or map (a LocaleString with no text). */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isBlank()
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isEmptyForCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static Date now() {
        return new Date();
    }
}
