/*
 * Runs the first paywall screen for its fragment: load posts a subscription check for the
 * configured SKU on the app event bus, trackClick logs a paywall click event for this article, and
 * close closes the fragment. The listener, callback holder and subscription fields are filled from
 * outside. Detach undoes all of them at once and calls each without a null check, so all three
 * must be set before detach runs.
 */
package paywall;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import java.beans.PropertyChangeListener;

import activity.ActivityCallbackHolder;
import app.login.AppUtils;
import app.tracking.ui.BaseTrackingFragment;
import app.welrevan.MainViewModel;
import features.FeatureFlags;
import mvp.Presenter;
import subscription.SubscriptionPresenter;

/**
 * Presenter of the first paywall screen. The fragment wires its parts in onCreateView; the
 * config subscriber fills the texts and buttons.
 */
public final class Screen1Presenter extends SubscriptionPresenter<Screen1View> implements Presenter<Screen1View> {
    public final ConfigResortUseCase configResortUseCase;
    public final SharedPreferencesModule sharedPreferences;
    public final FragmentActivity activity;
    public final MainViewModel mainViewModel;
    /**
     * Sent as the event_label of every tracked click.
     */
    public final String articleId;
    public ActivityCallbackHolder activityCallbackHolder;
    public SubscribeComponent subscribeComponent;
    public PropertyChangeListener changeListener;
    public boolean paywallShownTracked;
    public Config config;

    public Screen1Presenter(ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferences,
                            FragmentActivity activity, MainViewModel mainViewModel, String articleId) {
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferences = sharedPreferences;
        this.activity = activity;
        this.mainViewModel = mainViewModel;
        this.articleId = articleId;
    }

    /** Asks the store again whether the user holds the subscription. */
    public void load() {
        App.instance.getComponent().getDataModule().getAppEventBus()
                .postEvent(new AppEvent.CheckInappSubscription(FeatureFlags.subscriptionSku));
    }

    /**
     * Needs an attached view that is a BaseTrackingFragment, since the event is logged through
     * that fragment's logFirebaseEvent.
     */
    public void trackClick(String action) {
        // trackClick("login") gives event_category "paywall", event_action "login" and event_label
        // the article id.
        Bundle bundle = AppUtils.createBundle("event_category", "paywall", "event_action", action, "event_label", articleId);
        ((BaseTrackingFragment) view).logFirebaseEvent("paywall_click", bundle);
    }

    public void close() {
        ((BaseTrackingFragment) view).close();
    }

    @Override
    public void detach() {
        // The receiver is held by the fragment, so it is unregistered only while the view is still
        // attached, and the view must then be a Screen1Fragment.
        if (view != null) {
            App.instance.unregisterReceiverSafely(((Screen1Fragment) view).receiver);
        }
        // These steps run even without a view, because they only touch objects the presenter
        // holds.
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(changeListener);
        activityCallbackHolder.release();
        subscribeComponent.dispose();
        // Cleared last, because the receiver step above reads the view.
        view = null;
    }
}
