package audio;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

/**
 * Click handler of a playlist item's skip button; kind 2 skips to the item after the current one.
 */
public final class SkipClickListener implements View.OnClickListener {
    public final PlaylistItemHolder holder;
    public final int kind;

    public SkipClickListener(PlaylistItemHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
        // Without a following item the click does nothing.
        PlaylistItem next = manager.findNextItem();
        if (next != null) {
            manager.load(next);
            manager.play();
        }
    }
}
