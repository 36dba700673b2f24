package tv.calbeto.android.play.use_cases;

import results.ResultData;

/**
 * Stand-in for the player SDK's IGetStaticDetailsUseCase (the SDK is not served): receives the
 * static details of a media that the API answered with.
 */
public interface IGetStaticDetailsUseCase {
    void onStaticDetails(String mediaId, String provider, ResultData result);
}
