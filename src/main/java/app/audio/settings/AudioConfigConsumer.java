/*
 * Serves as both callbacks that SettingsSaveAction hands to askSaveChanges. accept takes a Config,
 * looks up its "audio" menu setting and shows that setting's text in the fragment's description.
 * run closes the screen through the presenter.
 */
package app.audio.settings;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.presentation.page.settings.audio.AudioSettingsFragment;

import app.login.AppUtils;

import rx.ActionTask;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class AudioConfigConsumer implements Consumer, ActionTask {
    public final AudioSettingsPresenter presenter;

    public AudioConfigConsumer(AudioSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void accept(Object o) {
        AudioSettingsPresenter presenter = this.presenter;
        Config config = (Config) o;
        ConfigMenuSetting audioMenuModel = AppUtils.findMenuSetting("audio", config);
        AudioSettingsFragment fragment = ((AudioSettingsFragment) presenter.view);
        // Fails fast with a NullPointerException if no view is attached, for example after detach.
        Objects.requireNonNull(fragment);
        // A null txt leaves the current description text as it is.
        if (audioMenuModel.txt != null) {
            fragment.descriptionText.setText(audioMenuModel.txt);
        }
    }

    @Override public void run() {
        presenter.closeScreen();
    }
}
