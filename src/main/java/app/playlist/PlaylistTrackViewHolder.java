/*
 * Holds the views of one track row, looked up once by id at construction, plus the presenter and
 * lifecycle owner the adapter uses when binding. Download requests post a DownloadSingleArticle
 * event on the app event bus keyed by threeQdataId. TrackClickListener toggles playback for the
 * row's item through the shared AudioPlayerManager and the presenter's playback controller.
 */
package app.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.dk.newsapp.R;

import java.util.Objects;

import audio.AudioPlayerManager;
import playlist.PlaylistPresenter;

/**
 * Holder for list item {@link R.layout#view_playlist_track}.
 */
public final class PlaylistTrackViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout downloadProgressLayout;
    public ImageView downloadStatusIcon;
    public ProgressBar downloadProgressBar;
    /**
     * play/pause button.
     */
    public ImageView playPauseButton;
    /**
     * close button.
     */
    public ImageView closeButton;

    //textview title
    public TextView titleView;
    public PlaylistPresenter presenter;
    public LifecycleOwner lifecycleOwner;
    /** The play state observer of the entry this row shows. */
    public PlayStateObserver playStateObserver;

    public PlaylistTrackViewHolder(View view, PlaylistPresenter presenter) {
        super(view);
        // The presenter is read here, so a null presenter fails at construction.
        this.lifecycleOwner = presenter.lifecycleOwner;
        this.presenter = presenter;
        playPauseButton = view.findViewById(R.id.ivPlayPause);
        closeButton = view.findViewById(R.id.ivClose);
        downloadStatusIcon = view.findViewById(R.id.ivDownloadStatus);
        downloadProgressLayout = view.findViewById(R.id.track_download_progress);
        // The progress bar is looked up inside the progress layout, which must contain it.
        downloadProgressBar = downloadProgressLayout.findViewById(R.id.progressbar);
        titleView = view.findViewById(R.id.textView);
    }

    //region START onClick
    public final void downloadArticle(String threeQdataId) {
        Objects.requireNonNull(this.presenter);
        // The event carries only the id, and this method changes none of the row's views.
        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DownloadSingleArticle(threeQdataId));
    }

    /**
     * On clicks to play or pause the playlistItem
     */
    public final class TrackClickListener implements View.OnClickListener {

        public PlaylistItem item;

        public TrackClickListener(PlaylistItem clickedItem){
            item = clickedItem;
        }

        @Override
        public final void onClick(View v) {
            AudioPlayerManager playerManager = AudioPlayerManager.INSTANCE;

            PlaylistItem currentPlayingItem = playerManager.currentItem;
            // Playback pauses only for the same threeQdataId while the manager reports playing. A
            // click on the same track while paused, or on any other track, calls play with this
            // row's item.
            if (currentPlayingItem != null && currentPlayingItem.articleMetaData.threeQdataId.equals(item.articleMetaData.threeQdataId) && playerManager.playing) {
                //same track clicked while playing, pause the player
                playerManager.setPlaying(false);
                presenter.playbackController.pause();
            } else {
                //start playing the clicked item
                playerManager.setPlaying(true);
                presenter.playbackController.play(item);
            }
        }
    }

    // endregion
}
