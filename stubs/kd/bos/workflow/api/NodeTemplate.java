/* Stand-in for the workflow engine's NodeTemplate (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.api;

public class NodeTemplate {
}
