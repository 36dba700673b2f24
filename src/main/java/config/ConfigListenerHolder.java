package config;

import java.lang.ref.WeakReference;

/**
 * Holds the listener to tell when the config has been loaded; weakly, so the holder does not
 * keep it alive.
 */
public abstract class ConfigListenerHolder<L extends ConfigListener> {
    public WeakReference<L> listener;
}
