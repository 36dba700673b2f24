package tv.calbeto.android.play.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.system.dto.AdModel;

/**
 * Stand-in for the player SDK's ImaListener (the SDK is not served): what ImaManager reports.
 */
public interface ImaListener {
    void onIMAAdFailed();

    void receivedUniversalAdId(String universalAdId);

    void imaVideoAdLoaded(AdModel.Type type);

    void imaVideoAdStarted();

    void imaVideoAdEnded(AdModel.Type type, String universalAdId);

    void onIMAAdEvent(Media media, AdModel.Type type, AdEvent adEvent, String universalAdId);
}
