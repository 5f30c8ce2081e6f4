/*
 * Extends the common task fields with the time a task was finished and the device type used. These
 * line up with the endDate range and deviceType filter of HandledTaskQueryParam.
 */
package kd.bos.workflow.task.api;

import java.util.Date;

/**
 * 已办任务
 */
public class HandledTaskVO extends BaseTaskVO {

    private Date endTime;

    private String deviceType;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
