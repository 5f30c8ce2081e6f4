/*
 * Stand-in for the workflow engine (stubs/, not the real engine): tasks held in memory, with only
 * the work the task operations of this module need. kd.bos.service.ServiceFactory hands out a proxy
 * over it for IWorkflowService: a call reaches the method here of the same name and parameter
 * types, and any other call is recorded and answered with an empty value. The host's part adds
 * tasks (addTask), names workflow admins (grantAdmin) and may start over with a new engine (use).
 */
package kd.bos.workflow.engine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.thread.ThreadTruck;
import kd.bos.workflow.api.BatchResult;
import kd.bos.workflow.api.model.CompleteTaskParam;
import kd.bos.workflow.engine.dynprocess.AddSignInfo;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.task.BatchOperateResult;
import kd.bos.workflow.engine.task.OperateResult;
import kd.bos.workflow.task.api.ApplyedProcessVO;
import kd.bos.workflow.task.api.HandledTaskVO;
import kd.bos.workflow.task.api.ToApplyProcessVO;
import kd.bos.workflow.task.api.ToHandleTaskVO;
import kd.bos.workflow.task.api.param.ApplyedQueryParam;
import kd.bos.workflow.task.api.param.BaseQueryParam;
import kd.bos.workflow.task.api.param.HandledTaskQueryParam;
import kd.bos.workflow.task.api.param.ToApplyQueryParam;
import kd.bos.workflow.task.api.param.ToHandleTaskQueryParam;

public class WorkflowEngineStandIn implements TaskQueryService {

    private static volatile WorkflowEngineStandIn current = new WorkflowEngineStandIn();

    private final Map<Long, Task> tasks = new LinkedHashMap<>();

    private final Set<Long> admins = new HashSet<>();

    private final List<Call> calls = new ArrayList<>();

    /** An engine call that the stand-in has no body for. */
    public record Call(String method, List<Object> args) {
    }

    static class Task {
        final Map<String, Object> fields;
        final long starter;
        final List<WFDecisionOption> options;
        Long assignee;
        boolean waiting = true;
        Long completedBy;
        Date endTime;
        Long transferor;
        Long coordinateRequester;
        final Map<Long, ILocaleString> coordinators = new LinkedHashMap<>();
        final Set<Long> circulated = new LinkedHashSet<>();
        final Set<Long> addSigners = new LinkedHashSet<>();

        Task(Map<String, Object> fields, long assignee, long starter, List<WFDecisionOption> options) {
            this.fields = fields;
            this.assignee = assignee;
            this.starter = starter;
            this.options = options;
        }

        Long procInstId() {
            return (Long) fields.get("procInstId");
        }
    }

    public static WorkflowEngineStandIn get() {
        return current;
    }

    public static void use(WorkflowEngineStandIn engine) {
        current = engine;
    }

    /**
     * Adds a task waiting on the assignee. The fields are named as the task VOs' properties and
     * must hold taskId and procInstId (Long).
     */
    public synchronized void addTask(Map<String, Object> fields, long assigneeId, long starterId, List<WFDecisionOption> options) {
        tasks.put((Long) fields.get("taskId"), new Task(new HashMap<>(fields), assigneeId, starterId, options));
    }

    public synchronized void grantAdmin(long userId) {
        admins.add(userId);
    }

    public synchronized List<Call> getCalls() {
        return new ArrayList<>(calls);
    }

    public synchronized void record(String method, Object[] args) {
        calls.add(new Call(method, args == null ? List.of() : Collections.unmodifiableList(Arrays.asList(args.clone()))));
    }

    synchronized boolean isAdmin(long userId) {
        return admins.contains(userId);
    }

    /** Tuple(all the tasks pass, the ids of those that don't). */
    synchronized Tuple<Boolean, List<Long>> check(List<Long> taskIds, Predicate<Task> rule) {
        List<Long> failed = new ArrayList<>();
        for (Long taskId : taskIds) {
            Task task = tasks.get(taskId);
            if (task == null || !rule.test(task)) {
                failed.add(taskId);
            }
        }
        return new Tuple<>(failed.isEmpty(), failed);
    }

