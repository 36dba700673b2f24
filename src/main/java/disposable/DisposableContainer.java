/*
 * Lets code take a Disposable back out of a container such as DisposableBag without disposing it.
 */
package disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {
    boolean remove(Disposable disposable);
}
