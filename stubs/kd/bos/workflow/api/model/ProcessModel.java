/* Stand-in for the workflow engine's ProcessModel (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.api.model;

public class ProcessModel {
}
