package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.dispatch2.CallbackDispatcher;

import mf.a0_2;

import app.dispatch3.DispatchListener;

import ze.p_2;

/**
 * In-memory holder for the last config. get finishes without a value until something has been
 * saved.
 */
public class ConfigCache {
    private Config configCache = null;
    private final ConfigStore configStore;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /**
     * Drops only the in-memory copy; the store is not touched here.
     */
    private void doClear(ze.c_2 source) throws Exception {
        configCache = null;
        ((if_.a_2.a_3)source).b();
    }

    private void doGet(p_2 callback) throws Exception {
        if (configCache != null) {
            ((a0_2.a_2)callback).e(configCache);
        }
        ((a0_2.a_2)callback).c();
    }

    private void doSave(Config config, p_2 callback) throws Exception {
        // Assigned before persisting, so if persistConfig throws, memory already holds the new
        // config and the callback is never reached.
        configCache = config;
        configStore.persistConfig(configCache);
        ((a0_2.a_2)callback).e(configCache);
        ((a0_2.a_2)callback).c();
    }

    public static void invokeSave(ConfigCache config, Config argument, p_2 callback) {
        try {
            config.doSave(argument, callback);
        } catch (Throwable e) {
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void invokeClear(ConfigCache config, ze.c_2 argument) {
        try {
            config.doClear(argument);
        } catch (Throwable e) {
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void invokeGet(ConfigCache config, p_2 callback) {
        try {
            config.doGet(callback);
        } catch (Throwable e) {
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public ze.b_2 clear() {
        return ze.b_2.c(new CallbackDispatcher(this, 19));
    }

    public ze.n_2<Config> get() {
        return ze.n_2.create(new SwitchingCallback(this, 0));
    }

    public ze.n_2<Config> save(Config config) {
        return ze.n_2.create(new DispatchListener(this, config, 14));
    }

    /**
     * Rethrows any throwable unchecked. T is inferred as RuntimeException, so checked exceptions
     * from the do methods pass through unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
