package player;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.services.NexxPlayService;

import audio.AudioPlayerManager;
import config.ConfigListenerHolder;
import disposable.DisposableBag;

/**
 * Presenter of the sticky mini player: the playing state is the audio player manager's, playback
 * runs in the NexxPlayService. MainActivity sets listener, bag and receiver when it shows the
 * player.
 */
public final class PlayerPresenter extends ConfigListenerHolder<PlayerListener> {
    public final ConfigResortUseCase configResortUseCase;
    public final ThreadingModule threadingModule;
    public final AudioPlayerManager playerManager = AudioPlayerManager.INSTANCE;
    public NexxPlayService nexxPlayService;
    public DisposableBag disposables;
    public PlayerEventReceiver receiver;

    public PlayerPresenter(ConfigResortUseCase configResortUseCase, ThreadingModule threadingModule) {
        this.configResortUseCase = configResortUseCase;
        this.threadingModule = threadingModule;
    }

    public PlaylistItem getCurrentItem() {
        return playerManager.currentItem;
    }

    public boolean isPlaying() {
        return playerManager.isPlaying();
    }
}
