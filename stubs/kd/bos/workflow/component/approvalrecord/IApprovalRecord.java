/* Stand-in for the workflow engine's IApprovalRecord (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.component.approvalrecord;

public interface IApprovalRecord {
}
