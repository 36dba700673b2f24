package notification;

/**
 * Switches single push channels of the push settings screen on and off.
 */
public interface ChannelManager {
    void setChannelEnabled(String channelId, boolean enabled);
}
