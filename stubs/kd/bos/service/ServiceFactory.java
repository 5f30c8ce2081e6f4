/*
 * Stand-in for the platform's service look-up (stubs/, not the real platform). For IWorkflowService
 * it hands out a proxy over the workflow engine stand-in: a call reaches the stand-in's method of the
 * same name and parameter types; any other call is recorded there and answered with the return
 * type's empty value.
 */
package kd.bos.service;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.engine.WorkflowEngineStandIn;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static Object getService(Class<?> clazz) {
        if (clazz != IWorkflowService.class) {
            throw new IllegalArgumentException("No service for " + clazz.getName());
        }
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz }, (proxy, method, args) -> {
            WorkflowEngineStandIn engine = WorkflowEngineStandIn.get();
            Method target;
            try {
                target = engine.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                engine.record(method.getName(), args);
                return emptyValue(method.getReturnType());
            }
            target.setAccessible(true);
            try {
                return target.invoke(engine, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private static Object emptyValue(Class<?> type) {
        if (type == void.class) {
            return null;
        }
        if (type.isPrimitive()) {
            return Array.get(Array.newInstance(type, 1), 0);
        }
        if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        if (type == String.class) {
            return "";
        }
        if (type == DynamicObjectCollection.class) {
            return new DynamicObjectCollection();
        }
        if (type.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        }
        return type.isAssignableFrom(HashMap.class) ? new HashMap<>() : null;
    }
}
