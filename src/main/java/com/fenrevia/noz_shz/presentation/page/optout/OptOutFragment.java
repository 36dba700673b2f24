/*
 * Lets the user turn tracking on or off and save the choice. The toggle starts from the stored
 * preference, the presenter copies that value on start and, as the toggle's change listener while
 * resumed, tracks changes. Save stores the value, applies it to Firebase Analytics collection and
 * the Google Analytics opt-out, and closes; Close closes without storing, so an unsaved change is
 * dropped. The privacy button opens the privacy link from the presenter's config through the
 * activity's MainViewModel, and does nothing when there is no link.
 */
package com.fenrevia.noz_shz.presentation.page.optout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.login.AppUtils;
import app.welrevan.MainViewModel;
import app.tracking.ui.BaseTrackingFragment;

import disposable.DisposableBag;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;

import de.dk.newsapp.R;

import app.callback.DispatchCallback;

import optout.OptOutPresenter;
import optout.OptOutView;

import click.ViewClickInfo;

import helper.ThreadingHelper;

import errors.ErrorHandler;

public class OptOutFragment extends BaseTrackingFragment implements OptOutView, View.OnClickListener {

    /**
     * Created once in onCreate; the view, bag and working opt-in value are set again on each
     * onStart.
     */
    public OptOutPresenter presenter;

    public View closeButton;
    public TextView titleView;
    public TextView textView;
    public TextView toggleText;
    public SwitchCompat optInToggle;
    public TextView saveButton;
    public TextView privacyButton;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OptOutPresenter(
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
        final View view = inflater.inflate(R.layout.fragment_optout, container, false);

        // adjust texts
        closeButton = view.findViewById(R.id.button_close);
        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);
        toggleText = (TextView) view.findViewById(R.id.toggle_text);
        optInToggle = (SwitchCompat) view.findViewById(R.id.opt_in_toggle);
        saveButton = (TextView) view.findViewById(R.id.button_save);
        privacyButton = (TextView) view.findViewById(R.id.button_privacy);

        // The toggle is initialised from the stored preference when the view is created. The
        // presenter takes its value from the toggle in onStart, so both begin from the same value.
        boolean isOptedIn = App.instance.getComponent().getSharedPreferencesModule().getBooleanSynchronously(
                "tracking_opt_in_key"
        );
        // Set before onResume attaches the presenter as listener, so this initial value does not
        // reach the presenter as a change.
        optInToggle.setChecked(isOptedIn);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        OptOutPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.disposables = new DisposableBag();
        // The presenter's working copy is taken from the toggle on every start. Toggle changes
        // alter only this copy until Save writes it back.
        presenter.trackingOptIn = optInToggle.isChecked();
        // The config is fetched on the IO scheduler and passed on the main scheduler to
        // DispatchCallback with the presenter; errors go to ErrorHandler.DEFAULT.
        presenter.disposables.add(presenter.configUseCase.getConfig()
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new DispatchCallback(presenter, 22), ErrorHandler.DEFAULT));
    }

    @Override
    public final void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        // The presenter itself is the change listener, attached only while resumed and removed in
        // onPause, so changes made while paused are not reported.
        optInToggle.setOnCheckedChangeListener(presenter);
    }

    @Override
    public final void onPause() {
        closeButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        privacyButton.setOnClickListener(null);
        // Removed before super.onPause, matching the order in which onResume attached them.
        optInToggle.setOnCheckedChangeListener(null);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Detach on stop; a later onStart rereads the toggle, so a change not yet saved carries
        // over while the view stays alive.
        presenter.detach();
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
        OptOutPresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        int id = clickInfo.id;
        if (id == R.id.button_save) {
            // Save order: the preference is written first, then the SDKs are updated; e.g. optIn
            // true enables Firebase collection and sets the GA opt-out to false, and optIn false
            // does the reverse.
            presenter.preferences.putBooleanSynchronously("tracking_opt_in_key", presenter.trackingOptIn);
            OptOutView optOutView = presenter.view;
            boolean optIn = presenter.trackingOptIn;
            Fragment fragment = (OptOutFragment) optOutView;
            FirebaseAnalytics.getInstance(fragment.getContext()).setAnalyticsCollectionEnabled(optIn);
            GoogleAnalytics.getInstance(fragment.getContext()).setAppOptOut(!optIn);
            ((BaseTrackingFragment) presenter.view).close();
        } else if (id == R.id.button_privacy) {
            ConfigMenuMetaLink link = AppUtils.getPrivacyLink(presenter.config);
            // A null link, for example when the config has no privacy entry, makes this click do
            // nothing.
            if (link != null) {
                OptOutView optOutView = presenter.view;
                String trackingName = link.trackingName;
                ((BaseTrackingFragment) optOutView).trackScreenView(trackingName, null);
                OptOutView currentView = presenter.view;
                String url = link.url;
                String title = link.title;
                Fragment fragment = (OptOutFragment) currentView;
                Bundle bundle = new Bundle();
                bundle.putString("arg_url", url);
                bundle.putString("arg_title", title);
                // The MainViewModel is scoped to the activity, so the activity and other fragments
                // sharing it handle the open request; url and title travel as arg_url and
                // arg_title.
                new androidx.lifecycle.ViewModelProvider(fragment.requireActivity()).get(MainViewModel.class).openArticle(bundle);
            }
        } else if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        }
    }

}
