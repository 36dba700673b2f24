package extractor;

import androidx.media3.extractor.FlacStreamMetadata;

/**
 * A FLAC stream's metadata as the seeker reads it: the sample number at a time (media3's
 * FlacStreamMetadata.getSampleNumber).
 */
public final class TimeSource {
    public final FlacStreamMetadata metadata;

    public TimeSource(FlacStreamMetadata metadata) {
        this.metadata = metadata;
    }

    public long timeAt(long timeUs) {
        return metadata.getSampleNumber(timeUs);
    }
}
