package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The audio server: an article's audio metadata, the playlist configuration, and the user's
 * playlists, each at the full URL AudioCloud builds.
 */
public interface AudioService {

    @GET
    Observable<ArticleAudioMetadata> getMetadata(@Url String url);

    @GET
    Observable<PlaylistConfiguration> getConfiguration(@Url String url);

    @GET
    Observable<PlaylistResponse> getPlaylists(@Url String url);

    @POST
    Observable<PlaylistPostModel> postPlaylist(@Url String url, @Body PlaylistPostModel postModel);
}
