/*
 * Shows the first onboarding page, with a title, text and a Next button. The screen view is
 * tracked once when the fragment is created; on each start the fragment becomes the presenter's
 * view and the config is loaded on the IO scheduler and handed to SplashActionListener on the main
 * scheduler. Next logs a tutorial_begin event and navigates to the consent screen with a source
 * argument.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.AppUtils;
import app.splash.SplashActionListener;
import app.tracking.ui.BaseTrackingFragment;

import disposable.DisposableBag;

import com.fenrevia.noz_shz.App;

import de.dk.newsapp.R;

import errors.ErrorHandler;
import welcome.WelcomePresenter;
import welcome.WelcomeView;

import click.ViewClickInfo;

public class WelcomeFragment extends BaseTrackingFragment implements WelcomeView, View.OnClickListener {

    public WelcomePresenter presenter;

    public TextView titleView;
    public TextView textView;
    public TextView buttonNext;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new WelcomePresenter(
            App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getDataModule().getConfigResortUseCase()
        );

        // Tracked in onCreate, so returning to this page without recreating the fragment logs no
        // further screen view.
        trackScreenView("newsapp/einfuehrung/1", "WelcomeFragment");
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // inflate view
        final View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        // adjust texts
        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);
        buttonNext = (TextView) view.findViewById(R.id.button_next);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        WelcomePresenter presenter = this.presenter;
        // The presenter gets its view and a new bag before the subscription is added, so the
        // listener can reach the view when the config arrives.
        presenter.view = this;
        (presenter.disposables = new DisposableBag())
                .add(presenter.configResortUseCase.getConfig()
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new SplashActionListener(presenter, 1), ErrorHandler.DEFAULT));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only attached between onResume and onPause, so presenter.view is always set when onClick
        // runs.
        buttonNext.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        buttonNext.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Detach runs before super.onStop; onStart rebuilds the bag on the next start.
        presenter.detach();
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
        WelcomePresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        // Other view ids are ignored.
        if (clickInfo.id == R.id.button_next) {
            // Both casts rely on presenter.view being this WelcomeFragment, which onStart sets.
            WelcomeView welcomeView = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "tutorial", "event_action", "begin");
            ((BaseTrackingFragment) welcomeView).logFirebaseEvent("tutorial_begin", bundle);
            BaseTrackingFragment fragment = (WelcomeFragment) presenter.view;
            Bundle navigationArgs = new Bundle();
            navigationArgs.putString("source_action_id", "source_action_value_onboarding");
            // The event is logged first, then navigation runs with source_action_id, which the
            // consent screen receives in its arguments.
            fragment.navigateWithArgs(R.id.action_welcomeFragment_to_consentFragment, navigationArgs);
        }
    }

}
