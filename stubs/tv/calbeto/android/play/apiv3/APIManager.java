package tv.calbeto.android.play.apiv3;

import android.util.Log;

import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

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
}
