package util;

/**
 * String helpers shared across the app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** A new StringBuilder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** first followed by second. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
