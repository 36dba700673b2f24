package com.fenrevia.noz_shz.data.app.repository;

/**
 * Where a repository takes its data from: ANY reads the cache first and asks the server on a
 * miss, CLOUD_ONLY always asks the server, TEST_CACHE_ONLY only reads the cache. DEFAULT is read
 * as ANY.
 */
public enum DataSourceStrategy {
    ANY,
    DEFAULT,
    CLOUD_ONLY,
    TEST_CACHE_ONLY
}