    // ==================== the engine calls ====================

    public synchronized BatchResult batchCompleteTask(List<CompleteTaskParam> params) {
        List<BatchResult.ItemResult> results = new ArrayList<>();
        for (CompleteTaskParam param : params) {
            Task task = tasks.get(param.getTaskId());
            if (task == null || !task.waiting || !Objects.equals(task.assignee, param.getUserId())) {
                results.add(new BatchResult.ItemResult(false, "Task " + param.getTaskId() + " is not waiting on user " + param.getUserId()));
                continue;
            }
            task.waiting = false;
            task.completedBy = param.getUserId();
            task.endTime = new Date();
            results.add(new BatchResult.ItemResult(true, null));
        }
        return new BatchResult(results);
    }

    public synchronized void taskTransferNew(Long taskId, Long receiverId, String message, Boolean subscribe, Long operatorUid) {
        Task task = tasks.get(taskId);
        if (task == null || !task.waiting || !Objects.equals(task.assignee, operatorUid)) {
            ThreadTruck.put("success", false);
            ThreadTruck.put("message", "Task " + taskId + " is not waiting on user " + operatorUid);
            return;
        }
        task.transferor = operatorUid;
        task.assignee = receiverId;
    }

    public synchronized Map<String, Object> withdrawTransferTask(Long taskId, Long ownerId) {
        Task task = tasks.get(taskId);
        Map<String, Object> result = new HashMap<>();
        if (task == null || !task.waiting || !Objects.equals(task.transferor, ownerId)) {
            result.put("success", false);
            result.put("message", "Task " + taskId + " cannot be taken back by user " + ownerId);
            return result;
        }
        task.assignee = task.transferor;
        task.transferor = null;
        result.put("success", true);
        return result;
    }

    public synchronized void taskCoordinateNew(Long taskId, List<Long> userIds, ILocaleString message, Boolean subscribe, Long operatorUid) {
        Task task = waitingTask(taskId);
        if (!Objects.equals(task.assignee, operatorUid) || userIds == null || userIds.isEmpty()) {
            throw new IllegalStateException("User " + operatorUid + " cannot ask for coordination on task " + taskId);
        }
        task.coordinateRequester = operatorUid;
        userIds.forEach(u -> task.coordinators.put(u, null));
    }

    public synchronized void taskCoordinateReply(Long taskId, ILocaleString opinion, List<Map<String, Object>> attachments, Long userId) {
        Task task = waitingTask(taskId);
        if (!task.coordinators.containsKey(userId)) {
            throw new IllegalStateException("User " + userId + " does not coordinate task " + taskId);
        }
        task.coordinators.put(userId, opinion);
    }

    /** Takes back the given coordinators, or all of them for null. */
    public synchronized String taskCoordinateRequestWithdraw(Long taskId, List<Long> coordinatorIds) {
        Task task = waitingTask(taskId);
        List<Long> removed = new ArrayList<>(coordinatorIds == null ? task.coordinators.keySet() : coordinatorIds);
        removed.retainAll(task.coordinators.keySet());
        if (removed.isEmpty()) {
            throw new IllegalStateException("Task " + taskId + " has no such coordinators");
        }
        removed.forEach(task.coordinators::remove);
        return "Coordinators " + removed + " withdrawn";
    }

    public synchronized void withdrawCoordinateTaskReply(Long taskId, Long userId) {
        Task task = waitingTask(taskId);
        if (task.coordinators.get(userId) == null) {
            throw new IllegalStateException("User " + userId + " has no reply on task " + taskId);
        }
        task.coordinators.put(userId, null);
    }

    public synchronized void withdrawTask(Long taskId, Long userId) {
        Task task = tasks.get(taskId);
        if (task == null || task.waiting || !Objects.equals(task.completedBy, userId)) {
            throw new IllegalStateException("Task " + taskId + " was not completed by user " + userId);
        }
        task.waiting = true;
        task.assignee = userId;
        task.completedBy = null;
        task.endTime = null;
    }

