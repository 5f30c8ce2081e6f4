/*
 * Adds the start name and sender name filters shared by the to-handle and handled task queries. It
 * adds no checks of its own, so its validation is exactly BaseQueryParam's.
 */
package kd.bos.workflow.task.api.param;

/**
 * 任务（待办、已办）查询参数公共字段
 */
public abstract class BaseTaskQueryParam extends BaseQueryParam {

    private String startName;

    private String senderName;

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
