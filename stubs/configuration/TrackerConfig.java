package configuration;

/**
 * Stand-in for Snowplow's TrackerConfiguration (tracker 5.x, not served): the app id and which
 * contexts and autotracking the tracker uses. Defaults are the library's.
 */
public class TrackerConfig implements ConfigItem {

    public static final Companion Companion = new Companion();

    public String appId;
    public boolean base64Encoding = true;
    public boolean sessionContext = true;
    public boolean platformContext = true;
    public boolean lifecycleAutotracking = true;
    public boolean screenViewAutotracking = true;
    public boolean screenContext = true;
    public boolean applicationContext = true;
    public boolean exceptionAutotracking = true;
    public boolean installAutotracking = true;

    public TrackerConfig(String appId) {
        this.appId = appId;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
