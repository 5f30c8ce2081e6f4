/*
 * After an upgrade SQL file runs, looks up that file's record in t_wf_deploysql and deploys the
 * preset process template it carries. Control passes from afterExecuteSqlWithResult, which loads
 * the record into an in-memory DynamicObject, to deployProcTemplate. That method rebuilds the
 * Base64 content from the record or from ordered detail rows, imports it through
 * importProcTemplate, and writes the outcome back to the record. afterDeployProcTemplate then
 * deletes the detail rows on success or marks a repair task for handling on failure.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.Entity;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

public class WorkflowPresetProcTemplateServiceImpl implements IUpgradeService {

	/**
	 * Protected so that subclasses log through the same instance.
	 */
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * Reads the deploy record for the given SQL file name and deploys only the first row found.
	 * A failed import is reported as deployProcTemplate gives it; an exception caught here is only
	 * logged and still reports success.
	 */
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		UpgradeResult result = new UpgradeResult();
		try {
			// Only the first loaded record is used below, hence the capacity of 1.
			List<DynamicObject> deployInfos = new ArrayList<>(1);
			DynamicObjectType deploySqlEntityType = createDeploySqlEntityType();
			SqlBuilder sqlBuilder = new SqlBuilder();
			sqlBuilder.append("select fid, ffilecontent, fissuccess, fexecutiontime, ferrorinfo from t_wf_deploysql where ffilename = ?", new Object[] {sqlFileName});
			DataSet rows = DB.queryDataSet("wf.deploysql.queryDeploySql", DBRoute.workflow, sqlBuilder);
			try {
				// Every row with a matching ffilename is copied, but deployProcTemplate receives
				// only the first one.
				for (Row row : rows) {
					DynamicObject deploySqlObj = new DynamicObject(deploySqlEntityType);
					deploySqlObj.set("id", row.getLong("fid"));
					deploySqlObj.set("filecontent", row.getString("ffilecontent"));
					Boolean isSuccess = row.getBoolean("fissuccess");
					// A null fissuccess is stored as false so the boolean property always holds a
					// value.
					deploySqlObj.set("issuccess", isSuccess == null ? false : isSuccess);
					deploySqlObj.set("executiontime", row.getDate("fexecutiontime"));
					deploySqlObj.set("errorinfo", row.getString("ferrorinfo"));
					deployInfos.add(deploySqlObj);
				}
			} finally {
				if (rows != null)
					rows.close();
			}

			// A file with no deploy record is not an error: success is reported and nothing is
			// deployed.
			if (deployInfos.size() < 1) {
				result.setSuccess(true);
				log.info(String.format("The deployInfo of %s can not found.", sqlFileName));
				return result;
			}

			return deployProcTemplate(deployInfos.get(0));
		} catch (Exception e) {
			result.setSuccess(true);
			log.info("upgrade error: ", WfUtils.getExceptionStacktrace(e));
			return result;
		}
	}

	/**
	 * Builds a five-property type. Its names (id, filecontent, issuccess, executiontime,
	 * errorinfo) must match the keys set in afterExecuteSqlWithResult and read in
	 * deployProcTemplate.
	 */
	private DynamicObjectType createDeploySqlEntityType() {
		DynamicObjectType deploySqlEntityType = new DynamicObjectType();
		LongProp idProp = new LongProp();
		idProp.setName("id");
		TextProp fileContentProp = new TextProp();
		fileContentProp.setName("filecontent");
		BooleanProp isSuccessProp = new BooleanProp();
		isSuccessProp.setName("issuccess");
		DateProp dateProp = new DateProp();
		dateProp.setName("executiontime");
		TextProp errorInfoProp = new TextProp();
		errorInfoProp.setName("errorinfo");
		deploySqlEntityType.addProperty(idProp);
		deploySqlEntityType.addProperty(fileContentProp);
		deploySqlEntityType.addProperty(isSuccessProp);
		deploySqlEntityType.addProperty(dateProp);
		deploySqlEntityType.addProperty(errorInfoProp);
		return deploySqlEntityType;
	}
	
	/**
	 * Imports one preset process template and then writes the outcome back to t_wf_deploysql. On
	 * failure the stack trace goes to ferrorinfo, fissuccess is 0 and the result reports failure.
	 */
	protected UpgradeResult deployProcTemplate(DynamicObject deployInfo) {

		UpgradeResult result = new UpgradeResult();

		// Filled only when the content is rebuilt from detail rows. It stays empty otherwise, so
		// afterDeployProcTemplate then returns without doing anything.
		List<Long> entryIds = new ArrayList<>(16);// 要删除掉的断点续传记录
		Long deployInfoId = deployInfo.getLong("id");
		// Drives the 1 or 0 written to fissuccess after the try block.
		boolean isSuccess = false;

		try {

			// Set before any work, so a failed attempt also records when it ran.
			deployInfo.set("executiontime", WfUtils.now());

			String content = deployInfo.getString("filecontent");
			if (WfUtils.isEmpty(content)) {
				// 内容为空时从明细表按顺序拼接分段内容
				StringBuilder datas = new StringBuilder();
				// Detail pieces are joined in FSEQ order, for example pieces "AB" at seq 1 and
				// "CD" at seq 2 give "ABCD" before decoding. This query goes through WfUtils.WFS
				// rather than DBRoute.workflow.
				String sql = String.format("SELECT FENTRYID,FCONTENT FROM T_WF_DEPLOYSQLDETAIL WHERE FID = %s ORDER BY FSEQ ASC;", deployInfo.get("id"));
				DataSet ds = DB.queryDataSet("wf.deploysql.querySqlContent", WfUtils.WFS, sql);
				try {
					for (Row row : ds) {
						datas.append(row.getString("FCONTENT"));
						entryIds.add(row.getLong("FENTRYID"));
					}
				} finally {
					if (ds != null)
						ds.close();
				}
				content = datas.toString();
			}

			// If the content is still empty after checking the detail rows, nothing is imported
			// but the record is still marked successful.
			if (StringUtils.isNotEmpty(content)) {
				
				// The content is a Base64 form of a serialized String holding the template XML,
				// which DcxmlSerializer then turns into the export model.
				String procTplXml = (String) SerializationUtils.deSerializeFromBase64(content);
				DcxmlSerializer serializer = new DcxmlSerializer(ProcTemplateExportModel.getDCBinder());
				serializer.setColloctionIgnorePKValue(true);// 集合反序化去掉ID
				ProcTemplateExportModel model = (ProcTemplateExportModel) serializer.deserializeFromString(procTplXml, null);
				
				// Only the first template in the model is flagged as preset and enabled before the
				// import.
				DynamicObject template = (DynamicObject) model.getTemplates().get(0);
				template.set("preset", true); // 设置为预置流程
				template.set("status", "enable"); //保持为启用数据
				
				importProcTemplate(model, template);
			}

			result.setSuccess(true);
			deployInfo.set("issuccess", true);// 更新为升级已完成

			isSuccess = true;
		} catch (Exception e) {// 普通异常

			String errorInfo = WfUtils.getExceptionStacktrace(e);
			deployInfo.set("errorinfo", errorInfo);
			result.setSuccess(false);
			log.info("插件升级失败，将通过调度任务进行补偿升级。异常信息：", errorInfo);

		}

		// This update runs on both paths. On success, errorinfo is written back with the value
		// loaded from the record.
		String sql = "update t_wf_deploysql set fexecutiontime = ?, fissuccess = ?, ferrorinfo = ? where fid = ?";
		DB.execute(DBRoute.workflow, sql,
				new Object[] { deployInfo.getDate("executiontime"), isSuccess ? 1 : 0, deployInfo.get("errorinfo"), deployInfoId });

		// Called after the record is written, with the detail ids gathered while rebuilding the
		// content.
		afterDeployProcTemplate(result, deployInfoId, entryIds);

		return result;
	}

	protected void afterDeployProcTemplate(UpgradeResult result, Long deployInfoId, List<Long> detailIds) {
		// Nothing to clean up or flag unless the content came from detail rows.
		if (result == null || deployInfoId == null || detailIds == null || detailIds.size() == 0) {
			return;
		}

		boolean isSuccess = result.isSuccess();
		String sql = "";
		// On success all detail rows of this record are removed. On failure one fixed repair-task
		// row is set to TOHANDLE.
		if (isSuccess) {
			sql = String.format("delete from t_wf_deploysqldetail where fid = %s;", deployInfoId);
		} else {
			sql = "UPDATE T_WF_REPAIRTASK SET FSTATE = 'TOHANDLE' WHERE FID = 1726229702563083264;";
		}
		DB.execute(DBRoute.workflow, sql);
	}

	private void importProcTemplate(ProcTemplateExportModel model, DynamicObject template) {

		String templateNumber = template.getString("number");
		WorkflowService service = (WorkflowService) ServiceFactory.getService(WorkflowService.class);
		QFilter[] filters = { new QFilter("number", "=", templateNumber) };
		// isCover is true when a template with the same number already exists, so the import
		// covers it instead of adding a duplicate.
		boolean isCover = QueryServiceHelper.exists("wf_proctemplate", filters);
		// 已存在同编码模板时覆盖导入
		RepositoryService repositoryService = service.getRepositoryService();
		repositoryService.importProcTemplate(model, isCover, false);

		try {

			// 更新流程模板创建时间、修改时间、创建人、修改人
			List<Entity> entities = repositoryService.findEntitiesByFilters("wf_proctemplate", filters, "id", "MODIFYDATE DESC");
			if (!entities.isEmpty()) {
				String sql = "UPDATE T_WF_PROCTPL SET FCREATEDATE = ?, FMODIFYDATE = ?, FCREATORID = ?, FMODIFIERID = ? WHERE FID = ?;";
				Object[] params = {
						template.getDate("createDate"),
						template.getDate("modifyDate"),
						template.getLong("creatorid_id"),
						template.getLong("modifierid_id"),
						entities.get(0).getId()
				};
				DB.execute(DBRoute.workflow, sql, params);
			}

		} catch (Exception e) {
			// A failed update here is only logged; the import stays in place and
			// deployProcTemplate still reports success.
			log.info(String.format("update template info failed. %s", WfUtils.getExceptionStacktrace(e)));
		}
	}


}
