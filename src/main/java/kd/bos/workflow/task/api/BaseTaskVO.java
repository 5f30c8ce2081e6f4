/*
 * Holds the fields common to ToHandleTaskVO and HandledTaskVO, which extend it. Unlike the process
 * views, it is keyed by taskId, and it also records the node and activity a task sits at. Its
 * startName and senderName match, by name, the filters in BaseTaskQueryParam. It has no logic;
 * every field is a reference type and stays null until set.
 */
package kd.bos.workflow.task.api;

import java.util.Date;

/**
 * 任务公共字段
 */
public class BaseTaskVO {

    /**
     * taskId identifies the task itself, and ApprovalTaskParam and TaskHandleParam use it to act
     * on a task. procInstId names the process instance, which several tasks can share.
     */
    private Long taskId;

    private Long procInstId;

    private String entityName;

    private String startName;

    private String subject;

    private String senderName;

    /**
     * nodeName is stored apart from activityName, and nothing here keeps the two in step.
     */
    private String nodeName;

    /**
     * A plain string. The handleState filter of ToHandleTaskQueryParam has the same name, and no
     * allowed values are enforced here.
     */
    private String handleState;

    private String billNo;

    /**
     * Has the same name as the createDateFrom and createDateTo range in BaseQueryParam, which
     * validate checks for order.
     */
    private Date createDate;

    private String processType;

    private String businessKey;

    private String entityNumber;

    /**
     * activityId, activityKey and activityName are three independent strings, and setting one
     * leaves the others as they were.
     */
    private String activityId;

    private String activityKey;

    private String activityName;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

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

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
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

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityKey() {
        return activityKey;
    }

    public void setActivityKey(String activityKey) {
        this.activityKey = activityKey;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
