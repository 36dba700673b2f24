package tv.calbeto.android.play.apiv3.transactions;

/**
 * Stand-in for the player SDK's TransactionHandler (the SDK is not served): told when an API
 * transaction fails.
 */
public interface TransactionHandler {
    void onTransactionFailed(Throwable error);
}
