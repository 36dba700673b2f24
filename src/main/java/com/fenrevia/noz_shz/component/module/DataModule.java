/*
 * Builds the whole data layer once in the constructor, in dependency order. It creates one OkHttp
 * client and one Retrofit instance, with Gson conversion from JsonModule and RxJava 2 call
 * adapters. For each area it then builds a cloud over its Retrofit service, a cache and a
 * repository that combines them. ConfigResortUseCase sits over the config, ressort and story
 * repositories, and the audio repository also draws on that use case and on the preferences. Only
 * the audio cloud and repository are replaced later, by recreateAudioService, so any caller
 * holding an earlier audio repository keeps using the earlier service.
 */
package com.fenrevia.noz_shz.component.module;

import android.app.Activity;
import android.content.Context;

import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.api.service.StoryService;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCache;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCloud;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistCache;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryRepository;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;
import com.fenrevia.noz_shz.data.app.repository.search.SearchCloud;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.services.NexxPlayService;

import java.util.concurrent.TimeUnit;

import features.FeatureFlags;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the data layer once and hands it out: the services on the content server that
 * FeatureFlags.BASE_URL names, and every cloud, cache and repository over them.
 */
public class DataModule {

    private final JsonModule jsonModule;
    private final SharedPreferencesModule sharedPreferencesModule;
    /**
     * The shared base client. recreateAudioService derives its audio client from it with
     * newBuilder, which keeps this client's connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Serves every service; after recreateAudioService, the audio service no longer comes from it.
     */
    private final Retrofit retrofit;

    /**
     * One store is passed to both the config cache and the config repository, so both work on the
     * same stored config.
     */
    private final ConfigStore configStore;
    private final ConfigCache configCache;
    private final ConfigCloud configCloud;
    private final ConfigRepository configRepository;
    private final RessortCache ressortCache;
    private final RessortCloud ressortCloud;
    private final RessortRepository ressortRepository;
    private final StoryCache storyCache;
    private final StoryCloud storyCloud;
    private final StoryRepository storyRepository;
    private final ConfigResortUseCase configResortUseCase;
    private final SearchCloud searchCloud;
    private final SearchRepository searchRepository;
    private final LoginCloud loginCloud;
    private final LoginRepository loginRepository;
    /**
     * These two caches survive recreateAudioService, so cached audio and playlists outlast a
     * timeout change.
     */
    private final AudioCache audioCache;
    private final PlaylistCache playlistCache;
    /**
     * Not final, because recreateAudioService replaces these two.
     */
    private AudioCloud audioCloud;
    private AudioRepository audioRepository;
    /**
     * One bus for the whole data layer; BillingHelper subscribes to it through
     * ApplicationComponent.
     */
    private final AppEventBus appEventBus = new AppEventBus();
    /**
     * Null until getNexxPlayService is first called.
     */
    private NexxPlayService nexxPlayService;

    public DataModule(Context context, JsonModule jsonModule, SharedPreferencesModule sharedPreferencesModule) {
        this.jsonModule = jsonModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        // Built with OkHttp's defaults, under which no overall call timeout applies.
        okHttpClient = new OkHttpClient.Builder().build();
        retrofit = buildRetrofit(okHttpClient);

        // Each object is built after everything it is passed, so this order must be kept when
        // adding to it. The use case needs all three content repositories, and the audio
        // repository needs the use case.
        configStore = new ConfigStore(context, jsonModule);
        configCache = new ConfigCache(configStore);
        configCloud = new ConfigCloud(jsonModule, retrofit.create(ConfigService.class), sharedPreferencesModule);
        configRepository = new ConfigRepository(configCache, configCloud, configStore);
        ressortCache = new RessortCache();
        ressortCloud = new RessortCloud(jsonModule, retrofit.create(RessortService.class));
        ressortRepository = new RessortRepository(ressortCache, ressortCloud);
        storyCache = new StoryCache();
        storyCloud = new StoryCloud(jsonModule, retrofit.create(StoryService.class));
        storyRepository = new StoryRepository(storyCache, storyCloud);
        configResortUseCase = new ConfigResortUseCase(configRepository, ressortRepository, storyRepository);
        searchCloud = new SearchCloud(jsonModule, retrofit.create(SearchService.class));
        searchRepository = new SearchRepository(searchCloud);
        loginCloud = new LoginCloud(jsonModule, retrofit.create(LoginService.class));
        loginRepository = new LoginRepository(loginCloud);
        audioCache = new AudioCache();
        // PlaylistCache gets its own PlaylistStore, which no other field shares.
        playlistCache = new PlaylistCache(new PlaylistStore(context, jsonModule));
        audioCloud = new AudioCloud(jsonModule, retrofit.create(AudioService.class));
        audioRepository = new AudioRepository(audioCloud, audioCache, sharedPreferencesModule, playlistCache, configResortUseCase);
    }

