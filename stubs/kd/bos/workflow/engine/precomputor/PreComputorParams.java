/* Stand-in for the workflow engine's PreComputorParams (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.precomputor;

public class PreComputorParams {
}
