package extractor;

/**
 * Stand-in for media3's BinarySearchSeeker.SeekTimestampConverter, which the served library keeps
 * protected: converts a seek time in microseconds to the stream's own timestamp unit.
 */
public final class SeekHelper {

    private SeekHelper() {
    }

    public interface TimeConverter {
        long convert(long timeUs);
    }
}
