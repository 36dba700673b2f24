/*
 * Builds the audio player screen. onCreateView inflates the layout and keeps the tooltip view, and
 * onViewCreated puts a PlaylistFragment in the playlist container unless one is already there.
 * Each onStart fetches the config again and hands it to a MultiActionCallback that holds the
 * tooltip view, until onStop disposes that subscription.
 */
package audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;

import app.paywall.flow.MultiActionCallback;
import app.tracking.ui.BaseTrackingFragment;
import de.dk.newsapp.R;
import disposable.DisposableBag;
import errors.ErrorHandler;
import playlist.PlaylistFragment;

/**
 * The audio player screen that the main screen opens (pcsOpenAudioPlayerAction): the player's
 * tooltip from the config (MultiActionCallback 4) above the user's playlist.
 */
public class AudioPlayerFragment extends BaseTrackingFragment {

    public static final String TAG = "AudioPlayerFragment";

    public TextView tooltipView;
    public DisposableBag disposables;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        // Set here, before onStart, so the callback made in onStart gets a view rather than null.
        tooltipView = view.findViewById(R.id.audio_player_tooltip);
        view.findViewById(R.id.button_close).setOnClickListener(v -> close());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A screen rebuilt from its saved state finds its playlist there.
        if (getChildFragmentManager().findFragmentById(R.id.playlist_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.playlist_container, new PlaylistFragment())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ThreadingModule threading = App.instance.getComponent().getThreadingModule();
        // A new bag on each start, because onStop disposes the previous one; onStop always follows
        // onStart, so the bag exists there.
        disposables = new DisposableBag();
        // The config is read on the IO scheduler but observed on the main one, because the
        // callback touches tooltipView; failures go to ErrorHandler.DEFAULT.
        disposables.add(App.instance.getComponent().getDataModule().getConfigResortUseCase().getConfig()
                .subscribeOn(threading.getIoScheduler())
                .observeOn(threading.getMainScheduler())
                .subscribe(new MultiActionCallback(tooltipView, this, 4), ErrorHandler.DEFAULT));
    }

    @Override
    public void onStop() {
        disposables.dispose();
        super.onStop();
    }
}
