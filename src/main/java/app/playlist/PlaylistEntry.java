package app.playlist;

/**
 * An entry of the playlist screen: a track (PlaylistItem) or a placeholder row.
 */
public interface PlaylistEntry {
}
