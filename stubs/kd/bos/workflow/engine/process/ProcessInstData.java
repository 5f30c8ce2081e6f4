/* Stand-in for the workflow engine's ProcessInstData (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.process;

public class ProcessInstData {
}
