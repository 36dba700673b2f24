/*
 * Keeps the subscription state that the app reads through isUserSubscriber and getProductIds. Bus
 * events enter through checkSubscription and purchaseSubscription. A check made before the store
 * connection is ready is parked and then replayed by onBillingSetupFinished; a purchase needs a
 * ready connection. Store queries and purchase updates both end in handlePurchases. It records
 * products that are purchased, acknowledges unacknowledged ones before counting them, and drops a
 * product for which no purchased subscription is found.
 */
package com.fenrevia.noz_shz.component.module;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * The in-app subscription through the store's billing client. It answers the bus events
 * CheckInappSubscription (does the user hold the subscription?) and PurchaseInappSubscription
 * (start its purchase). The user counts as a subscriber only once the store reports the
 * subscription purchased and acknowledged; without a store connection the user is no subscriber.
 */
public class BillingHelper implements PurchasesUpdatedListener, BillingClientStateListener {

    private final BillingClient billingClient;
    private boolean userSubscriber;
    /**
     * An insertion-ordered set of products confirmed as purchased and acknowledged. userSubscriber
     * turns true whenever a product is added here, and turns false only when handlePurchases
     * removes the last product.
     */
    private final Set<String> productIds = new LinkedHashSet<>();
    /**
     * A check asked for before the store connection was ready; it runs once the connection is set
     * up.
     */
    private String pendingCheckProductId;
    /**
     * The product of the most recently started purchase; onPurchasesUpdated evaluates store
     * updates against it.
     */
    private String purchaseProductId;
    /**
     * Weak, so a pending purchase does not keep a finished activity alive. Once the activity is
     * collected, the purchase screen is not shown.
     */
    private WeakReference<Activity> purchaseActivity = new WeakReference<>(null);

    public BillingHelper(Context context, AppEventBus appEventBus) {
        // Purchases that are still pending stay out of the subscription until the store reports
        // them as PURCHASED.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        appEventBus.getEvents(AppEvent.CheckInappSubscription.class)
                .subscribe(event -> checkSubscription(event.productId));
        appEventBus.getEvents(AppEvent.PurchaseInappSubscription.class)
                .subscribe(event -> purchaseSubscription(event.productId, event.activity));
        // Connecting is asynchronous; the store reports the result to onBillingSetupFinished on
        // this object.
        billingClient.startConnection(this);
    }

    public boolean isUserSubscriber() {
        return userSubscriber;
    }

    /**
     * The product ids of the subscriptions the user holds.
     */
    public Collection<String> getProductIds() {
        return Collections.unmodifiableSet(productIds);
    }

    private void checkSubscription(String productId) {
        if (productId == null) {
            return;
        }
        if (!billingClient.isReady()) {
            // Only the latest early check is kept, and an earlier parked product id is replaced. A
            // new connection starts only from DISCONNECTED, so a client that is still connecting
            // is left to finish.
            pendingCheckProductId = productId;
            if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                billingClient.startConnection(this);
            }
            return;
        }
        // Asks for every subscription purchase the user has; handlePurchases then filters them
        // down to this product id.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> handlePurchases(productId, this, result, purchases));
    }

    private void purchaseSubscription(String productId, Activity activity) {
        // Unlike a check, a purchase asked for before the connection is ready is dropped rather
        // than parked.
        if (productId == null || activity == null || !billingClient.isReady()) {
            Timber.w("Purchase of %s not started: store not ready", productId);
            return;
        }
        purchaseProductId = productId;
        purchaseActivity = new WeakReference<>(activity);
        billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId)).setType(BillingClient.SkuType.SUBS).build(),
                (result, list) -> onSkuDetailsLoaded(productId, this, result, list));
    }

    /**
     * Starts the store's purchase screen for the product, from the activity the purchase was asked
     * from.
     */
    public static void onSkuDetailsLoaded(String productId, BillingHelper billingHelper, BillingResult result, List<SkuDetails> list) {
        // A failed query leaves purchaseProductId set, so later purchase updates are still
        // evaluated for that product.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            Timber.w("Sku details of %s not loaded: %s", productId, result.getDebugMessage());
            return;
        }
        Activity activity = billingHelper.purchaseActivity.get();
        for (SkuDetails details : list) {
            // The first detail with a matching sku starts the flow. With no matching sku, or with
            // the activity already collected, nothing happens.
            if (productId.equals(details.getSku()) && activity != null) {
                billingHelper.billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(details).build());
                return;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Null until the first purchase starts, so updates that arrive before any purchase are
        // ignored.
        if (purchaseProductId != null) {
            handlePurchases(purchaseProductId, this, result, purchases);
        }
    }

    /**
     * The user holds the subscription when a purchase of the product is in state PURCHASED. A
     * purchase not yet acknowledged counts only after the store confirms its acknowledgement.
     */
    public static void handlePurchases(String productId, BillingHelper billingHelper, BillingResult result, List<Purchase> purchases) {
        // A failed or empty query returns before any change. A query error therefore never ends a
        // subscription that was already recorded.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Timber.w("Purchases of %s not loaded: %s", productId, result.getDebugMessage());
            return;
        }
        boolean found = false;
        for (Purchase purchase : purchases) {
            // Purchases of other products and purchases not in PURCHASED state, such as pending
            // ones, are skipped.
            if (!purchase.getProducts().contains(productId)
                    || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            found = true;
            // Acknowledged purchases count at once. Other purchases count only when
            // handleAcknowledgeResult gets OK from the store, so a failed acknowledgement leaves
            // the state as it was.
            if (purchase.isAcknowledged()) {
                billingHelper.setSubscribed(purchase);
            } else {
                billingHelper.billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        acknowledgeResult -> handleAcknowledgeResult(billingHelper, purchase, acknowledgeResult));
            }
        }
        // Example: with products A and B held, a query that finds no purchased A removes A, and
        // userSubscriber stays true because B remains. If B is later removed too, userSubscriber
        // becomes false.
        if (!found) {
            billingHelper.productIds.remove(productId);
            billingHelper.userSubscriber = !billingHelper.productIds.isEmpty();
        }
    }

    public static void handleAcknowledgeResult(BillingHelper billingHelper, Purchase purchase, BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingHelper.setSubscribed(purchase);
        } else {
            Timber.w("Purchase not acknowledged: %s", result.getDebugMessage());
        }
    }

    private void setSubscribed(Purchase purchase) {
        // Adds every product of the purchase, not only the product that was asked about.
        productIds.addAll(purchase.getProducts());
        userSubscriber = true;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // On a failed setup the parked check is kept for the next setup that succeeds.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing not available: %s", result.getDebugMessage());
            return;
        }
        // Cleared before the check runs; if the client is not ready again by then,
        // checkSubscription parks the product anew.
        String productId = pendingCheckProductId;
        pendingCheckProductId = null;
        if (productId != null) {
            checkSubscription(productId);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next check connects again.
    }
}