    private Retrofit buildRetrofit(OkHttpClient client) {
        // Every Retrofit built here shares the base URL and the Gson instance, so a recreated
        // audio service differs only in its HTTP client.
        return new Retrofit.Builder()
                .baseUrl(FeatureFlags.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(jsonModule.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Rebuilds the audio service with the audio server's request timeout (seconds; null keeps
     * the default), and the audio cloud and repository over it. The caches stay.
     */
    public void recreateAudioService(Integer requestTimeout) {
        // Example: a timeout of 30 gives the audio client a 30-second limit on each whole call,
        // including connecting and reading the body. The other services keep the base client with
        // no such limit.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        if (requestTimeout != null) {
            builder.callTimeout(requestTimeout, TimeUnit.SECONDS);
        }
        AudioService audioService = buildRetrofit(builder.build()).create(AudioService.class);
        // getAudioRepository and getAudioCloud return the new objects from now on. Objects that
        // took the earlier ones keep them.
        audioCloud = new AudioCloud(jsonModule, audioService);
        audioRepository = new AudioRepository(audioCloud, audioCache, sharedPreferencesModule, playlistCache, configResortUseCase);
    }

    /**
     * The playback and download service, built on the first call with that call's activity; as
     * it is built it registers for the audio events of the event bus (AudioStatusObserver). Later
     * calls hand on the same service.
     */
    public NexxPlayService getNexxPlayService(Activity activity) {
        // The activity passed on any later call is ignored.
        if (nexxPlayService == null) {
            nexxPlayService = new NexxPlayService(activity);
        }
        return nexxPlayService;
    }

    public AppEventBus getAppEventBus() {
        return appEventBus;
    }

    public ConfigResortUseCase getConfigResortUseCase() {
        return configResortUseCase;
    }

    public ConfigRepository getConfigRepository() {
        return configRepository;
    }

    public ConfigCache getConfigCache() {
        return configCache;
    }

    public ConfigCloud getConfigCloud() {
        return configCloud;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    public RessortRepository getRessortRepository() {
        return ressortRepository;
    }

    public RessortCache getRessortCache() {
        return ressortCache;
    }

    public RessortCloud getRessortCloud() {
        return ressortCloud;
    }

    public StoryRepository getStoryRepository() {
        return storyRepository;
    }

    public StoryCache getStoryCache() {
        return storyCache;
    }

    public StoryCloud getStoryCloud() {
        return storyCloud;
    }

    public SearchRepository getSearchRepository() {
        return searchRepository;
    }

    public SearchCloud getSearchCloud() {
        return searchCloud;
    }

    public LoginRepository getLoginRepository() {
        return loginRepository;
    }

    public LoginCloud getLoginCloud() {
        return loginCloud;
    }

    /**
     * Returns the repository that recreateAudioService built most recently, so fetch it at the
     * time of use instead of keeping a reference.
     */
    public AudioRepository getAudioRepository() {
        return audioRepository;
    }

    public AudioCache getAudioCache() {
        return audioCache;
    }

    public AudioCloud getAudioCloud() {
        return audioCloud;
    }
}
