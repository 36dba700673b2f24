/*
 * Playlist entry that implements PlaylistEntry through public mutable fields for playback and
 * display data, plus article metadata fixed once at construction.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import app.playlist.PlaylistEntry;

public class PlaylistItem implements PlaylistEntry {

    public float vlength;
    public int file;
    public PlaylistItemMetadata metadata;
    public String title;
    public String secondtitle;
    public String description;
    public String dataid;
    public String streamType;

    /**
     * The only final field and the only one the constructor sets; the others keep Java defaults
     * (null or 0) until assigned.
     */
    public final PlaylistItemArticleMetadata articleMetaData;

    public PlaylistItem(PlaylistItemArticleMetadata articleMetaData) {
        this.articleMetaData = articleMetaData;
    }
}
