package tv.calbeto.android.play.reporting;

/**
 * Stand-in for the player SDK's ReportingManager (the SDK is not served): remembers whether the
 * player is in the background, which reports carry.
 */
public class ReportingManager {

    private boolean inBackground = false;

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }
}
