package sources;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import features.FeatureFlags;
import io.reactivex.ObservableOnSubscribe;

/**
 * Sources of the app's checks.
 */
public final class SourceFactory {

    private static final int CONNECT_TIMEOUT_MILLIS = 5000;

    /**
     * Emits once whether the content server (FeatureFlags.BASE_URL) can be reached, then
     * completes. It blocks while it connects, so it is subscribed on the IO scheduler.
     */
    public static final ObservableOnSubscribe<Boolean> BOOLEAN_SOURCE = emitter -> {
        boolean reachable;
        try (Socket socket = new Socket()) {
            URI uri = URI.create(FeatureFlags.BASE_URL);
            int port = uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MILLIS);
            reachable = true;
        } catch (Exception e) {
            reachable = false;
        }
        emitter.onNext(reachable);
        emitter.onComplete();
    };

    private SourceFactory() {
    }
}
