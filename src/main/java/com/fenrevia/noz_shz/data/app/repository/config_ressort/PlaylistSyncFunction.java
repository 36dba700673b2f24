/*
 * Kinds 0 and 1 forward a Config, together with the stored owner and parameters, to static helpers
 * on ConfigResortUseCase. Kind 2 comes from the AudioPlayerManager constructor. It receives a
 * PlaylistResponse, copies each server playlist into the manager when it is newer than the local
 * one, and then returns the repository's post of the manager's playlist state. The merge writes
 * the manager's shared state before buildPlaylistRequest reads it, so the upload carries whatever
 * was just adopted.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import audio.AudioPlayerManager;

// Mapping function whose behaviour is selected by kind; kind 2 merges the server playlists and posts them back.
public final class PlaylistSyncFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final Object owner1;
    public final Object param1;
    public final Object param2;

    public PlaylistSyncFunction(ConfigResortUseCase owner, Object param1, Object param2, int kind) {
        this.kind = kind;
        this.owner1 = owner;
        this.param1 = param1;
        this.param2 = param2;
    }

    /**
     * The repository goes into param2 and the playlist id into param1. Apply reads them back in
     * that same order, so the two must stay in step.
     */
    public PlaylistSyncFunction(AudioPlayerManager owner, AudioRepository audioRepository, String str) {
        this.kind = 2;
        this.owner1 = owner;
        this.param2 = audioRepository;
        this.param1 = str;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        switch (this.kind) {
            case 0:
                return ConfigResortUseCase.getRessortCloud(
                    (ConfigResortUseCase) this.owner1,
                    (String) this.param1,
                    (String) this.param2,
                    (Config) input
                );

            case 1:
                return ConfigResortUseCase.getRessortListAny(
                    (ConfigResortUseCase) this.owner1,
                    (io.reactivex.functions.Function) this.param1,
                    (io.reactivex.functions.Function) this.param2,
                    (Config) input
                );

            default:
                AudioPlayerManager audioPlayerManager = (AudioPlayerManager) this.owner1;
                AudioRepository audioRepository = (AudioRepository) this.param2;
                String playlistId = (String) this.param1;
                PlaylistResponse response = (PlaylistResponse) input;

                // The response, its playlists and each single playlist may all be null. A missing
                // level only skips merging for that part, and the post below still runs with the
                // local lists unchanged.
                if (response != null) {
                    Playlists playlists = response.playlists;

                    if (playlists != null) {
                        SinglePlaylist mainPlaylist = playlists.main;

                        if (mainPlaylist != null) {
                            double serverPlaylistTimestamp = mainPlaylist.lastModified;

                            // A lastModified of zero counts as no server timestamp, so in that
                            // case the server list never replaces the local items.
                            if (serverPlaylistTimestamp != 0.0) {
                                double localPlaylistTimestamp = audioPlayerManager.mainPlaylistLastModified;

                                // The comparison is strict, so equal timestamps keep the local
                                // items. For example, local 100.0 against server 150.0 adopts the
                                // server items, while local 150.0 against server 150.0 keeps the
                                // local ones.
                                if (localPlaylistTimestamp < serverPlaylistTimestamp) {
                                    audioPlayerManager.mainPlaylistItems = mainPlaylist.items;
                                }
                            }
                        }

                        SinglePlaylist recentlyHeard = playlists.recentlyHeard;

                        if (recentlyHeard != null) {
                            double serverRecentlyHeardTimestamp = recentlyHeard.lastModified;

                            if (serverRecentlyHeardTimestamp != 0.0) {
                                double localRecentlyHeardTimestamp = audioPlayerManager.recentlyHeardLastModified;

                                if (localRecentlyHeardTimestamp < serverRecentlyHeardTimestamp) {
                                    // The main list is assigned straight to the field, but the
                                    // recently heard items go through the manager's setter
                                    // instead.
                                    audioPlayerManager.setRecentlyHeardItems(recentlyHeard.items);
                                }
                            }
                        }
                    }
                }

                // This call must come after the merge so that buildPlaylistRequest sees any
                // adopted items. The project id is taken from the manager's audio config.
                return audioRepository.postPlaylist(
                    audioPlayerManager.audioConfig.projectId,
                    playlistId,
                    audioPlayerManager.buildPlaylistRequest()
                );
        }
    }
}
