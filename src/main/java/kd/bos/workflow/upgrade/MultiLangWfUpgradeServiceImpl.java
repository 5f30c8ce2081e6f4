/*
 * Writes and removes locale-specific text rows in the workflow database's multi-language tables
 * for resources, models, process templates, model categories and template categories, overriding
 * hooks declared by WfUpgradeService. Each method reads only the first map of an entity's
 * multi-language list, taking localeid from it and, for inserts, also pkid and the text columns.
 * Delete methods remove the row matching both fid and flocaleid and return true only when a
 * statement was actually sent. Insert methods quietly skip input lacking an id, pkid or localeid.
 * The category methods build one parameter array per usable list entry and send them all as a
 * single batch.
 */
package kd.bos.workflow.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.upgrade.entity.ModelCategoryEntity;
import kd.bos.workflow.upgrade.entity.ModelEntity;
import kd.bos.workflow.upgrade.entity.ResourceEntity;
import kd.bos.workflow.upgrade.entity.TemplateCategoryEntity;
import kd.bos.workflow.upgrade.entity.TemplateEntity;

public class MultiLangWfUpgradeServiceImpl extends WfUpgradeService {

	private Log logger = LogFactory.getLog(MultiLangWfUpgradeServiceImpl.class);

	@Override
	boolean deleteResource(ResourceEntity resource) {
		// A zero id is treated like a missing entity: nothing is deleted and false is returned, so
		// the caller can tell no statement was issued.
		if (resource == null || resource.getId() == 0L) {
			return false;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(resource.getMultiLanguageText())) {
			return false;
		}
		// Later maps in the list are never read, so a resource with maps for two locales only has
		// the row for the first one's locale removed.
		Map<String, String> multiLangMap = resource.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return false;
		}
		String localeId = multiLangMap.get("localeid");
		if (StringUtils.isEmpty(localeId)) {
			return false;
		}
		// Matching on both fid and flocaleid leaves rows for other locales of the same id
		// untouched; for example, id 1001 with localeid zh_CN deletes only that one row.
		DB.execute(DBRoute.workflow, "delete from t_wf_gebytearray_l where fid = ? and flocaleid = ?;",
				new Object[] { resource.getId(), localeId });
		return true;
	}

	@Override
	void insertResource(ResourceEntity resource) {
		if (resource == null || resource.getId() == 0L) {
			return;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(resource.getMultiLanguageText())) {
			return;
		}
		Map<String, String> multiLangMap = resource.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return;
		}

		long id = resource.getId();
		String pkId = multiLangMap.get("pkid");
		String localeId = multiLangMap.get("localeid");
		String content = multiLangMap.get("content");
		// The key columns pkid and localeid must be non-empty, while content may be null and is
		// inserted as is.
		if (id == 0L || StringUtils.isEmpty(pkId) || StringUtils.isEmpty(localeId)) {
			return;
		}

		DB.execute(DBRoute.workflow, "insert into t_wf_gebytearray_l (fid,fpkid,flocaleid,fcontent) values(?,?,?,?);",
				new Object[] { id, pkId, localeId, content });

	}

	@Override
	boolean deleteModel(ModelEntity model) {
		if (model == null || model.getId() == 0L) {
			return false;
		}
		// The explicit null check comes before the collection-emptiness test; both lead to the
		// same false result.
		if (model.getMultiLanguageText() == null) {
			return false;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(model.getMultiLanguageText())) {
			return false;
		}
		Map<String, String> multiLangMap = model.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return false;
		}
		String localeId = multiLangMap.get("localeid");
		if (StringUtils.isEmpty(localeId)) {
			return false;
		}
		// Same two-column match as the resource delete, here against the model text table.
		DB.execute(DBRoute.workflow, "delete from t_wf_model_l where fid = ? and flocaleid = ?;",
				new Object[] { model.getId(), localeId });

		return true;
	}

	@Override
	void insertModel(ModelEntity model) {
		if (model == null || model.getId() == 0L) {
			return;
		}
		if (model.getMultiLanguageText() == null) {
			return;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(model.getMultiLanguageText())) {
			return;
		}
		Map<String, String> multiLangMap = model.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return;
		}

		long id = model.getId();
		String pkId = multiLangMap.get("pkid");
		String localeId = multiLangMap.get("localeid");
		String name = multiLangMap.get("name");
		String description = multiLangMap.get("description");
		// Name and description are optional and pass through as null when absent; only id, pkid
		// and localeid block the insert.
		if (id == 0L || StringUtils.isEmpty(pkId) || StringUtils.isEmpty(localeId)) {
			return;
		}

		// The value array order id, pkId, localeId, name, description must match the column list
		// in the statement.
		DB.execute(DBRoute.workflow,
				"insert into t_wf_model_l (fid,fpkid,flocaleid,fname,fdescription) values(?,?,?,?,?);",
				new Object[] { id, pkId, localeId, name, description });

	}

	@Override
	boolean deleteTemplate(TemplateEntity template) {
		// Unlike insertTemplate, there is no separate null check on the list before the emptiness
		// test.
		if (template == null || template.getId() == 0L) {
			return false;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(template.getMultiLanguageText())) {
			return false;
		}
		Map<String, String> multiLangMap = template.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return false;
		}
		String localeId = multiLangMap.get("localeid");
		if (StringUtils.isEmpty(localeId)) {
			return false;
		}
		// Rows for the template id in other locales stay in place.
		DB.execute(DBRoute.workflow, "delete from t_wf_proctpl_l where fid = ? and flocaleid = ?;",
				new Object[] { template.getId(), localeId });

		return true;
	}

	@Override
	void insertTemplate(TemplateEntity template) {
		if (template == null || template.getId() == 0L) {
			return;
		}
		if (template.getMultiLanguageText() == null) {
			return;
		}
		// 单据模型 只保存一条 即第一条
		if (WfUtils.isEmptyForCollection(template.getMultiLanguageText())) {
			return;
		}
		Map<String, String> multiLangMap = template.getMultiLanguageText().get(0);
		if (multiLangMap == null) {
			return;
		}

		long id = template.getId();
		String pkId = multiLangMap.get("pkid");
		String localeId = multiLangMap.get("localeid");
		String name = multiLangMap.get("name");
		String description = multiLangMap.get("description");
		// Skipping here means the template gets no row in the template text table for this call,
		// with no error raised.
		if (id == 0L || StringUtils.isEmpty(pkId) || StringUtils.isEmpty(localeId)) {
			return;
		}

		DB.execute(DBRoute.workflow,
				"insert into t_wf_proctpl_l (fid,fpkid,flocaleid,fname,fdescription) values(?,?,?,?,?);",
				new Object[] { id, pkId, localeId, name, description });

	}

	@Override
	boolean deleteModelCategory(List<ModelCategoryEntity> categoryList) {
		// A null or empty list returns false without touching the database.
		if (categoryList != null && !categoryList.isEmpty()) {
			List<Object[]> batchParams = new ArrayList<>(2);
			for (ModelCategoryEntity category : categoryList) {
				// Entries with a zero id or no multi-language maps are skipped one by one rather
				// than failing the whole list.
				if (category.getId() == 0L || category.getMultiLanguageText() == null
						|| WfUtils.isEmptyForCollection(category.getMultiLanguageText())) {
					continue;
				}
				Map<String, String> multiLangMap = category.getMultiLanguageText().get(0);
				if (multiLangMap == null) {
					continue;
				}
				String localeId = multiLangMap.get("localeid");
				if (StringUtils.isEmpty(localeId)) {
					continue;
				}
				// Each array holds exactly [id, localeId], in the order of the two placeholders in
				// the delete statement.
				List<Object> paramArray = new ArrayList<>(2);
				paramArray.add(category.getId());
				paramArray.add(localeId);
				batchParams.add(paramArray.toArray());
			}
			// If every entry was skipped there is nothing to run, so false is returned; for
			// example, three categories where one has an empty localeid yield a batch of two
			// deletes and true.
			if (batchParams.isEmpty()) {
				return false;
			}
			DB.executeBatch(DBRoute.workflow, "delete from t_wf_proccate_l where fid = ? and flocaleid = ?;",
					batchParams);
			return true;
		}
		return false;
	}

	@Override
	void insertModelCategory(List<ModelCategoryEntity> categoryList) {
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		// Capacity equals the list size since at most one row per category is added.
		List<Object[]> mutiLangBatchParams = new ArrayList<>(categoryList.size());
		for (ModelCategoryEntity category : categoryList) {
			if (category.getId() == 0L || category.getMultiLanguageText() == null
					|| WfUtils.isEmptyForCollection(category.getMultiLanguageText())) {
				continue;
			}
			Map<String, String> multiLangMap = category.getMultiLanguageText().get(0);
			if (multiLangMap == null) {
				continue;
			}

			List<Object> paramArray = new ArrayList<>(5);
			long id = category.getId();
			String pkId = multiLangMap.get("pkid");
			String localeId = multiLangMap.get("localeid");
			String name = multiLangMap.get("name");
			String description = multiLangMap.get("description");
			// An entry missing pkid or localeid is dropped while the rest of the list is still
			// inserted.
			if (id == 0L || StringUtils.isEmpty(pkId) || StringUtils.isEmpty(localeId)) {
				continue;
			}
			paramArray.add(id);
			paramArray.add(pkId);
			paramArray.add(localeId);
			paramArray.add(name);
			paramArray.add(description);

			// The five values follow the column order fid, fpkid, flocaleid, fname, fdescription.
			mutiLangBatchParams.add(paramArray.toArray());
		}
		// The batch is sent only when at least one entry passed the checks.
		if (!mutiLangBatchParams.isEmpty()) {
			DB.executeBatch(DBRoute.workflow,
					"insert into t_wf_proccate_l (fid,fpkid,flocaleid,fname,fdescription) values(?,?,?,?,?);",
					mutiLangBatchParams);
		}
	}

	@Override
	boolean deleteTplCategory(List<TemplateCategoryEntity> categoryList) {
		// Mirrors deleteModelCategory but targets the template category text table.
		if (categoryList != null && !categoryList.isEmpty()) {
			List<Object[]> batchParams = new ArrayList<>(2);
			for (TemplateCategoryEntity category : categoryList) {
				if (category.getId() == 0L || category.getMultiLanguageText() == null
						|| WfUtils.isEmptyForCollection(category.getMultiLanguageText())) {
					continue;
				}
				Map<String, String> multiLangMap = category.getMultiLanguageText().get(0);
				if (multiLangMap == null) {
					continue;
				}
				String localeId = multiLangMap.get("localeid");
				if (StringUtils.isEmpty(localeId)) {
					continue;
				}
				List<Object> paramArray = new ArrayList<>(2);
				paramArray.add(category.getId());
				paramArray.add(localeId);
				// One [id, localeId] pair per usable entry becomes one delete in the batch.
				batchParams.add(paramArray.toArray());
			}
			if (batchParams.isEmpty()) {
				return false;
			}
			DB.executeBatch(DBRoute.workflow, "delete from t_wf_proctplcategory_l where fid = ? and flocaleid = ?;",
					batchParams);
			return true;
		}
		return false;
	}

	@Override
	void insertTplCategory(List<TemplateCategoryEntity> categoryList) {
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		List<Object[]> mutiLangBatchParams = new ArrayList<>(categoryList.size());
		// Same per-entry skipping rules as insertModelCategory apply here.
		for (TemplateCategoryEntity category : categoryList) {
			if (category.getId() == 0L || category.getMultiLanguageText() == null
					|| WfUtils.isEmptyForCollection(category.getMultiLanguageText())) {
				continue;
			}
			Map<String, String> multiLangMap = category.getMultiLanguageText().get(0);
			if (multiLangMap == null) {
				continue;
			}

			List<Object> paramArray = new ArrayList<>(5);
			long id = category.getId();
			String pkId = multiLangMap.get("pkid");
			String localeId = multiLangMap.get("localeid");
			String name = multiLangMap.get("name");
			// Only name is read as text; the template category insert has no description column.
			if (id == 0L || StringUtils.isEmpty(pkId) || StringUtils.isEmpty(localeId)) {
				continue;
			}
			paramArray.add(id);
			paramArray.add(pkId);
			paramArray.add(localeId);
			// Four values match the four placeholders fid, fpkid, flocaleid, fname.
			paramArray.add(name);

			mutiLangBatchParams.add(paramArray.toArray());
		}
		// An all-skipped list leads to no statement at all and no return value to signal it.
		if (!mutiLangBatchParams.isEmpty()) {
			DB.executeBatch(DBRoute.workflow,
					"insert into t_wf_proctplcategory_l (fid,fpkid,flocaleid,fname) values(?,?,?,?);",
					mutiLangBatchParams);
		}
	}

}
