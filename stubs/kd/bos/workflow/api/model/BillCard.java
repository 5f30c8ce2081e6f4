/* Stand-in for the workflow engine's BillCard (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.api.model;

public class BillCard {
}
