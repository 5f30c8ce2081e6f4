/*
 * Holds one template process category as a plain mutable record: an id, a number and name, audit
 * dates and user ids, a parent category id, a process type, an application id and multilingual
 * text. Every accessor reads or writes its field directly, with no validation, copying or
 * defaulting beyond Java's own, so callers may fill and read it in any order.
 */
package kd.bos.workflow.upgrade.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Class TemplateCategoryEntity
 * @Description 模板流程分类实体
 */
public class TemplateCategoryEntity {

    // id
    private long id;

    // 编码
    private String number;

    // 名称
    private String name;

    // 创建时间
    private Date createDate;

    // 修改时间
    private Date modifyDate;

    // 父分类id
    private long parentId;

    // 创建人id
    private long creatorId;

    // 修改人id
    private long modifierId;

    // 流程类型
    private String processType;

    // 应用id
    private String applicationId;

    // 多语文本
    private List<Map<String, String>> multiLanguageText;

    /**
     * A long id that was never set reads as 0, so 0 cannot tell a missing id from a real one.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * Links to the parent only by id, and like the other long ids it reads as 0 until set.
     */
    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to the list or its maps show up in
     * this entity.
     */
    public List<Map<String, String>> getMultiLanguageText() {
        return multiLanguageText;
    }

    public void setMultiLanguageText(List<Map<String, String>> multiLanguageText) {
        this.multiLanguageText = multiLanguageText;
    }
}
