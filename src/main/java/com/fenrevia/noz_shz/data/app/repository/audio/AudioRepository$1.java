/*
 * Error handler for the playlist download: given the failure, it returns a replacement stream so
 * the caller still receives a PlaylistResponse. A 400 or 404 falls back to the playlists the audio
 * player currently holds, and other HTTP errors are rethrown. Any non-HTTP failure is logged and
 * answered from the playlist cache entry stored under the hash this handler was built with.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

import io.reactivex.functions.Function;

import java.io.IOException;

import timber.log.Timber;

import retrofit2.HttpException;

import audio.AudioPlayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

class AudioRepository$1 implements Function<Throwable, ObservableSource<? extends PlaylistResponse>> {
    public final AudioRepository repository;
    /**
     * Cache key for the offline fallback; AudioRepository passes the playlist hash, the same key
     * postPlaylist saves under.
     */
    public final String playlistId;

    @Override
    public ObservableSource<? extends PlaylistResponse> apply(Throwable e) throws Exception {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;

            // If reading the error body throws IOException, the status check is skipped and the
            // HTTP error is rethrown below.
            try {
                httpException.response().errorBody().string();
                httpException.code();
                if (httpException.code() == 400 || httpException.code() == 404) {
                    return Observable.create(emitter -> {
                        // Read when the fallback is subscribed; with no stored playlists, two
                        // empty single playlists are used instead, so the response always gets a
                        // Playlists object.
                        Playlists storedPlaylists = AudioPlayerManager.INSTANCE.getPlayerState().playlists;
                        Playlists playlistList = storedPlaylists != null ? storedPlaylists
                                : new Playlists(SinglePlaylist.getEmptySinglePlaylist(), SinglePlaylist.getEmptySinglePlaylist());

                        PlaylistResponse response = new PlaylistResponse(playlistList);
                        emitter.onNext(response);
                        emitter.onComplete();
                    });
                }
            } catch (IOException ioException) {
            }
            throw httpException;
        } else {
            Timber.e(e);
            return Observable.create(emitter -> buildCachedResponse(playlistId, emitter));
        }
    }

    private void buildCachedResponse(String url, ObservableEmitter callback) throws Exception {
        // Whatever the cache returns for this key is wrapped as-is in the response.
        Playlists playlistList = repository.playlistCache.load(url);

        PlaylistResponse playlistResponse = new PlaylistResponse(playlistList);

        callback.onNext(playlistResponse);
        callback.onComplete();
    }

    public AudioRepository$1(AudioRepository repository, String str) {
        this.repository = repository;
        this.playlistId = str;
    }

    // Entry point that passes checked exceptions through unchanged.
    public static void loadCachedPlaylist(AudioRepository$1 handler, String url, ObservableEmitter emitter) {
        try {
            handler.buildCachedResponse(url, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
