/* Stand-in for the workflow engine's BatchOperateResult (stubs/, not the real engine). */
package kd.bos.workflow.engine.task;

import java.util.List;

/**
 * 批量操作结果，按各项状态计数
 */
public class BatchOperateResult {

    private final List<OperateResult> operateResults;

    private final String validateMsg;

    public BatchOperateResult(List<OperateResult> operateResults, String validateMsg) {
        this.operateResults = operateResults;
        this.validateMsg = validateMsg;
    }

    public List<OperateResult> getOperateResults() {
        return operateResults;
    }

    public int getSucessCount() {
        return (int) operateResults.stream().filter(r -> "success".equals(r.getOperateStatus())).count();
    }

    public int getFailedCount() {
        return operateResults.size() - getSucessCount();
    }

    public String getValidateMsg() {
        return validateMsg;
    }
}
