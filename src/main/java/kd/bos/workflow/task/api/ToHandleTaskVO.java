/*
 * Extends the common task fields with what a to-handle row shows: a trace number, a priority with
 * its display text, an operation display text, a type and a source name. It has no logic, and
 * every field stays null until set.
 */
package kd.bos.workflow.task.api;

/**
 * 待办任务
 */
public class ToHandleTaskVO extends BaseTaskVO {

    private String bizTraceNo;

    /**
     * An Integer that may be null. priorityShow is a separate string that nothing here derives
     * from it, so setting one leaves the other unchanged.
     */
    private Integer priority;

    private String priorityShow;

    private String opTypeShow;

    private String type;

    private String sourceName;

    public String getBizTraceNo() {
        return bizTraceNo;
    }

    public void setBizTraceNo(String bizTraceNo) {
        this.bizTraceNo = bizTraceNo;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getPriorityShow() {
        return priorityShow;
    }

    public void setPriorityShow(String priorityShow) {
        this.priorityShow = priorityShow;
    }

    public String getOpTypeShow() {
        return opTypeShow;
    }

    public void setOpTypeShow(String opTypeShow) {
        this.opTypeShow = opTypeShow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
