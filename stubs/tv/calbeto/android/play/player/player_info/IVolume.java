package tv.calbeto.android.play.player.player_info;

/**
 * Stand-in for the player SDK's IVolume (the SDK is not served): the player's media volume and
 * the device volume.
 */
public interface IVolume {
    float getMediaVolume();

    float getSystemVolume();
}
