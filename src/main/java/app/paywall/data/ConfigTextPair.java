/*
 * Immutable holder for a Config and two strings, first and second, all annotated non-null and set
 * once in the constructor.
 */
package app.paywall.data;

import androidx.annotation.NonNull;

import com.fenrevia.noz_shz.data.app.model.config.Config;

public final class ConfigTextPair {

    public final Config config;
    public final String first;
    public final String second;

    public ConfigTextPair(@NonNull final Config config, @NonNull final String first, @NonNull final String second) {
        this.config = config;
        this.first = first;
        this.second = second;
    }
}
