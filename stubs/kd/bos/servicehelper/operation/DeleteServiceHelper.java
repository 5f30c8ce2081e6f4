/* Stand-in for the platform's entity deletion (stubs/, not the real platform). */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DeleteServiceHelper {

    private DeleteServiceHelper() {
    }

    public static void delete(String entity, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String sql = "delete from " + BusinessDataServiceHelper.tableOf(entity) + " where " + QFilter.toWhere(filters, params);
        // This stub runs one delete on one table through DBRoute.workflow, whereas the platform
        // deletes each entity through that entity's own database route.
        DB.execute(DBRoute.workflow, sql, params.toArray());
    }
}
