/* Stand-in for the workflow engine's BizProcessStatus (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.api;

public class BizProcessStatus {
}
