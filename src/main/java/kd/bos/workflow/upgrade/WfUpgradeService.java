/*
 * Deploys preset workflow data from XML metadata files by turning each file into a PreSetWfModel
 * and writing its parts through subclass hooks. deploy parses every file first, collecting one
 * model per readable file, and then calls doDeploy on each in list order. doDeploy opens a new
 * transaction per model and runs the handlers in a fixed order: model, template, resource, model
 * categories, template categories. Each handler calls an abstract delete method and calls the
 * matching insert only when the delete returns true. Category handlers also hold a distributed
 * lock keyed by the top category id. The protected SQL helpers are for subclasses that build their
 * own statements.
 */
package kd.bos.workflow.upgrade;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.metadata.IMetadataDeployService;
import kd.bos.service.metadata.MetadataDeployFile;
import kd.bos.service.metadata.MetadataDeployResult;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.upgrade.entity.ModelCategoryEntity;
import kd.bos.workflow.upgrade.entity.ModelEntity;
import kd.bos.workflow.upgrade.entity.PreSetWfModel;
import kd.bos.workflow.upgrade.entity.ResourceEntity;
import kd.bos.workflow.upgrade.entity.TemplateCategoryEntity;
import kd.bos.workflow.upgrade.entity.TemplateEntity;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p> 流程模型升级服务
 *
 */
public abstract class WfUpgradeService implements IMetadataDeployService {
    private static final Log logger = LogFactory.getLog(WfUpgradeService.class);


    /**
     * Returns success with a "fileList is empty" log for a null or empty list. Otherwise success
     * is true only when no parse error and no deploy error were recorded.
     */
    @Override
    public MetadataDeployResult deploy(List<MetadataDeployFile> fileList) {
        MetadataDeployResult result = new MetadataDeployResult();
        //1、参数校验
        if (fileList == null || fileList.size() == 0) {
            result.setSuccess(true);
            result.setLog("fileList is empty");
            return result;
        }
        long start = System.currentTimeMillis();
        logger.debug("start deploy proctpl");

        //2、按照格式解析文件内容
        StringBuilder info = new StringBuilder();
        // Holds one entry per file that parsed, so it can be shorter than fileList but never
        // longer.
        List<PreSetWfModel> preSetModelList = new ArrayList<>(fileList.size());

        // Each file is parsed on its own; a parse error is logged, its message is added to info,
        // which becomes the result's error info, and that file is skipped while the rest are still
        // parsed. The result then reports failure.
        for (MetadataDeployFile metadataDeployFile : fileList) {
            try {
                // The name is appended before parsing, so any error message follows the name of
                // the failing file. Because info is never reset, the error info also lists the
                // names of every file handled before it.
                info.append(metadataDeployFile.getFileName()).append("\n");
                String content = metadataDeployFile.getContent();
                PreSetWfModel preSetWfModel = new PreSetWfModel();
                // Each file gets its own reader with external entities and external DTD loading
                // turned off. The content is read from the in-memory string.
                SAXReader reader = new SAXReader();
                // 禁止加载外部实体和外部 DTD
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document document = reader.read(new StringReader(content));
                // A missing document or root skips the file silently: nothing is added to info and
                // the result is not marked failed.
                if (document == null) {
                    continue;
                }
                Element root = document.getRootElement();
                if (root == null) {
                    continue;
                }

                // dom4j's element(name) returns only the first matching child, so only the first
                // wf_model, wf_proctemplate or wf_resource under each section is read. A section
                // with none yields a null entity.
                Element model = root.element("Models");
                if (model != null) {
                    preSetWfModel.setModelEntity(getModelEntityFromXmlElement(model.element("wf_model")));
                }
                Element template = root.element("Templates");
                if (template != null) {
                    preSetWfModel.setTemplateEntity(getTemplateEntityFromXmlElement(template.element("wf_proctemplate")));
                }
                Element resource = root.element("Resources");
                if (resource != null) {
                    preSetWfModel.setResourceEntity(getResourceEntityFromXmlElement(resource.element("wf_resource")));
                }
                Element category = root.element("Categories");
                if (category != null) {
                    // Model categories are read only when isModel() reports true, and template
                    // categories only when isTemplate() does. These checks run after the entities
                    // are set, so the Models and Templates sections must be parsed first.
                    if (preSetWfModel.isModel()) {
                        List<Element> modelCategoryElements = category.elements("wf_processcagetory");
                        List<ModelCategoryEntity> modelEntries = new ArrayList<>(2);
                        for (Element element : modelCategoryElements) {
                            modelEntries.add(getModelCategoryEntityFromXmlElement(element));
                        }
                        preSetWfModel.setModelCategoryEntityList(modelEntries);
                    }
                    if (preSetWfModel.isTemplate()) {
                        List<Element> templateCategoryElements = category.elements("wf_proctemplatecategory");
                        List<TemplateCategoryEntity> templateEntries = new ArrayList<>(2);
                        for (Element element : templateCategoryElements) {
                            templateEntries.add(getTemplateCategoryEntityFromXmlElement(element));
                        }
                        preSetWfModel.setTemplateCategoryEntityList(templateEntries);
                    }
                }
                preSetModelList.add(preSetWfModel);
            } catch (Exception e) {
                logger.error(e);
                result.setErrorInfo(info.append(e.getMessage()).toString());
            }
        }
        // An empty list here means every file was skipped or failed. With at least one recorded
        // parse error the result is a failure, and with none (all files skipped silently) it is a
        // success.
        if (preSetModelList.isEmpty()) {
            result.setSuccess(result.getErrorInfo() == null);
            result.setLog("deployProcTpls is empty");
            return result;
        }
        //3、开始部署数据
        try {
            // The models deploy one after another, each in its own transaction. An exception stops
            // the loop, but models deployed before it stay committed.
            for (PreSetWfModel preSetWfModel : preSetModelList) {
                doDeploy(preSetWfModel);
            }
            result.setSuccess(result.getErrorInfo() == null);
        } catch (Exception e) {
            // The stack trace replaces any parse error info gathered earlier. The early return
            // also skips the cost log.
            result.setSuccess(false);
            result.setErrorInfo(WfUtils.getExceptionStacktrace(e));
            logger.error(e);
            return result;
        }
        long end = System.currentTimeMillis();
        logger.debug("end deploy proctpl, cost:", end - start);
        return result;
    }

