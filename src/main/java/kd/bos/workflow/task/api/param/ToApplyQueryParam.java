/*
 * Filters for processes still running: a bill type and a current activity name. It keeps
 * BaseQueryParam's validate unchanged and adds no date range.
 */
package kd.bos.workflow.task.api.param;

/**
 * 待处理申请单查询参数
 */
public class ToApplyQueryParam extends BaseQueryParam {

    private String billType;

    private String activityName;

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
