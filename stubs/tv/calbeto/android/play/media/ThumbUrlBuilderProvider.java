package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.persistant.UserData;

/**
 * Stand-in for the player SDK's ThumbUrlBuilderProvider (the SDK is not served): which A/B test
 * version of a thumbnail is shown (2 picks the ABT thumb).
 */
public class ThumbUrlBuilderProvider {

    private static ThumbUrlBuilderProvider instance;

    public static ThumbUrlBuilderProvider getInstance() {
        if (instance == null) {
            instance = new ThumbUrlBuilderProvider();
        }
        return instance;
    }

    /**
     * A forced version wins; else the version saved for the user; else version 1.
     */
    public int getABTestVersion(DomainData domainData, Media media, UserData userData, Integer forcedVersion) {
        if (forcedVersion != null) {
            return forcedVersion;
        }
        if (userData != null && userData.getABTestVersion() > 0) {
            return userData.getABTestVersion();
        }
        return 1;
    }
}
