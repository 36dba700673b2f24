package app.rx.schedulers;

import errors.ExceptionHelper;

import scheduling.ComputationScheduler;
import scheduling.IoScheduler;
import scheduling.NewThreadScheduler;
import scheduling.SchedulerConfig;
import scheduling.SingleScheduler;

import java.util.Objects;

/**
 * Holds the scheduler instances, which are created and null-checked when the class is loaded.
 */
public final class Schedulers {

    /**
     * Only the single scheduler is kept in a field; the other holders are just touched and
     * checked.
     */
    public static final SingleScheduler scheduler;

    static {
        // Touching a holder creates its scheduler. A failure is rethrown wrapped, so class
        // initialization fails and every later use of Schedulers throws NoClassDefFoundError.
        try {
            Objects.requireNonNull(NewThreadHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
        try {
            Objects.requireNonNull(IoHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
        SingleScheduler single;
        try {
            single = SingleHolder.instance;
            Objects.requireNonNull(single, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
        scheduler = single;
        SchedulerConfig defaultConfig = SchedulerConfig.DEFAULT;
        SchedulerConfig defaultConfigAgain = SchedulerConfig.DEFAULT;
        try {
            Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
    }

    /**
     * Each scheduler is created only when its holder class is first accessed.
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
