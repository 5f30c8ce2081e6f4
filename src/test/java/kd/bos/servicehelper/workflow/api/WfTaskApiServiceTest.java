/*
 * Exercises the WfTaskApiService from ServiceFactory against an engine holding three tasks, which
 * are seeded again before each test. The current user in RequestContext decides whose to-handle,
 * handled, to-apply and applied lists are seen. Many tests change state in order: they approve or
 * hand a task, query counts to see where it moved, then withdraw it and expect a repeated withdraw
 * to fail. Requests are maps whose "params" list holds one map per task, and results are maps of
 * success, counts and per-item results.
 */
package kd.bos.servicehelper.workflow.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.open.v3.common.exception.InvalidRequestException;
import kd.bos.wf.servicehelper.ServiceFactory;
import kd.bos.workflow.engine.WorkflowEngineStandIn;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;

class WfTaskApiServiceTest {

    /**
     * ME is made the current user in setUp. OTHER is the second assignee and starter, and the
     * receiver in every handle request.
     */
    static final long ME = 1L;
    static final long OTHER = 2L;

    final WfTaskApiService api = (WfTaskApiService) ServiceFactory.getService("WfTaskApiService");

    WorkflowEngineStandIn engine;

    /**
     * Builds a map from alternating key and value arguments; an odd argument count makes pairs[i +
     * 1] throw, and a non-String key fails the cast.
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Each item names OTHER as its single receiver, with a message. Transfer, coordinate,
     * circulate and withdraw requests all share this shape, and callers add handType themselves.
     */
    static Map<String, Object> handle(long... taskIds) {
        List<Map<String, Object>> params = new ArrayList<>();
        for (long taskId : taskIds) {
            params.add(map("taskId", taskId, "message", "ok", "userIds", List.of(OTHER)));
        }
        return map("params", params);
    }

    static Map<String, Object> approve(long... taskIds) {
        List<Map<String, Object>> params = new ArrayList<>();
        for (long taskId : taskIds) {
            params.add(map("taskId", taskId, "auditMessage", "agree", "decOptionNumber", "Consent"));
        }
        return map("params", params);
    }

    /**
     * Task dates fall at noon UTC on day taskId % 100 after the epoch. For example, task 102 gets
     * 2 × 86,400,000 + 43,200,000 ms, which is 1970-01-03 12:00, so its date part is the same in
     * any zone within twelve hours of UTC. Each task carries a single "Consent" option.
     */
    void addTask(long taskId, long procInstId, long assignee, long starter, String billNo) {
        WFDecisionOption consent = new WFDecisionOption();
        consent.setNumber("Consent");
        consent.setName(new LocaleString("同意"));
        engine.addTask(map("taskId", taskId, "procInstId", procInstId, "billNo", billNo, "businessKey", "bk" + procInstId,
                "subject", "Leave " + billNo, "createDate", new Date(86_400_000L * (taskId % 100) + 43_200_000L)), assignee, starter, List.of(consent));
    }

    @BeforeEach
    void setUp() {
        engine = new WorkflowEngineStandIn();
        WorkflowEngineStandIn.use(engine);
        RequestContext.get().setCurrUserId(ME);
        // Tasks 101 and 102 are assigned to ME and task 201 to OTHER. ME started processes 1002
        // and 2001, and OTHER started 1001.
        addTask(101, 1001, ME, OTHER, "B1");
        addTask(102, 1002, ME, ME, "B2");
        addTask(201, 2001, OTHER, ME, "B3");
    }

    @Test
    void toHandleTasksOfTheCurrentUser() {
        List<Map<String, Object>> tasks = api.queryToHandleTasks(map());
        assertEquals(List.of(101L, 102L), tasks.stream().map(t -> t.get("taskId")).toList());
        assertEquals("1970-01-03", ((String) tasks.get(1).get("createDate")).substring(0, 10));
        assertEquals(2, api.countToHandleTasks(map()).get("count"));
    }

    @Test
    void queryFieldsAndDatesFilterTheTasks() {
        assertEquals(102L, api.queryToHandleTasks(map("billNo", "B2")).get(0).get("taskId"));
        // Of ME's tasks, only 102 falls on or after 1970-01-03; task 101 is dated 1970-01-02.
        assertEquals(1, api.countToHandleTasks(map("createDateFrom", "1970-01-03")).get("count"));
        // Task 201 has that subject but belongs to OTHER, so ME counts none.
        assertEquals(0, api.countToHandleTasks(map("subject", "Leave B3")).get("count"));
    }

    @Test
    void approvalCompletesTasksThatThenCountAsHandled() {
        Map<String, Object> result = api.batchApproveTask(approve(101, 102));

        assertEquals(true, result.get("success"));
        assertEquals(2, result.get("successCount"));
        // Both approved tasks leave the to-handle count and move to the handled list, whose
        // endTime comes back as text.
        assertEquals(0, api.countToHandleTasks(map()).get("count"));
        List<Map<String, Object>> handled = api.queryHandledTasks(map());
        assertEquals(2, handled.size());
        assertTrue(handled.get(0).get("endTime") instanceof String);
        assertEquals(2, api.countHandledTasks(map()).get("count"));
    }

