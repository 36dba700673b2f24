package common;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

/**
 * Small Rx helpers.
 */
public final class RxFunctions {

    /**
     * The result selector of a flatMap from a config to a search: the pair of the search result
     * (first) and the config (second).
     */
    public static final BiFunction<Object, Object, Pair<Object, Object>> RESULT_SELECTOR = (config, result) -> new Pair<>(result, config);

    private RxFunctions() {
    }
}