    /**
     * 执行部署，在新事务中进行
     */

    private void doDeploy(PreSetWfModel preSetWfModel) {
        // A model with neither a model nor a template, or without a resource, is skipped without
        // error. So is one rejected by versionCheck.
        if (preSetWfModel == null) {
            return;
        }
        ModelEntity modelEntity = preSetWfModel.getModelEntity();
        TemplateEntity templateEntity = preSetWfModel.getTemplateEntity();
        ResourceEntity resourceEntity = preSetWfModel.getResourceEntity();
        List<ModelCategoryEntity> modelCategoryEntityList = preSetWfModel.getModelCategoryEntityList();
        List<TemplateCategoryEntity> templateCategoryEntityList = preSetWfModel.getTemplateCategoryEntityList();
        // 必须同时存在Resources和Models/Templates
        if ((modelEntity == null && templateEntity == null) || resourceEntity == null) {
            return;
        }
        //版本是否允许升级对比
        boolean canDeploy = versionCheck(modelEntity, templateEntity);
        if (!canDeploy) {
            return;
        }

        StringBuilder deployInfo = new StringBuilder();
        // requiresNew runs the writes apart from any caller transaction. Any Throwable marks it
        // for rollback and is rethrown to deploy, and close in the finally block ends the
        // transaction either way.
        TXHandle txHandle = TX.requiresNew();
        try {
            //1.删除旧数据，写入新数据
            handleModel(modelEntity, deployInfo);
            handleTemplate(templateEntity, deployInfo);
            handleResource(resourceEntity, deployInfo);
            handleModelCategory(modelCategoryEntityList, deployInfo);
            handleTplCategory(templateCategoryEntityList, deployInfo);
        } catch (Throwable e) {
            txHandle.markRollback();
            logger.error("流程模型升级失败,", e);
            throw e;
        } finally {
            txHandle.close();
        }
    }


    private void handleModel(ModelEntity model, StringBuilder msg) {
        if (model == null) {
            return;
        }
        // The insert runs only when the delete returns true, so a subclass can refuse the write by
        // returning false.
        boolean canInsert = deleteModel(model);
        if (canInsert) {
            insertModel(model);
        }
    }

