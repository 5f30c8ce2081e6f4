/* Stand-in for the workflow engine's WFFlowNode (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.dynprocess.freeflow;

public class WFFlowNode {
}
