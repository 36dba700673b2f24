package com.fenrevia.noz_shz.data.app.model.audio.playlist;

/**
 * The audio server's own metadata of a playlist item.
 */
public class PlaylistItemMetadata {
}
