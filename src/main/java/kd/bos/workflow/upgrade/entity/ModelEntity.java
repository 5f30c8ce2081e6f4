/*
 * Holds one custom process model. It records the key, name, version and entry bill; the category,
 * organization and application; the deployment and its BPMN, image and graph resource ids; the
 * parent process and template; and flags for published, discarded, preset and modifiable. Every id
 * except entrabillId, businessId, bizAppId and orgViewId is a primitive long, so an unset one
 * reads as 0, never null, and every flag reads false until set. It has no logic, and the list of
 * language texts is stored by reference.
 */
package kd.bos.workflow.upgrade.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Class ModelEntity
 * @Description 自定义流程实体
 */
public class ModelEntity {

    // id
    private long id;

    // 编码
    private String key;

    // 名称
    private String name;

    // 入口单据
    private String entraBill;

    // 描述
    private String description;

    // 版本
    private String version;

    // 操作
    private String operation;

    // 分类id
    private long categoryId;

    // 组织id
    private long orgunitId;

    // 入口单据id
    private String entrabillId;

    // 部署id
    private long deploymentId;

    // bpmn资源id
    private long bpmnxmlId;

    // 图片资源id
    private long pngId;

    // 图形资源id
    private long graphId;

    // 创建人id
    private long creatorId;

    // 修改人id
    private long modifierId;

    // 父流程id
    private long parentprocId;

    // 创建时间
    private Date createDate;

    // 修改时间
    private Date modifyDate;

    // 是否发布
    private boolean publish;

    // 是否废弃
    private boolean discard;

    // 类型
    private String type;

    // 业务id
    private String businessId;

    // 模板id
    private long templateId;

    // 模板版本
    private long templateVersion;

    // 主子流程
    private String primarySubprocess;

    // 应用id
    private String bizAppId;

    // 组织视图id
    private String orgViewId;

    // 模板编码
    private String templateNumber;

    // 是否允许修改
    private boolean allowModification;

    // 是否预置
    private boolean preset;

    // 多语文本
    private List<Map<String, String>> multiLanguageText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Nothing in this class ties key to version or checks that either is unique; each is just a
     * string.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * entraBill and entrabillId differ only in the case of one letter. entraBill is the entry bill
     * and entrabillId its id, and both are strings that are set separately.
     */
    public String getEntraBill() {
        return entraBill;
    }

    public void setEntraBill(String entraBill) {
        this.entraBill = entraBill;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Holds a category id, the same kind of value as ModelCategoryEntity.getId, and reads 0 when
     * unset.
     */
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getOrgunitId() {
        return orgunitId;
    }

    public void setOrgunitId(long orgunitId) {
        this.orgunitId = orgunitId;
    }

    public String getEntrabillId() {
        return entrabillId;
    }

    public void setEntrabillId(String entrabillId) {
        this.entrabillId = entrabillId;
    }

    /**
     * The deployment id and the three resource ids, bpmnxmlId, pngId and graphId, are separate
     * longs, and setting one never changes the others.
     */
    public long getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(long deploymentId) {
        this.deploymentId = deploymentId;
    }

    public long getBpmnxmlId() {
        return bpmnxmlId;
    }

    public void setBpmnxmlId(long bpmnxmlId) {
        this.bpmnxmlId = bpmnxmlId;
    }

    public long getPngId() {
        return pngId;
    }

    public void setPngId(long pngId) {
        this.pngId = pngId;
    }

    public long getGraphId() {
        return graphId;
    }

    public void setGraphId(long graphId) {
        this.graphId = graphId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public long getModifierId() {
        return modifierId;
    }

    public void setModifierId(long modifierId) {
        this.modifierId = modifierId;
    }

    /**
     * Reads 0 when no parent process id was set, and this class cannot tell that apart from a real
     * id of 0.
     */
    public long getParentprocId() {
        return parentprocId;
    }

    public void setParentprocId(long parentprocId) {
        this.parentprocId = parentprocId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * publish and discard are set separately, and nothing here relates one flag to the other.
     */
    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * templateId, templateVersion and templateNumber describe the template side by side, as two
     * longs and a string, each set on its own.
     */
    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(long templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getPrimarySubprocess() {
        return primarySubprocess;
    }

    public void setPrimarySubprocess(String primarySubprocess) {
        this.primarySubprocess = primarySubprocess;
    }

    public String getBizAppId() {
        return bizAppId;
    }

    public void setBizAppId(String bizAppId) {
        this.bizAppId = bizAppId;
    }

    public String getOrgViewId() {
        return orgViewId;
    }

    public void setOrgViewId(String orgViewId) {
        this.orgViewId = orgViewId;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    /**
     * allowModification and preset are plain flags that stay false until set, with no link between
     * them.
     */
    public boolean isAllowModification() {
        return allowModification;
    }

    public void setAllowModification(boolean allowModification) {
        this.allowModification = allowModification;
    }

    public boolean isPreset() {
        return preset;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    /**
     * Returns the stored list itself rather than a copy; it is null until set.
     */
    public List<Map<String, String>> getMultiLanguageText() {
        return multiLanguageText;
    }

    public void setMultiLanguageText(List<Map<String, String>> multiLanguageText) {
        this.multiLanguageText = multiLanguageText;
    }
}
