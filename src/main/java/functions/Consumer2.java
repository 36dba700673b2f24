package functions;

import io.reactivex.functions.Consumer;

/**
 * The app's consumers of Rx results: what a subscription hands each value to.
 */
public interface Consumer2<T> extends Consumer<T> {
}
