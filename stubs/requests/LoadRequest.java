package requests;

/**
 * Stand-in for the request type of an item loader whose library is not identified: the key of the
 * item to load.
 */
public final class LoadRequest {
    public final String key;

    public LoadRequest(String key) {
        this.key = key;
    }
}
