package com.fenrevia.noz_shz.presentation.lib.ui;

import com.fenrevia.noz_shz.data.app.model.config.Iframe;

import java.util.function.Function;

/**
 * Keys for maps built from config lists.
 */
public final class KeyMappers {

    /** An iframe's list position. */
    public static final Function<Iframe, Integer> IFRAME_POSITION = iframe -> iframe.position;

    private KeyMappers() {
    }
}
