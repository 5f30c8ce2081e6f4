/* Stand-in for the workflow engine's BatchResult (stubs/, not the real engine). */
package kd.bos.workflow.api;

import java.util.List;

/**
 * 批量审批结果，按各项结果计数
 */
public class BatchResult {

    private final List<ItemResult> results;

    public BatchResult(List<ItemResult> results) {
        this.results = results;
    }

    public boolean isSuccess() {
        return getFailCount() == 0;
    }

    public String getMsg() {
        return isSuccess() ? "success" : getFailCount() + " failed";
    }

    public int getSuccessCount() {
        return results.size() - getFailCount();
    }

    public int getFailCount() {
        return (int) results.stream().filter(r -> !r.isSuccess()).count();
    }

    public List<ItemResult> getResults() {
        return results;
    }

    /**
     * 单项审批结果
     */
    public static class ItemResult {

        private final boolean success;

        private final String errorMessage;

        public ItemResult(boolean success, String errorMessage) {
            this.success = success;
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
