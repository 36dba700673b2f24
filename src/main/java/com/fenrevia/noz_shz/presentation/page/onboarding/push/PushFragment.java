/*
 * Runs the onboarding step that asks about push notifications: it builds a presenter from the app
 * component, binds the title, text, button and progress views, and ties the presenter to the
 * fragment's start/stop cycle. On each start the fragment becomes the presenter's view, gets a
 * fresh DisposableBag shared with a ChannelSubscriptionManager, and loads the config on the IO
 * scheduler for PushStateSubscriber on the main scheduler. Either button registers with Pushwoosh,
 * with or without a permission request, and then records in preferences that the screen was seen.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.App;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import de.dk.newsapp.R;

import disposable.DisposableBag;

import errors.ErrorHandler;

import app.main.listeners.PushCallback;

import push.PushPresenter;
import push.PushRegisterListener;
import push.PushStateSubscriber;
import push.PushView;

import click.ViewClickInfo;

import helper.ThreadingHelper;

import app.login.ChannelSubscriptionManager;
import app.login.ViewUtils;

public class PushFragment extends BaseTrackingFragment implements PushView, View.OnClickListener {

    /**
     * Created once in onCreate and kept across start/stop cycles; its view, disposables and
     * configHelper are replaced on every onStart.
     */
    public PushPresenter presenter;

    public TextView titleView;
    public TextView textView;
    public TextView buttonNext;
    public TextView buttonSkip;
    public RelativeLayout progressLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App.instance and its component are dereferenced here, so they must exist before the
        // fragment is created.
        presenter = new PushPresenter(
                App.instance.getComponent().getThreadingModule(),
                App.instance.getComponent().getSharedPreferencesModule(),
                ThreadingHelper.getConfigResortUseCase(App.instance)
        );
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // inflate view
        final View view = inflater.inflate(R.layout.fragment_push, container, false);

        // adjust texts
        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);

        // adjust buttons
        buttonNext = (TextView) view.findViewById(R.id.button_next);

        buttonSkip = (TextView) view.findViewById(R.id.button_skip);

        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        ViewUtils.tintProgressBar(progressBar, R.color.push_fragment_progress_color);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        PushPresenter presenter = this.presenter;
        presenter.view = this;
        // A new bag per start, passed to ChannelSubscriptionManager, so that helper and the config
        // subscription below collect their subscriptions in the same bag.
        DisposableBag disposables = presenter.disposables = new DisposableBag();
        presenter.configHelper = new ChannelSubscriptionManager(disposables, presenter.configUseCase, presenter.threadingModule, presenter.preferences);
        // The config is fetched on the IO scheduler and delivered on the main scheduler, so
        // PushStateSubscriber runs on the UI thread; errors go to ErrorHandler.DEFAULT.
        presenter.disposables.add(presenter.configUseCase.getConfig()
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new PushStateSubscriber(presenter), ErrorHandler.DEFAULT));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are set only while resumed, so no click is handled when the fragment is paused
        // or stopped.
        buttonNext.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        buttonNext.setOnClickListener(null);
        buttonSkip.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Detaching before super.onStop ends the presenter's work while the fragment is still
        // fully started.
        presenter.detach();
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
        PushPresenter presenter = this.presenter;
        // Only the view id from ViewClickInfo is used; the tag is carried but not read.
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_next) {
            // Next: multi-notification mode is switched on before registering, so it applies to
            // this registration, which may ask for permission.
            PushwooshNotificationSettings.setMultiNotificationMode(true);
            Pushwoosh.getInstance().registerForPushNotifications(new PushRegisterListener(presenter, 0));
        } else if (id == R.id.button_skip) {
            // Skip still registers with Pushwoosh, but without requesting the notification
            // permission.
            Pushwoosh.getInstance().registerForPushNotificationsWithoutPermission(new PushCallback(presenter, 1));
        }
        // Runs after either branch and for any other clicked view, written synchronously so the
        // flag is stored before the click returns.
        presenter.preferences.putBooleanSynchronously("push_screen_seen_key", true);
    }

    /**
     * Returns true only when arguments exist and hold arg_opened_from_main as true; missing
     * arguments or a missing key give false.
     */
    public final boolean isOpenedFromMain() {
        return getArguments() != null && getArguments().getBoolean("arg_opened_from_main", false);
    }

}
