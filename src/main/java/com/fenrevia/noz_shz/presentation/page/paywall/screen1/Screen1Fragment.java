/*
 * Shows a paywall screen with close, login, register and purchase buttons and hands its logic to a
 * Screen1Presenter. onCreateView binds the views, reads the article id from the arguments, and
 * builds and wires the presenter: view reference, activity callback holder, subscription
 * component, a one-time "paywall_shown" event, a property listener on the shared MainViewModel, an
 * in-app subscription check on the event bus and a config request answered through a
 * DispatchCallback. Click listeners exist only between onResume and onPause. onClick routes each
 * button through the presenter's view reference to tracking, login, the registration page or the
 * purchase flow, and onDestroyView detaches the presenter.
 */
package com.fenrevia.noz_shz.presentation.page.paywall.screen1;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.splash.SplashActionListener;
import activity.ActivityCallbackHolder;
import click.ViewClickInfo;
import features.FeatureFlags;
import helper.ThreadingHelper;
import app.main.listeners.PropertyChangeHandler;
import app.welrevan.MainViewModel;
import paywall.Screen1Presenter;
import paywall.Screen1Receiver;
import paywall.Screen1View;
import app.tracking.ui.BaseTrackingFragment;
import app.login.AppUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import app.callback.DispatchCallback;

import de.dk.newsapp.R;

public class Screen1Fragment extends BaseTrackingFragment implements Screen1View, View.OnClickListener {

    /**
     * Created only when a registration click runs with registration flow 2, and then registered
     * with the app as a local receiver for "URLActivity_is_closed".
     */
    public Screen1Receiver receiver;

    /**
     * Rebuilt on every onCreateView, so each new view hierarchy gets its own presenter and its own
     * "paywall_shown" event.
     */
    public Screen1Presenter presenter;

    public View closeButton;

    public TextView titleView;
    public TextView textView;
    public TextView loginButton;
    public TextView registerButton;
    public TextView purchaseButton;


    /**
     * Stays null when the fragment has no arguments bundle, and the null is then passed on to the
     * presenter.
     */
    public String articleId;

    /**
     * The id travels in the arguments bundle under "articleId", so it survives fragment
     * re-creation and is read back in onCreateView.
     */
    public static Screen1Fragment newInstance(String articleId) {
        Screen1Fragment fragment = new Screen1Fragment();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resetFontScale(getActivity());

        View view = inflater.inflate(R.layout.fragment_paywall_screen1, container, false);

        this.closeButton = view.findViewById(R.id.button_close);

        this.titleView = view.findViewById(R.id.title);
        this.textView = view.findViewById(R.id.text);

        // The article id must be read before the presenter is built below, because the constructor
        // receives it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.articleId = bundle.getString("articleId");
        }

        this.loginButton = view.findViewById(R.id.button_login);
        this.registerButton = view.findViewById(R.id.button_register);
        this.purchaseButton = view.findViewById(R.id.button_purchase);

