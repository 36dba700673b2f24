package tv.calbeto.android.play.exception;

/**
 * Stand-in for the player SDK's NotFoundException (the SDK is not served): a stored value is
 * missing.
 */
public class NotFoundException extends RuntimeException {
    public NotFoundException() {
        super("not found");
    }
}
