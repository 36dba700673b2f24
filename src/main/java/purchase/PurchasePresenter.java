/*
 * Backs the paywall purchase screen: reload posts a subscription check for the configured SKU on
 * the app event bus, close closes the fragment, and detach tears down what the screen set up. The
 * listener, action handler and subscription fields are filled from outside. Detach calls all three
 * without null checks, so they must be set before it runs.
 */
package purchase;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.beans.PropertyChangeListener;

import activity.ActivityCallbackHolder;
import app.tracking.ui.BaseTrackingFragment;
import app.welrevan.MainViewModel;
import features.FeatureFlags;
import mvp.Presenter;
import reload.ReloadPresenter;
import subscription.SubscriptionPresenter;

/**
 * Presenter of the paywall purchase screen; the purchase itself runs in the BillingHelper, which
 * answers through the main view model's property changes.
 */
public final class PurchasePresenter extends SubscriptionPresenter<PurchaseView> implements Presenter<PurchaseView>, ReloadPresenter {
    public final ConfigResortUseCase configUseCase;
    public final MainViewModel model;
    public final LifecycleOwner lifecycleOwner;
    public final FragmentActivity activity;
    public final String articleId;
    public ActivityCallbackHolder actionHandler;
    public SubscribeComponent subscribeComponent;
    public PropertyChangeListener propertyListener;
    public Config config;

    public PurchasePresenter(ConfigResortUseCase configUseCase, MainViewModel model, LifecycleOwner lifecycleOwner,
                             FragmentActivity activity, String articleId) {
        this.configUseCase = configUseCase;
        this.model = model;
        this.lifecycleOwner = lifecycleOwner;
        this.activity = activity;
        this.articleId = articleId;
    }

    /** Asks the store again whether the user holds the subscription. */
    @Override
    public void reload() {
        // Only asks for the check; no result comes back from this call.
        App.instance.getComponent().getDataModule().getAppEventBus()
                .postEvent(new AppEvent.CheckInappSubscription(FeatureFlags.subscriptionSku));
    }

    /**
     * The view must be a BaseTrackingFragment.
     */
    public void close() {
        ((BaseTrackingFragment) view).close();
    }

    @Override
    public void detach() {
        // The property listener is removed first, so later model changes no longer reach this
        // presenter while the rest is torn down.
        model.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        actionHandler.release();
        subscribeComponent.dispose();
        // Dropping the view ends the presenter's hold on the fragment.
        view = null;
    }
}
