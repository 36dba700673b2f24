package config;

/**
 * Told when the config has been loaded.
 */
public interface ConfigListener {
    void onConfigReady();
}
