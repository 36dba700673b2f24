package mvp;

/**
 * A screen's presenter for its view type V. The screen calls detach when its view goes away; the
 * presenter then drops its subscriptions and listeners.
 */
public interface Presenter<V> {

    void detach();
}
