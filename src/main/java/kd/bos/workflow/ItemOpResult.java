/*
 * Holds one item's outcome as an immutable flag and message. success() always leaves the message
 * null, while fail keeps the caller's text, and BatchOpResult.fail repeats that text for every
 * item.
 */
package kd.bos.workflow;

/**
 * 批量操作中单项的执行结果
 */
public class ItemOpResult {

    private final boolean success;

    private final String message;

    public ItemOpResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static ItemOpResult success() {
        return new ItemOpResult(true, null);
    }

    public static ItemOpResult fail(String message) {
        return new ItemOpResult(false, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
