/*
 * Holds the latest Config in memory and exposes it as RxJava sources that do their work when
 * subscribed. get emits the held config and completes, or only completes when nothing is held,
 * which lets callers fall back with switchIfEmpty. save stores the config, writes it through
 * ConfigStore and emits it. clear drops only the in-memory copy.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ConfigCache {
    /**
     * Null means nothing is cached; only save and clear change it.
     */
    private Config configCache = null;
    private final ConfigStore configStore;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    private void doClear(CompletableEmitter source) throws Exception {
        configCache = null;
        source.onComplete();
    }

    private void doGet(ObservableEmitter callback) throws Exception {
        if (configCache != null) {
            callback.onNext(configCache);
        }
        callback.onComplete();
    }

    private void doSave(Config config, ObservableEmitter callback) throws Exception {
        configCache = config;
        // Persisted before the value is emitted, so an exception from the store reaches the
        // subscriber as an error and nothing is emitted.
        configStore.persistConfig(configCache);
        callback.onNext(configCache);
        callback.onComplete();
    }

    public static void saveConfig(ConfigCache config, Config argument, ObservableEmitter callback) {
        try {
            config.doSave(argument, callback);
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, checked or not; Observable.create
            // delivers it to the subscriber as onError.
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void invokeClear(ConfigCache config, CompletableEmitter argument) {
        try {
            config.doClear(argument);
        } catch (Throwable e) {
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void invokeGet(ConfigCache config, ObservableEmitter callback) {
        try {
            config.doGet(callback);
        } catch (Throwable e) {
            ConfigCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public Completable clear() {
        return Completable.create(emitter -> invokeClear(this, emitter));
    }

    public Observable<Config> get() {
        return Observable.create(emitter -> invokeGet(this, emitter));
    }

    public Observable<Config> save(Config config) {
        return Observable.create(emitter -> saveConfig(this, config, emitter));
    }

    /**
     * The cast to T is erased at runtime, so the throwable escapes without wrapping while the
     * compiler treats it as unchecked.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
