/*
 * Feeds a RecyclerView from a list of playlist entries. Entries that are PlaylistItem get view
 * type 1 and a track row, and all others get view type 0 and an empty-playlist row. Binding a
 * track row sets its title, shows download state from the presenter's downloads, registers a fresh
 * PlayStateObserver on the presenter's playing state and installs listeners for play/pause,
 * download and delete. All track holders share the adapter's presenter.
 */
package app.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import audio.AudioPlayerManager;
import playlist.PlaylistPresenter;
import app.login.ViewUtils;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * List with {@link PlaylistItem}s assigned to this adapter.
     */
    public List<PlaylistEntry> items = new ArrayList<>();

    /**
     * Created on the first onCreateViewHolder call from that parent's context and reused for every
     * later row.
     */
    public LayoutInflater inflater = null;
    public PlaylistPresenter presenter;

    public PlaylistAdapter(PlaylistPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final int getItemViewType(int position) {
        PlaylistEntry item = items.get(position);

        // Type 1 marks a track row and 0 a placeholder. A null entry also gets 0, since instanceof
        // is false for null. onCreateViewHolder reads these same codes.
        if (item instanceof PlaylistItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        // Placeholder rows need no binding and stay as inflated.
        if (holder instanceof PlaylistTrackViewHolder) {
            PlaylistItem entry = (PlaylistItem)items.get(position);
            PlaylistTrackViewHolder vh = (PlaylistTrackViewHolder) holder;
            Objects.requireNonNull(vh);
            if (entry != null) {
                //set the title
                vh.titleView.setText(entry.articleMetaData.title);

                //handle download status
                int status = vh.presenter.downloads.getDownloadStatus(entry.articleMetaData.threeQdataId);
                switch (status){
                    case 2:
                        //download complete
                        vh.downloadProgressLayout.setVisibility(View.GONE);
                        vh.downloadStatusIcon.setVisibility(View.VISIBLE);
                        vh.downloadStatusIcon.setImageResource(R.drawable.ic_check_bold);
                        // Clearing the listener keeps a recycled row from carrying a download
                        // listener bound to an earlier entry.
                        vh.downloadStatusIcon.setOnClickListener(null);
                        break;
                    case 1:
                        //download in progress
                        vh.downloadStatusIcon.setVisibility(View.INVISIBLE);
                        ViewUtils.tintProgressBar(vh.downloadProgressBar, R.color.download_progress_color);
                        vh.downloadProgressLayout.setVisibility(View.VISIBLE);
                        // While a download runs, the icon's listener asks for the same download
                        // again through the holder.
                        vh.downloadStatusIcon.setOnClickListener(new HotSpotClickListener(vh, entry, 0));
                        break;
                    default:
                        //no status
                        vh.downloadProgressLayout.setVisibility(View.GONE);
                        vh.downloadStatusIcon.setVisibility(View.VISIBLE);
                        vh.downloadStatusIcon.setImageResource(R.drawable.download);
                        // Type 0 of PlaylistClickListener requests the download of this entry.
                        vh.downloadStatusIcon.setOnClickListener(new PlaylistClickListener(vh, entry, 0));
                        break;
                }

                //handle playing or not
                AudioPlayerManager playerManager = AudioPlayerManager.INSTANCE;
                // The current item is read once per bind. The observer compares against this
                // value, not against the item playing when the state changes. A row bound again
                // drops the observer of its earlier entry.
                PlaylistItem currentItem = playerManager.currentItem;
                if (vh.playStateObserver != null) {
                    vh.presenter.playState.playingState.removeObserver(vh.playStateObserver);
                }
                vh.playStateObserver = new PlayStateObserver(vh, currentItem, entry);
                vh.presenter.playState.playingState.observe(
                        vh.lifecycleOwner,
                        vh.playStateObserver);

                //add listeners
                PlaylistTrackViewHolder.TrackClickListener clickListener = vh.new TrackClickListener(entry);
                vh.playPauseButton.setOnClickListener(clickListener);
                vh.titleView.setOnClickListener(clickListener);
                // The delete listener gets the shared AudioPlayerManager so it can check for an
                // active player.
                vh.closeButton.setOnClickListener(new DeleteTrackClickListener(vh, entry, playerManager, 0));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        // View type 0 inflates the empty-playlist row. Any other value inflates a track row that
        // shares the adapter's presenter.
        if (viewType == 0) {
                view = this.inflater.inflate(R.layout.view_playlist_no_track, parent, false);
                return new EmptyPlaylistViewHolder(view);
            } else {
                view = this.inflater.inflate(R.layout.view_playlist_track, parent, false);
                return new PlaylistTrackViewHolder(view, this.presenter);
            }
    }

    @Override
    public final int getItemCount(){
        return items.size();
    }
}
