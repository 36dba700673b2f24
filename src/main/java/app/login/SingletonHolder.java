/*
 * Holds one lazily created instance per holder, built by the supplied function from the argument
 * of the first getInstance call; later arguments are ignored.
 */
package app.login;

import kotlin.jvm.functions.Function1;

public class SingletonHolder<T, A> {
    private Function1<? super A, ? extends T> creator;
    /**
     * Being volatile lets the unsynchronised first read see a fully published instance.
     */
    private volatile T instance;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    // Double-checked lazy creation; the creator is released once the instance exists.
    public final T getInstance(A arg) {
        T created;
        T current = this.instance;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            created = this.instance;
            if (created == null) {
                Function1<? super A, ? extends T> creatorFunction = this.creator;
                created = creatorFunction.invoke(arg);
                this.instance = created;
                this.creator = null;
            }
        }
        return created;
    }
}
