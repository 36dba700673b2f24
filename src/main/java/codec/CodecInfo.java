package codec;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

/**
 * A media3 MediaCodecInfo as the codec ranking scores it: whether the codec supports a format, a
 * failed capability query reported as CodecSelector.QueryException.
 */
public final class CodecInfo {
    public final MediaCodecInfo info;

    public CodecInfo(MediaCodecInfo info) {
        this.info = info;
    }

    public boolean isFormatSupported(Format format) throws CodecSelector.QueryException {
        try {
            return info.isFormatSupported(format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw new CodecSelector.QueryException(e);
        }
    }
}
