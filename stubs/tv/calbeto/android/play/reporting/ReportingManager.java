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

    /** The last link clicked in the player, which the next report carries. */
    private String lastClickedUrl;

    public void reportClick(String url) {
        this.lastClickedUrl = url;
    }

    public String getLastClickedUrl() {
        return lastClickedUrl;
    }

    /** A report could not be sent: it is logged. (The name is the SDK's.) */
    public static void c(ReportingManager manager, tv.calbeto.android.play.reporting.request.RequestObject request, Throwable error) {
        android.util.Log.w("ReportingManager", "report failed: " + request.event, error);
    }
}
