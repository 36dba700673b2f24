package app.playlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the row that tells the playlist is empty (view_playlist_no_track); it has nothing to
 * bind.
 */
public final class EmptyPlaylistViewHolder extends RecyclerView.ViewHolder {

    public EmptyPlaylistViewHolder(View view) {
        super(view);
    }
}