        //presenter setup
        FragmentActivity activity;
        // The activity is captured through the inline assignment so that the same instance is used
        // for the ActivityCallbackHolder below.
        this.presenter = new Screen1Presenter(
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getSharedPreferencesModule(),
                activity = requireActivity(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                articleId);

        // attach the view to the presenter
        Screen1Presenter presenter = this.presenter;
        // The presenter reaches the fragment through this field, so it is set before any listener
        // or callback that could use it is registered.
        presenter.view = this;
        presenter.activityCallbackHolder = new ActivityCallbackHolder(activity, new SplashActionListener(presenter, 5));
        presenter.subscribeComponent = new SubscribeComponent();
        // The flag guards the event so it is logged at most once per presenter, with the article
        // id as the event label.
        if (!presenter.paywallShownTracked) {
            presenter.paywallShownTracked = true;
            logFirebaseEvent("paywall_shown", AppUtils.createBundle("event_category", "paywall", "event_action", "shown",
                    "event_label", presenter.articleId));
        }
        // The handler is kept in presenter.changeListener, because a PropertyChangeSupport
        // listener stays registered until it is removed explicitly.
        presenter.mainViewModel.propertyChangeSupport.addPropertyChangeListener(
                presenter.changeListener = new PropertyChangeHandler(presenter, 1));
        // A failure to reach the event bus is only printed, so the view is still returned and the
        // config request below still runs.
        try {
            App.instance.getComponent().getDataModule().getAppEventBus()
                    .postEvent(new AppEvent.CheckInappSubscription(FeatureFlags.subscriptionSku));
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.subscribeComponent.subscribeT(presenter.configResortUseCase.getConfig(),
                new DispatchCallback(presenter, 24));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Listeners are attached here and cleared in onPause, so clicks are handled only while the
        // fragment is resumed.
        this.closeButton.setOnClickListener(this);

        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.purchaseButton.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        this.closeButton.setOnClickListener(null);

        this.loginButton.setOnClickListener(null);
        this.registerButton.setOnClickListener(null);
        this.purchaseButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Detaching comes before super.onDestroyView, while the fragment's view still exists.
        this.presenter.detach();

        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        Screen1Presenter presenter = this.presenter;
        // Only the view id of the click info decides the branch; the tag is not read.
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_close) {
            presenter.close();
        } else if (id == R.id.button_login) {
            ((BaseTrackingFragment) presenter.view).logTrackingEvent("paywall_anmelden", "paywall", "anmelden", "klick", "paywall");
            // Login is tracked twice, once as a tracking event and once by the presenter, before
            // the login screen opens.
            presenter.trackClick("anmelden");
            ((BaseTrackingFragment) presenter.view).openLogin();
        } else if (id == R.id.button_register) {
            String simpleName = Screen1Presenter.class.getSimpleName();
            ((BaseTrackingFragment) presenter.view).trackScreenView("newsapp/paywall/anmelden/registrierung", simpleName);
            ((BaseTrackingFragment) presenter.view).logTrackingEvent("paywall_registrieren", "paywall", "registrieren", "klick", "paywall");
            presenter.trackClick("registrieren");
            // With flow 2 the receiver is registered before the registration page opens, so the
            // page's closing broadcast cannot be missed.
            if (FeatureFlags.registrationFlow == 2) {
                // wait for the registration page to be closed
                Screen1Fragment fragment = (Screen1Fragment) presenter.view;
                Screen1Receiver receiver = fragment.receiver = new Screen1Receiver(fragment, new DispatchCallback(presenter, 13));
                App.instance.registerLocalReceiver(receiver, new IntentFilter("URLActivity_is_closed"));
            }
            // The URL comes from the first paywall entry, so presenter.config must already be set
            // and its paywall list must not be empty.
            String registerUrl = presenter.config.paywall.get(0).registerUrl;
            Screen1Fragment fragment = (Screen1Fragment) presenter.view;
            Bundle bundle = new Bundle();
            bundle.putString("arg_url", registerUrl);
            bundle.putString("arg_title", "Registrierung");
            // The page opens through the activity-scoped MainViewModel, with the URL and the title
            // "Registrierung" in the bundle.
            new ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class).openArticle(bundle);
        } else if (id == R.id.button_purchase) {
            ((BaseTrackingFragment) presenter.view).logTrackingEvent("paywall_abo_kaufen", "paywall_abo", "kaufen", "klick", "paywall");
            // An active subscription only shows a message; the purchase event is posted only for
            // users who are not subscribers.
            if (App.instance.getComponent().getBillingHelper().isUserSubscriber()) {
                ((BaseTrackingFragment) presenter.view).showMessageOnMain("Abonnement ist bereits aktiv.");
            } else {
                Screen1Fragment fragment = (Screen1Fragment) presenter.view;
                // The activity goes with the purchase event, so whatever handles the event can
                // start billing on it.
                App.instance.getComponent().getDataModule().getAppEventBus()
                        .postEvent(new AppEvent.PurchaseInappSubscription(FeatureFlags.subscriptionSku, fragment.getActivity()));
            }
        }
    }

}
