/* Stand-in for the workflow engine's ParticipantScope (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.impl.cmd.task;

public class ParticipantScope {
}