    @Test
    void processesStartedByTheUserAreToApplyUntilNoneWaits() {
        // ME started 1002 and 2001, so 1001 is absent. The B3 task waits on OTHER, which is
        // reported as the string "2".
        assertEquals(List.of(1002L, 2001L), api.queryToApplyProcesses(map()).stream().map(p -> p.get("procInstId")).toList());
        assertEquals("2", api.queryToApplyProcesses(map("billNo", "B3")).get(0).get("presentAssignee"));

        api.batchApproveTask(approve(102));

        // Approving 102 leaves process 1002 with nothing waiting, so it moves from to-apply to
        // applied.
        assertEquals(1, api.countToApplyProcesses(map()).get("count"));
        assertEquals(1002L, api.queryApplyedProcesses(map()).get(0).get("procInstId"));
        assertEquals(1, api.countApplyedProcesses(map()).get("count"));
    }

    @Test
    void anotherUsersQueryNeedsTheAdminGrant() {
        Map<String, Object> others = map("userId", OTHER);
        // Passing another user's userId is refused until the current user holds the admin grant;
        // after that, OTHER's task 201 is returned.
        assertThrows(InvalidRequestException.class, () -> api.queryToHandleTasks(others));
        assertThrows(InvalidRequestException.class, () -> api.countApplyedProcesses(others));

        engine.grantAdmin(ME);

        assertEquals(201L, api.queryToHandleTasks(others).get(0).get("taskId"));
    }

    @Test
    void aTaskOfAnotherUserFailsTheWholeBatch() {
        Map<String, Object> result = api.batchApproveTask(approve(101, 201));

        // Task 201 is not ME's, so both items count as failed and the message names 201. Task 101
        // also stays to handle.
        assertEquals(false, result.get("success"));
        assertEquals(2, result.get("failCount"));
        assertEquals(2, ((List<?>) result.get("itemOpResults")).size());
        assertTrue(((String) result.get("message")).contains("201"));
        assertEquals(2, api.countToHandleTasks(map()).get("count"));
    }

    @Test
    void invalidRequestsAreRefused() {
        // Each call breaks one rule: 51 items, an empty list, a blank audit message, 21 transfer
        // receivers, a reply with no message, an unparsable date, a negative start, a reversed
        // date range, a missing business key, or the unsupported DELEGATE type.
        List<Map<String, Object>> tooMany = Collections.nCopies(51, map("taskId", 101L, "auditMessage", "a"));
        List<Long> manyUsers = Collections.nCopies(21, OTHER);
        assertThrows(InvalidRequestException.class, () -> api.batchApproveTask(map("params", List.of())));
        assertThrows(InvalidRequestException.class, () -> api.batchApproveTask(map("params", tooMany)));
        assertThrows(InvalidRequestException.class, () -> api.batchApproveTask(map("params", List.of(map("taskId", 101L, "auditMessage", " ")))));
        assertThrows(InvalidRequestException.class, () -> api.batchHandeTask(map("handType", "TRANSFER",
                "params", List.of(map("taskId", 101L, "userIds", manyUsers)))));
        assertThrows(InvalidRequestException.class, () -> api.replyCoordinateTask(map("params", List.of(map("taskId", 101L)))));
        assertThrows(InvalidRequestException.class, () -> api.queryHandledTasks(map("endDateFrom", "soon")));
        assertThrows(InvalidRequestException.class, () -> api.queryToApplyProcesses(map("start", -1)));
        assertThrows(InvalidRequestException.class, () -> api.countToHandleTasks(
                map("createDateFrom", "2024-02-01", "createDateTo", "2024-01-01")));
        assertThrows(InvalidRequestException.class, () -> api.getProcessInstanceIdByBusinessKey(map()));
        Map<String, Object> unsupported = handle(101);
        unsupported.put("handType", "DELEGATE");
        assertThrows(InvalidRequestException.class, () -> api.batchHandeTask(unsupported));
    }

    @Test
    void transferMovesTheTaskAndCanBeTakenBack() {
        Map<String, Object> transfer = handle(101);
        transfer.put("handType", "TRANSFER");
        // Transferring 101 to OTHER drops ME's count to 1, and taking it back restores 2. A second
        // take-back then fails.
        assertEquals(true, api.batchHandeTask(transfer).get("success"));
        assertEquals(1, api.countToHandleTasks(map()).get("count"));

        assertEquals(true, api.withdrawTransferTask(handle(101)).get("success"));
        assertEquals(2, api.countToHandleTasks(map()).get("count"));
        assertEquals(false, api.withdrawTransferTask(handle(101)).get("success"));
    }

