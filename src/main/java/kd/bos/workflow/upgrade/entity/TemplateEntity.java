/*
 * Holds one process template as a plain mutable record: identity and audit fields, a level,
 * resource id, identification, name and number, and links to a category, organization, entity,
 * parent template, copy source and parent version. It also holds status text, preset and publish
 * flags, an application id and multilingual text. The accessors read and write fields directly
 * with no checks, so nothing here keeps these values consistent with each other. Unset long fields
 * read as 0, booleans as false and all other fields as null.
 */
package kd.bos.workflow.upgrade.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Class TemplateEntity
 * @Description 模版流程实体
 */
public class TemplateEntity {

    // id
    private long id;

    // 创建时间
    private Date createDate;

    // 修改时间
    private Date modifyDate;

    // 创建人id
    private long creatorId;

    // 修改人id
    private long modifierId;

    // 级别
    private long level;

    // 资源id
    private long resourceId;

    // 标识
    private String identification;

    // 名称
    private String name;

    // 编码
    private String number;

    // 分类id
    private long categoryId;

    // 组织id
    private long orgId;

    // 实体编码
    private String entity;

    // 父模板id
    private long parentId;

    // 描述
    private String description;

    // 是否预置
    private boolean preset;

    // 流程类型
    private String processtype;

    // 复制来源id
    private long copyFromId;

    // 状态
    private String status;

    // 父版本
    private long parentVersion;

    // 是否发布
    private boolean publish;

    // 应用id
    private String bizAppId;

    // 多语文本
    private List<Map<String, String>> multiLanguageText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
     * The level is stored as a free long, and this class places no range on it.
     */
    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * categoryId, orgId, parentId and copyFromId are bare ids, so nothing here checks that the
     * record each one names exists.
     */
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads false when never set, so a new template counts as not preset.
     */
    public boolean isPreset() {
        return preset;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    /**
     * Returns the process type as free text, and no set of allowed values is enforced here.
     */
    public String getProcesstype() {
        return processtype;
    }

    public void setProcesstype(String processtype) {
        this.processtype = processtype;
    }

    public long getCopyFromId() {
        return copyFromId;
    }

    public void setCopyFromId(long copyFromId) {
        this.copyFromId = copyFromId;
    }

    /**
     * Status is free text too, so any string the caller sets is kept as it is.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * parentVersion is a separate long from parentId, so the two links can be set independently.
     */
    public long getParentVersion() {
        return parentVersion;
    }

    public void setParentVersion(long parentVersion) {
        this.parentVersion = parentVersion;
    }

    /**
     * Like preset, publish reads false until set, so a new entity counts as unpublished.
     */
    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public String getBizAppId() {
        return bizAppId;
    }

    public void setBizAppId(String bizAppId) {
        this.bizAppId = bizAppId;
    }

    /**
     * Hands out the stored list itself rather than a copy, and the setter keeps the caller's list,
     * so both sides share one list.
     */
    public List<Map<String, String>> getMultiLanguageText() {
        return multiLanguageText;
    }

    public void setMultiLanguageText(List<Map<String, String>> multiLanguageText) {
        this.multiLanguageText = multiLanguageText;
    }
}