    public synchronized BatchOperateResult taskCirculateForBatch(List<Long> taskIds, List<Long> userIds, Long senderUserId, ILocaleString message) {
        List<OperateResult> results = new ArrayList<>();
        for (Long taskId : taskIds) {
            Task task = tasks.get(taskId);
            if (task == null) {
                results.add(new OperateResult("fail", "Task " + taskId + " does not exist"));
            } else {
                // Only the receivers are recorded here; senderUserId and message are ignored and
                // no circulation message is sent, whereas the engine delivers the circulated task
                // to those users.
                task.circulated.addAll(userIds == null ? List.of() : userIds);
                results.add(new OperateResult("success", null));
            }
        }
        return new BatchOperateResult(results, null);
    }

    public synchronized BatchOperateResult taskReminders(Long[] processInstanceIds, ILocaleString reminderMsg) {
        List<OperateResult> results = new ArrayList<>();
        for (Long procInstId : processInstanceIds) {
            // This only checks that the process still has a waiting task; reminderMsg is ignored
            // and nobody is reminded, whereas the engine sends the reminder to the current
            // handlers.
            boolean running = tasks.values().stream().anyMatch(t -> t.waiting && procInstId.equals(t.procInstId()));
            results.add(running ? new OperateResult("success", null)
                    : new OperateResult("fail", "Process " + procInstId + " has no waiting task"));
        }
        return new BatchOperateResult(results, null);
    }

    public synchronized Long getProcessInstanceIdByBusinessKey(String businessKey) {
        return tasks.values().stream().filter(t -> Objects.equals(businessKey, t.fields.get("businessKey")))
                .map(Task::procInstId).findFirst().orElse(null);
    }

    public synchronized String addSign(Long taskId, AddSignInfo addSignInfo) {
        Task task = tasks.get(taskId);
        if (task == null || !task.waiting || addSignInfo.getUserIds() == null || addSignInfo.getUserIds().isEmpty()) {
            return "addsignfail";
        }
        task.addSigners.addAll(addSignInfo.getUserIds());
        return "addsignsucces";
    }

    public synchronized String addSignClear(Long taskId, String type) {
        Task task = tasks.get(taskId);
        if (task == null || task.addSigners.isEmpty()) {
            return "noresource";
        }
        task.addSigners.clear();
        return "clearSuccess";
    }

    private Task waitingTask(Long taskId) {
        Task task = tasks.get(taskId);
        if (task == null || !task.waiting) {
            throw new IllegalStateException("Task " + taskId + " is not waiting");
        }
        return task;
    }

    // ==================== the task queries ====================

    @Override
    public List<ToHandleTaskVO> queryToHandleTasks(ToHandleTaskQueryParam param) {
        return page(find(param), param);
    }

    @Override
    public List<HandledTaskVO> queryHandledTasks(HandledTaskQueryParam param) {
        return page(find(param), param);
    }

    @Override
    public List<ToApplyProcessVO> queryToApplyProcesses(ToApplyQueryParam param) {
        return page(find(param), param);
    }

    @Override
    public List<ApplyedProcessVO> queryApplyedProcesses(ApplyedQueryParam param) {
        return page(find(param), param);
    }

    @Override
    public int countToHandleTasks(ToHandleTaskQueryParam param) {
        return find(param).size();
    }

    @Override
    public int countHandledTasks(HandledTaskQueryParam param) {
        return find(param).size();
    }

    @Override
    public int countToApplyProcesses(ToApplyQueryParam param) {
        return find(param).size();
    }

    @Override
    public int countApplyedProcesses(ApplyedQueryParam param) {
        return find(param).size();
    }

    @Override
    public synchronized List<WFDecisionOption> getApprovalDecisionOptions(Long taskId) {
        Task task = tasks.get(taskId);
        return task == null || task.options == null ? Collections.emptyList() : task.options;
    }

