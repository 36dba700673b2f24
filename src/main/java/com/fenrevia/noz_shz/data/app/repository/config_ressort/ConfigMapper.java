package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import ressort.ArticleItem2;
import ressort.RessortSwitch;

// Stateless mapping function whose behaviour is selected by kind.
public final class ConfigMapper implements df.n_2 {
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
        // Kind 0 expects a ze.n_2 input. Every other kind expects an ArticleItem2.
        switch (kind) {
            case 0:
                return ConfigResortUseCase.observeOnIoScheduler((ze.n_2) input);

            default:
                return new RessortSwitch((ArticleItem2) input);
        }
    }
}
