package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the player SDK's VideoControllerView (the SDK is not served): a plain control
 * layer with previous, play/pause and next buttons and a caption line. The play/pause button
 * drives the MediaPlayerControl it is given.
 */
public class VideoControllerView extends NexxLayout {

    public interface MediaPlayerControl {
        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        void pause();

        void resume();

        void seekTo(long pos);

        void start();

        void toggleFullScreen(String requestingActivity);

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        boolean isPlaying();
    }

    private final Button buttonPrev;
    private final Button buttonPlayPause;
    private final Button buttonNext;
    private final TextView cueView;
    private final View startScreen;
    private MediaPlayerControl player;
    private boolean smallInformationPartViewActive = false;

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        buttonPrev = new Button(context);
        buttonPrev.setText("\u23EE");
        buttonPlayPause = new Button(context);
        buttonPlayPause.setText("\u23EF");
        buttonNext = new Button(context);
        buttonNext.setText("\u23ED");
        bar.addView(buttonPrev);
        bar.addView(buttonPlayPause);
        bar.addView(buttonNext);
        cueView = new TextView(context);
        cueView.setVisibility(View.GONE);
        startScreen = new View(context);
        addView(startScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(cueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        buttonPlayPause.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        buttonPrev.setEnabled(enabled);
        buttonPlayPause.setEnabled(enabled);
        buttonNext.setEnabled(enabled);
    }

    /** While the small information part is shown, control commands are ignored. */
    public boolean isSmallInformationPartViewActive() {
        return smallInformationPartViewActive;
    }

    public void setSmallInformationPartViewActive(boolean active) {
        smallInformationPartViewActive = active;
    }

    public void hideLayoutStartScreen() {
        startScreen.setVisibility(View.GONE);
    }

    public View getButtonNext() {
        return buttonNext;
    }

    public View getButtonPrev() {
        return buttonPrev;
    }

    public View getButtonPlayPause() {
        return buttonPlayPause;
    }

    @Override
    public void seTextTrackCues(String cues) {
        cueView.setText(cues);
        cueView.setVisibility(cues == null ? View.GONE : View.VISIBLE);
    }

    public CharSequence getTextTrackCues() {
        return cueView.getVisibility() == View.VISIBLE ? cueView.getText() : null;
    }

    /** An item of the coming-items list was clicked: playback moves to it. (The name is the SDK's.) */
    public static void P(VideoControllerView view, NexxLayout.ChangePositionOnClickListener listener, android.view.View item, int position) {
        listener.onClick(position);
    }

    /** A control with this name was clicked: its listener gets the click. (The name is the SDK's.) */
    public static void c0(VideoControllerView view, NexxLayout.OnClickListener listener, String control, android.view.View clicked) {
        listener.onClick();
    }

    /**
     * The options of the named control (e.g. the audio languages) were asked for: the caption line
     * lists them. (The name is the SDK's.)
     */
    public static void t0(VideoControllerView view, String control, java.util.List options, android.view.View clicked) {
        view.seTextTrackCues(control + ": " + android.text.TextUtils.join(", ", options));
    }

    /** The list of coming items was asked for: the caption line lists them. (The name is the SDK's.) */
    public static void Z(VideoControllerView view, java.util.List items, android.view.View clicked) {
        view.seTextTrackCues(android.text.TextUtils.join(", ", items));
    }

    /** An image control was clicked: its listener gets the click. (The name is the SDK's.) */
    public static void y0(android.widget.ImageView image, NexxLayout.OnClickListener listener, android.view.View clicked) {
        listener.onClick();
    }

    /** The podcast button was clicked: its listener gets the click. (The name is the SDK's.) */
    public static void i1(VideoControllerView view, tv.calbeto.android.play.logic.PodcastButton button, android.view.View clicked) {
        if (button.listener != null) {
            button.listener.onClick();
        }
    }
}
