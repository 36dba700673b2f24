/*
 * Creates an object reflectively by calling the stored constructor with no arguments. toString
 * reports the class passed in, not the constructor.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorInvoker extends Invoker<Object> {
    public final Constructor constructor;
    public final Class type;

    public ConstructorInvoker(Constructor constructor, Class cls) {
        this.constructor = constructor;
        this.type = cls;
    }

    @Override
    public final Object invoke() throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // An empty argument array works only for a constructor that takes no parameters.
        return this.constructor.newInstance(new Object[0]);
    }

    public final String toString() {
        return this.type.getName();
    }
}
