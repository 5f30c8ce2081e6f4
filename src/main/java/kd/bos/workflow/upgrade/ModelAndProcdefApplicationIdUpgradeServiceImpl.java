/*
 * Fills in a missing application id for process models (t_wf_model) and process definitions
 * (t_wf_procdef) before the upgrade SQL runs. For each table it selects rows whose fapplicationid
 * is a single space and resolves an application id from each row's fentrabillid. It then
 * batch-updates the rows that resolved, inside a new transaction for that table. Per-table counts
 * are collected into a localized info text, and the outcome is returned through
 * UpgradeServiceUtil.wrapResultMap.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.workflow.engine.WfUtils;

/**
 * @description 流程设计、流程部署列表appid修复数据
 */
public class ModelAndProcdefApplicationIdUpgradeServiceImpl implements IUpgradeService{

    private static Log logger = LogFactory.getLog(ModelAndProcdefApplicationIdUpgradeServiceImpl.class);

    @Override
    public Map<String, Object> beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName){
        Map<String, Object> resultMap = new HashMap<>();

        boolean success = true;
        String log = null;
        StringBuilder info = new StringBuilder();

        try{
            int modelCount = 0;
            List<Object[]> modelParams = getApplicationIdUpdateParams("t_wf_model");
            String updateModelSql = "update t_wf_model set fapplicationid = ? where fid= ? and fapplicationid = ' ' ";

            // Each table has its own transaction. If the procdef batch fails, this transaction has
            // already been closed without a rollback mark.
            TXHandle tx = TX.requiresNew();
            try{
                // The returned count decides which of the two messages below is appended. Zero
                // covers both "no matching rows" and "no row resolved an application id".
                modelCount = WfUtils.executeBatch(updateModelSql, modelParams, 5000);
            }catch (Exception e){
                tx.markRollback();
                logger.error(WfUtils.getExceptionStacktrace(e));
                // Rethrown after the rollback mark and logging, so the outer catch records the
                // failure in the result map.
                throw e;
            }finally {
                tx.close();
            }
            if (0 == modelCount){
                info.append(ResManager.loadKDString("流程设计列表中没有需要修复的数据。", "ModelAndProcdefApplicationIdUpgradeServiceImpl_0", "bos-wf-servicehelper"));
            }else {
                info.append(String.format(ResManager.loadKDString("成功修复流程设计列表：“%s”条数据。", "ModelAndProcdefApplicationIdUpgradeServiceImpl_1", "bos-wf-servicehelper"), modelCount));
            }


            int procdefCount = 0;
            List<Object[]> procdefParams = getApplicationIdUpdateParams("t_wf_procdef");
            // The update repeats the fapplicationid = ' ' condition, so a row that already
            // received an application id since the select is not overwritten.
            String updateProcdefSql = "update t_wf_procdef set fapplicationid = ? where fid= ? and fapplicationid = ' ' ";

            TXHandle th = TX.requiresNew();
            try{
                procdefCount = WfUtils.executeBatch(updateProcdefSql, procdefParams, 5000);
            }catch (Exception e){
                th.markRollback();
                logger.error(WfUtils.getExceptionStacktrace(e));
                throw e;
            }finally {
                th.close();
            }
            if (0 == procdefCount){
                info.append(ResManager.loadKDString("流程管理列表中没有需要修复的数据。", "ModelAndProcdefApplicationIdUpgradeServiceImpl_2", "bos-wf-servicehelper"));
            }else {
                info.append(String.format(ResManager.loadKDString("成功修复流程管理列表：“%s”条数据。", "ModelAndProcdefApplicationIdUpgradeServiceImpl_3", "bos-wf-servicehelper"), procdefCount));
            }

            log = "ModelAndProcdefApplicationIdUpgradeServiceImpl upgrade success!";
        }catch (Exception e){
            // Any failure in either table ends up here. The info text keeps whatever counts were
            // already appended, followed by the stack trace.
            success = false;
            log = "ModelAndProcdefApplicationIdUpgradeServiceImpl upgrade error!";
            info.append(WfUtils.getExceptionStacktrace(e));
            logger.warn("ModelAndProcdefApplicationIdUpgradeServiceImpl upgrade error,reason:" + info);
        }

        UpgradeServiceUtil.wrapResultMap(resultMap, success, log, "", info.toString());
        return resultMap;

    }

    @Override
    public Map<String, Object> afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        // No post-SQL work: the repair happens entirely in beforeExecuteSql.
        return UpgradeServiceUtil.afterExecuteSql(null);
    }

    /**
     * Returns one [applicationId, fid] pair per repairable row, in the same order as the ?
     * placeholders in the update SQL. A table with no matching rows gives an empty list.
     */
    private List<Object[]> getApplicationIdUpdateParams(String tableName){
        List<Object[]> params = new ArrayList<>();
        String sql = "select fid,fentrabillid from " + tableName +" where fapplicationid = ' ' ";
        // Try-with-resources closes the DataSet even when resolving an application id throws.
        try(DataSet ds = DB.queryDataSet("ModelAndProcdefApplicationIdUpgradeServiceImpl.beforeExecuteSql", DBRoute.workflow, sql)){
            if(!ds.isEmpty()){
                Iterator<Row> rows = ds.iterator();
                while (rows.hasNext()){
                    getUpdateParam(params,rows);
                }
            }
        }

        return params;
    }

    private void getUpdateParam(List<Object[]> params, Iterator<Row> rows){
        // Advances the shared iterator by exactly one row, so the caller's loop runs once per row.
        Row row = rows.next();
        String entraBillId = row.getString("fentrabillid");
        // Rows with an empty fentrabillid, or whose application id cannot be resolved, add no
        // parameter and stay unrepaired. For example, 3 rows with one empty bill id and one
        // unresolvable give 1 parameter.
        if(WfUtils.isNotEmpty(entraBillId)){
            try{
                String applicationId = WfUtils.getApplicationIdByBillId(entraBillId);
                if (WfUtils.isNotEmpty(applicationId)){
                    params.add(new Object[]{applicationId,row.get("fid")});
                }
            }catch(Exception e){
                // An error while resolving one row is logged and that row is skipped, so the
                // remaining rows are still processed.
                logger.error("根据入口单据Id(entraBillId)获取应用Id时出错，原因：" + WfUtils.getExceptionStacktrace(e));
            }
        }
    }

}
