/*
 * Sets excluded on the shared PlaybackState when a reported ClassId equals
 * KnownClassIds.markerClassId; nothing here ever clears the flag.
 */
package app.media.playback;

import callbacks.PlaybackCallbacks;

import constants.KnownClassIds;

import ids.ClassId;

import kotlin.jvm.internal.Intrinsics;

import playbackstate.PlaybackState;

import sources.SourceElement;

public final class MediaSessionListener implements PlaybackCallbacks.Listener {

    public final PlaybackState state;

    public MediaSessionListener(PlaybackState state) {
        this.state = state;
    }

    @Override public PlaybackCallbacks.Result onClassFound(ClassId classId, SourceElement sourceElement) {
        KnownClassIds knownClassIds = KnownClassIds.instance;
        if (Intrinsics.areEqual(classId, KnownClassIds.markerClassId)) {
            state.excluded = true;
        }
        // Returns null for every class, so the caller receives no Result.
        return null;
    }

    // PlaybackCallbacks.Listener
    @Override public void onEnd() { }
}
