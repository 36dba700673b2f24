package install;

/**
 * Stand-in for Snowplow's install tracking (tracker 5.x, not served): remembers the install
 * referrer of a first start once the referrer service has given it.
 */
public class InstallTracker {

    public String referrer;
    public long installBeginTimestampSeconds;

    public void onInstall(String referrer, long installBeginTimestampSeconds) {
        this.referrer = referrer;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }
}
