/*
 * Builds the audio service URLs from the base addresses in FeatureFlags and hands each to the
 * matching AudioService call, returning its Observable unchanged.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import features.FeatureFlags;

import io.reactivex.Observable;

public class AudioCloud {

    private final JsonModule jsonModule;
    private final AudioService service;

    public AudioCloud(
            JsonModule jsonModule,
            AudioService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<ArticleAudioMetadata> getAudioMetadata(String threeQDataId) {
        // For id "abc" the URL is AUDIO_PLAYOUT_URL followed by "config/abc"; a null id is
        // formatted as the text "null".
        String url = String.format(FeatureFlags.AUDIO_PLAYOUT_URL + "config/%s", threeQDataId);

        return service.getMetadata(url);
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String threeQDataId) {
        // The configuration name is fixed, so for id "abc" the path ends in
        // "configurations/abc/dkaudioconfig".
        String url = String.format(FeatureFlags.AUDIO_SDN_URL + "api/v2/services/configurations/%s/%s", threeQDataId, "dkaudioconfig");

        return service.getConfiguration(url);
    }

    public Observable<PlaylistResponse> getPlaylist(String threeQDataId, String md5Hash) {
        String url = String.format(FeatureFlags.AUDIO_SDN_URL + "api/v2/services/playlists/%s/%s", threeQDataId, md5Hash);

        return service.getPlaylists(url);
    }

    /**
     * Uses the same URL as getPlaylist, built from the id plus the playlist hash, and differs only
     * in which service call sends the request.
     */
    public Observable<PlaylistPostModel> postPlaylist(String threeQDataId, String md5Hash, PlaylistPostModel postModel) {
        String url = String.format(FeatureFlags.AUDIO_SDN_URL + "api/v2/services/playlists/%s/%s", threeQDataId, md5Hash);

        return service.postPlaylist(url, postModel);
    }
}
