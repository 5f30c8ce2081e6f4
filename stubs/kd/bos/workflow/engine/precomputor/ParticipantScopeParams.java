/* Stand-in for the workflow engine's ParticipantScopeParams (stubs/, not the real engine): named in IWorkflowService signatures only. */
package kd.bos.workflow.engine.precomputor;

public class ParticipantScopeParams {
}
