/*
 * Handles the network dialog's confirm: with pending changes it asks the fragment whether to save,
 * otherwise it closes the screen; run saves the settings.
 */
package app.audio.settings;

import dialogs.NetworkDialog;

import rx.ActionTask;

import app.tracking.ui.BaseTrackingFragment;

public final class SettingsSaveAction implements NetworkDialog.Listener, ActionTask {
    public final AudioSettingsPresenter presenter;

    public SettingsSaveAction(AudioSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    // NetworkDialog.Listener
    @Override public void onConfirm() {
        AudioSettingsPresenter presenter = this.presenter;
        if (presenter.hasChanges) {
            ((BaseTrackingFragment) presenter.view).askSaveChanges(new SettingsSaveAction(presenter),
                    new AudioConfigConsumer(presenter));
        } else {
            presenter.closeScreen();
        }
    }

    @Override public void run() {
        presenter.saveSettings();
    }
}
