/*
 * Turns loosely typed request maps into workflow query and task-operation calls, and turns their
 * results back into plain maps. Every public method follows the same path: it coerces raw values
 * with the toLong/toStr/toDate helpers, applies defaults, validates, checks permissions, then
 * delegates to WfTaskServiceHelper. Value objects and BatchOpResult are flattened to HashMaps,
 * with dates rendered as strings in DATE_FORMAT. Permission failures on the query side throw
 * InvalidRequestException. On the operation side they usually come back as a failed result map
 * instead, so the caller gets the same shape as a normal response.
 */
package kd.bos.servicehelper.workflow.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.open.v3.common.exception.InvalidRequestException;
import kd.bos.servicehelper.workflow.WfTaskServiceHelper;
import kd.bos.workflow.BatchOpResult;
import kd.bos.workflow.ItemOpResult;
import kd.bos.workflow.engine.WfPermUtils;
import kd.bos.workflow.engine.dynprocess.AddSignInfo;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.dynprocess.freeflow.WFRejectNodesModel;
import kd.bos.workflow.task.api.ApplyedProcessVO;
import kd.bos.workflow.task.api.BaseProcessVO;
import kd.bos.workflow.task.api.BaseTaskVO;
import kd.bos.workflow.task.api.HandledTaskVO;
import kd.bos.workflow.task.api.ToApplyProcessVO;
import kd.bos.workflow.task.api.ToHandleTaskVO;
import kd.bos.workflow.task.api.param.ApplyedQueryParam;
import kd.bos.workflow.task.api.param.ApprovalTaskParam;
import kd.bos.workflow.task.api.param.HandledTaskQueryParam;
import kd.bos.workflow.task.api.param.TaskHandleParam;
import kd.bos.workflow.task.api.param.ToApplyQueryParam;
import kd.bos.workflow.task.api.param.ToHandleTaskQueryParam;

/**
 * 待办/已办/申请相关查询及任务处理
 */
public class WfTaskApiServiceImpl implements WfTaskApiService {

    /**
     * One pattern is used both to parse incoming date strings in toDate and to render outgoing
     * dates in formatDate, so a date returned by a query can be sent back unchanged as a filter.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 批量操作最大数量
     */
    private static final int MAX_BATCH_SIZE = 50;

    /**
     * userIds最大数量
     */
    private static final int MAX_USER_IDS_SIZE = 20;

    // ==================== 计数接口 ====================

    @Override
    public Map<String, Object> countToHandleTasks(Map<String, Object> params) {
        // Every count method builds the same query parameter object that the matching list query
        // uses, minus paging and ordering, so a count and a list can be called with the same
        // filter map.
        ToHandleTaskQueryParam param = new ToHandleTaskQueryParam();
        // toLong returns null for a missing or unparsable userId, so both "absent" and "abc" fall
        // through to the current user below.
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setStartName(toStr(params.get("startName")));
        param.setSenderName(toStr(params.get("senderName")));
        // toDate throws InvalidRequestException for a malformed string, so a bad date aborts the
        // request here, before validate or any permission lookup runs.
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        // Priority stays null when absent or unparsable, which leaves that filter unset rather
        // than defaulting it to zero.
        param.setPriority(toInteger(params.get("priority")));
        param.setHandleState(toStr(params.get("handleState")));

        // Validation runs before the permission check, so a malformed request is rejected without
        // querying permissions.
        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Querying your own tasks needs no extra permission; only when the target userId differs
        // from the caller is WfPermUtils consulted for that user. If userId was omitted, it was
        // just set to the caller, so this branch is skipped.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasToHandlerTaskQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query to-handle tasks");
        }

