package purchase;

import mvp.View2;

/**
 * View of the paywall purchase screen.
 */
public interface PurchaseView extends View2 {
}
