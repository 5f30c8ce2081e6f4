/*
 * Gathers the outcome of a batch: of folds per-item results into an overall flag plus success and
 * failure counts, and fail builds a batch in which every item failed with the same message.
 * success and message are fixed at construction, while the counts and the item list are set
 * afterwards through setters.
 */
package kd.bos.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作结果，itemOpResults 与请求参数一一对应
 */
public class BatchOpResult {

    private final boolean success;

    private final String message;

    /**
     * Stays 0 unless set, and fail never sets it, so a fully failed batch reports zero successes.
     */
    private int successCount;

    private int failCount;

    private List<ItemOpResult> itemOpResults;

    public BatchOpResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * 按各项结果汇总：全部成功时才算成功
     */
    public static BatchOpResult of(List<ItemOpResult> items) {
        // An empty list has no failures, so it yields success true with both counts 0.
        int failed = 0;
        for (ItemOpResult item : items) {
            if (!item.isSuccess()) {
                failed++;
            }
        }
        // Message stays null here because per-item messages live in the items. For example, three
        // items with one failure give success false, successCount 2 and failCount 1.
        BatchOpResult result = new BatchOpResult(failed == 0, null);
        result.setSuccessCount(items.size() - failed);
        result.setFailCount(failed);
        // Stores the caller's list reference itself, not a copy.
        result.setItemOpResults(items);
        return result;
    }

    /**
     * count 项全部以同一消息失败
     */
    public static BatchOpResult fail(int count, String message) {
        // count identical failures keep the list aligned with the request. A count of 0 gives an
        // empty list but still success false, and a negative count makes the ArrayList constructor
        // throw IllegalArgumentException.
        List<ItemOpResult> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(ItemOpResult.fail(message));
        }
        BatchOpResult result = new BatchOpResult(false, message);
        result.setFailCount(count);
        result.setItemOpResults(items);
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public List<ItemOpResult> getItemOpResults() {
        return itemOpResults;
    }

    public void setItemOpResults(List<ItemOpResult> itemOpResults) {
        this.itemOpResults = itemOpResults;
    }
}
