/* Stand-in for the workflow engine's ArchiveRouteIndexCondition (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.msg;

public class ArchiveRouteIndexCondition {
}
