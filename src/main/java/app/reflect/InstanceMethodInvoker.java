/*
 * Calls a stored Method on a fixed receiver and returns its result. The single argument passed is
 * the stored Class object itself, whose name toString also reports.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends Invoker<Object> {
    public final Class argType;
    public final Method method;
    public final Object receiver;

    public InstanceMethodInvoker(Method method, Object obj, Class cls) {
        this.method = method;
        this.receiver = obj;
        this.argType = cls;
    }

    @Override
    public final Object invoke() throws InvocationTargetException, IllegalAccessException {
        // The Class value is the call's only argument, so the method must take one parameter that
        // accepts a Class.
        return this.method.invoke(this.receiver, this.argType);
    }

    public final String toString() {
        return this.argType.getName();
    }
}
