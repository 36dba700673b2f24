/*
 * Calls a stored static method with the stored class and a fixed int, and returns its result.
 * toString gives the class name, so two invokers differing only in value print the same.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticIntMethodInvoker extends Invoker<Object> {
    public final Method method;
    public final Class type;
    public final int value;

    public StaticIntMethodInvoker(Method method, Class cls, int i) {
        this.method = method;
        this.type = cls;
        this.value = i;
    }

    @Override
    public final Object invoke() throws InvocationTargetException, IllegalAccessException {
        // Method.invoke takes Object arguments, so the int is boxed here and unboxed again for an
        // int parameter.
        return this.method.invoke(null, this.type, Integer.valueOf(this.value));
    }

    public final String toString() {
        return this.type.getName();
    }
}
