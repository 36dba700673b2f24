package tv.calbeto.android.play;

/**
 * Stand-in for the player SDK's NexxPLAYEnvironment (the SDK is not served): the domain the player
 * plays from. The initializer gets one object per part of the environment; this build reads the
 * domain id only.
 */
public class NexxPLAYEnvironment {

    /**
     * Setting: where remote media are fetched, as mediaServerUrl + domainId/provider/reference
     * plus the file extension of the play mode. By default the folder media/ of the app's content
     * server (system property "app.base.url"); FeatureFlags.setBaseUrl moves it with the server.
     */
    public static String mediaServerUrl = System.getProperty("app.base.url", "http://127.0.0.1:8080/") + "media/";

    public interface Initializer {
        void init(DrmServerConfig drmServerConfig, VideoPlayerConfig videoPlayerConfig,
                  AudioPlayerConfig audioPlayerConfig, UIConfig uiConfig, DownloadConfig downloadConfig);
    }

    public static class DrmServerConfig {
        private String domainId;

        public DrmServerConfig setDomainId(String domainId) {
            this.domainId = domainId;
            return this;
        }

        public String getDomainId() {
            return domainId;
        }
    }

    /** Video player part of the environment; nothing of it is set by the app. */
    public static class VideoPlayerConfig {
    }

    /** Audio player part of the environment; nothing of it is set by the app. */
    public static class AudioPlayerConfig {
    }

    /** UI part of the environment; nothing of it is set by the app. */
    public static class UIConfig {
    }

    /** Download part of the environment; nothing of it is set by the app. */
    public static class DownloadConfig {
    }

    private final DrmServerConfig drmServerConfig = new DrmServerConfig();

    public NexxPLAYEnvironment(Initializer initializer) {
        initializer.init(drmServerConfig, new VideoPlayerConfig(), new AudioPlayerConfig(), new UIConfig(), new DownloadConfig());
    }

    public String getDomainId() {
        return drmServerConfig.getDomainId();
    }
}
