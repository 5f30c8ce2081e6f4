/*
 * Holds the paging and filter fields that every query shares and checks them in validate.
 * Subclasses with extra date pairs override validate: they call super.validate first, then
 * checkRange on their own bounds. Every violation surfaces as InvalidRequestException with a
 * message that names the field.
 */
package kd.bos.workflow.task.api.param;

import java.util.Date;
import java.util.Map;
import kd.bos.open.v3.common.exception.InvalidRequestException;

/**
 * 查询参数公共字段及校验。start 默认 0，limit 默认 10
 */
public abstract class BaseQueryParam {

    /**
     * Has no default, so every query must set it or validate throws.
     */
    private Long userId;

    /**
     * validate rejects any negative value.
     */
    private int start;

    /**
     * validate rejects values below 1, but sets no upper bound, so any larger page size passes.
     */
    private int limit = 10;

    private String entityNumber;

    private String billNo;

    private String subject;

    private Date createDateFrom;

    private Date createDateTo;

    /**
     * Not validated, so keys and values pass through as given.
     */
    private Map<String, String> orderBy;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getCreateDateFrom() {
        return createDateFrom;
    }

    public void setCreateDateFrom(Date createDateFrom) {
        this.createDateFrom = createDateFrom;
    }

    public Date getCreateDateTo() {
        return createDateTo;
    }

    public void setCreateDateTo(Date createDateTo) {
        this.createDateTo = createDateTo;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * 校验参数，不合法时抛出 InvalidRequestException
     */
    public void validate() {
        // Checks run in a fixed order and stop at the first failure. For example, a request with a
        // null userId and limit 0 reports only the userId error.
        if (userId == null) {
            throw new InvalidRequestException("userId must not be null");
        }
        if (start < 0) {
            throw new InvalidRequestException("start must not be negative");
        }
        if (limit < 1) {
            throw new InvalidRequestException("limit must be at least 1");
        }
        checkRange(createDateFrom, createDateTo, "createDate");
    }

    /**
     * from.after(to) is strict, so equal bounds pass, and a null on either side skips the check.
     * For example, name "createDate" with from one day after to throws "createDateFrom must not be
     * after createDateTo".
     */
    protected void checkRange(Date from, Date to, String name) {
        if (from != null && to != null && from.after(to)) {
            throw new InvalidRequestException(name + "From must not be after " + name + "To");
        }
    }
}
