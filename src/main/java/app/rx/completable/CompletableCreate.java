/*
 * Adapts a CompletableOnSubscribe callback into a Completable. Each subscriber gets its own
 * CreateEmitter, receives it through onSubscribe, and the source then drives it. The emitter is an
 * AtomicReference holding the current resource; swapping in DISPOSED with getAndSet makes
 * completion or error terminal at most once, even under races, and the previous resource is
 * disposed after the signal. An exception thrown by the source becomes an error signal, or goes to
 * RxJavaPlugins when the emitter has already ended.
 */
package app.rx.completable;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;
import io.reactivex.internal.disposables.CancellableDisposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableCreate extends Completable {

    public final CompletableOnSubscribe source;

    public CompletableCreate(CompletableOnSubscribe completableOnSubscribe) {
        this.source = completableOnSubscribe;
    }

    @Override public void subscribeActual(CompletableObserver completableObserver) {
        CreateEmitter emitter = new CreateEmitter(completableObserver);
        // onSubscribe comes before the source runs, so the observer can dispose the emitter while
        // subscribe is still running.
        completableObserver.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        } catch (Throwable th) {
            // Fatal errors such as VirtualMachineError are rethrown rather than delivered.
            Exceptions.throwIfFatal(th);
            // Same terminate-once check as tryOnError: only the caller that swaps in DISPOSED
            // delivers the error.
            Object current = emitter.get();
            DisposableHelper disposed = DisposableHelper.DISPOSED;
            Disposable andSet;
            boolean delivered;
            if (current != disposed && (andSet = emitter.getAndSet(disposed)) != disposed) {
                try {
                    emitter.downstream.onError(th);
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
                delivered = true;
            } else {
                delivered = false;
            }
            // Errors that could not reach the observer go to the global handler.
            if (!delivered) {
                RxJavaPlugins.onError(th);
            }
        }
    }

    public static final class CreateEmitter extends AtomicReference<Disposable> implements CompletableEmitter, Disposable {
        public final CompletableObserver downstream;

        public CreateEmitter(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        @Override
        public final void onComplete() {
            // The plain get skips the atomic swap when already disposed; getAndSet then decides
            // any race, so a second onComplete, or one after dispose, does nothing.
            if (!(get() == DisposableHelper.DISPOSED)) {
                Disposable andSet = getAndSet(DisposableHelper.DISPOSED);
                if (andSet != DisposableHelper.DISPOSED) {
                    try {
                        CompletableObserver completableObserver = this.downstream;
                        completableObserver.onComplete();
                    } finally {
                        // The resource held before termination is released even if the observer
                        // throws; null means none was set.
                        if (andSet != null) {
                            andSet.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public final void onError(Throwable t) {
            // An error that cannot be delivered is reported globally instead of being dropped.
            if (!tryOnError(t)) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public final boolean tryOnError(Throwable t) {
            // A null error is replaced, so downstream always receives a non-null Throwable.
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (get() != DisposableHelper.DISPOSED) {
                Disposable andSet = getAndSet(DisposableHelper.DISPOSED);
                if (andSet != DisposableHelper.DISPOSED) {
                    try {
                        downstream.onError(t);
                    } finally {
                        if (andSet != null) {
                            andSet.dispose();
                        }
                    }
                    return true;
                }
            }
            // False means the emitter was already terminated or disposed, and the caller decides
            // what to do with the error.
            return false;
        }

        @Override
        public final void setDisposable(Disposable d) {
            // DisposableHelper.set disposes the previously set resource, and disposes d at once if
            // the emitter is already disposed.
            DisposableHelper.set(this, d);
        }

        @Override
        public final void setCancellable(Cancellable c) {
            // Wrapping the Cancellable makes it cancel on dispose or on termination.
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public final void dispose() {
            // After dispose, onComplete does nothing and onError goes to the plugins.
            DisposableHelper.dispose(this);
        }

        @Override
        public final String toString() {
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }
    }
}
