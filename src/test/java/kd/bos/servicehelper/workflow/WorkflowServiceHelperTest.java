/*
 * Checks that WorkflowServiceHelper's static methods reach the engine installed through
 * WorkflowEngineStandIn.use, which records each call as a method name and argument list. Most
 * tests call a helper and compare the engine's newest recorded call. One test instead installs an
 * engine that writes to an in-memory H2 table, and checks what the helper's transaction leaves
 * behind.
 */
package kd.bos.servicehelper.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.workflow.engine.WorkflowEngineStandIn;
import kd.bos.workflow.engine.WorkflowEngineStandIn.Call;

class WorkflowServiceHelperTest {

    /**
     * Each test instance gets its own engine, and setUp installs it before every test, so recorded
     * calls never carry over between tests.
     */
    WorkflowEngineStandIn engine = new WorkflowEngineStandIn();

    /** An engine whose trigger writes a row, then fails for the operation "fail". */
    public static class TriggeringEngine extends WorkflowEngineStandIn {
        /**
         * Writes the business key before it throws, so whether the row survives shows whether the
         * helper's work was rolled back.
         */
        public void tryTriggerProcess(String businessKey, String operation, String entityNumber, Map<String, Object> variables) {
            DB.execute(DBRoute.workflow, "insert into t_trigger values (?)", new Object[] { businessKey });
            if ("fail".equals(operation)) {
                throw new IllegalStateException("trigger failed");
            }
        }
    }

    @BeforeEach
    void setUp() {
        WorkflowEngineStandIn.use(engine);
    }

    /**
     * Takes the last entry, so an assertion sees only the call made by the helper just invoked;
     * with nothing recorded, get(-1) throws.
     */
    Call lastCall() {
        List<Call> calls = engine.getCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    void triggerRollsItsTransactionBackOnFailure() {
        // The named in-memory database with DB_CLOSE_DELAY=-1 outlives each connection, so the
        // table made here is still there for the later query.
        System.setProperty(DB.URL_PROPERTY, "jdbc:h2:mem:trigger;DB_CLOSE_DELAY=-1");
        DB.execute(DBRoute.workflow, "create table t_trigger (fkey varchar(10))");
        WorkflowEngineStandIn.use(new TriggeringEngine());

        WorkflowServiceHelper.tryTriggerProcess("kept", "submit", "bill", Map.of());
        assertThrows(IllegalStateException.class, () -> WorkflowServiceHelper.tryTriggerProcess("undone", "fail", "bill", Map.of()));

        try (DataSet rows = DB.queryDataSet("test", DBRoute.workflow, "select fkey from t_trigger")) {
            // Only the "kept" row remains, because the failing call's insert of "undone" was
            // undone along with its exception.
            assertEquals("kept", rows.next().getString("fkey"));
            assertEquals(false, rows.hasNext());
        }
    }

    @Test
    void batchAgreeJoinsTheTaskIds() {
        WorkflowServiceHelper.batchAgreeTaskWithUserId(List.of(11L, 12L, 13L), null, 7L);

        // The three task ids reach the engine as the single comma-joined text "11,12,13", and the
        // null and 7 are passed on unchanged.
        assertEquals(new Call("batchAgreeTaskWithUserId", Arrays.asList("11,12,13", null, 7L)), lastCall());
    }

    @Test
    void abandonByBusinessKeyLooksUpThenAbandons() {
        engine.addTask(Map.of("taskId", 1L, "procInstId", 900L, "businessKey", "bk"), 1L, 1L, List.of());

        WorkflowServiceHelper.abandonByBusienssKey("bk");

        assertEquals(new Call("abandonProInstance", List.of(900L)), lastCall());
    }

    @Test
    void renamedHelpersReachTheirEngineMethods() {
        assertEquals(0L, WorkflowServiceHelper.getEnableProcessCount());
        assertEquals("getEnabledProcessCount", lastCall().method());
        WorkflowServiceHelper.SuspendProcessInstanceAndRuleByUserId(5L, null);
        assertEquals("suspendProcessInstanceByUserId", lastCall().method());
        WorkflowServiceHelper.ActivateProcessInstanceAndRuleByUserIdCmd(5L);
        assertEquals("activateProcessInstanceByUserId", lastCall().method());
        assertEquals(List.of(), WorkflowServiceHelper.getAutoCoordinateUsers(5L));
        assertEquals("getAutoCoorinateUsers", lastCall().method());
        WorkflowServiceHelper.getInProcessApply(0, 10, "5", Map.of());
        assertEquals("getApplyTasksByStartId", lastCall().method());
        WorkflowServiceHelper.revokeSuspendProcessInstancesByProcessInstanceId(9L);
        assertEquals(new Call("revokeSuspendProcessInstancesByIds", List.of(9L)), lastCall());
        WorkflowServiceHelper.completeTaskByBusinessKey("bk", "node", 5L, "Consent", "ok", true);
        assertEquals(6, lastCall().args().size());
    }
}
