/*
 * Serves a debug system-info screen whose buttons reset the time since first login or move it 24
 * hours or 30 days into the past, writing through a SessionManager. The presenter is made when the
 * view is inflated. onStart binds it to this fragment, gives it a new DisposableBag and a new
 * SessionManager, and subscribes it to the config; onStop calls presenter.detach. Only the close,
 * reset and two set-usage buttons get click listeners, and only between onResume and onPause. The
 * C1 debug views and the info text are looked up but not wired here.
 */
package com.fenrevia.noz_shz.presentation.page.settings.systeminfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import click.ViewClickInfo;
import disposable.DisposableBag;
import errors.ErrorHandler;
import helper.ThreadingHelper;
import app.login.SessionManager;
import rating.RatingDialogFragment;
import app.splash.SplashActionListener;
import systeminfo.SysteminfoPresenter;
import systeminfo.SysteminfoView;
import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.C1Component;

import de.dk.newsapp.R;

public class SysteminfoFragment extends BaseTrackingFragment implements SysteminfoView, View.OnClickListener {

    public View closeButton;
    public TextView titleText;
    public View resetUsageTimeButton;
    public View setUsageTime1Button;
    public View setUsageTime2Button;
    public TextView infoAllText;
    public View c1DebugLabel;
    public View c1DebugButton;
    public View c1DebugDivider;
    public SysteminfoPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_systeminfo, container, false);
        closeButton = view.findViewById(R.id.button_close);
        titleText = view.findViewById(R.id.title);
        resetUsageTimeButton = view.findViewById(R.id.button_reset_usage_time);
        setUsageTime1Button = view.findViewById(R.id.button_set_usage_time_1);
        setUsageTime2Button = view.findViewById(R.id.button_set_usage_time_2);
        infoAllText = view.findViewById(R.id.info_all);
        c1DebugLabel = view.findViewById(R.id.c1_debug_label);
        c1DebugButton = view.findViewById(R.id.c1_debug_button);
        c1DebugDivider = view.findViewById(R.id.c1_debug_divider);
        presenter = new SysteminfoPresenter(ThreadingHelper.getConfigResortUseCase(App.instance), App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getSharedPreferencesModule());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        resetUsageTimeButton.setOnClickListener(this);
        setUsageTime1Button.setOnClickListener(this);
        setUsageTime2Button.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        closeButton.setOnClickListener(null);
        resetUsageTimeButton.setOnClickListener(null);
        setUsageTime1Button.setOnClickListener(null);
        setUsageTime2Button.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view = this;
        presenter.disposables = new DisposableBag();
        // A new SessionManager is built on every start from the presenter's preferences module and
        // this fragment, and the click handlers read it from the presenter, so each click uses the
        // one from the current start.
        presenter.sessionManager = new SessionManager(presenter.sharedPreferencesModule, this);
        // Config values reach SplashActionListener (built with the presenter and 8) on the main
        // scheduler, and errors go to ErrorHandler.DEFAULT. The subscription is kept in the new
        // bag.
        presenter.disposables.add(presenter.configResortUseCase.getConfig().subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new SplashActionListener(presenter, 8), ErrorHandler.DEFAULT));
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        } else if (id == R.id.button_reset_usage_time) {
            SessionManager sessionManager = presenter.sessionManager;
            // Reset records the first login as now and then stores 0 under show_rating_dialog_in
            // through the app-wide preferences module, before showing a toast.
            sessionManager.recordFirstLogin();
            sessionManager.getTimeSinceFirstLogin();
            String ratingTag = RatingDialogFragment.TAG;
            App.Companion.getInstance().getComponent().getSharedPreferencesModule().putLongSynchronously("show_rating_dialog_in", 0L);
            ((BaseTrackingFragment) presenter.view).showShortToast("Reset Usage Time");
        } else {
            switch (id) {
                case R.id.button_save:
                    ((BaseTrackingFragment) presenter.view).close();
                    break;
                case R.id.button_set_usage_time_1: {
                    SessionManager sessionManager = presenter.sessionManager;
                    // The first-login time is set here and then overwritten below with a timestamp
                    // 24 hours in the past.
                    sessionManager.recordFirstLogin();
                    // first login moved to 24 hours and one second ago, in seconds
                    long timestamp = System.currentTimeMillis() / 1000L - 86401L;
                    // The same seconds value is written twice: as a string user property under the
                    // C1Component key, and as a long under first_login_timestamp_key. With now_s
                    // as the current Unix time in seconds, the stored value is now_s − 86,401,
                    // where 86,400 is one day in seconds, plus one.
                    sessionManager.addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(timestamp));
                    sessionManager.preferences.putLongSynchronously("first_login_timestamp_key", timestamp);
                    sessionManager.getTimeSinceFirstLogin();
                    ((BaseTrackingFragment) presenter.view).showShortToast("Set Usage Time 24h");
                    break;
                }
                case R.id.button_set_usage_time_2: {
                    SessionManager sessionManager = presenter.sessionManager;
                    sessionManager.recordFirstLogin();
                    // first login moved to 30 days and one second ago, in seconds
                    long timestamp = System.currentTimeMillis() / 1000L - 2592001L;
                    // 2,592,001 is 30 × 86,400 + 1, so the stored value is now_s − 2,592,001.
                    // Unlike the 24-hour branch, this one does not call getTimeSinceFirstLogin
                    // afterwards.
                    sessionManager.addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(timestamp));
                    sessionManager.preferences.putLongSynchronously("first_login_timestamp_key", timestamp).longValue();
                    ((BaseTrackingFragment) presenter.view).showShortToast("Set Usage Time 30d");
                    break;
                }
                default:
                    break;
            }
        }
    }
}
