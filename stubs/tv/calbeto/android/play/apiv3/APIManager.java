package tv.calbeto.android.play.apiv3;

import android.util.Log;

import results.ResultData;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase;

/**
 * Stand-in for the player SDK's APIManager (the SDK is not served): the SDK's media API. It
 * reports failed transactions to their handler and remembers the media last asked for.
 */
public class APIManager {

    public volatile String lastRequestedId;

    /** A transaction failed: its handler is told. (The name is the SDK's.) */
    public static void p(APIManager manager, TransactionHandler handler, Throwable error) {
        Log.w("APIManager", "transaction failed", error);
        handler.onTransactionFailed(error);
    }

    /** A request for the media with the given id was made. (The name is the SDK's.) */
    public static void i(APIManager manager, String id) {
        manager.lastRequestedId = id;
    }

    /** The static details of a media arrived: they go to the use case that asked. (The name is the SDK's.) */
    public static void o(APIManager manager, IGetStaticDetailsUseCase useCase, String mediaId, String provider, ResultData result) {
        manager.lastRequestedId = mediaId;
        useCase.onStaticDetails(mediaId, provider, result);
    }

    /** The media with the given id was asked for. (The name is the SDK's.) */
    public static void b(APIManager manager, String id) {
        manager.lastRequestedId = id;
    }

    /** The media was marked as watched. (The name is the SDK's.) */
    public static void h(APIManager manager, tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams params) {
        manager.lastRequestedId = params.mediaId;
    }

    /** The last API answer that arrived. */
    public volatile tv.calbeto.android.play.apiv3.responses.ApiResponse lastResponse;

    /** An API answer arrived: a failure goes to the failure handler, else it is kept. (The name is the SDK's.) */
    public static void a(APIManager manager, TransactionHandler transaction, TransactionHandler onFailure,
                         tv.calbeto.android.play.apiv3.responses.ApiResponse response) {
        if (response.error != null) {
            onFailure.onTransactionFailed(response.error);
        } else {
            manager.lastResponse = response;
        }
    }
}
