/* Stand-in for the workflow engine's service look-up (stubs/, not the real engine): one instance per class. */
package kd.bos.workflow.service.impl;

import kd.bos.dataentity.TypesContainer;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static Object getService(Class<?> clazz) {
        return TypesContainer.getOrRegisterSingletonInstance(clazz.getName());
    }
}
