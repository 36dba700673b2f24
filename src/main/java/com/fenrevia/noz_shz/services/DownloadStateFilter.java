/*
 * Passes a media id only if its download state is neither 1 (set by NexxPlayService when a
 * download starts) nor 3 (set when ids are queued). This keeps those ids from being requested
 * twice.
 */
package com.fenrevia.noz_shz.services;

import audio.AudioPlayerManager;

import java.util.function.Predicate;

public final class DownloadStateFilter implements Predicate {
    public static final DownloadStateFilter INSTANCE = new DownloadStateFilter();

    @Override
    public final boolean test(Object obj) {
        String id = (String) obj;
        AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
        return manager.getDownloadState(id) != 3 && manager.getDownloadState(id) != 1;
    }
}
