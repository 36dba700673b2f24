package tv.calbeto.android.play;

import tv.calbeto.android.play.system.dto.AdModel;

/**
 * Stand-in for the player SDK's NexxPLAYConfiguration (the SDK is not served): how one playback
 * starts. The initializer sets the fields on the new configuration.
 */
public class NexxPLAYConfiguration {

    public interface Initializer {
        void init(NexxPLAYConfiguration configuration);
    }

    /** Start playing as soon as the media is prepared. */
    public boolean autoPlay = true;
    /** A pre-roll ad played through IMA before the media, or null for none. */
    public AdModel preroll = null;
    /** Templates of the TV Watch Next entry ({GID}, {ID}, {startAt}, ...); TV devices only. */
    public String watchNextContentUri = null;
    public String watchNextContentId = null;

    public NexxPLAYConfiguration(Initializer initializer) {
        initializer.init(this);
    }
}
