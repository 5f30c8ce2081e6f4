/*
 * Carries one approval request. It names the task and entity, the decision option chosen by its
 * number, an audit message and type, the terminal, a reject-back flag and extra variables. Unlike
 * the query parameter classes it has no validate, so any field may arrive null.
 */
package kd.bos.workflow.task.api.param;

import java.util.Map;

/**
 * 任务审批参数
 */
public class ApprovalTaskParam {

    private Long taskId;

    private String entityNumber;

    /**
     * Names the decision option by its number, such as "Consent" in the host example, not by its
     * display name.
     */
    private String decOptionNumber;

    private String auditMessage;

    private String auditType;

    private String terminal;

    /**
     * A Boolean wrapper with three states: true, false, or null when the caller gave no value.
     */
    private Boolean rejectBackToNode;

    /**
     * Stored by reference as given, and this class neither copies nor checks it.
     */
    private Map<String, Object> variables;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getDecOptionNumber() {
        return decOptionNumber;
    }

    public void setDecOptionNumber(String decOptionNumber) {
        this.decOptionNumber = decOptionNumber;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Boolean getRejectBackToNode() {
        return rejectBackToNode;
    }

    public void setRejectBackToNode(Boolean rejectBackToNode) {
        this.rejectBackToNode = rejectBackToNode;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }
}
