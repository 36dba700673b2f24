/*
 * Wraps a ConfigResortUseCase and a string as an RxJava Function over Config. The two constructors
 * take the same arguments, and their order picks which static helper on ConfigResortUseCase
 * receives the Config when apply runs.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

// Mapping function whose behaviour is selected by the constructor used.
public final class ConfigResortFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final ConfigResortUseCase useCase;
    public final String param;

    public ConfigResortFunction(ConfigResortUseCase useCase, String param) {
        this.kind = 0;
        this.useCase = useCase;
        this.param = param;
    }

    /**
     * This sets the same fields as the other constructor, and only the swapped parameter order
     * marks kind 1. Reordering arguments at a call site therefore changes which helper runs, with
     * no compile error.
     */
    public ConfigResortFunction(String param, ConfigResortUseCase useCase) {
        this.kind = 1;
        this.param = param;
        this.useCase = useCase;
    }

    @Override
    public final Object apply(Object config) {
        switch (kind) {
            case 0:
                return ConfigResortUseCase.getArticleFromServerForConfig(useCase, param, (Config) config);

            default:
                return ConfigResortUseCase.getArticleForConfig(param, useCase, (Config) config);
        }
    }
}
