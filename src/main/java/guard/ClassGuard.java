package guard;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/**
 * facebook-core's crash shield by class: a class that has crashed before is skipped, and a new
 * crash is reported against it.
 */
public final class ClassGuard {

    private ClassGuard() {
    }

    public static boolean isDisabled(Class<?> type) {
        return CrashShieldHandler.isObjectCrashing(type);
    }

    public static void report(Throwable throwable, Class<?> type) {
        CrashShieldHandler.handleThrowable(throwable, type);
    }
}
