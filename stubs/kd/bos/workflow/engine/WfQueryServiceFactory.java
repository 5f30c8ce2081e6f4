/* Stand-in for the workflow engine's query service look-up (stubs/, not the real engine). */
package kd.bos.workflow.engine;

public class WfQueryServiceFactory {

    private WfQueryServiceFactory() {
    }

    public static TaskQueryService getTaskQueryService() {
        return WorkflowEngineStandIn.get();
    }
}
