package app.trackselection;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.Ordering;

import java.util.List;

/**
 * Stand-in for the video part of media3's DefaultTrackSelector that the library keeps private
 * (TrackInfo, its Factory, VideoTrackInfo and the format ordering). Parameters is the selector's
 * own public Parameters.
 */
public class VideoTrackSelector extends DefaultTrackSelector {

    /** Orders format values, an unknown value (-1) before every known one. */
    public static final Ordering<Integer> FORMAT_ORDERING = Ordering.from((first, second) ->
            first == Format.NO_VALUE ? (second == Format.NO_VALUE ? 0 : -1)
                    : second == Format.NO_VALUE ? 1 : first - second);

    public VideoTrackSelector(Context context) {
        super(context);
    }

    public interface TrackInfo {
        /** Builds one entry per track of a group for the renderer at the given index. */
        interface Factory {
            List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    /** One video track as a selection candidate. */
    public static final class VideoTrackInfo {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        public final Format format;
        public final Parameters parameters;
        public final int formatSupport;
        public final int mixedMimeTypeSupport;
        /** Whether the track fits the viewport cap; tracks above it are not picked. */
        public final boolean isWithinMaxConstraints;

        public VideoTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters,
                              int formatSupport, int mixedMimeTypeSupport, boolean isWithinMaxConstraints) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
            this.format = trackGroup.getFormat(trackIndex);
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.mixedMimeTypeSupport = mixedMimeTypeSupport;
            this.isWithinMaxConstraints = isWithinMaxConstraints;
        }
    }
}
