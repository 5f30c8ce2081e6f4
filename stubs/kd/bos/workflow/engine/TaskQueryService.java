/* Stand-in for the workflow engine's task queries (stubs/, not the real engine); WorkflowEngineStandIn answers them. */
package kd.bos.workflow.engine;

import java.util.List;

import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.task.api.ApplyedProcessVO;
import kd.bos.workflow.task.api.HandledTaskVO;
import kd.bos.workflow.task.api.ToApplyProcessVO;
import kd.bos.workflow.task.api.ToHandleTaskVO;
import kd.bos.workflow.task.api.param.ApplyedQueryParam;
import kd.bos.workflow.task.api.param.HandledTaskQueryParam;
import kd.bos.workflow.task.api.param.ToApplyQueryParam;
import kd.bos.workflow.task.api.param.ToHandleTaskQueryParam;

public interface TaskQueryService {

    List<ToHandleTaskVO> queryToHandleTasks(ToHandleTaskQueryParam param);

    List<HandledTaskVO> queryHandledTasks(HandledTaskQueryParam param);

    List<ToApplyProcessVO> queryToApplyProcesses(ToApplyQueryParam param);

    List<ApplyedProcessVO> queryApplyedProcesses(ApplyedQueryParam param);

    int countToHandleTasks(ToHandleTaskQueryParam param);

    int countHandledTasks(HandledTaskQueryParam param);

    int countToApplyProcesses(ToApplyQueryParam param);

    int countApplyedProcesses(ApplyedQueryParam param);

    List<WFDecisionOption> getApprovalDecisionOptions(Long taskId);
}