    private void handleTemplate(TemplateEntity template, StringBuilder msg) {
        if (template == null) {
            return;
        }
        boolean canInsert = deleteTemplate(template);
        if (canInsert) {
            insertTemplate(template);
        }
    }

    private void handleResource(ResourceEntity resource, StringBuilder msg) {
        if (resource == null) {
            return;
        }
        boolean canInsert = deleteResource(resource);
        if (canInsert) {
            insertResource(resource);
        }
    }

    /**
     * Uses the category with no parent inside the list as the lock key. This keeps concurrent
     * deployments of the same category tree from deleting and inserting at the same time.
     */
    private void handleModelCategory(List<ModelCategoryEntity> categoryList, StringBuilder msg) {
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        //基类解决并发问题
        Set<Long> idSet = new HashSet<>(categoryList.size());
        categoryList.forEach(it -> idSet.add(it.getId()));
        // Finds the first category whose parentId is not an id in this list. For ids {10, 11}
        // where 11's parent is 10 and 10's parent is 5, the top is 10, and the lock key becomes
        // "wf/upgrade/modelCategory/10".
        long topCategoryId = 0L;
        for (ModelCategoryEntity category : categoryList) {
            if (!idSet.contains(category.getParentId())) {
                topCategoryId = category.getId();
                break;
            }
        }
        // A zero here means every parent was found inside the list or the top category's id is 0.
        // In that case nothing is written.
        if (topCategoryId == 0L) {
            return;
        }
        try (DLock dLock = DLock.create(String.format("wf/upgrade/modelCategory/%s", topCategoryId), "WfUpgradeService handleModelCategory")) {
            // If the lock is not acquired within tryLock(1000), the categories are skipped without
            // error. try-with-resources releases the lock afterwards.
            boolean lockSuccess = dLock.tryLock(1000);
            if (lockSuccess) {
                boolean canInsert = deleteModelCategory(categoryList);
                if (canInsert) {
                    insertModelCategory(categoryList);
                }
            }
        }
    }

    /**
     * Mirrors handleModelCategory for template categories. It uses its own lock prefix, so the two
     * category kinds never block each other.
     */
    private void handleTplCategory(List<TemplateCategoryEntity> categoryList, StringBuilder msg) {
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        //基类解决并发问题
        Set<Long> idSet = new HashSet<>(categoryList.size());
        categoryList.forEach(it -> idSet.add(it.getId()));
        // The first category whose parentId is absent from the list's ids becomes the lock key.
        // For ids {3, 4} with 4's parent 3 and 3's parent 0, the key is
        // "wf/upgrade/tplCategory/3".
        long topCategoryId = 0L;
        for (TemplateCategoryEntity category : categoryList) {
            if (!idSet.contains(category.getParentId())) {
                topCategoryId = category.getId();
                break;
            }
        }
        if (topCategoryId == 0L) {
            return;
        }
        try (DLock dLock = DLock.create(String.format("wf/upgrade/tplCategory/%s", topCategoryId), "WfUpgradeService handleTplCategory")) {
            boolean lockSuccess = dLock.tryLock(1000);
            if (lockSuccess) {
                boolean canInsert = deleteTplCategory(categoryList);
                if (canInsert) {
                    insertTplCategory(categoryList);
                }
            }
        }
    }

    /**
     * 版本是否允许升级对比
     */
    boolean versionCheck(ModelEntity modelEntity, TemplateEntity templateEntity) {
        return true;
    }

    /**
     * These hooks are package-private, so implementations must live in this package. Each delete's
     * boolean decides whether the paired insert runs.
     */
    abstract boolean deleteResource(ResourceEntity resource);

    abstract void insertResource(ResourceEntity resource);

    abstract boolean deleteTemplate(TemplateEntity template);

    abstract void insertTemplate(TemplateEntity template);

    abstract boolean deleteModel(ModelEntity model);

    abstract void insertModel(ModelEntity model);

    abstract boolean deleteTplCategory(List<TemplateCategoryEntity> categoryList);

    abstract void insertTplCategory(List<TemplateCategoryEntity> categoryList);

    abstract boolean deleteModelCategory(List<ModelCategoryEntity> categoryList);

    abstract void insertModelCategory(List<ModelCategoryEntity> categoryList);

