package tv.calbeto.android.play.enums;

/**
 * Stand-in for the player SDK's Event (the SDK is not served): the event names the player reports
 * to its listeners.
 */
public enum Event {
    play,
    pause,
    ended,
    newcontentrequest,
    downloadstarted,
    downloadprogress,
    downloaderror,
    downloadready
}
