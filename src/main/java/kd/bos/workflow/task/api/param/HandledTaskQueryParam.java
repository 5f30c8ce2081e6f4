package kd.bos.workflow.task.api.param;

import java.util.Date;

/**
 * 已办任务查询参数
 */
public class HandledTaskQueryParam extends BaseQueryParam {

    private String startName;

    private String senderName;

    private Date endDateFrom;

    private Date endDateTo;

    private String deviceType;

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

    @Override
    public void validate() {
        super.validate();
        checkRange(endDateFrom, endDateTo, "endDate");
    }
}
