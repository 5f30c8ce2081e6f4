/* Stand-in for the workflow engine's CompleteTaskParam (stubs/, not the real engine). */
package kd.bos.workflow.api.model;

import java.util.Map;

/**
 * 审批一个任务的参数
 */
public class CompleteTaskParam {

    private Long taskId;

    private Long userId;

    private String decOptionNumber;

    private String auditMessage;

    private Map<String, Object> variables;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setDecOptionNumber(String decOptionNumber) {
        this.decOptionNumber = decOptionNumber;
    }

    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }
}
