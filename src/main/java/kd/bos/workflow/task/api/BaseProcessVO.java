/*
 * Holds the fields shared by ToApplyProcessVO and ApplyedProcessVO, which extend it. It has no
 * logic, and all fields are reference types, so an unset value reads as null rather than zero.
 */
package kd.bos.workflow.task.api;

import java.util.Date;

/**
 * 流程实例公共字段
 */
public class BaseProcessVO {

    /**
     * The same field also appears on BaseTaskVO, so a task row and a process row can both carry
     * the process instance id.
     */
    private Long procInstId;

    private String entityName;

    private String subject;

    private String billNo;

    private Date createDate;

    /**
     * A String, unlike createDate, so its format is whatever the code that fills it writes.
     */
    private String handleTime;

    private String businessKey;

    /**
     * Has the same name as the entityNumber filter in BaseQueryParam and the entityNumber carried
     * by ApprovalTaskParam.
     */
    private String entityNumber;

    private String processType;

    public Long getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(Long procInstId) {
        this.procInstId = procInstId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }
}