    @Test
    void transferNeedsExactlyOneReceiver() {
        Map<String, Object> transfer = map("handType", "TRANSFER",
                "params", List.of(map("taskId", 101L, "userIds", List.of(OTHER, 3L)), map("taskId", 102L, "userIds", List.of(OTHER))));

        // Item results keep the request order: the first item, with two receivers, fails while the
        // second succeeds.
        Map<String, Object> result = api.batchHandeTask(transfer);

        assertEquals(1, result.get("failCount"));
        assertEquals(1, result.get("successCount"));
        assertEquals(false, ((Map<?, ?>) ((List<?>) result.get("itemOpResults")).get(0)).get("success"));
    }

    @Test
    void coordinationIsRepliedAndTakenBack() {
        Map<String, Object> coordinate = handle(101);
        coordinate.put("handType", "COORDINATE");
        assertEquals(true, api.batchHandeTask(coordinate).get("success"));

        // The reply and its withdrawal are made as OTHER, the receiver. Each kind of withdrawal
        // succeeds once and then fails.
        RequestContext.get().setCurrUserId(OTHER);
        assertEquals(true, api.replyCoordinateTask(handle(101)).get("success"));
        assertEquals(true, api.withdrawCoordinateReplyTask(handle(101)).get("success"));
        assertEquals(false, api.withdrawCoordinateReplyTask(handle(101)).get("success"));

        RequestContext.get().setCurrUserId(ME);
        assertEquals(true, api.withdrawCoordinateTask(handle(101)).get("success"));
        assertEquals(false, api.withdrawCoordinateTask(handle(101)).get("success"));
    }

    @Test
    void circulationNeedsARelationToTheTask() {
        Map<String, Object> circulate = handle(101);
        circulate.put("handType", "CIRCULATE");
        assertEquals(true, api.batchHandeTask(circulate).get("success"));

        // User 3 has no relation to task 101, so circulating it as user 3 fails.
        RequestContext.get().setCurrUserId(3L);
        circulate.put("operatorUid", 3L);
        assertEquals(false, api.batchHandeTask(circulate).get("success"));
    }

    @Test
    void aHandledTaskIsWithdrawnToItsHandler() {
        api.batchApproveTask(approve(101));

        // Withdrawing the approved task makes it to-handle for ME again, and a second withdrawal
        // has nothing to undo.
        assertEquals(true, api.withdrawHandedTask(handle(101)).get("success"));
        assertEquals(2, api.countToHandleTasks(map()).get("count"));
        assertEquals(false, api.withdrawHandedTask(handle(101)).get("success"));
    }

    @Test
    void decisionOptionsOfEachTask() {
        Map<String, Object> options = api.getApprovalDecisionOptions(map("taskIds", List.of(101L)));

        // Options come back keyed by the task id as text, and each option carries its number and
        // localized name.
        Map<?, ?> consent = (Map<?, ?>) ((List<?>) options.get("101")).get(0);
        assertEquals("Consent", consent.get("number"));
        assertEquals("同意", consent.get("name"));
        // Task 201 belongs to OTHER, so asking for its options throws.
        assertThrows(RuntimeException.class, () -> api.getApprovalDecisionOptions(map("taskIds", List.of(201L))));
    }

    @Test
    void processInstanceOfABusinessKey() {
        assertEquals(1002L, api.getProcessInstanceIdByBusinessKey(map("businessKey", "bk1002")).get("processInstanceId"));
        // An unknown business key gives a null id rather than an error.
        assertNull(api.getProcessInstanceIdByBusinessKey(map("businessKey", "none")).get("processInstanceId"));
    }

    @Test
    void remindersReachOnlyTheUsersRunningProcesses() {
        api.batchApproveTask(approve(102));
        // After 102 is approved, 2001 is the only process started by ME that is still running, so
        // a reminder for it alone succeeds.
        assertEquals(1, api.taskReminders(map("processInstanceIds", List.of(2001L), "reminderMsg", "hurry")).get("successCount"));

        for (long other : new long[] {1001L, 1002L}) {
            // Adding 1001, which OTHER started, or the finished 1002 makes the whole batch fail,
            // with both ids counted as failed.
            Map<String, Object> result = api.taskReminders(map("processInstanceIds", List.of(2001L, other), "reminderMsg", "hurry"));

            assertEquals(false, result.get("success"));
            assertEquals(0, result.get("successCount"));
            assertEquals(2, result.get("failCount"));
        }
    }

    @Test
    void addSignAndItsClearing() {
        // Clearing before any sign was added reports "noresource" instead of failing.
        assertEquals("noresource", api.addSignClear(map("taskId", 101L, "type", "all")).get("result"));
        Map<String, Object> added = api.addSign(map("taskId", 101L, "addSignInfo", map("userIds", List.of(OTHER), "addSingMsg", "help")));
        assertEquals(true, added.get("success"));
        assertEquals("addsignsucces", added.get("result"));

        Map<String, Object> cleared = api.addSignClear(map("taskId", 101L, "type", "all"));
        assertEquals(true, cleared.get("success"));
        assertEquals("clearSuccess", cleared.get("result"));
        // ME cannot add a sign on task 201, which belongs to OTHER.
        assertEquals(false, api.addSign(map("taskId", 201L, "addSignInfo", map("userIds", List.of(3L)))).get("success"));
    }
}
