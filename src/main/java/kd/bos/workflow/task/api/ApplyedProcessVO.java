/*
 * Adds end-of-process fields, end time, two durations and a name, to the shared process fields. It
 * has no logic, and every field is a reference type, so each stays null until it is set.
 */
package kd.bos.workflow.task.api;

import java.util.Date;

/**
 * 已处理的申请单（流程已结束）
 */
public class ApplyedProcessVO extends BaseProcessVO {

    private Date endTime;

    /**
     * duration and realDuration are kept side by side. Nothing here computes either one or relates
     * them, and their units are whatever the filler uses.
     */
    private Long duration;

    private Long realDuration;

    private String name;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getRealDuration() {
        return realDuration;
    }

    public void setRealDuration(Long realDuration) {
        this.realDuration = realDuration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
