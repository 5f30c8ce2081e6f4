/* Stand-in for the workflow engine's WorkflowRole (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.basedata.role;

public class WorkflowRole {
}
