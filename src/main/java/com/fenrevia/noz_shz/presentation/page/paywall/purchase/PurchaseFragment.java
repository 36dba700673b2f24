/*
 * Shows the paywall subscription offer with close, purchase and privacy buttons, for an optional
 * article id supplied through newInstance. onCreateView builds the PurchasePresenter, sets its
 * view, action handler and subscribe component, and logs the paywall as shown. It then registers a
 * property listener on the presenter's model, asks the app event bus to check the in-app
 * subscription, and subscribes to the config. No purchase runs here: the purchase button posts an
 * event carrying the subscription SKU and the activity to the app event bus. The presenter is
 * detached in onDestroyView.
 */
package com.fenrevia.noz_shz.presentation.page.paywall.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import activity.ActivityCallbackHolder;

import app.callback.DispatchCallback;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import click.ViewClickInfo;

import features.FeatureFlags;

import de.dk.newsapp.R;

import helper.ThreadingHelper;

import listeners.ConfigChangeListener;

import app.welrevan.MainViewModel;

import purchase.PurchasePresenter;
import purchase.PurchaseView;

import app.splash.SplashActionListener;

import app.tracking.ui.BaseTrackingFragment;

import app.login.AppUtils;

public class PurchaseFragment extends BaseTrackingFragment implements PurchaseView, View.OnClickListener {

    public View closeButton;
    public TextView titleView;
    public TextView purchaseButton;
    public TextView textView;
    public TextView privacyButton;

    public String articleId;

    public PurchasePresenter presenter;

    /**
     * The id is stored under "articleId", the key onCreateView reads back. From there it reaches
     * the presenter and the event_label of the tracking bundles, and a null id is passed along
     * unchanged.
     */
    public static Fragment newInstance(String articleId) {
        Fragment fragment = new PurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        PurchasePresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_close) {
            presenter.close();
        } else if (id == R.id.button_purchase) {
            ((BaseTrackingFragment) presenter.view).logTrackingEvent("paywall_abo_kaufen", "paywall_abo", "kaufen", "klick", "paywall");
            PurchaseView view = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "paywall", "event_action", "Kauf", "event_label", presenter.articleId);
            ((BaseTrackingFragment) view).logFirebaseEvent("paywall_click", bundle);
            // A user the billing helper already counts as a subscriber gets a message on the main
            // screen instead of a purchase event.
            if (App.instance.getComponent().getBillingHelper().isUserSubscriber()) {
                ((BaseTrackingFragment) presenter.view).showMessageOnMain("Abonnement ist bereits aktiv.");
            } else {
                Fragment fragment = (PurchaseFragment) presenter.view;
                App.instance.getComponent().getDataModule().getAppEventBus()
                        .postEvent(new AppEvent.PurchaseInappSubscription(FeatureFlags.subscriptionSku, fragment.getActivity()));
            }
        } else if (id == R.id.button_privacy) {
            // When no privacy link is found in presenter.config, the click does nothing. Otherwise
            // the link's tracking name is recorded as a screen view, and its url and title open
            // through MainViewModel the same way as LoginFragment.openWebPage.
            ConfigMenuMetaLink link = AppUtils.getPrivacyLink(presenter.config);
            if (link != null) {
                PurchaseView view = presenter.view;
                String trackingName = link.trackingName;
                ((BaseTrackingFragment) view).trackScreenView(trackingName, null);
                PurchaseView pageView = presenter.view;
                String url = link.url;
                String title = link.title;
                Fragment fragment = (PurchaseFragment) pageView;
                Bundle bundle = new Bundle();
                bundle.putString("arg_url", url);
                bundle.putString("arg_title", title);
                new ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class).openArticle(bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_paywall_monthpass, container, false);
        closeButton = v.findViewById(R.id.button_close);
        titleView = v.findViewById(R.id.title);
        purchaseButton = v.findViewById(R.id.button_purchase);
        textView = v.findViewById(R.id.text);
        privacyButton = v.findViewById(R.id.button_privacy);

        // Arguments are optional here; without them articleId stays null.
        final Bundle args = getArguments();
        if (args != null) {
            articleId = args.getString("articleId");
        }

        ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        App.instance.getComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();
        MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        FragmentActivity hostActivity;
        // The same host activity is handed to the presenter and to the ActivityCallbackHolder
        // below.
        presenter = new PurchasePresenter(configResortUseCase, mainViewModel, getViewLifecycleOwner(), hostActivity = requireActivity(), articleId);
        presenter.view = this;
        presenter.actionHandler = new ActivityCallbackHolder(hostActivity, new SplashActionListener(presenter, 4));
        presenter.subscribeComponent = new SubscribeComponent();
        trackScreenView("newsapp/paywall/abonnement", "paywall_abo");
        logFirebaseEvent("paywall_shown", AppUtils.createBundle("event_category", "paywall", "event_action", "shown", "event_label", presenter.articleId));
        presenter.model.propertyChangeSupport.addPropertyChangeListener(presenter.propertyListener = new ConfigChangeListener(presenter, 3));
        AppEventBus appEventBus = App.instance.getComponent().getDataModule().getAppEventBus();
        // Each new view posts a fresh CheckInappSubscription for FeatureFlags.subscriptionSku, the
        // same SKU the purchase button sends. The model listener registered just above is already
        // in place when this check is posted.
        appEventBus.postEvent(new AppEvent.CheckInappSubscription(FeatureFlags.subscriptionSku));
        // subscribeT depends on subscribeComponent, which is assigned above. The config result
        // goes to a DispatchCallback bound to the presenter.
        presenter.subscribeComponent.subscribeT(presenter.configUseCase.getConfig(), new DispatchCallback(presenter, 23));

        return v;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached when the view is destroyed, since each onCreateView makes a
        // new one.
        presenter.detach();
        super.onDestroyView();
    }

    /**
     * As in the other paywall pages, click listeners are attached only between onResume and
     * onPause.
     */
    @Override public void onPause() {
        closeButton.setOnClickListener(null);
        purchaseButton.setOnClickListener(null);
        privacyButton.setOnClickListener(null);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

}
