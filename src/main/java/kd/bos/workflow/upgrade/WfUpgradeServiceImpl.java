/*
 * Writes workflow upgrade data straight into the workflow tables through DBRoute.workflow, as
 * delete and insert pairs for resource bytes (t_wf_gebytearray), models (t_wf_model), process
 * templates (t_wf_proctpl), model categories (t_wf_proccate) and template categories
 * (t_wf_proctplcategory). Each pair addresses its table by fid. The delete methods skip rows whose
 * id is 0 and return false when nothing was sent to the database. versionCheck compares an
 * incoming modify date with the stored one to decide whether a model or template may replace the
 * stored row.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.upgrade.entity.ModelCategoryEntity;
import kd.bos.workflow.upgrade.entity.ModelEntity;
import kd.bos.workflow.upgrade.entity.ResourceEntity;
import kd.bos.workflow.upgrade.entity.TemplateCategoryEntity;
import kd.bos.workflow.upgrade.entity.TemplateEntity;

public class WfUpgradeServiceImpl extends WfUpgradeService{
	/**
	 * Logger for this class.
	 */
	private final Log logger = LogFactory.getLog(WfUpgradeServiceImpl.class);

	@Override
	boolean deleteResource(ResourceEntity resourceEntity) {
		// An id of 0 counts as no stored row, so nothing is deleted and false tells the caller
		// that no delete was sent.
		if (resourceEntity == null || resourceEntity.getId() == 0L) {
			return false;
		}
		// 删除旧版本gebytearray
		DB.execute(DBRoute.workflow, "delete from t_wf_gebytearray where fid = ?;", new Object[] { resourceEntity.getId() });
		// True only means the delete statement ran; the number of matched rows is not checked, so
		// an fid with no row still returns true.
		return true;

	}

	@Override
	void insertResource(ResourceEntity resourceEntity) {
		// Same guard as deleteResource, but here an entity with no usable id is skipped silently.
		if (resourceEntity == null || resourceEntity.getId() == 0L) {
			return;
		}
		// These locals are passed in the same order as the column list: fid, fcontent, fgenerated,
		// fname, fdeploymentid, fcurrentlanguage.
		long id = resourceEntity.getId();
		String data = resourceEntity.getData();
		boolean generated = resourceEntity.isGenerated();
		String name = resourceEntity.getName();
		long deploymentId = resourceEntity.getDeploymentId();
		String language = resourceEntity.getCurrentLanguage();
		// 插入新版本gebyteArray
		DB.execute(DBRoute.workflow, "insert into t_wf_gebytearray (fid, fcontent, fgenerated, fname, fdeploymentid, fcurrentlanguage) values(?, ?, ?, ?, ?, ?);", new Object[] {id, data, generated, name, deploymentId, language});
	}

	@Override
	boolean deleteModel(ModelEntity modelEntity) {
		long id = modelEntity.getId();
		// An id of 0 means there is nothing to remove, so false is returned without touching the
		// table.
		if (id == 0L) {
			return false;
		}
		// 删除旧版本model
		DB.execute(DBRoute.workflow, "delete from t_wf_model where fid = ?;", new Object[] { id });
		return true;
	}

	@Override
	void insertModel(ModelEntity modelEntity) {
		// The names here and the value array passed to DB.execute must keep the same order and
		// count. The placeholder list comes from getSqlParamsCountStr(fields.size()), so a new
		// column needs both a name here and a value at the same position below.
		List<String> fields = Arrays.asList(
				"fid", "fnumber", "fname", "fdescription", "forgunitid", "fentrabill", "fcategory", "fversion", "foperation", "ftype", "fcreatorid", "fmodifierid",
				"fcreatedate", "fparentprocid", "fmodifydate", "fentrabillid", "fpngid", "fdeploymentid", "fbpmnxmlid", "fgraphid", 
				"fpublish", "fdiscard", "fbusinessid", "forgviewid", "ftemplateid", "ftemplatenumber", "ftemplateversion", "fallowmodification", "fprimarysubprocess",
				"fapplicationid", "fpreset"		
				);
		StringBuilder sqlFields = new StringBuilder();
		// Each name is written with a trailing comma, giving "fid,fnumber,...,fpreset," for the 31
		// names.
		for (String field : fields) {
			sqlFields.append(String.format("%s,", field));
		}
		// Drops the final comma, so "...,fapplicationid,fpreset," becomes
		// "...,fapplicationid,fpreset" before it goes into the column list.
		if (sqlFields.length() > 1) {
			sqlFields.deleteCharAt(sqlFields.length() - 1);
		}
		String insertSql = String.format("insert into t_wf_model (%s) values(%s);", sqlFields, getSqlParamsCountStr(fields.size()));
		// 插入新版model
		DB.execute(DBRoute.workflow, insertSql, new Object[] {
				modelEntity.getId(), modelEntity.getKey(), modelEntity.getName(), modelEntity.getDescription(), modelEntity.getOrgunitId(),
				modelEntity.getEntraBill(), modelEntity.getCategoryId(), modelEntity.getVersion(), modelEntity.getOperation(), modelEntity.getType(),
				modelEntity.getCreatorId(), modelEntity.getModifierId(), modelEntity.getCreateDate(), modelEntity.getParentprocId(), modelEntity.getModifyDate(),
				modelEntity.getEntrabillId(), modelEntity.getPngId(), modelEntity.getDeploymentId(), modelEntity.getBpmnxmlId(), modelEntity.getGraphId(),
				modelEntity.isPublish(), modelEntity.isDiscard(), modelEntity.getBusinessId(), modelEntity.getOrgViewId(), modelEntity.getTemplateId(),
				modelEntity.getTemplateNumber(), modelEntity.getTemplateVersion(), modelEntity.isAllowModification(), modelEntity.getPrimarySubprocess(),
	            modelEntity.getBizAppId(), modelEntity.isPreset()
			});
	}

	@Override
	boolean deleteTemplate(TemplateEntity te) {
		if (te == null || te.getId() == 0L) {
			return false;
		}
		// Unlike deleteResource this statement has no trailing semicolon; the fid is still bound
		// as a parameter.
		DB.execute(DBRoute.workflow, "delete from t_wf_proctpl where fid = ?", new Object[] { te.getId() });
		return true;
	}

	@Override
	void insertTemplate(TemplateEntity te) {
		// The 22 columns, 22 placeholders and 22 values line up by position, for example
		// fentitynumber takes te.getEntity() and fbizapp takes te.getBizAppId(). Keep all three
		// aligned when editing.
		DB.execute(
				DBRoute.workflow,
				"insert into t_wf_proctpl (fid,fcreatedate,fmodifydate,fmodifierid,fcreatorid,flevel,fresourceid,fpublish,fidentification,fname,fnumber,fcategoryid,forgid,fentitynumber,fparentid,fdescription,fpreset,fprocesstype,fcopyfrom,fstatus,fparentversion,fbizapp) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
				new Object[] { te.getId(), te.getCreateDate(), te.getModifyDate(), te.getModifierId(), te.getCreatorId(), te.getLevel(), te.getResourceId(),
						te.isPublish(), te.getIdentification(), te.getName(), te.getNumber(), te.getCategoryId(), te.getOrgId(), te.getEntity(), te.getParentId(),
						te.getDescription(), te.isPreset(), te.getProcesstype(), te.getCopyFromId(), te.getStatus(), te.getParentVersion(),
				        te.getBizAppId()});
	}

	@Override
	boolean deleteModelCategory(List<ModelCategoryEntity> modelCategoryEntities) {
		if (modelCategoryEntities == null || modelCategoryEntities.size() == 0) {
			return false;
		}

		// The set drops both duplicates and zero ids, so entities with ids 5, 0 and 5 produce the
		// single filter value 5.
		Set<Long> filterEntries = new HashSet<Long>(2);
		for (ModelCategoryEntity modelCategoryEntity : modelCategoryEntities) {
			long id = modelCategoryEntity.getId();
			if (id == 0) {
				continue;
			}
			filterEntries.add(id);
		}
		// Every id was 0, so no delete is sent and the caller sees false.
		if (filterEntries.isEmpty()) {
			return false;
		}
		SqlBuilder sqlBuilder = new SqlBuilder();
		// appendIn adds an IN condition on fid for all collected ids, so one statement removes
		// every category in the list.
		sqlBuilder.append("delete from t_wf_proccate where").appendIn("fid", filterEntries.toArray());
		DB.execute(DBRoute.workflow, sqlBuilder);
		return true;
	}

	@Override
	void insertModelCategory(List<ModelCategoryEntity> modelCategoryEntities) {
		if (modelCategoryEntities == null || modelCategoryEntities.size() == 0) {
			return;
		}
		// 插入新版 model_category
		List<Object[]> batchParams = new ArrayList<Object[]>(modelCategoryEntities.size());
		for (ModelCategoryEntity modelCategoryEntity : modelCategoryEntities) {
			// Twelve values in the order of the insert's column list, from fid through
			// fapplicationid.
			List<Object> paramArray = new ArrayList<Object>(12);
			paramArray.add(modelCategoryEntity.getId());
			paramArray.add(modelCategoryEntity.getNumber());
			paramArray.add(modelCategoryEntity.getName());
			paramArray.add(modelCategoryEntity.getDescription());
			paramArray.add(modelCategoryEntity.isLeaf());
			paramArray.add(modelCategoryEntity.getCreateDate());
			paramArray.add(modelCategoryEntity.getModifyDate());
			paramArray.add(modelCategoryEntity.getParentId());
			paramArray.add(modelCategoryEntity.getCreatorId());
			paramArray.add(modelCategoryEntity.getModifierId());
			String processtype = modelCategoryEntity.getProcessType();
			// A null, empty or whitespace-only process type is written as a single space; the
			// application id below follows the same rule.
			paramArray.add(StringUtils.isBlank(processtype) ? " " : processtype);
			String applicationid = modelCategoryEntity.getApplicationId();
			paramArray.add(StringUtils.isBlank(applicationid) ? " " : applicationid);
			batchParams.add(paramArray.toArray());
		}
		// One batch call inserts every category, one parameter row per entity.
		DB.executeBatch(DBRoute.workflow, "insert into t_wf_proccate (fid,fnumber,fname,fdescription,fisleaf,fcreatedate,fmodifydate,fparentid,fcreater,fmodifier,fprocesstype,fapplicationid) values(?,?,?,?,?,?,?,?,?,?,?,?);", batchParams);
	}

	@Override
	boolean deleteTplCategory(List<TemplateCategoryEntity> templateCategoryEntities) {
		if (templateCategoryEntities == null || templateCategoryEntities.size() == 0) {
			return false;
		}

		// Same id filtering as deleteModelCategory: duplicates collapse and zero ids are skipped.
		Set<Long> filterEntries = new HashSet<Long>(2);
		for (TemplateCategoryEntity templateCategoryEntity : templateCategoryEntities) {
			long id = templateCategoryEntity.getId();
			if (id == 0) {
				continue;
			}
			filterEntries.add(id);
		}
		if (filterEntries.isEmpty()) {
			return false;
		}
		SqlBuilder sqlBuilder = new SqlBuilder();
		// One IN statement on fid removes all listed template categories.
		sqlBuilder.append("delete from t_wf_proctplcategory where").appendIn("fid", filterEntries.toArray());
		DB.execute(DBRoute.workflow, sqlBuilder);
		return true;

	}

	@Override
	void insertTplCategory(List<TemplateCategoryEntity> templateCategoryEntities) {
		if (templateCategoryEntities == null || templateCategoryEntities.size() == 0) {
			return;
		}
		List<Object[]> batchParams = new ArrayList<Object[]>(templateCategoryEntities.size());
		// 插入新版proctplcate
		for (TemplateCategoryEntity tce : templateCategoryEntities) {
			// Ten values in column order. This table has no description or leaf column, so those
			// are not read from the entity.
			List<Object> paramArray = new ArrayList<Object>(10);
			paramArray.add(tce.getId());
			paramArray.add(tce.getNumber());
			paramArray.add(tce.getName());
			paramArray.add(tce.getCreateDate());
			paramArray.add(tce.getModifyDate());
			paramArray.add(tce.getParentId());
			paramArray.add(tce.getCreatorId());
			paramArray.add(tce.getModifierId());
			String processtype = tce.getProcessType();
			// Blank process type and application id become a single space, as in
			// insertModelCategory.
			paramArray.add(StringUtils.isBlank(processtype) ? " " : processtype);
			String applicationid = tce.getApplicationId();
			paramArray.add(StringUtils.isBlank(applicationid) ? " " : applicationid);
			batchParams.add(paramArray.toArray());
		}
		if (batchParams.isEmpty()) {
			return;
		}
		DB.executeBatch(DBRoute.workflow, "insert into t_wf_proctplcategory (fid,fnumber,fname,fcreatedate,fmodifydate,fparentid,fcreatorid,fmodifierid,fprocesstype,fapplicationid) values(?,?,?,?,?,?,?,?,?,?);", batchParams);
	}

	/**
	 * Decides whether an incoming model or template may be deployed over the stored row. The model
	 * is checked first. The template is checked only when the model is null, has id 0 or has no
	 * modify date. Returns false when neither can be checked. A stored row with no modify date is
	 * replaced.
	 */
	@Override
	boolean versionCheck(ModelEntity modelEntity, TemplateEntity templateEntity) {
		// Starts false, so when neither the model nor the template qualifies the method returns
		// false.
		boolean canDeploy = false;
		DataSet dsmodel;
		if (modelEntity != null && modelEntity.getId() != 0L && modelEntity.getModifyDate() != null) {
			long modelId = modelEntity.getId();
			Date modifydate = modelEntity.getModifyDate();
			dsmodel = DB.queryDataSet("WfUpgradeServiceImpl", DBRoute.workflow, "select fid,fmodifydate from t_wf_model where fid = ?;", new Object[]{modelId});
			try {
				// No stored row means nothing can be overwritten, so deployment is allowed at
				// once.
				if (dsmodel == null || !dsmodel.hasNext()) {
					// 库中不存在对应model,不进行版本验证
					canDeploy = true;
					return canDeploy;
				}
				Row row = dsmodel.next();
				long fid = row.getLong("fid");
				Date dbmoddate = row.getDate("fmodifydate");
				// A returned row with a different fid is treated like a missing row and allows
				// deployment.
				if (fid != modelId) {
					canDeploy = true;
					return canDeploy;
				}
				// 修改日期晚于数据库中的修改日期时,允许部署
				if (dbmoddate != null && (modifydate.before(dbmoddate) || modifydate.equals(dbmoddate))) {
					// An incoming date earlier than or equal to the stored date blocks deployment.
					// A later date, or a stored date that is null, allows it.
					canDeploy = false;
				} else {
					canDeploy = true;
				}
			} finally {
				// The finally block closes the data set on the early returns as well.
				if (dsmodel != null) {
					dsmodel.close();
				}
			}
		}else if (templateEntity != null && templateEntity.getId() != 0L && templateEntity.getModifyDate() != null) {
			long templateId = templateEntity.getId();
			Date modifydate = templateEntity.getModifyDate();
			dsmodel = DB.queryDataSet("WfUpgradeServiceImpl", DBRoute.workflow, "select fid,fmodifydate from t_wf_proctpl where fid = ?;", new Object[]{templateId});
			try {
				if (dsmodel == null || !dsmodel.hasNext()) {
					// 库中不存在对应模板,不进行版本验证
					canDeploy = true;
					return canDeploy;
				}
				Row row = dsmodel.next();
				long fid = row.getLong("fid");
				Date dbmoddate = row.getDate("fmodifydate");
				if (templateId != fid) {
					canDeploy = true;
					return canDeploy;
				}

				// 修改日期晚于数据库中的修改日期时,允许部署
				if (dbmoddate != null && (modifydate.before(dbmoddate) || modifydate.equals(dbmoddate))) {
					canDeploy = false;
				} else {
					canDeploy = true;
				}
			} finally {
				if (dsmodel != null) {
					dsmodel.close();
				}
			}
		}
		return canDeploy;
	}


}
