/* Stand-in for the workflow engine's BillPageAttributeConfig (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.dynprocess.billpage;

public class BillPageAttributeConfig {
}
