package audio;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.dk.newsapp.R;

/**
 * The controls of the playlist item being played: play/pause and the button that skips to the
 * next item. Its observers set the buttons' icons and the skip button's click handler.
 */
public class PlaylistItemHolder extends LinearLayout {
    public final ImageView playPauseButton;
    public final ImageView nextButton;

    public PlaylistItemHolder(Context context) {
        super(context);
        playPauseButton = new ImageView(context);
        playPauseButton.setImageResource(R.drawable.ic_audio_player_play);
        addView(playPauseButton);
        nextButton = new ImageView(context);
        nextButton.setImageResource(R.drawable.ic_skip_next_disabled);
        addView(nextButton);
    }
}
