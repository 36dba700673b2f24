/*
 * Drives the audio settings screen: it inflates the layout, hides the playlist controls according
 * to two static flags on AudioRepository, and passes user input to an AudioSettingsPresenter built
 * once in onCreate. onStart binds the presenter to this fragment, opens a fresh config
 * subscription, restores both switches from shared preferences and starts the storage calculation,
 * and onStop hands teardown to presenter.detach. Switch, save and delete listeners exist only
 * between onResume and onPause, so the presenter hears user input only while the screen is
 * resumed. Used storage arrives separately, through the activity-scoped MainViewModel observed in
 * onViewCreated.
 */
package com.fenrevia.noz_shz.presentation.page.settings.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import app.article.ViewUpdateObserver;
import app.audio.settings.AudioConfigConsumer;
import app.audio.settings.AudioSettingsPresenter;
import app.audio.settings.AudioSettingsView;
import click.ViewClickInfo;
import helper.ThreadingHelper;
import app.welrevan.MainViewModel;
import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;

import de.dk.newsapp.R;

public class AudioSettingsFragment extends BaseTrackingFragment implements AudioSettingsView, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView descriptionText;
    public CustomTextView storageUsageText;
    public SwitchCompat playlistAutomaticDownloadSwitch;
    public SwitchCompat allowDownloadsOnNonWifiSwitch;
    public ImageView saveButton;
    public Button deletePlaylistButton;

    /**
     * Created in onCreate, so one presenter serves every view this fragment instance inflates; its
     * view field is only set in onStart.
     */
    public AudioSettingsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.instance.getComponent().getDataModule().getAudioRepository();
        ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
        new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The presenter is built before any view exists, so everything that touches widgets waits
        // until onStart.
        presenter = new AudioSettingsPresenter(configResortUseCase, sharedPreferencesModule, requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_settings, container, false);
        descriptionText = view.findViewById(R.id.audio_settings_description);
        storageUsageText = view.findViewById(R.id.storage_usage_text);
        playlistAutomaticDownloadSwitch = view.findViewById(R.id.playlist_automatic_download_switch);
        allowDownloadsOnNonWifiSwitch = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_switch);
        saveButton = view.findViewById(R.id.button_save);
        deletePlaylistButton = view.findViewById(R.id.audio_settings_delete_playlist);

        // When the flag is false the delete button is GONE; it still gets the presenter as touch
        // listener in onResume, but a GONE view receives no touches.
        if (!AudioRepository.SHOW_PLAYLIST) {
            deletePlaylistButton.setVisibility(View.GONE);
        }

        // Both download switches and their two labels are hidden together. onStart still restores
        // the switches' checked state, and onResume still wires them.
        if (!AudioRepository.CAN_DOWNLOAD_PLAYLIST) {
            playlistAutomaticDownloadSwitch.setVisibility(View.GONE);
            allowDownloadsOnNonWifiSwitch.setVisibility(View.GONE);
            TextView playlistAutomaticDownloadText = view.findViewById(R.id.playlist_automatic_download_text);
            TextView allowDownloadsOnNonWifiText = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_text);
            playlistAutomaticDownloadText.setVisibility(View.GONE);
            allowDownloadsOnNonWifiText.setVisibility(View.GONE);
        }


        // The close button is wired once for the life of the view, unlike the save button, which
        // is wired in onResume and unwired in onPause.
        view.findViewById(R.id.button_close).setOnClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter itself is the checked-change and touch listener. It is attached only after
        // onStart has set the checked states, so restoring saved values is never reported to the
        // presenter as a user change.
        playlistAutomaticDownloadSwitch.setOnCheckedChangeListener(presenter);
        allowDownloadsOnNonWifiSwitch.setOnCheckedChangeListener(presenter);
        saveButton.setOnClickListener(this);
        deletePlaylistButton.setOnTouchListener(presenter);
    }

    @Override
    public void onPause() {
        // Unwiring here keeps the setChecked calls in the next onStart from reaching the
        // presenter.
        playlistAutomaticDownloadSwitch.setOnCheckedChangeListener(null);
        allowDownloadsOnNonWifiSwitch.setOnCheckedChangeListener(null);
        saveButton.setOnClickListener(null);
        deletePlaylistButton.setOnTouchListener(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view must be bound first, because the cast below and the presenter's later callbacks
        // reach the widgets through presenter.view. hasChanges is reset so each visit starts
        // unchanged.
        presenter.view = this;
        presenter.hasChanges = false;
        // A new SubscribeComponent is made on every start, since onStop hands teardown to
        // presenter.detach.
        presenter.subscribeComponent = new SubscribeComponent();
        presenter.subscribeComponent.subscribeT(presenter.configResortUseCase.getConfig(), new AudioConfigConsumer(presenter));
        // Automatic downloading counts as on when nothing is stored. The second key is read with
        // the overload that takes no default.
        boolean automaticDownloadEnabled = presenter.sharedPreferences.getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.TRUE);
        boolean downloadOnWifiEnabled = presenter.sharedPreferences.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled");
        // presenter.view was set to this fragment a few lines above, so the cast always succeeds
        // here.
        AudioSettingsFragment fragment = (AudioSettingsFragment) presenter.view;
        fragment.playlistAutomaticDownloadSwitch.setChecked(automaticDownloadEnabled);
        fragment.allowDownloadsOnNonWifiSwitch.setChecked(downloadOnWifiEnabled);
        presenter.calculateStorage();
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainViewModel viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Using the view lifecycle owner ties the observation to this view, so a recreated view
        // gets a new observer instead of a duplicate one.
        viewModel.usedStorage.observe(getViewLifecycleOwner(), new ViewUpdateObserver(this, 6));
    }

    @Override
    public void onClick(View view) {
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        int id = clickInfo.id;
        // Close goes through presenter.view, which is this fragment while it is started; save
        // delegates entirely to presenter.saveSettings.
        if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        } else if (id == R.id.button_save) {
            presenter.saveSettings();
        }
    }
}
