package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.control.NexxLayout;

/**
 * Stand-in for the player SDK's PodcastButton (the SDK is not served): a control of the podcast
 * layout that hands its click to its listener.
 */
public class PodcastButton {
    public NexxLayout.OnClickListener listener;
}
