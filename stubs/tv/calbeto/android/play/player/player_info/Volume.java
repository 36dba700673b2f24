package tv.calbeto.android.play.player.player_info;

/**
 * Stand-in for the player SDK's Volume (the SDK is not served). Without a player both volumes are
 * 0.
 */
public class Volume implements IVolume {

    private final float mediaVolume;
    private final float systemVolume;

    public Volume(float mediaVolume, float systemVolume) {
        this.mediaVolume = mediaVolume;
        this.systemVolume = systemVolume;
    }

    public Volume() {
        this(0f, 0f);
    }

    @Override
    public float getMediaVolume() {
        return mediaVolume;
    }

    @Override
    public float getSystemVolume() {
        return systemVolume;
    }
}
