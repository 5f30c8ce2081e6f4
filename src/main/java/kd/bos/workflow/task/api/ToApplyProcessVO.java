/*
 * Extends the common process fields for processes still running. It adds the current activity, the
 * present assignee, a suspension state and a bill type. billType and activityName line up by name
 * with ToApplyQueryParam's filters, and all four are plain strings with no allowed values
 * enforced.
 */
package kd.bos.workflow.task.api;

/**
 * 待处理的申请单（流程未结束）
 */
public class ToApplyProcessVO extends BaseProcessVO {

    private String activityName;

    private String presentAssignee;

    private String suspensionState;

    private String billType;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPresentAssignee() {
        return presentAssignee;
    }

    public void setPresentAssignee(String presentAssignee) {
        this.presentAssignee = presentAssignee;
    }

    public String getSuspensionState() {
        return suspensionState;
    }

    public void setSuspensionState(String suspensionState) {
        this.suspensionState = suspensionState;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
