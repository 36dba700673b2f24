/*
 * Wraps a Runnable as a Disposable that runs the action at most once, on the first dispose. A null
 * reference means disposed, so constructing it with null yields an already-disposed instance.
 */
package disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

import util.StringUtils;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {

    public RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void dispose() {
        Runnable runnable;
        // The plain get() check avoids the atomic swap when already disposed. getAndSet(null) lets
        // only one of several concurrent callers obtain and run the action.
        if (get() != null && (runnable = getAndSet(null)) != null) {
            runnable.run();
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final String toString() {
        StringBuilder k = StringUtils.newBuilder("RunnableDisposable(disposed=");
        k.append(isDisposed());
        k.append(", ");
        k.append(get());
        k.append(")");
        return k.toString();
    }
}
