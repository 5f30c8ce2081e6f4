/* Stand-in for the platform's entity queries (stubs/, not the real platform). */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private QueryServiceHelper() {
    }

    public static boolean exists(String entity, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String sql = "select 1 from " + BusinessDataServiceHelper.tableOf(entity) + " where " + QFilter.toWhere(filters, params);
        // Every entity is read through DBRoute.workflow in this stub, whereas the platform reaches
        // each entity through that entity's own database route.
        try (DataSet rows = DB.queryDataSet("QueryServiceHelper.exists", DBRoute.workflow, sql, params.toArray())) {
            return !rows.isEmpty();
        }
    }
}
