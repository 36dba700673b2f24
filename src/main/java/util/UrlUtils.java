package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * URL and time helpers shared across the app. Stored timestamps and the periods compared with
 * them (grace periods, reminders, background age) are in seconds.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** Now, in seconds since the epoch. */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A value that differs from one call to the next: now in milliseconds. */
    public static long uniqueLong() {
        return System.currentTimeMillis();
    }

    /** A time in milliseconds as a date and time, for reports. */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(new Date(millis));
    }

    /** The URL without surrounding blanks. */
    public static String normalize(String url) {
        return url.trim();
    }

    /**
     * A path (starting with "/") is taken relative to baseUrl; the suffix, when given and not yet
     * present, is added as a query.
     */
    public static String resolve(String url, String baseUrl, String suffix) {
        if (url.startsWith("/") && !url.startsWith("//") && baseUrl != null) {
            String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
            url = base + url;
        }
        if (suffix != null && !suffix.isEmpty() && !url.contains(suffix)) {
            url = appendQuery(url, suffix.startsWith("?") || suffix.startsWith("&") ? suffix.substring(1) : suffix);
        }
        return url;
    }

    /** Adds a query parameter ("key=value") to the URL. */
    public static String appendQuery(String url, String query) {
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
