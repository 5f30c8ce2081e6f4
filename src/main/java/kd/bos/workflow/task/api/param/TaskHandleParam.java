/*
 * Carries the input for one action on one task: the task id, a message, a subscribe flag and a
 * list of user ids. It has no validation, so any field may be null.
 */
package kd.bos.workflow.task.api.param;

import java.util.List;

/**
 * 任务处理参数（转办、协办、传阅、回复、撤回）
 */
public class TaskHandleParam {

    private Long taskId;

    private String message;

    private Boolean subscribe;

    private List<Long> userIds;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the Boolean wrapper, which stays null until set, so unboxing it as a boolean then
     * throws NullPointerException.
     */
    public Boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
