/*
 * Shows an e-paper teaser with next and close buttons and hands the logic to an EPaperPresenter
 * created in onCreate. onStart sets this fragment as the presenter's view and subscribes to the
 * config into a new DisposableBag; onStop calls the presenter's detach. Click listeners exist only
 * between onResume and onPause. A tap on the image or the next button logs an analytics event and
 * launches the e-paper app named by the presenter's package, falling back to store pages; close
 * calls close on the view.
 */
package com.fenrevia.noz_shz.presentation.page.epaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import de.dk.newsapp.R;

import java.util.Objects;

import epaper.EPaperPresenter;
import epaper.EPaperView;

import app.login.AppUtils;
import app.login.ViewUtils;

import app.tracking.ui.BaseTrackingFragment;

import helper.ThreadingHelper;

import disposable.DisposableBag;

import app.dispatch2.CallbackDispatcher;

import click.ViewClickInfo;

public class EPaperFragment extends BaseTrackingFragment
        implements EPaperView, View.OnClickListener {
    public ImageView newspaperView;
    public TextView nextButton;
    public View closeButton;
    public EPaperPresenter presenter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EPaperFragment() {}

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_epaper, container, false);
        this.newspaperView = (ImageView) rootView.findViewById(R.id.epaper_newspaper);
        this.nextButton = (TextView) rootView.findViewById(R.id.button_next);
        this.closeButton = rootView.findViewById(R.id.button_close);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadingModule threadingModule = App.instance.getComponent().getThreadingModule();
        App.instance.getComponent().getSharedPreferencesModule();
        ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        // Built in onCreate, which runs before onStart subscribes through it and before any click
        // can reach onClick.
        this.presenter = new EPaperPresenter(threadingModule, configResortUseCase);
    }

    @Override
    public final void onStart() {
        super.onStart();
        EPaperPresenter presenter = this.presenter;
        presenter.view = this;
        (presenter.disposables = new DisposableBag())
                .add(
                        presenter.configResortUseCase.getConfig()
                                .subscribeOn(presenter.threadingModule.getIoScheduler())
                                .observeOn(presenter.threadingModule.getMainScheduler())
                                .subscribe(
                                        new CallbackDispatcher(presenter, 26),
                                        Throwable::printStackTrace));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are set only while resumed and removed in onPause, so taps during or after
        // pausing are ignored.
        this.newspaperView.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        this.newspaperView.setOnClickListener(null);
        this.nextButton.setOnClickListener(null);
        this.closeButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onStop() {
        this.presenter.detach();
        super.onStop();
    }

    @Override
    public final void onClick(View v) {
        EPaperPresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        // Fails with a NullPointerException if onCreate never created the presenter.
        Objects.requireNonNull(presenter);
        int id = clickInfo.id;
        // The image and the next button both open the e-paper.
        if (id == R.id.button_next || id == R.id.epaper_newspaper) {
            EPaperView view = presenter.view;
            Bundle args = AppUtils.createBundle("event_category", "epaper", "event_action", "click");
            ((BaseTrackingFragment) view).logFirebaseEvent("epaper", args);
            EPaperView view1 = presenter.view;
            String packageName = presenter.epaperPackage;
            // requireNonNull fails fast when the fragment is no longer attached to an activity.
            Context activity = (BaseActivity) ((EPaperFragment) view1).getActivity();
            Objects.requireNonNull(activity);
            // Open the e-paper app, else its store page
            try {
                // If the package has no launch intent, the lookup returns null and startActivity
                // throws, so any failure here moves on to the store.
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e1) {
                try {
                    // The market: scheme needs an installed store app; when none handles it, the
                    // https store page opens in a browser instead.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e2) {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        } else if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // On tablets this schedules a detach and reattach around the superclass call; detaching
        // and attaching again rebuilds the fragment's view so the layout matches the new
        // configuration. commitAllowingStateLoss lets this run even after state was saved.
        if (ViewUtils.isTablet()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(this);
                transaction.commitAllowingStateLoss();
            }
            super.onConfigurationChanged(newConfig);
            if (fragmentManager != null) {
                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.attach(this);
                transaction2.commitAllowingStateLoss();
            }
        }
    }
}
