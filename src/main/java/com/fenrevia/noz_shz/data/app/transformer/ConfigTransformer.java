package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import features.FeatureFlags;

/**
 * Binds the served config to the app's Config and takes over the switches the app reads from
 * FeatureFlags.
 */
public class ConfigTransformer {

    public static Config transform(JsonModule jsonModule, ApiRootConfig apiRootConfig) {
        Config config = jsonModule.fromJson(apiRootConfig.config, Config.class);
        if (config == null) {
            throw new IllegalStateException("The config document holds no config");
        }
        FeatureFlags.callArticleJson = config.callArticleJson;
        FeatureFlags.subBrands = config.subbrands != null && !config.subbrands.isEmpty() ? config.subbrands.get(0) : null;
        return config;
    }
}
