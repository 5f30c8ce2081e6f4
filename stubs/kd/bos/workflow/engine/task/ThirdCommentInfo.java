/* Stand-in for the workflow engine's third-party comment (stubs/, not the real engine): made by name through its no-argument constructor. */
package kd.bos.workflow.engine.task;

public class ThirdCommentInfo {
}
