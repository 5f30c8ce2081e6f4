/*
 * Filters for processes that have ended: a bill type and an end date range, on top of the common
 * paging and filters.
 */
package kd.bos.workflow.task.api.param;

import java.util.Date;

/**
 * 已处理申请单查询参数
 */
public class ApplyedQueryParam extends BaseQueryParam {

    private String billType;

    private Date endDateFrom;

    private Date endDateTo;

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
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

    /**
     * Runs the shared checks first, so their errors win. Then it rejects an endDateFrom later than
     * endDateTo, with message "endDateFrom must not be after endDateTo". A null on either side
     * leaves that side open.
     */
    @Override
    public void validate() {
        super.validate();
        checkRange(endDateFrom, endDateTo, "endDate");
    }
}
