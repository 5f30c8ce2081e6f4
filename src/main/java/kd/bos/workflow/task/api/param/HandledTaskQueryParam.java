/*
 * Filters for handled tasks: an end date range and a device type, on top of the common task
 * filters.
 */
package kd.bos.workflow.task.api.param;

import java.util.Date;

/**
 * 已办任务查询参数
 */
public class HandledTaskQueryParam extends BaseTaskQueryParam {

    private Date endDateFrom;

    private Date endDateTo;

    private String deviceType;

    public Date getEndDateFrom() {
        return endDateFrom;
    }

    public void setEndDateFrom(Date endDateFrom) {
        this.endDateFrom = endDateFrom;
    }

    public Date getEndDateTo() {
        return endDateTo;
    }

    public void setEndDateTo(Date endDateTo) {
        this.endDateTo = endDateTo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The shared checks run first, so a null userId is reported before any end range problem. Then
     * an endDateFrom later than endDateTo is rejected; equal or missing bounds pass. deviceType is
     * never checked.
     */
    @Override
    public void validate() {
        super.validate();
        checkRange(endDateFrom, endDateTo, "endDate");
    }
}
