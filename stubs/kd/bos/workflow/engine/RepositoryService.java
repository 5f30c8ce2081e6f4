/*
 * Stand-in for the workflow engine's repository (stubs/, not the real engine): process templates as
 * rows of t_wf_proctpl.
 */
package kd.bos.workflow.engine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;
import kd.bos.workflow.engine.impl.persistence.entity.Entity;

public class RepositoryService {

    /** Writes each template, first removing the one with its number when cover is set. */
    public void importProcTemplate(ProcTemplateExportModel model, boolean cover, boolean keepOrigin) {
        for (DynamicObject template : model.getTemplates()) {
            if (cover) {
                DB.execute(WfUtils.WFS, "delete from t_wf_proctpl where fnumber = ?", new Object[] { template.getString("number") });
            }
            long id = template.getLong("id");
            Date now = WfUtils.now();
            DB.execute(WfUtils.WFS, "insert into t_wf_proctpl (fid,fnumber,fname,fentitynumber,fprocesstype,fpreset,fstatus,fcreatedate,fmodifydate) values(?,?,?,?,?,?,?,?,?)",
                    new Object[] { id != 0L ? id : Long.parseLong(DBServiceHelper.genStringId()), template.getString("number"),
                            text(template, "name"), text(template, "entity_id"), text(template, "processtype"),
                            Boolean.parseBoolean(template.getString("preset")), text(template, "status"), now, now });
        }
    }

    /** The ids of the matching rows, in the order asked ("MODIFYDATE DESC" sorts by fmodifydate). */
    public List<Entity> findEntitiesByFilters(String entity, QFilter[] filters, String selectFields, String orderBy) {
        // selectFields is ignored in this stub and only fid is read, so each returned Entity
        // carries just its id, whereas the engine loads the fields it is asked for.
        List<Object> params = new ArrayList<>();
        String sql = "select fid from " + BusinessDataServiceHelper.tableOf(entity) + " where " + QFilter.toWhere(filters, params)
                + " order by f" + orderBy.trim().replace(",", ",f");
        List<Entity> entities = new ArrayList<>();
        try (DataSet rows = DB.queryDataSet("RepositoryService.findEntitiesByFilters", WfUtils.WFS, sql, params.toArray())) {
            for (Row row : rows) {
                Long id = row.getLong("fid");
                entities.add(() -> id);
            }
        }
        return entities;
    }

    private static String text(DynamicObject template, String name) {
        String value = template.getString(name);
        return value == null || value.isEmpty() ? " " : value;
    }
}