    /**
     * To-handle: tasks waiting on the user; handled: tasks he completed; to-apply: processes he
     * started with a task still waiting; applied: those with none waiting. The param's other set
     * fields must equal the VO's, and its From/To dates bound the VO's date.
     */
    private synchronized List<Object> find(BaseQueryParam param) {
        Long userId = param.getUserId();
        List<Object> found = new ArrayList<>();
        if (param instanceof ToHandleTaskQueryParam || param instanceof HandledTaskQueryParam) {
            boolean toHandle = param instanceof ToHandleTaskQueryParam;
            for (Task task : tasks.values()) {
                if (toHandle ? task.waiting && userId.equals(task.assignee) : !task.waiting && userId.equals(task.completedBy)) {
                    Object vo = fill(toHandle ? new ToHandleTaskVO() : new HandledTaskVO(), task.fields);
                    if (!toHandle) {
                        ((HandledTaskVO) vo).setEndTime(task.endTime);
                    }
                    found.add(vo);
                }
            }
        } else {
            Map<Long, List<Task>> processes = new LinkedHashMap<>();
            tasks.values().stream().filter(t -> t.starter == userId)
                    .forEach(t -> processes.computeIfAbsent(t.procInstId(), k -> new ArrayList<>()).add(t));
            for (List<Task> process : processes.values()) {
                Task waiting = process.stream().filter(t -> t.waiting).findFirst().orElse(null);
                if (param instanceof ToApplyQueryParam && waiting != null) {
                    ToApplyProcessVO vo = fill(new ToApplyProcessVO(), waiting.fields);
                    vo.setPresentAssignee(String.valueOf(waiting.assignee));
                    found.add(vo);
                } else if (param instanceof ApplyedQueryParam && waiting == null) {
                    Task last = process.get(process.size() - 1);
                    ApplyedProcessVO vo = fill(new ApplyedProcessVO(), last.fields);
                    vo.setEndTime(last.endTime);
                    found.add(vo);
                }
            }
        }
        found.removeIf(vo -> !matches(param, vo));
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <V> List<V> page(List<Object> found, BaseQueryParam param) {
        // The page is cut from tasks in the order they were added, because the param's orderBy is
        // never applied (getOrderBy is in NOT_FILTERS), whereas the engine's task queries sort by
        // it.
        int from = Math.min(param.getStart(), found.size());
        return (List<V>) new ArrayList<>(found.subList(from, (int) Math.min((long) from + param.getLimit(), found.size())));
    }

    private static <V> V fill(V vo, Map<String, Object> fields) {
        for (Method setter : vo.getClass().getMethods()) {
            String name = setter.getName();
            if (name.startsWith("set") && setter.getParameterCount() == 1) {
                Object value = fields.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                if (setter.getParameterTypes()[0].isInstance(value)) {
                    invoke(setter, vo, value);
                }
            }
        }
        return vo;
    }

    private static final Set<String> NOT_FILTERS = Set.of("getClass", "getUserId", "getStart", "getLimit", "getOrderBy", "getIncludeActivity");

    private static boolean matches(BaseQueryParam param, Object vo) {
        for (Method getter : param.getClass().getMethods()) {
            String name = getter.getName();
            if (!name.startsWith("get") || getter.getParameterCount() > 0 || NOT_FILTERS.contains(name)) {
                continue;
            }
            Object wanted = invoke(getter, param);
            if (wanted == null) {
                continue;
            }
            String field = name.substring(3);
            if (field.endsWith("From") || field.endsWith("To")) {
                String base = field.substring(0, field.length() - (field.endsWith("From") ? 4 : 2));
                Date date = (Date) property(vo, "EndDate".equals(base) ? "EndTime" : base);
                boolean inRange = date != null && (field.endsWith("From") ? !date.before((Date) wanted) : !date.after((Date) wanted));
                if (!inRange) {
                    return false;
                }
            } else if (!wanted.equals(property(vo, field))) {
                return false;
            }
        }
        return true;
    }

    private static Object property(Object bean, String field) {
        try {
            return invoke(bean.getClass().getMethod("get" + field), bean);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
