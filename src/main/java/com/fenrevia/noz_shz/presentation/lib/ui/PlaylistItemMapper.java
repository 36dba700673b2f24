package com.fenrevia.noz_shz.presentation.lib.ui;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.function.Function;

/**
 * Maps list entries to the strings their lists are keyed by: INSTANCE gives a playlist item's
 * audio id, toUrl a story teaser's link.
 */
public final class PlaylistItemMapper implements Function<Object, String> {
    public static final PlaylistItemMapper INSTANCE = new PlaylistItemMapper(0);
    public static final PlaylistItemMapper toUrl = new PlaylistItemMapper(1);

    public final int kind;

    private PlaylistItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object item) {
        if (kind == 0) {
            return ((PlaylistItem) item).articleMetaData.threeQdataId;
        }
        return ((StoryTeaser) item).link;
    }
}
