package sdk;

/**
 * Stand-in for the Facebook SDK's RequestProgress (served, but its reporting is private): the
 * progress of one request's upload.
 */
public class ProgressTracker {

    public static final int FLAGS = 0;

    public long progress;
    public long maxProgress;
}
