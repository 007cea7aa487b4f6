/*
 * Stand-in for RePlugin's plug-in library (com.qihoo360.replugin:replugin-plugin-lib), which the
 * host app hands the plug-in at run time and which no registry serves. Only what the plug-in calls.
 */
package com.qihoo360.replugin;

import java.lang.reflect.Method;

/**
 * Calls one static method of a class that the given class loader (the host's) holds.
 */
public class MethodInvoker {

    private final ClassLoader classLoader;
    private final String className;
    private final String methodName;
    private final Class<?>[] parameterTypes;
    private Method method;

    public MethodInvoker(ClassLoader classLoader, String className, String methodName, Class<?>[] parameterTypes) {
        this.classLoader = classLoader;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public Object invoke(Object target, Object... args) throws Exception {
        if (method == null) {
            method = Class.forName(className, true, classLoader).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
        }
        return method.invoke(target, args);
    }
}
