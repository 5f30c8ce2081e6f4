/*
 * Stand-in for the platform's entity loading (stubs/, not the real platform): an entity reads its
 * table, property p from column fp.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, String> TABLES = Map.of("msg_type", "t_msg_type", "wf_proctemplate", "t_wf_proctpl");

    private BusinessDataServiceHelper() {
    }

    public static String tableOf(String entity) {
        String table = TABLES.get(entity);
        if (table == null) {
            throw new IllegalArgumentException("Unknown entity: " + entity);
        }
        return table;
    }

    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        String[] names = fields.split(",");
        StringBuilder columns = new StringBuilder();
        for (String name : names) {
            columns.append(columns.length() == 0 ? "f" : ",f").append(name.trim());
        }
        List<Object> params = new ArrayList<>();
        String sql = "select " + columns + " from " + tableOf(entity) + " where " + QFilter.toWhere(filters, params);
        List<DynamicObject> result = new ArrayList<>();
        try (DataSet rows = DB.queryDataSet("BusinessDataServiceHelper.load", DBRoute.workflow, sql, params.toArray())) {
            for (Row row : rows) {
                DynamicObject obj = new DynamicObject(new DynamicObjectType());
                for (String name : names) {
                    obj.set(name.trim(), row.get("f" + name.trim()));
                }
                result.add(obj);
            }
        }
        return result.toArray(new DynamicObject[0]);
    }
}
