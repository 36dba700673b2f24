/*
 * Unchecked exception carrying a description and a cause; each subclass supplies the code that
 * identifies it in metrics messages.
 */
package metrics;

import org.jetbrains.annotations.NotNull;

public abstract class MetricsException extends RuntimeException {

    @NotNull
    public final String description;

    @NotNull
    public abstract String code();

    public MetricsException(@NotNull String description, @NotNull Throwable cause) {
        super(cause);
        this.description = description;
    }

}
