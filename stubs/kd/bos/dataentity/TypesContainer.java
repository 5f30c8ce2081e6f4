/* Stand-in for the platform's type container (stubs/, not the real platform): one instance per class. */
package kd.bos.dataentity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypesContainer {

    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

    private TypesContainer() {
    }

    public static Object getOrRegisterSingletonInstance(String className) {
        return INSTANCES.computeIfAbsent(className, name -> {
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
        });
    }
}
