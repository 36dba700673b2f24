package logging;

import timber.log.Timber;

/**
 * The app's logging, over Timber: tree takes messages with format arguments, log takes a caught
 * throwable.
 */
public final class Logger {

    public static final Timber.Forest tree = Timber.Forest;

    private Logger() {
    }

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void d(String message) {
        Timber.d(message);
    }
}
