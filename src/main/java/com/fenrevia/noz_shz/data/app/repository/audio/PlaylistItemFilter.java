/*
 * Supplies two shared Predicate instances for filtering playlist items, chosen by an int kind.
 * Kind 0 keeps the items that AudioRepository.hasValidThreeQId accepts, and every other kind keeps
 * the items whose articleMetaData is set.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import audio.AudioPlayerManager;

import java.util.function.Predicate;

public final class PlaylistItemFilter implements Predicate {
    /**
     * test reads no state except the final kind, so these shared instances can be reused across
     * streams.
     */
    public static final PlaylistItemFilter audioFilter = new PlaylistItemFilter(0);
    public static final PlaylistItemFilter metaDataFilter = new PlaylistItemFilter(1);
    public final int kind;

    /**
     * Both branches fall through to the Predicate default, so and works the same for every kind;
     * the same holds for negate and or below.
     */
    @Override // java.util.function.Predicate
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Any kind other than 0 takes the default branch, so a filter built with kind 2 behaves
        // like metaDataFilter.
        int i = this.kind;
        switch (i) {
            case 0:
                return AudioRepository.hasValidThreeQId((PlaylistItem) obj);
            default:
                PlaylistItem playlistItem = (PlaylistItem) obj;
                String str = AudioPlayerManager.TAG;
                return playlistItem.articleMetaData != null;
        }
    }

    public PlaylistItemFilter(int i) {
        this.kind = i;
    }
}
