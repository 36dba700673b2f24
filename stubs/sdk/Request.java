package sdk;

/**
 * Stand-in for the Facebook SDK's GraphRequest callbacks as its progress step sees them (served,
 * but the progress values it passes are private to RequestProgress): a request callback, and one
 * that is told of upload progress.
 */
public final class Request {

    private Request() {
    }

    public interface Callback {
    }

    public interface ProgressCallback extends Callback {
        void onProgress();
    }
}
