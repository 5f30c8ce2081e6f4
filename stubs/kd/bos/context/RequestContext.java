/* Stand-in for the platform's request context (stubs/, not the real platform): the thread's current user, set by the host. */
package kd.bos.context;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private long currUserId;

    public static RequestContext get() {
        return CURRENT.get();
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }
}
