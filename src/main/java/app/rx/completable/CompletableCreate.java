package app.rx.completable;

import com.google.common.collect.f0_2;

import disposal.DisposableHelper;

import disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import plugins.ErrorHandler;

import reactive.Completable;
import reactive.CompletableEmitter;
import reactive.CompletableObserver;
import reactive.CompletableOnSubscribe;

/**
 * Each subscription gets its own CreateEmitter, and the source runs with it.
 */
public final class CompletableCreate extends Completable {

    public final CompletableOnSubscribe source;

    public CompletableCreate(CompletableOnSubscribe completableOnSubscribe) {
        this.source = completableOnSubscribe;
    }

    @Override public void subscribeActual(CompletableObserver completableObserver) {
        CreateEmitter emitter = new CreateEmitter(completableObserver);
        // onSubscribe comes before the source runs, so the observer can dispose the emitter before
        // anything is emitted.
        completableObserver.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        } catch (Throwable th) {
            f0_2.P(th);
            Object current = emitter.get();
            DisposableHelper disposed = DisposableHelper.DISPOSED;
            Disposable andSet;
            boolean delivered;
            // The plain read skips the atomic swap once disposed; getAndSet lets only one terminal
            // signal reach downstream, even when it races with complete.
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
                // A throw after a completion, an error or a dispose cannot be delivered, so it is
                // reported rather than lost.
                ErrorHandler.report(th);
            }
        }
    }

    /**
     * The reference holds the resource to release on termination; DISPOSED marks the emitter as
     * finished.
     */
    public static final class CreateEmitter extends AtomicReference<Disposable> implements CompletableEmitter, Disposable {
        public final CompletableObserver downstream;

        public CreateEmitter(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        /**
         * Completes at most once; after dispose or an earlier terminal signal it does nothing.
         */
        public final void complete() {
            if (!(get() == DisposableHelper.DISPOSED)) {
                Disposable andSet = getAndSet(DisposableHelper.DISPOSED);
                if (andSet != DisposableHelper.DISPOSED) {
                    try {
                        CompletableObserver completableObserver = this.downstream;
                        completableObserver.onComplete();
                    } finally {
                        if (andSet != null) {
                            andSet.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final String toString() {
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }
    }
}
