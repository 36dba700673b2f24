/*
 * Central source for article audio data. It reads metadata from the in-memory AudioCache first,
 * asks AudioCloud only when the cache emits nothing, and stores downloaded results so later
 * requests are served locally. Playlists come from the cloud with AudioRepository$1 supplying a
 * fallback on errors, and each response that reaches the map has items without a 3Q id removed.
 * Posted playlists are saved to PlaylistCache under their hash, the key that fallback reads.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

import audio.AudioPlayerManager;

import app.login.AppUtils;

import features.FeatureFlags;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class AudioRepository {

    /**
     * These default to false and null until init receives a non-empty config list.
     */
    public static boolean HAS_AUDIO_FEATURE = false;
    public static boolean CAN_DOWNLOAD_PLAYLIST = false;
    public static boolean SHOW_PLAYLIST = false;
    public static boolean SHOW_PLAYLIST_ICON = false;
    public static String THREE_Q_DOMAIN;

    private final ConfigResortUseCase configResortUseCase;

    public AudioPlayerManager audioPlayerDb;
    public enum ItemPlaylistState {
        NOT_AVAILABLE, IN_PLAYLIST, NOT_IN_PLAYLIST
    }
    private final AudioCloud cloud;
    private final SharedPreferencesModule sharedPreferencesModule;
    private final AudioCache cache;
    /**
     * Failure count per podcast id; this class only ever increases entries.
     */
    private Map<String,Integer> failedDownloadCountList;
    /**
     * Package-private so AudioRepository$1 can load cached playlists when the download fails.
     */
    final PlaylistCache playlistCache;

    public AudioRepository(
            AudioCloud cloud,
            AudioCache cache,
            SharedPreferencesModule sharedPreferencesModule,
            PlaylistCache playlistCache,
            ConfigResortUseCase configResortUseCase) {
        this.cloud = cloud;
        this.cache = cache;
        this.playlistCache = playlistCache;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configResortUseCase = configResortUseCase;
        this.audioPlayerDb = AudioPlayerManager.INSTANCE;
        failedDownloadCountList = new HashMap<>();
    }

    public static void init(List<AudioConfig> audioConfigs) {
        // A null or empty list leaves all previous values in place; only the first AudioConfig is
        // read.
        if (audioConfigs != null && !audioConfigs.isEmpty()) {
            AudioConfig config = audioConfigs.get(0);
            HAS_AUDIO_FEATURE = config.showAudioPlayer;
            CAN_DOWNLOAD_PLAYLIST = config.downloadPlaylist;
            SHOW_PLAYLIST = config.showPlaylist;
            SHOW_PLAYLIST_ICON = config.showPlaylistIcon;
            THREE_Q_DOMAIN = config.threeQDomainId;
        }
    }

    public void deleteCache() {
        if (cache != null) {
            cache.clearCache();
        }
    }

    public int countDownloadError(String podcastId){
        try {
            int errorCount = 0;
            // The first failure for an id stores 1, the next 2, and so on; the new count is
            // returned.
            if (failedDownloadCountList.containsKey(podcastId)) {
                errorCount = failedDownloadCountList.get(podcastId);
            }
            errorCount++;
            failedDownloadCountList.put(podcastId,errorCount);

            return errorCount;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public boolean isDownloadAllowed(String podcastId) {
        int count = 0;
        if (failedDownloadCountList.containsKey(podcastId)) {
            count = failedDownloadCountList.get(podcastId);
        }
        // Downloads stop after the sixth recorded failure: counts 0 to 5 return true, 6 returns
        // false.
        return count < 6;
    }

    public boolean existInCache(int articleId) {
        return cache.getAudioMetaSync(articleId) != null;
    }

    public ArticleAudioMetadata getFromCache(int articleId) {
        return cache.getAudioMetaSync(articleId);
    }

    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(int articleId, String articleGuid, String threeQId, boolean hasPlaylistFeature) {
        // An article without a 3Q id is looked up by guid, when the playlist feature is on and the
        // guid passes the FeatureFlags check. Its own threeQdataId can then be used for the cloud
        // request.
        if(threeQId == null && hasPlaylistFeature && FeatureFlags.containsIgnoreCaseAndLowerItAndRemoveSpace(articleGuid)) {
            return configResortUseCase.getArticle(articleGuid).flatMap((Function<Article, ObservableSource<? extends ArticleAudioMetadata>>) this::buildArticleMetadataSource);
        }
        // The cloud request is only subscribed when the cache emits nothing; its result is stored
        // under articleId so the next call is answered from the cache.
        return cache.getAudioMeta(articleId)
                .switchIfEmpty(cloud.getAudioMetadata(threeQId).doOnNext(meta -> addMetaById(articleId, meta)));
    }

    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(Article article, int articleId, String articleGuid, String threeQId, boolean hasPlaylistFeature) {
        if(article != null) {
            // The cache is read under article.articleId but written under the articleId argument,
            // so a later cache hit relies on both being equal; the cloud request uses the
            // article's own threeQdataId.
            return cache.getAudioMeta(article.articleId)
                    .switchIfEmpty(cloud.getAudioMetadata(article.threeQdataId).doOnNext(meta -> addMeta(articleId, meta)));
        } else {
            return getAudioMetadataForArticle(articleId, articleGuid, threeQId, hasPlaylistFeature);
        }
    }

    /**
     * Used after the guid lookup; it stores under the article's own id, so lookup and storage keys
     * match here.
     */
    private ObservableSource<ArticleAudioMetadata> buildArticleMetadataSource(Article article) throws Exception {
        return cache.getAudioMeta(article.articleId)
                .switchIfEmpty(cloud.getAudioMetadata(article.threeQdataId).doOnNext(meta -> addMetaForArticle(article, meta)));
    }

    private void addMeta(int articleId, ArticleAudioMetadata audioMeta) throws Exception{
        cache.addArticleMeta(articleId, audioMeta);
    }

    private void addMetaForArticle(Article article, ArticleAudioMetadata audioMeta) throws Exception {
        cache.addArticleMeta(article.articleId, audioMeta);
    }

    private void addMetaById(int articleId, ArticleAudioMetadata audioMeta) throws Exception{
        cache.addArticleMeta(articleId, audioMeta);
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String threeQDataId) {
        return cloud.getPlaylistConfiguration(threeQDataId);
    }

    public Observable<PlaylistResponse> getPlaylists(String threeQDataId, String md5Hash) {
        // Errors are replaced by the handler's fallback stream before the map runs, so fallback
        // playlists are filtered the same way as downloaded ones.
        return cloud.getPlaylist(threeQDataId, md5Hash)
                .onErrorResumeNext(new AudioRepository$1(this, md5Hash))
                .map(this::removeInvalidItems);
    }

    public Observable<PlaylistPostModel> postPlaylist(String threeQDataId, String md5Hash, PlaylistPostModel postModel) {
        return cloud.postPlaylist(threeQDataId, md5Hash, postModel)
                .map(response -> savePlaylist(md5Hash, response));
    }

    private PlaylistPostModel savePlaylist(String url, PlaylistPostModel postModel) throws Exception {
        playlistCache.save(url, postModel.playlists);
        return postModel;
    }

    private PlaylistResponse removeInvalidItems(PlaylistResponse response) {
        // Both lists are filtered in place and the same response object is returned; for example,
        // main items with 3Q ids "a", "" and null keep only "a".
        response.playlists.main.items.removeIf(item -> AppUtils.isNullOrEmpty(item.articleMetaData.threeQdataId));
        response.playlists.recentlyHeard.items.removeIf(AudioRepository::hasMissingThreeQId);

        return response;
    }

    private static boolean hasMissingThreeQId(PlaylistItem playlistItem) {
        return AppUtils.isNullOrEmpty(playlistItem.articleMetaData.threeQdataId);
    }

    // Static entry points for the callback classes; checked exceptions pass through unchanged.
    public static ObservableSource fetchArticleAudioMeta(AudioRepository repository, Article article) {
        try {
            return repository.buildArticleMetadataSource(article);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void cacheMetaById(AudioRepository repository, int articleId, ArticleAudioMetadata audioMeta) {
        try {
            repository.addMetaById(articleId, audioMeta);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The inverse of the predicate that removeInvalidItems applies to the recently-heard list.
     */
    public static boolean hasValidThreeQId(PlaylistItem playlistItem) {
        return !hasMissingThreeQId(playlistItem);
    }

    public static PlaylistPostModel savePlaylist(AudioRepository repository, String url, PlaylistPostModel postModel) {
        try {
            return repository.savePlaylist(url, postModel);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void cacheArticleMeta(AudioRepository repository, Article article, ArticleAudioMetadata audioMeta) {
        try {
            repository.addMetaForArticle(article, audioMeta);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static PlaylistResponse removeInvalidItemsOf(AudioRepository repository, PlaylistResponse response) {
        return repository.removeInvalidItems(response);
    }

    public static void cacheMeta(AudioRepository repository, int articleId, ArticleAudioMetadata audioMeta) {
        try {
            repository.addMeta(articleId, audioMeta);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets the static wrappers above rethrow checked exceptions from the private methods without
     * declaring them; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
