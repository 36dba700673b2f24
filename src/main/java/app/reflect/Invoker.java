/*
 * Common base type for prepared reflective calls, where invoke runs the call and returns its
 * result.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;

public abstract class Invoker<T> {
    public abstract T invoke() throws InvocationTargetException, IllegalAccessException, InstantiationException;
}
