package rxfunctions;

import io.reactivex.functions.BiFunction;

/**
 * The app's combiners of two Rx results, e.g. the zip of a playlist and its configuration.
 */
public interface BiFunction2<T1, T2, R> extends BiFunction<T1, T2, R> {
}
