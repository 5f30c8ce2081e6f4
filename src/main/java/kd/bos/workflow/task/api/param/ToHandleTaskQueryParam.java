/*
 * Filters for to-handle tasks: a priority, a handle state and an includeActivity flag, on top of
 * the common task filters. It does not override validate, so only the shared checks apply. All
 * three fields are wrappers and stay null when not given.
 */
package kd.bos.workflow.task.api.param;

/**
 * 待办任务查询参数
 */
public class ToHandleTaskQueryParam extends BaseTaskQueryParam {

    private Integer priority;

    private String handleState;

    private Boolean includeActivity;

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public Boolean getIncludeActivity() {
        return includeActivity;
    }

    public void setIncludeActivity(Boolean includeActivity) {
        this.includeActivity = includeActivity;
    }
}
