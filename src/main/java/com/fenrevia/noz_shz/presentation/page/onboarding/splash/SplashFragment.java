/*
 * Shows the startup screen: a tinted progress bar while startup work runs, and an error layout
 * with a restart button when it fails. The presenter is built in onCreate, gets this fragment as
 * view, a new DisposableBag and a repeating timer task in onStart, and is detached in onStop. Two
 * subscriptions start with it, the config fetch for SplashConsumer and an AppUtils observable for
 * SplashActionListener, both delivered on the main scheduler. The app state is also observed for
 * as long as the fragment's view exists.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracking.ui.BaseTrackingFragment;

import app.article.UiObserver;

import app.splash.SplashActionListener;
import app.splash.SplashConsumer;
import app.splash.SplashPresenter;
import app.splash.SplashTimerTask;
import app.splash.SplashView;

import app.login.AppUtils;
import app.login.ViewUtils;

import disposable.DisposableBag;

import errors.ErrorHandler;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import de.dk.newsapp.R;

import java.util.Timer;

import helper.ThreadingHelper;

public class SplashFragment extends BaseTrackingFragment implements SplashView {

    public SplashPresenter presenter;

    public ProgressBar progressBar;
    public ViewGroup errorLayout;
    public View errorNetworkLayout;
    public View feedbackButton;
    public static final int INITIAL_COUNT = ((Integer)(0)).intValue();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SplashPresenter(
                App.instance.getComponent().getSharedPreferencesModule(),
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getThreadingModule()
        );
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        // Called before inflation so the layout is built only after the activity's font scale has
        // been reset.
        resetFontScale(getActivity());

        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        errorLayout = (ViewGroup) view.findViewById(R.id.error_layout);
        errorNetworkLayout = view.findViewById(R.id.error_network_layout);

        View restartAppButton = view.findViewById(R.id.button_restart_app);
        // A restart click goes through startBootstrapActivity, which returns without action if the
        // fragment is detached.
        restartAppButton.setOnClickListener(v -> {
            startBootstrapActivity();
        });
        feedbackButton = view.findViewById(R.id.button_feedback);
        feedbackButton.setOnClickListener(v -> {
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        ViewUtils.tintProgressBar(progressBar, R.color.splash_progress_color);

        // The view is the lifecycle owner here, so this observer follows this view's
        // lifecycle rather than the activity's.
        App.instance.appState.observe(getViewLifecycleOwner(), new UiObserver(this, 5));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        SplashPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.disposable = new DisposableBag();
        SplashTimerTask timerTask = new SplashTimerTask(presenter);
        // The Timer is created lazily and kept on the presenter; a new SplashTimerTask is built
        // each start because a java.util.TimerTask instance can be scheduled only once.
        if (presenter.timer == null) {
            presenter.timer = new Timer("splash_screen_timer");
        }
        // Delay 0 runs the first tick at once, then every 1000 ms at fixed rate, e.g. ticks near 0
        // s, 1 s, 2 s; they run on the timer's own thread, not the main thread.
        presenter.timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
        presenter.disposable.add(presenter.resortUseCase.getConfig()
                .subscribeOn(presenter.threading.getIoScheduler())
                .observeOn(presenter.threading.getMainScheduler())
                .subscribe(new SplashConsumer(presenter, 0), ErrorHandler.DEFAULT));
        SplashPresenter currentPresenter = this.presenter;
        // The second startup subscription sends errors to SplashConsumer with 1 instead of the
        // default handler, so its failures reach the presenter; it goes into the same bag as the
        // config fetch.
        currentPresenter.disposable.add(AppUtils.createObservable().subscribeOn(App.instance.getComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getComponent().getThreadingModule().getMainScheduler())
                .subscribe(new SplashActionListener(currentPresenter, 0), new SplashConsumer(currentPresenter, 1)));
    }

    @Override
    public final void onStop() {
        // Detach runs on every stop; the next onStart re-attaches, makes a new bag and schedules a
        // new timer task.
        presenter.detach();
        super.onStop();
    }

    /**
     * Switches from loading to the network error state: the progress bar and feedback button are
     * hidden, both error layouts shown, and the presenter's timer is cancelled so ticks stop while
     * the error shows.
     */
    public final void showStartupError() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.GONE);
        errorNetworkLayout.setVisibility(View.VISIBLE);
        presenter.cancelTimer();
    }

    /**
     * The restart button: the startup steps run again, the launcher starts anew in a fresh task,
     * and this screen's activity ends.
     */
    public final void startBootstrapActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Within the same process the startup steps that failed run again, as a fresh start does.
        App.instance.initializer.restart();
        Intent intent = new Intent(activity, OnboardingActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the current task's activities and starts
        // OnboardingActivity as the root of a new one, so Back cannot return to the failed screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishing also ends this activity explicitly after the new one has been started.
        activity.finish();
    }

}
