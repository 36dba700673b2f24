/*
 * Fetches the app configuration from the server and turns the API model into a Config. get reads
 * the "use_live_test_config" preference synchronously when it is called, with false as the
 * default, and picks the test or regular endpoint of ConfigService. Both mapped paths transform
 * the result with ConfigTransformer and pass it to SessionManager.storeTrackingConfig before
 * emitting it.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.transformer.ConfigTransformer;

import app.login.SessionManager;

import io.reactivex.Observable;

public class ConfigCloud {
    private final JsonModule jsonModule;
    private final ConfigService service;
    private final SharedPreferencesModule sharedPreferencesModule;

    public ConfigCloud(JsonModule jsonModule, ConfigService service, SharedPreferencesModule sharedPreferencesModule) {
        this.jsonModule = jsonModule;
        this.service = service;
        this.sharedPreferencesModule = sharedPreferencesModule;
    }

    /**
     * Same steps as transformCloudConfig; only the endpoint that feeds it differs.
     */
    private Config transformTestConfig(ApiRootConfig apiRoot) throws Exception {
        Config config = ConfigTransformer.transform(jsonModule, apiRoot);
        SessionManager.storeTrackingConfig(config);
        return config;
    }

    private Config transformCloudConfig(ApiRootConfig apiRootConfig) throws Exception {
        Config transformedPojo = ConfigTransformer.transform(jsonModule, apiRootConfig);
        SessionManager.storeTrackingConfig(transformedPojo);
        return transformedPojo;
    }

    public Observable<Config> get() {
        // The preference is read when get is called, not when the returned Observable is
        // subscribed, so a later change takes effect only on the next call to get.
        if(sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", Boolean.FALSE))
            return service.getConfigTest().map(apiRootConfig -> transformConfigFromTest(this, apiRootConfig));
        else
            return service.getConfig().map(apiRootConfig -> transformConfigFromCloud(this, apiRootConfig));
    }

    /**
     * Static wrapper used by the map lambda; any exception from the transform is rethrown
     * unchanged and reaches the stream as an error.
     */
    public static Config transformConfigFromCloud(ConfigCloud configCloud, ApiRootConfig apiRootConfig) {
        try {
            return configCloud.transformCloudConfig(apiRootConfig);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static Config transformConfigFromTest(ConfigCloud configCloud, ApiRootConfig apiRootConfig) {
        try {
            return configCloud.transformTestConfig(apiRootConfig);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public ConfigService getService() {
        return service;
    }

    /**
     * Rethrows the given throwable as is; the erased cast lets checked exceptions pass without a
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
