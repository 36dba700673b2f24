/*
 * Loading the class forces each holder's scheduler to be built and checks that it is non-null, in
 * the order new-thread, IO, single, computation. A failure here fails class initialization, and
 * Schedulers cannot be used after that. Only the single scheduler is kept in a field.
 */
package app.rx.schedulers;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

/**
 * Holds the scheduler instances, which are created and null-checked when the class is loaded.
 */
public final class Schedulers {

    /**
     * The SingleScheduler from SingleHolder, assigned once in the static block.
     */
    public static final SingleScheduler scheduler;

    static {
        try {
            Objects.requireNonNull(NewThreadHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            // Checked exceptions are wrapped in a runtime exception, because a static initializer
            // cannot throw them; errors and runtime exceptions propagate unchanged.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        try {
            Objects.requireNonNull(IoHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        SingleScheduler single;
        try {
            single = SingleHolder.instance;
            Objects.requireNonNull(single, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        scheduler = single;
        TrampolineScheduler defaultConfig = TrampolineScheduler.instance();
        TrampolineScheduler defaultConfigAgain = TrampolineScheduler.instance();
        try {
            Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Each holder builds its scheduler when the holder class is first touched, which the static
     * block above does for all four.
     */
    public static final class ComputationHolder {
        public static final ComputationScheduler instance = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler instance = new SingleScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler instance = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final NewThreadScheduler instance = new NewThreadScheduler();
    }
}
