package app.playlist;

/**
 * The entry that stands in the playlist screen's list when the playlist has no track.
 */
public final class EmptyPlaylistItem implements PlaylistEntry {
}