        // The count is wrapped in a single-entry map under "count" to keep the map-in/map-out
        // contract used throughout the service.
        int count = WfTaskServiceHelper.countToHandleTasks(param);
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        return result;
    }

    /**
     * Counts handled tasks with the same default-user, validate, then permission sequence. It adds
     * end-date and deviceType filters and drops priority and handleState.
     */
    @Override
    public Map<String, Object> countHandledTasks(Map<String, Object> params) {
        HandledTaskQueryParam param = new HandledTaskQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setStartName(toStr(params.get("startName")));
        param.setSenderName(toStr(params.get("senderName")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        // The end-date range filters on when the task was finished, separate from the create-date
        // range above; each bound stays null when absent.
        param.setEndDateFrom(toDate(params.get("endDateFrom")));
        param.setEndDateTo(toDate(params.get("endDateTo")));
        param.setDeviceType(toStr(params.get("deviceType")));

        // validate belongs to HandledTaskQueryParam; whatever rules it enforces apply before any
        // permission or data access.
        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Handled-task counts use the handled-task query permission, not the to-handle one, so the
        // two kinds of listing can be granted independently.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasHandlerTaskQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query handled tasks");
        }

        int count = WfTaskServiceHelper.countHandledTasks(param);
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        return result;
    }

    /**
     * Counts processes the user started that are still running. The filters are on bill type and
     * current activity name rather than sender or priority.
     */
    @Override
    public Map<String, Object> countToApplyProcesses(Map<String, Object> params) {
        // The same ToApplyQueryParam type is reused by taskReminders to work out which processes a
        // user may remind on.
        ToApplyQueryParam param = new ToApplyQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setBillType(toStr(params.get("billType")));
        param.setActivityName(toStr(params.get("activityName")));

        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // A different userId needs the to-handle process query permission here, while the
        // applied-process count below uses the handled one.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasToHandlerProcessQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query to-apply processes");
        }

        int count = WfTaskServiceHelper.countToApplyProcesses(param);
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        return result;
    }

    /**
     * Counts processes the user applied for, with both create-date and end-date ranges available
     * as filters.
     */
    @Override
    public Map<String, Object> countApplyedProcesses(Map<String, Object> params) {
        // ApplyedQueryParam is used exactly as named; the spelling must match the external class.
        ApplyedQueryParam param = new ApplyedQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setBillType(toStr(params.get("billType")));
        param.setEndDateFrom(toDate(params.get("endDateFrom")));
        param.setEndDateTo(toDate(params.get("endDateTo")));

        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Checked only when querying another user's applied processes.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasHandlerProcessQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query applied processes");
        }

        int count = WfTaskServiceHelper.countApplyedProcesses(param);
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        return result;
    }

    // ==================== 查询列表接口 ====================

    @Override
    public List<Map<String, Object>> queryToHandleTasks(Map<String, Object> params) {
        // Paged list of tasks waiting for the user. The filtering is the same as
        // countToHandleTasks, plus start/limit, includeActivity and optional ordering.
        ToHandleTaskQueryParam param = new ToHandleTaskQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        // Paging defaults to start 0 and limit 10: a missing or non-numeric "limit" such as "ten"
        // becomes 10, while "25" becomes 25.
        param.setStart(toInt(params.get("start"), 0));
        // No upper bound is enforced in this method; any bound on limit can only come from
        // param.validate.
        param.setLimit(toInt(params.get("limit"), 10));
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setStartName(toStr(params.get("startName")));
        param.setSenderName(toStr(params.get("senderName")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setPriority(toInteger(params.get("priority")));
        param.setHandleState(toStr(params.get("handleState")));
        // toBool only yields true for a Boolean true or the text "true" in any case. Any other
        // non-null value, such as "yes" or 1, becomes false, and absent stays null.
        param.setIncludeActivity(toBool(params.get("includeActivity")));

        // 处理排序
        if (params.get("orderBy") instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> orderByRaw = (Map<String, String>) params.get("orderBy");
            // The caller's orderBy map is copied into a LinkedHashMap, so later changes to the
            // request map do not reach the query. The iteration order of the original, which
            // decides sort priority, is kept.
            Map<String, String> orderBy = new LinkedHashMap<>(orderByRaw);
            param.setOrderBy(orderBy);
        }

        // Validation sees the final paging and ordering values, defaults included.
        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Same self-or-permitted rule as the count methods, so a user who can count another user's
        // tasks can also list them.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasToHandlerTaskQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query to-handle tasks");
        }

        // Each VO is converted through toHandleTaskVoToMap. A null list from the helper gives an
        // empty result list rather than null.
        List<ToHandleTaskVO> voList = WfTaskServiceHelper.queryToHandleTasks(param);
        List<Map<String, Object>> result = new ArrayList<>();
        if (voList != null) {
            for (ToHandleTaskVO vo : voList) {
                result.add(toHandleTaskVoToMap(vo));
            }
        }
        return result;
    }

    /**
     * Lists tasks the user has already handled, paged the same way as the to-handle list, with
     * end-date and deviceType filters.
     */
    @Override
    public List<Map<String, Object>> queryHandledTasks(Map<String, Object> params) {
        HandledTaskQueryParam param = new HandledTaskQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        // Defaults match the other list methods: start 0, limit 10.
        param.setStart(toInt(params.get("start"), 0));
        param.setLimit(toInt(params.get("limit"), 10));
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setStartName(toStr(params.get("startName")));
        param.setSenderName(toStr(params.get("senderName")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setEndDateFrom(toDate(params.get("endDateFrom")));
        param.setEndDateTo(toDate(params.get("endDateTo")));
        param.setDeviceType(toStr(params.get("deviceType")));

        // 处理排序
        if (params.get("orderBy") instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> orderByRaw = (Map<String, String>) params.get("orderBy");
            // The order map is copied as with the to-handle query; its keys are passed through
            // without being checked against the available fields.
            Map<String, String> orderBy = new LinkedHashMap<>(orderByRaw);
            param.setOrderBy(orderBy);
        }

        // Validation happens after ordering is attached, so any ordering rules in validate apply.
        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Other users' handled tasks need the handled-task query permission.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasHandlerTaskQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query handled tasks");
        }

        // handledTaskVoToMap adds endTime and deviceType on top of the shared task fields.
        List<HandledTaskVO> voList = WfTaskServiceHelper.queryHandledTasks(param);
        List<Map<String, Object>> result = new ArrayList<>();
        if (voList != null) {
            for (HandledTaskVO vo : voList) {
                result.add(handledTaskVoToMap(vo));
            }
        }
        return result;
    }

    /**
     * Lists running processes the user started, filtered by bill type and the name of the activity
     * they are waiting at.
     */
    @Override
    public List<Map<String, Object>> queryToApplyProcesses(Map<String, Object> params) {
        ToApplyQueryParam param = new ToApplyQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setStart(toInt(params.get("start"), 0));
        param.setLimit(toInt(params.get("limit"), 10));
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setBillType(toStr(params.get("billType")));
        // activityName filters on the activity the process currently sits at, not the one it
        // started from.
        param.setActivityName(toStr(params.get("activityName")));

        // 处理排序
        if (params.get("orderBy") instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> orderByRaw = (Map<String, String>) params.get("orderBy");
            // The ordering map is copied before being attached to the param.
            Map<String, String> orderBy = new LinkedHashMap<>(orderByRaw);
            param.setOrderBy(orderBy);
        }

        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Same permission as countToApplyProcesses, so count and list are always allowed or denied
        // together.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasToHandlerProcessQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query to-apply processes");
        }

        // Each VO goes through toApplyProcessVoToMap, which adds current assignee and suspension
        // state.
        List<ToApplyProcessVO> voList = WfTaskServiceHelper.queryToApplyProcesses(param);
        List<Map<String, Object>> result = new ArrayList<>();
        if (voList != null) {
            for (ToApplyProcessVO vo : voList) {
                result.add(toApplyProcessVoToMap(vo));
            }
        }
        return result;
    }

    /**
     * Lists processes the user applied for, with end-date filtering and the same paging defaults.
     */
    @Override
    public List<Map<String, Object>> queryApplyedProcesses(Map<String, Object> params) {
        ApplyedQueryParam param = new ApplyedQueryParam();
        param.setUserId(toLong(params.get("userId")));
        if (param.getUserId() == null) {
            param.setUserId(RequestContext.get().getCurrUserId());
        }
        param.setStart(toInt(params.get("start"), 0));
        param.setLimit(toInt(params.get("limit"), 10));
        param.setEntityNumber(toStr(params.get("entityNumber")));
        param.setBillNo(toStr(params.get("billNo")));
        param.setSubject(toStr(params.get("subject")));
        param.setCreateDateFrom(toDate(params.get("createDateFrom")));
        param.setCreateDateTo(toDate(params.get("createDateTo")));
        param.setBillType(toStr(params.get("billType")));
        // The end-date range applies to when the process ended.
        param.setEndDateFrom(toDate(params.get("endDateFrom")));
        param.setEndDateTo(toDate(params.get("endDateTo")));

        // 处理排序
        if (params.get("orderBy") instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> orderByRaw = (Map<String, String>) params.get("orderBy");
            // Ordering is copied into a LinkedHashMap so the requested column order is kept.
            Map<String, String> orderBy = new LinkedHashMap<>(orderByRaw);
            param.setOrderBy(orderBy);
        }

        param.validate();

        // 检查权限
        Long curUserId = RequestContext.get().getCurrUserId();
        // Same permission as countApplyedProcesses.
        if (!Objects.equals(param.getUserId(), curUserId)
                && !WfPermUtils.hasHandlerProcessQueryPerm("always", param.getUserId())) {
            throw new InvalidRequestException("Current user does not have permission to query applied processes");
        }

        // applyedProcessVoToMap adds end time, durations and name to the shared process fields.
        List<ApplyedProcessVO> voList = WfTaskServiceHelper.queryApplyedProcesses(param);
        List<Map<String, Object>> result = new ArrayList<>();
        if (voList != null) {
            for (ApplyedProcessVO vo : voList) {
                result.add(applyedProcessVoToMap(vo));
            }
        }
        return result;
    }

    // ==================== 审批操作接口 ====================

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> batchApproveTask(Map<String, Object> params) {
        // Approves a batch of tasks for an operator who defaults to the caller. Acting as another
        // operator requires the task-handle permission checked further down.
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        // 构建审批参数列表
        List<ApprovalTaskParam> paramList = new ArrayList<>();
        // A "params" value that is not a List leaves paramList empty, and the empty check below
        // then rejects the request.
        Object rawParams = params.get("params");
        if (rawParams instanceof List) {
            // The elements are cast unchecked to maps; each one becomes one ApprovalTaskParam, in
            // request order.
            List<Map<String, Object>> paramMaps = (List<Map<String, Object>>) rawParams;
            for (Map<String, Object> item : paramMaps) {
                ApprovalTaskParam p = new ApprovalTaskParam();
                p.setTaskId(toLong(item.get("taskId")));
                p.setEntityNumber(toStr(item.get("entityNumber")));
                p.setDecOptionNumber(toStr(item.get("decOptionNumber")));
                p.setAuditMessage(toStr(item.get("auditMessage")));
                p.setAuditType(toStr(item.get("auditType")));
                // rejectBackToNode is set only when the key is present, so an absent key leaves
                // whatever default ApprovalTaskParam has instead of forcing false.
                if (item.get("rejectBackToNode") != null) {
                    p.setRejectBackToNode(toBool(item.get("rejectBackToNode")));
                }
                p.setTerminal(toStr(item.get("terminal")));
                // variables are passed on only when they are a Map; any other type is silently
                // ignored.
                if (item.get("variables") instanceof Map) {
                    p.setVariables((Map<String, Object>) item.get("variables"));
                }
                paramList.add(p);
            }
        }

        // 验证
        if (paramList.isEmpty()) {
            // Checks run in order: non-empty, at most MAX_BATCH_SIZE (50) items, then each item. A
            // 51-item batch fails before any item is inspected.
            throw new InvalidRequestException("Approval param list must not be empty");
        }
        if (paramList.size() > MAX_BATCH_SIZE) {
            throw new InvalidRequestException("Approval param list size must not exceed " + MAX_BATCH_SIZE);
        }
        for (ApprovalTaskParam p : paramList) {
            if (p.getTaskId() == null) {
                throw new InvalidRequestException("taskId must not be null");
            }
            // Because toStr already trims and turns blank text into null, a message of only spaces
            // fails here the same way as a missing one.
            if (p.getAuditMessage() == null || p.getAuditMessage().trim().isEmpty()) {
                throw new InvalidRequestException("auditMessage must not be empty for taskId: " + p.getTaskId());
            }
        }

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查审批参与人权限
        List<Long> taskIdList = new ArrayList<>(paramList.size());
        for (ApprovalTaskParam p : paramList) {
            taskIdList.add(p.getTaskId());
        }
        // Participant membership is checked for the whole batch at once. If the operator is not a
        // participant, nothing is approved and a failed batch result is returned instead of an
        // exception.
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksParticipantByType(taskIdList, operatorUid, null);
        if (!permItem.item1) {
            // The failure map is built from the batch size and a localized message that names the
            // operator and the id list carried in the tuple's second item.
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                            "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        // Only after every check has passed does the helper perform the approvals; its per-item
        // outcomes are flattened by batchOpResultToMap.
        BatchOpResult batchOpResult = WfTaskServiceHelper.batchApproveTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Transfers, coordinates or circulates a batch of tasks, chosen by handType. Only TRANSFER,
     * COORDINATE and CIRCULATE are accepted.
     */
    @Override
    public Map<String, Object> batchHandeTask(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }
        // handType is compared by exact text after trimming, so "transfer" in lower case counts as
        // unsupported.
        String handType = toStr(params.get("handType"));

        // 构建参数列表
        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        // 验证
        if (paramList.isEmpty()) {
            // An empty or non-list "params" value is rejected before the handType is even looked
            // at.
            throw new InvalidRequestException("Param list must not be empty");
        }

        // Enforces the 50-item batch cap and the 20-entry userIds cap per item.
        validateTaskHandleParams(paramList);

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 根据操作类型检查参与人权限
        List<Long> taskIdList = paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList());
        // Transfer and coordinate both require the operator to be a participant of every task. A
        // failure returns a failed batch result and calls nothing further.
        if (StringUtils.equals("TRANSFER", handType) || StringUtils.equals("COORDINATE", handType)) {
            Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksParticipantByType(taskIdList, operatorUid, null);
            if (!permItem.item1) {
                return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                        ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                                "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                                operatorUid, permItem.item2)));
            }
        } else if (StringUtils.equals("CIRCULATE", handType)) {
            // Circulation uses isTasksRelationship rather than the participant check, so the set
            // of users allowed to circulate is decided by that separate rule.
            Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksRelationship(taskIdList, operatorUid);
            if (!permItem.item1) {
                return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                        ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                                "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                                operatorUid, permItem.item2)));
            }
        } else {
            // An unknown or missing handType throws, but only after the general handle permission
            // check has already run.
            throw new InvalidRequestException("Unsupported handle type: " + handType);
        }

        // handType is passed through unchanged, so the helper receives one of the three accepted
        // values.
        BatchOpResult batchOpResult = WfTaskServiceHelper.batchHandeTask(operatorUid, handType, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    @Override
    public Map<String, Object> replyCoordinateTask(Map<String, Object> params) {
        // Replies to coordination requests for a batch of tasks, acting as the operator, who
        // defaults to the caller.
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        // Uses the shared builder, so each item's taskId, message, subscribe flag and userIds are
        // read the same way as for batchHandeTask.
        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        if (paramList.isEmpty()) {
            throw new InvalidRequestException("Param list must not be empty");
        }

        validateTaskHandleParams(paramList);

        // 验证 message 必填
        for (TaskHandleParam param : paramList) {
            // A reply must carry text. Any blank message fails the whole request, even when the
            // other items are valid.
            if (param.getMessage() == null || param.getMessage().trim().isEmpty()) {
                throw new InvalidRequestException("message must not be empty for coordinate reply");
            }
        }

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查协办参与人权限
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksCoordinate(
                paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList()), operatorUid);
        // Only coordinators of every listed task may reply. The failure message uses the
        // coordinator resource key rather than the participant one.
        if (!permItem.item1) {
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的协办人，无法处理。",
                            "WfTaskServiceHelper_2", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        BatchOpResult batchOpResult = WfTaskServiceHelper.replyCoordinateTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Withdraws tasks the operator has already handled. The permission gate requires the operator
     * to be the assignee of every task.
     */
    @Override
    public Map<String, Object> withdrawHandedTask(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        if (paramList.isEmpty()) {
            throw new InvalidRequestException("Param list must not be empty");
        }

        // Same size caps as the other handle operations.
        validateTaskHandleParams(paramList);

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查待办人权限
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksAssignee(
                paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList()), operatorUid);
        // isTasksAssignee is the check here, narrower than the participant check used for
        // approval.
        if (!permItem.item1) {
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                            "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        BatchOpResult batchOpResult = WfTaskServiceHelper.withdrawHandedTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Withdraws tasks the operator transferred; the permission check requires the operator to be
     * the transferrer of every listed task.
     */
    @Override
    public Map<String, Object> withdrawTransferTask(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        if (paramList.isEmpty()) {
            throw new InvalidRequestException("Param list must not be empty");
        }

        validateTaskHandleParams(paramList);

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查转交人权限
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksTransfer(
                paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList()), operatorUid);
        // If any task was not transferred by the operator, the whole batch returns as failed and
        // nothing is withdrawn.
        if (!permItem.item1) {
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                            "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        BatchOpResult batchOpResult = WfTaskServiceHelper.withdrawTransferTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Withdraws coordination requests. Here the handle-permission check runs before parameter
     * validation, so an unpermitted caller is refused before size limits are checked.
     */
    @Override
    public Map<String, Object> withdrawCoordinateTask(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        if (paramList.isEmpty()) {
            throw new InvalidRequestException("Param list must not be empty");
        }

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // The 50-item and 20-user caps still apply, just after the permission check.
        validateTaskHandleParams(paramList);

        // 检查协办人权限
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksCoordinate(
                paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList()), operatorUid);
        // Requires the operator to be coordinator of every task, with the coordinator failure
        // message.
        if (!permItem.item1) {
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的协办人，无法处理。",
                            "WfTaskServiceHelper_2", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        BatchOpResult batchOpResult = WfTaskServiceHelper.withdrawCoordinateTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Withdraws a coordination reply; it uses the same coordinator check as replying, so only
     * users who could reply can take a reply back.
     */
    @Override
    public Map<String, Object> withdrawCoordinateReplyTask(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        List<TaskHandleParam> paramList = buildTaskHandleParamList(params.get("params"));

        if (paramList.isEmpty()) {
            throw new InvalidRequestException("Param list must not be empty");
        }

        validateTaskHandleParams(paramList);

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查协办人权限
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksCoordinate(
                paramList.stream().map(TaskHandleParam::getTaskId).collect(Collectors.toList()), operatorUid);
        // Failure returns the batch-shaped map with the coordinator message rather than throwing.
        if (!permItem.item1) {
            return batchOpResultToMap(BatchOpResult.fail(paramList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的协办人，无法处理。",
                            "WfTaskServiceHelper_2", "bos-wf-servicehelper",
                            operatorUid, permItem.item2)));
        }

        BatchOpResult batchOpResult = WfTaskServiceHelper.withdrawCoordinateReplyTask(operatorUid, paramList);
        return batchOpResultToMap(batchOpResult);
    }

    /**
     * Returns the decision options for each task, keyed by whatever key the helper uses, for an
     * operator who defaults to the caller.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getApprovalDecisionOptions(Map<String, Object> params) {
        Long operatorUid = toLong(params.get("operatorUid"));
        if (operatorUid == null) {
            operatorUid = RequestContext.get().getCurrUserId();
        }

        List<Long> taskIds = new ArrayList<>();
        Object rawTaskIds = params.get("taskIds");
        if (rawTaskIds instanceof List) {
            List<Object> ids = (List<Object>) rawTaskIds;
            for (Object id : ids) {
                // Unparsable ids are dropped silently rather than rejected: ["5", "x", 7] becomes
                // [5, 7].
                Long tid = toLong(id);
                if (tid != null) {
                    taskIds.add(tid);
                }
            }
        }

        // Only a list left empty after dropping bad ids is rejected, e.g. ["x"] or a non-list
        // value.
        if (taskIds.isEmpty()) {
            throw new InvalidRequestException("taskId list must not be empty");
        }

        // 检查批量处理任务权限
        checkTaskHandlePerm(operatorUid);

        // 检查是否为任务参与人
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksParticipantByType(taskIds, operatorUid, "participant");
        // Passes "participant" as the type filter, unlike the operations above, which pass null.
        if (!permItem.item1) {
            // Unlike the batch operations, a non-participant gets a RuntimeException here rather
            // than a result map, because there is no batch result shape to return.
            throw new RuntimeException(ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法获取可驳回节点。",
                    "WfTaskServiceHelper_1", "bos-wf-servicehelper",
                    operatorUid, permItem.item2));
        }

        // Each list of options is converted with decisionOptionToMap; a null list under a key
        // becomes an empty list, so every key maps to a list.
        Map<String, List<WFDecisionOption>> optionsMap = WfTaskServiceHelper.getApprovalDecisionOptions(operatorUid, taskIds);

        Map<String, Object> result = new HashMap<>();
        if (optionsMap != null) {
            for (Map.Entry<String, List<WFDecisionOption>> entry : optionsMap.entrySet()) {
                List<Map<String, Object>> optionList = new ArrayList<>();
                if (entry.getValue() != null) {
                    for (WFDecisionOption option : entry.getValue()) {
                        optionList.add(decisionOptionToMap(option));
                    }
                }
                result.put(entry.getKey(), optionList);
            }
        }
        return result;
    }

    /**
     * Looks up a process instance id for a business key. There is no permission check in this
     * method, and a null id from the helper is returned as a null value under "processInstanceId".
     */
    @Override
    public Map<String, Object> getProcessInstanceIdByBusinessKey(Map<String, Object> params) {
        String businessKey = toStr(params.get("businessKey"));
        // Blank keys become null through toStr, so "   " is rejected the same as a missing key.
        if (businessKey == null) {
            throw new InvalidRequestException("businessKey must not be null");
        }
        Long processInstanceId = WfTaskServiceHelper.getProcessInstanceIdByBusinessKey(businessKey);
        Map<String, Object> result = new HashMap<>();
        result.put("processInstanceId", processInstanceId);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> taskReminders(Map<String, Object> params) {
        // Sends a reminder message for a batch of process instances; unparsable ids are dropped,
        // as in getApprovalDecisionOptions.
        List<Long> processInstanceIdList = new ArrayList<>();
        Object rawIds = params.get("processInstanceIds");
        if (rawIds instanceof List) {
            List<Object> ids = (List<Object>) rawIds;
            for (Object id : ids) {
                Long pid = toLong(id);
                if (pid != null) {
                    processInstanceIdList.add(pid);
                }
            }
        }
        if (processInstanceIdList.isEmpty()) {
            throw new InvalidRequestException("processInstanceIds must not be empty");
        }
        // The message is required; blank text counts as missing because toStr maps it to null.
        String reminderMsgStr = toStr(params.get("reminderMsg"));
        if (reminderMsgStr == null) {
            throw new InvalidRequestException("reminderMsg must not be null");
        }
        // The plain string becomes a LocaleString through its single-string constructor, so
        // callers of this endpoint cannot supply per-language texts.
        LocaleString reminderMsg = new LocaleString(reminderMsgStr);

        // 检查催办人权限：只能催办自己发起且仍待处理的流程
        ToApplyQueryParam applyParam = new ToApplyQueryParam();
        // Reminder rights are always judged against the caller; this method takes no operator id.
        applyParam.setUserId(RequestContext.get().getCurrUserId());
        // Integer.MAX_VALUE removes paging, so every running process the caller started is fetched
        // and none is missed by the membership check below.
        applyParam.setLimit(Integer.MAX_VALUE);
        Set<Long> appliedIds = WfTaskServiceHelper.queryToApplyProcesses(applyParam).stream()
                .map(ToApplyProcessVO::getProcInstId).collect(Collectors.toSet());
        // Any requested id outside the caller's running processes denies the whole batch.
        // Requesting [1, 2, 3] when the caller's open processes are {1, 3} gives deniedIds [2],
        // and no reminder is sent for any of the three.
        List<Long> deniedIds = processInstanceIdList.stream().filter(id -> !appliedIds.contains(id)).collect(Collectors.toList());
        if (!deniedIds.isEmpty()) {
            // The failure message lists only the denied ids, while the result counts the full
            // requested batch.
            return batchOpResultToMap(BatchOpResult.fail(processInstanceIdList.size(),
                    ResManager.loadKDString("用户【%1$s】不是这批流程【%2$s】的发起人或流程已结束，无法催办。",
                            "WfTaskServiceHelper_3", "bos-wf-servicehelper",
                            applyParam.getUserId(), deniedIds)));
        }

        // The helper takes an array, so the list is copied once the permission filter has passed.
        Long[] processInstanceIds = processInstanceIdList.toArray(new Long[0]);
        BatchOpResult batchOpResult = WfTaskServiceHelper.taskReminders(processInstanceIds, reminderMsg);
        return batchOpResultToMap(batchOpResult);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> addSign(Map<String, Object> params) {
        // Adds signers to a single task. taskId is required and is checked before addSignInfo is
        // parsed.
        Long taskId = toLong(params.get("taskId"));
        if (taskId == null) {
            throw new InvalidRequestException("taskId must not be null");
        }

        Object rawAddSignInfo = params.get("addSignInfo");
        // Any non-Map value, including a string, is rejected with the "must not be null" message.
        if (!(rawAddSignInfo instanceof Map)) {
            throw new InvalidRequestException("addSignInfo must not be null");
        }
        Map<String, Object> infoMap = (Map<String, Object>) rawAddSignInfo;
        AddSignInfo addSignInfo = buildAddSignInfo(infoMap);

        // 检查任务处理权限
        Long operatorUid = RequestContext.get().getCurrUserId();
        // Always acts as the caller; unlike the batch methods, there is no operatorUid parameter
        // to act on behalf of another user.
        checkTaskHandlePerm(operatorUid);

        // 检查审批参与人权限
        Map<String, Object> denied = checkTaskParticipant(taskId, operatorUid);
        // checkTaskParticipant returns null when allowed; a non-null map is already a complete
        // failure response and is returned as is.
        if (denied != null) {
            return denied;
        }

        // The helper reports its outcome as a string rather than a result object.
        String result = WfTaskServiceHelper.addSign(taskId, addSignInfo);

        Map<String, Object> resultMap = new HashMap<>();
        // success is true only for the exact string "addsignsucces"; any other outcome string is
        // still returned under "result" so the caller can see why.
        resultMap.put("success", "addsignsucces".equals(result));
        resultMap.put("result", result);
        return resultMap;
    }

    /**
     * Clears add-sign state of the given type on one task, with the same caller-only permission
     * and participant checks as addSign.
     */
    @Override
    public Map<String, Object> addSignClear(Map<String, Object> params) {
        Long taskId = toLong(params.get("taskId"));
        if (taskId == null) {
            throw new InvalidRequestException("taskId must not be null");
        }
        // type is passed through verbatim after trimming; its allowed values are decided by the
        // helper.
        String type = toStr(params.get("type"));
        if (type == null) {
            throw new InvalidRequestException("type must not be null");
        }

        // 检查任务处理权限
        Long operatorUid = RequestContext.get().getCurrUserId();
        checkTaskHandlePerm(operatorUid);

        // 检查审批参与人权限
        Map<String, Object> denied = checkTaskParticipant(taskId, operatorUid);
        if (denied != null) {
            return denied;
        }

        // Returns a status string, interpreted below.
        String result = WfTaskServiceHelper.addSignClear(taskId, type);

        Map<String, Object> resultMap = new HashMap<>();
        // Both "clearSuccess" and "noresource" count as success, so clearing when there is nothing
        // to clear is treated as done.
        resultMap.put("success", "clearSuccess".equals(result) || "noresource".equals(result));
        resultMap.put("result", result);
        return resultMap;
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 将ToHandleTaskVO转换为Map
     */
    private Map<String, Object> toHandleTaskVoToMap(final ToHandleTaskVO vo) {
        // Starts from the shared task fields and adds the to-handle extras. Priority is sent both
        // raw and as its display form.
        Map<String, Object> map = baseTaskVoToMap(vo);
        map.put("bizTraceNo", vo.getBizTraceNo());
        map.put("priority", vo.getPriority());
        map.put("priorityShow", vo.getPriorityShow());
        map.put("opTypeShow", vo.getOpTypeShow());
        map.put("type", vo.getType());
        map.put("sourceName", vo.getSourceName());
        return map;
    }

    /**
     * 将HandledTaskVO转换为Map
     */
    private Map<String, Object> handledTaskVoToMap(final HandledTaskVO vo) {
        Map<String, Object> map = baseTaskVoToMap(vo);
        // The end time is formatted with DATE_FORMAT, or left null, so finished tasks serialize
        // like the create date.
        map.put("endTime", vo.getEndTime() != null ? formatDate(vo.getEndTime()) : null);
        map.put("deviceType", vo.getDeviceType());
        return map;
    }

    /**
     * 将BaseTaskVO基础字段转换为Map
     */
    private Map<String, Object> baseTaskVoToMap(final BaseTaskVO vo) {
        // A fresh HashMap per VO; key order in the output is therefore not defined.
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", vo.getTaskId());
        map.put("procInstId", vo.getProcInstId());
        map.put("entityName", vo.getEntityName());
        map.put("startName", vo.getStartName());
        map.put("subject", vo.getSubject());
        map.put("senderName", vo.getSenderName());
        map.put("nodeName", vo.getNodeName());
        map.put("handleState", vo.getHandleState());
        map.put("billNo", vo.getBillNo());
        // Dates become "yyyy-MM-dd HH:mm:ss" strings, which toDate can parse again; a null date
        // stays null instead of being formatted.
        map.put("createDate", vo.getCreateDate() != null ? formatDate(vo.getCreateDate()) : null);
        map.put("processType", vo.getProcessType());
        map.put("businessKey", vo.getBusinessKey());
        map.put("entityNumber", vo.getEntityNumber());
        map.put("activityId", vo.getActivityId());
        map.put("activityKey", vo.getActivityKey());
        map.put("activityName", vo.getActivityName());
        return map;
    }

    /**
     * 将ToApplyProcessVO转换为Map
     */
    private Map<String, Object> toApplyProcessVoToMap(final ToApplyProcessVO vo) {
        // Process-level fields come from baseProcessVoToMap; these additions describe where a
        // running process currently waits.
        Map<String, Object> map = baseProcessVoToMap(vo);
        map.put("activityName", vo.getActivityName());
        map.put("presentAssignee", vo.getPresentAssignee());
        map.put("suspensionState", vo.getSuspensionState());
        map.put("billType", vo.getBillType());
        return map;
    }

    /**
     * 将ApplyedProcessVO转换为Map
     */
    private Map<String, Object> applyedProcessVoToMap(final ApplyedProcessVO vo) {
        // A finished process also carries two duration values, passed through unformatted.
        Map<String, Object> map = baseProcessVoToMap(vo);
        map.put("endTime", vo.getEndTime() != null ? formatDate(vo.getEndTime()) : null);
        map.put("duration", vo.getDuration());
        map.put("realDuration", vo.getRealDuration());
        map.put("name", vo.getName());
        return map;
    }

    /**
     * 将BaseProcessVO基础字段转换为Map
     */
    private Map<String, Object> baseProcessVoToMap(final BaseProcessVO vo) {
        // Shared by both process listings, so to-apply and applied rows share these keys.
        Map<String, Object> map = new HashMap<>();
        map.put("procInstId", vo.getProcInstId());
        map.put("entityName", vo.getEntityName());
        map.put("subject", vo.getSubject());
        map.put("billNo", vo.getBillNo());
        map.put("createDate", vo.getCreateDate() != null ? formatDate(vo.getCreateDate()) : null);
        // handleTime is put as-is, without formatDate, unlike the date fields around it.
        map.put("handleTime", vo.getHandleTime());
        map.put("businessKey", vo.getBusinessKey());
        map.put("entityNumber", vo.getEntityNumber());
        map.put("processType", vo.getProcessType());
        return map;
    }

    /**
     * 将BatchOpResult转换为Map
     */
    private Map<String, Object> batchOpResultToMap(final BatchOpResult result) {
        // Flattens a batch outcome into counts, a message and one entry per item.
        Map<String, Object> map = new HashMap<>();
        map.put("success", result.isSuccess());
        map.put("successCount", result.getSuccessCount());
        map.put("failCount", result.getFailCount());
        map.put("message", result.getMessage());

        List<Map<String, Object>> itemList = new ArrayList<>();
        // A null item list still produces an empty "itemOpResults" list, so clients can always
        // iterate it.
        if (result.getItemOpResults() != null) {
            for (ItemOpResult item : result.getItemOpResults()) {
                Map<String, Object> itemMap = new HashMap<>();
                itemMap.put("success", item.isSuccess());
                itemMap.put("message", item.getMessage());
                itemList.add(itemMap);
            }
        }
        map.put("itemOpResults", itemList);
        return map;
    }

    /**
     * 将WFDecisionOption转换为Map
     */
    private Map<String, Object> decisionOptionToMap(final WFDecisionOption option) {
        // Flattens a decision option together with its reject targets.
        Map<String, Object> map = new HashMap<>();
        map.put("id", option.getId());
        map.put("number", option.getNumber());
        // The localized name is reduced to the single string from getLocaleValue; a missing name
        // maps to null.
        map.put("name", option.getName() != null ? option.getName().getLocaleValue() : null);
        map.put("defaultDecision", option.isDefaultDecision());
        map.put("auditType", option.getAuditType());

        List<Map<String, Object>> rejectOptionList = new ArrayList<>();
        // Each reject target keeps id, number, name and itemId; with none, the list is empty
        // rather than missing.
        if (option.getRejectOptions() != null) {
            for (WFRejectNodesModel node : option.getRejectOptions()) {
                Map<String, Object> nodeMap = new HashMap<>();
                nodeMap.put("id", node.getId());
                nodeMap.put("number", node.getNumber());
                nodeMap.put("name", node.getName());
                nodeMap.put("itemId", node.getItemId());
                rejectOptionList.add(nodeMap);
            }
        }
        map.put("rejectOptions", rejectOptionList);
        return map;
    }

    /**
     * 从Map构建AddSignInfo对象
     */
    @SuppressWarnings("unchecked")
    private AddSignInfo buildAddSignInfo(Map<String, Object> infoMap) {
        // Fields whose keys are absent are left at AddSignInfo's own defaults rather than
        // overwritten.
        AddSignInfo addSignInfo = new AddSignInfo();

        Object rawUserIds = infoMap.get("userIds");
        // userIds is set only when it is a list; unparsable entries are dropped, so ["1", "a"]
        // gives [1].
        if (rawUserIds instanceof List) {
            List<Object> uidRaw = (List<Object>) rawUserIds;
            List<Long> userIds = new ArrayList<>();
            for (Object uid : uidRaw) {
                Long uidLong = toLong(uid);
                if (uidLong != null) {
                    userIds.add(uidLong);
                }
            }
            addSignInfo.setUserIds(userIds);
        }

        addSignInfo.setAddSignType(toStr(infoMap.get("addSignType")));
        addSignInfo.setAddSignDealType(toStr(infoMap.get("addSignDealType")));

        // As elsewhere, the flag is set only when present, and any text other than "true" reads as
        // false.
        if (infoMap.get("allowAddSign") != null) {
            addSignInfo.setAllowAddSign(toBool(infoMap.get("allowAddSign")));
        }

        // "addSingMsg" is the key read, spelled exactly as shown. A map is copied key by key into
        // a LocaleString.
        Object rawMsg = infoMap.get("addSingMsg");
        if (rawMsg instanceof Map) {
            Map<String, String> msgMap = (Map<String, String>) rawMsg;
            LocaleString localeMsg = new LocaleString();
            for (Map.Entry<String, String> entry : msgMap.entrySet()) {
                localeMsg.put(entry.getKey(), entry.getValue());
            }
            addSignInfo.setAddSingMsg(localeMsg);
        } else if (rawMsg instanceof String) {
            // A plain string becomes a LocaleString through the single-string constructor; any
            // other type leaves the message unset.
            addSignInfo.setAddSingMsg(new LocaleString((String) rawMsg));
        }

        addSignInfo.setYzjType(toStr(infoMap.get("yzjType")));
        // ownerId is set only when present; an unparsable value still calls the setter, with null.
        if (infoMap.get("ownerId") != null) {
            addSignInfo.setOwnerId(toLong(infoMap.get("ownerId")));
        }

        return addSignInfo;
    }

    /**
     * 构建任务处理参数列表
     */
    @SuppressWarnings("unchecked")
    private List<TaskHandleParam> buildTaskHandleParamList(Object rawParams) {
        // A non-list input gives an empty list, which every caller rejects as "Param list must not
        // be empty".
        List<TaskHandleParam> paramList = new ArrayList<>();
        // Each element is cast to a map without checking its type.
        if (rawParams instanceof List) {
            List<Map<String, Object>> paramMaps = (List<Map<String, Object>>) rawParams;
            for (Map<String, Object> item : paramMaps) {
                TaskHandleParam p = new TaskHandleParam();
                p.setTaskId(toLong(item.get("taskId")));
                p.setMessage(toStr(item.get("message")));
                // subscribe is set only when the key is present, leaving TaskHandleParam's default
                // otherwise.
                if (item.get("subscribe") != null) {
                    p.setSubscribe(toBool(item.get("subscribe")));
                }
                // User ids are parsed leniently; unparsable ones are dropped, and the count that
                // validateTaskHandleParams checks is taken after dropping.
                Object rawUserIds = item.get("userIds");
                if (rawUserIds instanceof List) {
                    List<Object> uidRaw = (List<Object>) rawUserIds;
                    List<Long> userIds = new ArrayList<>();
                    for (Object uid : uidRaw) {
                        Long uidLong = toLong(uid);
                        if (uidLong != null) {
                            userIds.add(uidLong);
                        }
                    }
                    p.setUserIds(userIds);
                }
                paramList.add(p);
            }
        }
        return paramList;
    }

    /**
     * 检查任务处理权限
     */
    private void checkTaskHandlePerm(Long operatorUid) {
        // Rejects a null operator; callers default the operator to the current user first, so this
        // fires only if that is null too.
        if (operatorUid == null) {
            throw new InvalidRequestException("userId must not be null");
        }
        Long curUserId = RequestContext.get().getCurrUserId();
        // Acting as yourself needs no extra permission; acting for another user requires the
        // task-handler permission held by the caller.
        if (!Objects.equals(operatorUid, curUserId) && !WfPermUtils.hasTaskHandlerPerm("always")) {
            throw new InvalidRequestException("Current user does not have task handle permission");
        }
    }

    /**
     * 检查用户是否为任务参与人，不是则返回失败结果
     */
    private Map<String, Object> checkTaskParticipant(Long taskId, Long operatorUid) {
        // The single id is wrapped in a mutable list because the participant check takes a list;
        // null as the type matches the batch approval check.
        Tuple<Boolean, List<Long>> permItem = WfPermUtils.isTasksParticipantByType(
                new ArrayList<>(Collections.singletonList(taskId)), operatorUid, null);
        // Returns null to mean "allowed", so callers test for non-null to detect denial.
        if (permItem.item1) {
            return null;
        }
        // The denial has the same success/result shape as addSign and addSignClear responses, so
        // callers can return it directly.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("success", false);
        resultMap.put("result", ResManager.loadKDString("用户【%1$s】不是这批任务【%2$s】的参与人，无法处理。",
                "WfTaskServiceHelper_0", "bos-wf-servicehelper",
                operatorUid, permItem.item2));
        return resultMap;
    }

    /**
     * 验证任务处理参数列表
     */
    private void validateTaskHandleParams(List<TaskHandleParam> params) {
        // Limits are inclusive: exactly 50 items pass, 51 fail.
        if (params.size() > MAX_BATCH_SIZE) {
            throw new InvalidRequestException("Param list size must not exceed " + MAX_BATCH_SIZE);
        }
        for (TaskHandleParam param : params) {
            // Each item may name at most 20 users; items without userIds are not checked.
            if (param.getUserIds() != null && param.getUserIds().size() > MAX_USER_IDS_SIZE) {
                throw new InvalidRequestException("userIds size must not exceed " + MAX_USER_IDS_SIZE);
            }
        }
    }

    // ==================== 类型转换方法 ====================

    private Long toLong(Object val) {
        // Null stays null, so optional ids can be told apart from zero.
        if (val == null) {
            return null;
        }
        if (val instanceof Long) {
            return (Long) val;
        }
        // Other numbers are truncated toward zero by longValue: 12.9 becomes 12.
        if (val instanceof Number) {
            return ((Number) val).longValue();
        }
        // Text is trimmed before parsing, so " 42 " gives 42; anything unparsable returns null
        // instead of throwing.
        try {
            return Long.parseLong(String.valueOf(val).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Same rules as toLong, but with int range and truncation.
     */
    private Integer toInteger(Object val) {
        if (val == null) {
            return null;
        }
        if (val instanceof Integer) {
            return (Integer) val;
        }
        if (val instanceof Number) {
            // intValue keeps only the low 32 bits of larger numbers, so a long beyond int range
            // does not keep its value.
            return ((Number) val).intValue();
        }
        // " 7 " parses to 7; "7.5" or "abc" returns null.
        try {
            return Integer.parseInt(String.valueOf(val).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Falls back to the default for null and unparsable input alike; used for paging start and
     * limit.
     */
    private int toInt(Object val, int defaultVal) {
        Integer i = toInteger(val);
        return i != null ? i : defaultVal;
    }

    /**
     * Any object is turned to text with String.valueOf and trimmed.
     */
    private String toStr(Object val) {
        if (val == null) {
            return null;
        }
        // Blank results become null, which is how every "must not be empty" check in this class
        // also catches whitespace-only input.
        String s = String.valueOf(val).trim();
        return s.isEmpty() ? null : s;
    }

    /**
     * Boolean instances are returned as they are, and null stays null so that "not given" can be
     * told apart from false.
     */
    private Boolean toBool(Object val) {
        if (val == null) {
            return null;
        }
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        // parseBoolean is true only for "true" in any case, so "1" or "yes" become false.
        return Boolean.parseBoolean(String.valueOf(val).trim());
    }

    /**
     * Accepts a Date as is, or a string in the full pattern, falling back to date-only.
     */
    private Date toDate(Object val) {
        if (val == null) {
            return null;
        }
        // A Date passed in by a Java caller needs no parsing.
        if (val instanceof Date) {
            return (Date) val;
        }
        String s = String.valueOf(val).trim();
        if (s.isEmpty()) {
            return null;
        }
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not safe
        // to share between threads.
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(s);
        } catch (ParseException e) {
            // A string without a time part fails the full pattern and is retried as "yyyy-MM-dd",
            // which gives midnight of that day.
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(s);
            } catch (ParseException ex) {
                // The error names only the full pattern even though date-only input is also
                // accepted.
                throw new InvalidRequestException("Invalid date format: " + s + ", expected: " + DATE_FORMAT, ex);
            }
        }
    }

    /**
     * Callers check for null before calling, but the guard keeps the method safe to use on its
     * own.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter per call for the same thread-safety reason as toDate; the output pattern
        // matches what toDate accepts first.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }
}
