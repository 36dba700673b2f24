/*
 * Turns a MetricsException into the body text a sender posts.
 */
package metrics;

import org.jetbrains.annotations.NotNull;

public interface MessageBuilder {

    @NotNull
    String build(@NotNull MetricsException exception);
}