    /**
     * 将字段列表拼接为带 f 前缀的 SQL 字段
     *
     * @param fields 字段列表
     * @return 拼接好的 SQL 字段
     */
    protected String getSqlFields(List<String> fields) {
        // Prefixes each name with "f" and joins them with commas: ["id", "name"] gives
        // "fid,fname". An empty list leaves the builder empty and returns "".
        if (fields == null) {
            return "";
        }
        StringBuilder sqlFields = new StringBuilder();
        for (String field : fields) {
            sqlFields.append(String.format("f%s,", field));
        }
        // Removes only the trailing comma left by the last append.
        if (sqlFields.length() > 1) {
            sqlFields.deleteCharAt(sqlFields.length() - 1);
        }
        return sqlFields.toString();
    }

    /**
     * 获取 SQL 参数占位符
     *
     * @param size 参数个数
     * @return sql 参数占位符
     */
    protected String getSqlParamsCountStr(int size) {
        // Builds one "?" per parameter joined by commas: size 3 gives "?,?,?". Zero or a negative
        // size gives "".
        if (size <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append("?,");
        }
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /*********************************从xml转成实体类的实现*********************************/
    private TemplateCategoryEntity getTemplateCategoryEntityFromXmlElement(Element element) {
        if (element == null) {
            return null;
        }
        TemplateCategoryEntity templateCategoryEntity = new TemplateCategoryEntity();
        // Template categories read their creator, modifier and parent ids from the creatorid_id,
        // modifierid_id and parent_id tags. These tag names differ from the ones model categories
        // use.
        templateCategoryEntity.setId(getLongValue(element, "id"));
        templateCategoryEntity.setNumber(getStringValue(element, "number"));
        templateCategoryEntity.setName(getStringValue(element, "name"));
        templateCategoryEntity.setCreateDate(getDateValue(element, "createdate"));
        templateCategoryEntity.setModifyDate(getDateValue(element, "modifydate"));
        templateCategoryEntity.setParentId(getLongValue(element, "parent_id"));
        templateCategoryEntity.setCreatorId(getLongValue(element, "creatorid_id"));
        templateCategoryEntity.setModifierId(getLongValue(element, "modifierid_id"));
        templateCategoryEntity.setProcessType(getStringValue(element, "processtype"));
        templateCategoryEntity.setApplicationId(getStringValue(element, "applicationid"));
        // The field list names the child tags read from each locale block. Template categories
        // carry only a localized name.
        templateCategoryEntity.setMultiLanguageText(getMultiLangTextFromElement(element, Arrays.asList("pkid", "localeid", "name")));
        return templateCategoryEntity;
    }

    private ModelCategoryEntity getModelCategoryEntityFromXmlElement(Element element) {
        if (element == null) {
            return null;
        }
        ModelCategoryEntity modelCategoryEntity = new ModelCategoryEntity();
        modelCategoryEntity.setId(getLongValue(element, "id"));
        modelCategoryEntity.setNumber(getStringValue(element, "number"));
        modelCategoryEntity.setLeaf(getBooleanValue(element, "isleaf"));
        modelCategoryEntity.setName(getStringValue(element, "name"));
        modelCategoryEntity.setDescription(getStringValue(element, "description"));
        // Model categories use the unsuffixed tags parentid, creatorid and modifierid. They also
        // localize both name and description.
        modelCategoryEntity.setParentId(getLongValue(element, "parentid"));
        modelCategoryEntity.setCreatorId(getLongValue(element, "creatorid"));
        modelCategoryEntity.setModifierId(getLongValue(element, "modifierid"));
        modelCategoryEntity.setApplicationId(getStringValue(element, "applicationid"));
        modelCategoryEntity.setCreateDate(getDateValue(element, "createdate"));
        modelCategoryEntity.setModifyDate(getDateValue(element, "modifydate"));
        modelCategoryEntity.setProcessType(getStringValue(element, "processtype"));
        modelCategoryEntity.setMultiLanguageText(getMultiLangTextFromElement(element, Arrays.asList("pkid", "localeid", "name", "description")));
        return modelCategoryEntity;
    }

    private ResourceEntity getResourceEntityFromXmlElement(Element element) {
        if (element == null) {
            return null;
        }
        ResourceEntity resourceEntity = new ResourceEntity();
        resourceEntity.setId(getLongValue(element, "id"));
        resourceEntity.setName(getStringValue(element, "name"));
        resourceEntity.setGenerated(getBooleanValue(element, "generated"));
        resourceEntity.setDeploymentId(getLongValue(element, "deploymentid"));
        resourceEntity.setCurrentLanguage(getStringValue(element, "currentlanguage"));
        // data is kept as the element's raw text. The localized part of a resource is its content
        // field.
        resourceEntity.setData(getStringValue(element, "data"));
        resourceEntity.setMultiLanguageText(getMultiLangTextFromElement(element, Arrays.asList("pkid", "localeid", "content")));
        return resourceEntity;
    }

    private TemplateEntity getTemplateEntityFromXmlElement(Element element) {
        if (element == null) {
            return null;
        }
        TemplateEntity templateEntity = new TemplateEntity();
        templateEntity.setId(getLongValue(element, "id"));
        templateEntity.setCreateDate(getDateValue(element, "createdate"));
        templateEntity.setModifyDate(getDateValue(element, "modifydate"));
        templateEntity.setCreatorId(getLongValue(element, "creatorid_id"));
        templateEntity.setModifierId(getLongValue(element, "modifierid_id"));
        templateEntity.setLevel(getLongValue(element, "level"));
        templateEntity.setResourceId(getLongValue(element, "resourceid"));
        templateEntity.setIdentification(getStringValue(element, "identification"));
        templateEntity.setName(getStringValue(element, "name"));
        templateEntity.setNumber(getStringValue(element, "number"));
        templateEntity.setCategoryId(getLongValue(element, "category_id"));
        templateEntity.setOrgId(getLongValue(element, "org_id"));
        // entity_id is stored as a string while most other *_id tags go through getLongValue.
        // Non-numeric text in any long tag becomes 0.
        templateEntity.setEntity(getStringValue(element, "entity_id"));
        templateEntity.setParentId(getLongValue(element, "parentid_id"));
        templateEntity.setDescription(getStringValue(element, "description"));
        templateEntity.setPreset(getBooleanValue(element, "preset"));
        templateEntity.setProcesstype(getStringValue(element, "processtype"));
        templateEntity.setCopyFromId(getLongValue(element, "copyfrom_id"));
        templateEntity.setStatus(getStringValue(element, "status"));
        templateEntity.setParentVersion(getLongValue(element, "parentversion"));
        templateEntity.setPublish(getBooleanValue(element, "publish"));
        templateEntity.setBizAppId(getStringValue(element, "bizapp_id"));
        templateEntity.setMultiLanguageText(getMultiLangTextFromElement(element, Arrays.asList("pkid", "localeid", "name", "description")));
        return templateEntity;
    }

    /**
     * Reads every model column from a same-named child tag. A missing tag yields 0, "", false or
     * the current time depending on the getter.
     */
    private ModelEntity getModelEntityFromXmlElement(Element element) {
        if (element == null) {
            return null;
        }
        ModelEntity modelEntity = new ModelEntity();
        modelEntity.setId(getLongValue(element, "id"));
        modelEntity.setKey(getStringValue(element, "key"));
        modelEntity.setName(getStringValue(element, "name"));
        modelEntity.setEntraBill(getStringValue(element, "entrabill"));
        modelEntity.setDescription(getStringValue(element, "description"));
        modelEntity.setVersion(getStringValue(element, "version"));
        modelEntity.setOperation(getStringValue(element, "operation"));
        modelEntity.setCategoryId(getLongValue(element, "categoryid_id"));
        modelEntity.setOrgunitId(getLongValue(element, "orgunitid_id"));
        modelEntity.setEntrabillId(getStringValue(element, "entrabillid_id"));
        modelEntity.setDeploymentId(getLongValue(element, "deploymentid"));
        modelEntity.setBpmnxmlId(getLongValue(element, "bpmnxmlid"));
        modelEntity.setPngId(getLongValue(element, "pngid"));
        modelEntity.setGraphId(getLongValue(element, "graphid"));
        modelEntity.setCreatorId(getLongValue(element, "creator_id"));
        modelEntity.setModifierId(getLongValue(element, "modifier_id"));
        modelEntity.setParentprocId(getLongValue(element, "parentprocid"));
        modelEntity.setCreateDate(getDateValue(element, "createdate"));
        modelEntity.setModifyDate(getDateValue(element, "modifydate"));
        modelEntity.setPublish(getBooleanValue(element, "publish"));
        modelEntity.setDiscard(getBooleanValue(element, "discard"));
        modelEntity.setType(getStringValue(element, "type"));
        modelEntity.setBusinessId(getStringValue(element, "businessid"));
        modelEntity.setTemplateId(getLongValue(element, "templateid"));
        modelEntity.setTemplateVersion(getLongValue(element, "templateversion"));
        modelEntity.setPrimarySubprocess(getStringValue(element, "primarysubprocess"));
        modelEntity.setBizAppId(getStringValue(element, "bizapp_id"));
        modelEntity.setOrgViewId(getStringValue(element, "orgviewid"));
        modelEntity.setTemplateNumber(getStringValue(element, "templatenumber"));
        modelEntity.setAllowModification(getBooleanValue(element, "allowmodification"));
        modelEntity.setPreset(getBooleanValue(element, "preset"));
        modelEntity.setMultiLanguageText(getMultiLangTextFromElement(element, Arrays.asList("pkid", "localeid", "name", "description")));
        return modelEntity;
    }

    /******************************从xml元素中获取数据实现******************************/
    private long getLongValue(Element element, String propName) {
        if (element == null) {
            return 0L;
        }
        Element prop = element.element(propName);
        if (prop == null) {
            return 0L;
        }
        String textVal = prop.getText();
        // Digit text is parsed, and text that StringUtils.isNumeric rejects becomes 0. A digit
        // string beyond the long range still throws NumberFormatException, which deploy's loop
        // catches as a parse error for that file.
        if (StringUtils.isNumeric(textVal)) {
            return Long.parseLong(textVal);
        }
        return 0L;
    }

    private String getStringValue(Element element, String propName) {
        if (element == null) {
            // A missing element or tag yields an empty string rather than null, so entity string
            // fields are never null from here.
            return "";
        }
        Element prop = element.element(propName);
        if (prop == null) {
            return "";
        }
        String text = prop.getText();
        return text == null ? "" : text;
    }

    private boolean getBooleanValue(Element element, String propName) {
        if (element == null) {
            return false;
        }
        Element prop = element.element(propName);
        if (prop == null) {
            return false;
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other text,
        // including "1" or "yes", becomes false.
        return Boolean.parseBoolean(prop.getText());
    }

    private Date getDateValue(Element element, String propName) {
        if (element == null) {
            // A missing date tag defaults to the current time. Present text is read as epoch
            // milliseconds, so a non-numeric value throws and the whole file is reported as a
            // parse error.
            return new Date();
        }
        Element prop = element.element(propName);
        if (prop == null) {
            return new Date();
        }
        return new Date(Long.parseLong(prop.getText()));
    }

    /**
     * Builds one map per multilanguagetext child that has a locale child, keyed by each requested
     * field. A missing field tag maps to "". For example, a locale with pkid 1 and name "A" but no
     * localeid, read with [pkid, localeid, name], gives {pkid=1, localeid=, name=A}.
     */
    private List<Map<String, String>> getMultiLangTextFromElement(Element element, List<String> fields) {
        List<Map<String, String>> resList = new ArrayList<>(1);
        if (element == null) {
            return resList;
        }
        if (fields == null || fields.size() == 0) {
            return resList;
        }
        List<Element> multiLanguageTextElements = element.elements("multilanguagetext");
        if (multiLanguageTextElements == null || multiLanguageTextElements.size() == 0) {
            return resList;
        }
        for (Element multiLangElement : multiLanguageTextElements) {
            Element locale = multiLangElement.element("locale");
            // Entries without a locale child are skipped, so the list can be shorter than the
            // number of multilanguagetext tags.
            if (locale == null) {
                continue;
            }
            Map<String, String> multiLangMap = new HashMap<>(fields.size());
            for (String field : fields) {
                Element fieldElement = locale.element(field);
                if (fieldElement == null) {
                    multiLangMap.put(field, "");
                    continue;
                }
                String text = fieldElement.getText();
                multiLangMap.put(field, text == null ? "" : text);
            }
            resList.add(multiLangMap);
        }
        return resList;

    }
}
