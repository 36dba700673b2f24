package codec;

import java.util.regex.Pattern;

/**
 * Stand-in for the codec ranking of media3's MediaCodecUtil (its ScoreProvider and profile pattern
 * are private): a codec is scored per format, higher first.
 */
public final class CodecSelector {

    /** A codec profile string such as "avc1.64001F" or "hvc1.1.6.L93.B0". */
    public static final Pattern CODEC_PATTERN = Pattern.compile("^\\D?(\\d+)$");

    private CodecSelector() {
    }

    public interface ScoreProvider {
        int score(Object codecInfo);
    }

    /** Querying a codec's capabilities failed. */
    public static final class QueryException extends Exception {
        public QueryException(Throwable cause) {
            super(cause);
        }
    }
}
