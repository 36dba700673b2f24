/*
 * Holds the tracking opt-out screen's state: its view, the config, the threading, preferences and
 * config modules, and trackingOptIn, the working copy that the screen's switch edits. As the
 * switch's listener, it copies each toggle into trackingOptIn without storing it. detach drops the
 * view and disposes the subscriptions held in disposables.
 */
package optout;

import android.widget.CompoundButton;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import disposable.DisposableBag;
import mvp.Presenter;

/**
 * Presenter of the tracking opt-out screen: the toggle changes a working copy, which the
 * fragment stores on save.
 */
public final class OptOutPresenter implements Presenter<OptOutView>, CompoundButton.OnCheckedChangeListener {
    public OptOutView view;
    public DisposableBag disposables;
    public boolean trackingOptIn;
    public Config config;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule preferences;
    public final ConfigResortUseCase configUseCase;

    public OptOutPresenter(ThreadingModule threadingModule, SharedPreferencesModule preferences,
                           ConfigResortUseCase configUseCase) {
        this.threadingModule = threadingModule;
        this.preferences = preferences;
        this.configUseCase = configUseCase;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the working copy changes here; nothing is written to preferences until the fragment
        // saves.
        trackingOptIn = checked;
    }

    @Override
    public void detach() {
        // Dropping the view means the presenter no longer holds the screen once it has gone.
        this.view = null;
        // disposables is never created in this class, so it must be assigned before detach runs.
        disposables.dispose();
    }
}
