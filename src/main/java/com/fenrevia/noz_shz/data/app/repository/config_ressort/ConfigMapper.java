package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import app.teasers.RessortTeaser;
import app.teasers.RessortSwitch;

// Stateless mapping function whose behaviour is selected by kind.
public final class ConfigMapper implements io.reactivex.functions.Function {
    /**
     * kind is the only state, so these shared instances can be reused instead of creating new
     * ones.
     */
    public static final ConfigMapper configMapper = new ConfigMapper(0);
    public static final ConfigMapper listMapper = new ConfigMapper(1);

    public final int kind;

    public ConfigMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Kind 0 expects an Observable input. Every other kind expects an ArticleItem2.
        switch (kind) {
            case 0:
                return ConfigResortUseCase.observeOnIoScheduler((io.reactivex.Observable) input);

            default:
                return new RessortSwitch((RessortTeaser) input);
        }
    }
}
