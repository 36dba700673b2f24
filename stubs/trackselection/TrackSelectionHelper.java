package trackselection;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.Ordering;

import java.util.List;

/**
 * Stand-in for the text part of media3's DefaultTrackSelector that the library keeps private
 * (TrackInfo.Factory, TextTrackInfo and the value ordering). SelectionParameters is the selector's
 * own public Parameters.
 */
public class TrackSelectionHelper extends DefaultTrackSelector {

    /** Orders values, an unknown value (-1) before every known one. */
    public static final Ordering<Integer> VALUE_ORDERING = Ordering.from((first, second) ->
            first == Format.NO_VALUE ? (second == Format.NO_VALUE ? 0 : -1)
                    : second == Format.NO_VALUE ? 1 : first - second);

    public TrackSelectionHelper(Context context) {
        super(context);
    }

    /** The selector's parameters under the name the text candidates use. */
    public static class SelectionParameters {
        public final Parameters parameters;

        public SelectionParameters(Parameters parameters) {
            this.parameters = parameters;
        }
    }

    public interface TrackCandidate {
        /** Builds one candidate per track of a group for the renderer at the given index. */
        interface Factory {
            List createAdaptiveTracks(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    /** One text track as a selection candidate: default and forced flags and a language match. */
    public static final class TextTrackCandidate {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        public final Format format;
        public final int formatSupport;
        public final boolean isDefault;
        public final boolean isForced;
        /** Whether the track's language is the selected audio language (null matches nothing). */
        public final boolean matchesSelectedAudioLanguage;

        public TextTrackCandidate(int rendererIndex, TrackGroup trackGroup, int trackIndex, SelectionParameters parameters,
                                  int formatSupport, String selectedAudioLanguage) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
            this.format = trackGroup.getFormat(trackIndex);
            this.formatSupport = formatSupport;
            int flags = format.selectionFlags & ~parameters.parameters.ignoredTextSelectionFlags;
            this.isDefault = (flags & C.SELECTION_FLAG_DEFAULT) != 0;
            this.isForced = (flags & C.SELECTION_FLAG_FORCED) != 0;
            this.matchesSelectedAudioLanguage = selectedAudioLanguage != null && selectedAudioLanguage.equals(format.language);
        }
    }
}
