/* Stand-in for the platform's thread values (stubs/, not the real platform). */
package kd.bos.thread;

import java.util.HashMap;
import java.util.Map;

public class ThreadTruck {

    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    private ThreadTruck() {
    }

    public static void put(String key, Object value) {
        VALUES.get().put(key, value);
    }

    public static Object get(String key) {
        return VALUES.get().get(key);
    }
}
