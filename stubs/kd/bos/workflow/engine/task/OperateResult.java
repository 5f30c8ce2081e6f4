/* Stand-in for the workflow engine's OperateResult (stubs/, not the real engine). */
package kd.bos.workflow.engine.task;

/**
 * 单项操作结果，状态为 "success" 时成功
 */
public class OperateResult {

    private final String operateStatus;

    private final String operateMsg;

    public OperateResult(String operateStatus, String operateMsg) {
        this.operateStatus = operateStatus;
        this.operateMsg = operateMsg;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public String getOperateMsg() {
        return operateMsg;
    }
}
