/* Stand-in for the platform's id generator (stubs/, not the real platform): unique numeric ids in this process. */
package kd.bos.servicehelper;

import java.util.concurrent.atomic.AtomicLong;

public class DBServiceHelper {

    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() << 20);

    private DBServiceHelper() {
    }

    public static String genStringId() {
        return Long.toString(NEXT.incrementAndGet());
    }
}
