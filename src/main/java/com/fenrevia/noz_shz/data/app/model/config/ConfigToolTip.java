/*
 * Immutable tooltip text paired with an id, both set once in the constructor.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigToolTip {

    public final String id;

    public final String text;

    public ConfigToolTip(
            String id,
            String text
    ) {
        this.id = id;
        this.text = text;
    }
}
