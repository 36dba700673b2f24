package tv.calbeto.android.play.drm;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

import tv.calbeto.android.play.Media;

/**
 * Stand-in for the player SDK's DRMMediaManager (the SDK is not served): hands the DRM sessions
 * of a media item to Media3's default provider, which reads the item's DRM configuration.
 */
public class DRMMediaManager implements DrmSessionManagerProvider {

    private final DefaultDrmSessionManagerProvider provider = new DefaultDrmSessionManagerProvider();
    private Media media;
    private boolean willUseHEVC;

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setWillUseHEVC(boolean willUseHEVC) {
        this.willUseHEVC = willUseHEVC;
    }

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        return provider.get(mediaItem);
    }
}
