/* Stand-in for the workflow engine's Comment (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.task;

public class Comment {
}
