/*
 * Calls a stored static method with two arguments, the stored class and Object.class, and returns
 * its result. toString gives the stored class name.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticClassMethodInvoker extends Invoker<Object> {
    public final Method method;
    public final Class type;

    public StaticClassMethodInvoker(Method method, Class cls) {
        this.method = method;
        this.type = cls;
    }

    @Override
    public final Object invoke() throws InvocationTargetException, IllegalAccessException {
        // A null receiver is how Method.invoke calls a static method.
        return this.method.invoke(null, this.type, Object.class);
    }

    public final String toString() {
        return this.type.getName();
    }
}
