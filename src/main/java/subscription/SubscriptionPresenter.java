package subscription;

/**
 * A paywall presenter that reacts to the store subscription: when one is bought its view shows
 * the confirmation and closes, and the purchase listener, if any, is told.
 */
public abstract class SubscriptionPresenter<V> {
    public V view;
    public PurchaseListener purchaseListener;

    public interface PurchaseListener {
        void onPurchased();
    }
}
