/*
 * Runs the workflow module's setup and task calls in order from one main method, and prints each
 * result without checking it. First it applies the schema script. Then each named upgrade service
 * runs its before hooks, the script runs again, and the after hooks run. Next it deploys one
 * preset file through two deploy services. Last it seeds two tasks for the signed-in user, lists
 * them, approves one and counts what is left. The current user must be set before the task calls,
 * because those calls pass no user of their own.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.metadata.MetadataDeployFile;
import kd.bos.service.metadata.MetadataDeployResult;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.workflow.api.WfTaskApiService;
import kd.bos.wf.servicehelper.ServiceFactory;
import kd.bos.workflow.engine.WorkflowEngineStandIn;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.upgrade.MultiLangWfUpgradeServiceImpl;
import kd.bos.workflow.upgrade.WfUpgradeServiceImpl;

/**
 * Does the platform's part for the module: runs its SQL file with the upgrade services around it,
 * deploys a preset model, and calls the task open API for a user with two tasks in the workflow
 * engine stand-in. The database is the one the system property kd.bos.db.url names, else H2 in memory.
 */
public class WorkflowHostExample {

    /**
     * Runs twice in main: once to create the tables and again as the upgrade's own SQL step.
     */
    private static final String SCHEMA = "runscript from 'classpath:workflow-schema.sql'";

    /**
     * Each name is looked up through ServiceFactory and cast to IUpgradeService, and the hooks run
     * in this list order.
     */
    private static final List<String> UPGRADE_SERVICES = List.of(
            "modelAndProcdefApplicationIdUpgradeService", "addCirculateMessageTypeService", "presetProcTemplateService");

    public static void main(String[] args) throws Exception {
        System.out.println("database: " + System.getProperty(DB.URL_PROPERTY, "H2 in memory"));

        // 1. A new database gets the module's tables first; then its SQL file runs as in every upgrade.
        DB.execute(DBRoute.workflow, SCHEMA);
        for (String name : UPGRADE_SERVICES) {
            // Every hook gets the same four arguments: version "1.0", a "1" value, the app "wf"
            // and the script name.
            print("before " + name, ((IUpgradeService) ServiceFactory.getService(name)).beforeExecuteSql("1.0", "1", "wf", "workflow-schema.sql"));
        }
        DB.execute(DBRoute.workflow, SCHEMA);
        for (String name : UPGRADE_SERVICES) {
            IUpgradeService service = (IUpgradeService) ServiceFactory.getService(name);
            print("after " + name, service.afterExecuteSql("1.0", "1", "wf", "workflow-schema.sql"));
            // Each service is asked twice. The log and errorInfo go through String.valueOf because
            // Map.of throws on null values.
            UpgradeResult result = service.afterExecuteSqlWithResult("1.0", "1", "wf", "workflow-schema.sql");
            print("after " + name + " (result)", Map.of("success", result.isSuccess(), "log", String.valueOf(result.getLog())));
        }

        // 2. The metadata deploy hands the preset file to both deploy services.
        List<MetadataDeployFile> files = List.of(new MetadataDeployFile("preset-model.xml", Files.readString(Path.of("example/preset-model.xml"))));
        // The file path is relative, so it resolves against the working directory and the run must
        // start from the folder that holds example/.
        for (MetadataDeployResult result : List.of(new WfUpgradeServiceImpl().deploy(files), new MultiLangWfUpgradeServiceImpl().deploy(files))) {
            print("deploy", Map.of("success", result.isSuccess(), "errorInfo", String.valueOf(result.getErrorInfo())));
        }

        // 3. A signed-in user with two tasks waiting on him, through the task open API.
        long userId = 1001L;
        RequestContext.get().setCurrUserId(userId);
        // Both tasks offer this one option, and the approval below picks it by its number,
        // "Consent", through decOptionNumber.
        WFDecisionOption consent = new WFDecisionOption();
        consent.setNumber("Consent");
        consent.setName(new LocaleString("同意"));
        WorkflowEngineStandIn engine = WorkflowEngineStandIn.get();
        engine.addTask(Map.of("taskId", 501L, "procInstId", 401L, "billNo", "LV-001", "subject", "Leave: 2 days", "entityNumber", "leave_bill"),
                userId, 2002L, List.of(consent));
        engine.addTask(Map.of("taskId", 502L, "procInstId", 402L, "billNo", "LV-002", "subject", "Leave: 1 day", "entityNumber", "leave_bill"),
                userId, 2003L, List.of(consent));

        WfTaskApiService api = (WfTaskApiService) ServiceFactory.getService("WfTaskApiService");
        for (Map<String, Object> task : api.queryToHandleTasks(Map.of())) {
            print("to handle", task);
        }
        // Only task 501 is approved, so the count printed next can be compared with the two tasks
        // seeded above.
        print("approve 501", api.batchApproveTask(Map.of("params",
                List.of(Map.of("taskId", 501L, "decOptionNumber", "Consent", "auditMessage", "Approved")))));
        print("to handle now", api.countToHandleTasks(Map.of()));
    }

    private static void print(String step, Map<String, Object> result) {
        System.out.println(step + ": " + result);
    }
}
