/*
 * The current item is fixed when the observer is built, so each emission compares the row's item
 * against that snapshot rather than against a fresh lookup.
 */
package app.playlist;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.dk.newsapp.R;

import java.util.Objects;

/**
 * Updates the play/pause icon of a track when the playing state changes.
 */
public final class PlayStateObserver implements Observer {
	@Override
	public final void onChanged(final Object o) {
		final PlaylistTrackViewHolder holder = this.holder;
		final PlaylistItem currentItem = this.currentItem;
		final PlaylistItem item = this.item;
		final Boolean b = (Boolean) o;
		Objects.requireNonNull(holder);
		int n = R.drawable.ic_audio_player_play;
		// The pause icon shows only when the snapshot's threeQdataId equals the row's and the
		// emitted value is true. A null snapshot, another id or false gives the play icon. A null
		// emission throws on unboxing once the ids match.
		if (currentItem != null && currentItem.articleMetaData.threeQdataId.equals(item.articleMetaData.threeQdataId) && b) {
			n = R.drawable.ic_pause_big;
		}
		holder.playPauseButton.setImageResource(n);
	}

	public PlayStateObserver(final PlaylistTrackViewHolder holder, final PlaylistItem currentItem, final PlaylistItem item) {
		this.holder = holder;
		this.currentItem = currentItem;
		this.item = item;
	}

	public final PlaylistTrackViewHolder holder;
	public final PlaylistItem currentItem;
	public final PlaylistItem item;
}
