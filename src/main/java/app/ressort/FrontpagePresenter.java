/*
 * Builds and loads the item lists for one ressort screen. loadData picks a stream by ressort type,
 * subscribe runs each stream on the I/O scheduler and delivers it on the main one, and
 * buildHomeItems and addRessortItems turn config and ressort data into adapter items: titles,
 * local boxes, teasers, ads and iframes. Read and playlist state for each article are looked up
 * while its teaser is built. The scroll listener and applyScrollOffset share scrollOffset, and the
 * change receiver and the item builder share adsAllowed. detach disposes all subscriptions,
 * removes the view model observers and unregisters the receivers.
 */
package app.ressort;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.session.b0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Iframe;
import com.fenrevia.noz_shz.data.app.model.config.Layout;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.ActionDispatcher;
import com.fenrevia.noz_shz.data.app.repository.audio.SearchQueryMapper;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigMapper;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.KeyMappers;

import app.callback.DispatchCallback;
import common.RxFunctions;
import debug.DebugDrawer;
import dispatch.DebugDispatchTask;
import dispatch.ReleaseDispatchTask;
import menu.DrawerMenu;
import dispatch.DispatchTask;
import dispatch.IsPushedFlag;
import app.main.listeners.PropertyChangeHandler;
import features.FeatureFlags;
import app.ressort.ItemMapper;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import errors.ErrorHandler;
import items.AdItem;
import app.teasers.RessortTeaser;
import items.IframeItem;
import items.LocalBoxItem;
import items.LocalBoxItemV2;
import items.RegioSwitchItem;
import items.RessortTitleItem;
import items.RessortTitleItemV2;
import items.StoryTeaserItem;
import items.TickerItem;
import logging.Logger;
import metadata.ArticleMetadataConsumer;
import mvp.Presenter;
import app.article.ViewUpdateObserver;
import app.article.UiUpdateObserver;
import app.paywall.data.PagerItemList;
import disposable.DisposableBag;
import io.reactivex.Observable;
import app.paywall.flow.ReleaseDrawer;
import app.paywall.flow.MultiActionCallback;
import app.login.AppPreferences;
import app.login.AppUtils;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class FrontpagePresenter implements Presenter<FrontpageView> {
    /**
     * Listener and observers registered on the two view models; detach removes each one from the
     * live data it belongs to, so these must be the same instances that were added.
     */
    public PropertyChangeHandler propertyListener;
    public ResultObserver playerStateObserver;
    public UiUpdateObserver downloadObserver;
    public ViewUpdateObserver playlistObserver;
    public ResultObserver audioObserver;
    public FrontpageView view;
    /**
     * Not assigned by the constructor; it must be set before subscribe or fetchPlaylistState runs,
     * since both add to it, and detach disposes everything it holds.
     */
    public DisposableBag disposables;
    /**
     * Set when registered and cleared by detach after unregistering, so a later detach does not
     * unregister it again.
     */
    public RefreshReceiver refreshReceiver;
    public RessortChangeReceiver ressortChangeReceiver;
    public long lastRefreshTime = 0L;
    public AppPreferences appPreferences = AppPreferences.INSTANCE;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public final SearchRepository searchRepository;
    public AudioRepository audioRepository;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final JsonModule jsonModule;
    public final String ressortId;
    public final String ressortLabel;
    public RessortType ressortType;
    public boolean embedded;
    public final MainViewModel mainViewModel;
    public final WelreVanViewModel welreVanViewModel;
    public final LifecycleOwner lifecycleOwner;
    // Ads are only inserted while this is set; a forced reload clears it until the list is rebuilt
    public boolean adsAllowed;
    // Vertical scroll distance collected since the last list update
    public int scrollOffset;
    public RecyclerView.OnScrollListener scrollListener;
    public DrawerMenu drawerMenu;

    public FrontpagePresenter(String name, ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase,
            SearchRepository searchRepository, AudioRepository audioRepository,
            SharedPreferencesModule sharedPreferencesModule, JsonModule jsonModule, String ressortId,
            String ressortLabel, RessortType ressortType, boolean embedded, MainViewModel mainViewModel,
            WelreVanViewModel welreVanViewModel, LifecycleOwner lifecycleOwner, RecyclerView recyclerView,
            ComponentActivity activity) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.searchRepository = searchRepository;
        this.audioRepository = audioRepository;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.jsonModule = jsonModule;
        this.ressortId = ressortId;
        this.ressortLabel = ressortLabel;
        this.ressortType = ressortType;
        this.embedded = embedded;
        this.mainViewModel = mainViewModel;
        this.welreVanViewModel = welreVanViewModel;
        this.lifecycleOwner = lifecycleOwner;
        adsAllowed = true;
        scrollOffset = 0;
        // setOnScrollListener replaces any listener set this way before. dy is positive when
        // scrolling down, so scrollOffset holds the net downward distance: 300 down then 100 up
        // gives 200.
        recyclerView.setOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                FrontpagePresenter.this.scrollOffset += dy;
            }
        });
        // Variant 1 selects the debug drawer and any other value the release one; subscribePush
        // sends its tasks through whichever was chosen.
        drawerMenu = FeatureFlags.variant == 1
                ? new DebugDrawer(name, configResortUseCase, sharedPreferencesModule, activity)
                : new ReleaseDrawer(name, configResortUseCase, sharedPreferencesModule, activity);
    }

    @Override
    public final void detach() {
        // Disposing first stops every stream started through subscribe or fetchPlaylistState from
        // delivering after detach.
        disposables.dispose();
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        mainViewModel.widgetArticleUrl.removeObserver(playerStateObserver);
        mainViewModel.wearArticleUrl.removeObserver(downloadObserver);
        welreVanViewModel.ressortFabState.removeObserver(playlistObserver);
        welreVanViewModel.fabMenuOpen.removeObserver(audioObserver);
        drawerMenu.release();
        RefreshReceiver refreshReceiver = this.refreshReceiver;
        if (refreshReceiver != null) {
            App.instance.unregisterReceiverSafely(refreshReceiver);
            this.refreshReceiver = null;
        }
        RessortChangeReceiver ressortChangeReceiver = this.ressortChangeReceiver;
        if (ressortChangeReceiver != null) {
            App.instance.unregisterReceiverSafely(ressortChangeReceiver);
            this.ressortChangeReceiver = null;
        }
    }

    /**
     * Appends items for every ressort in order. An optional iframe comes first, then for each
     * ressort a local box or title followed by one teaser per article. The single ad follows the
     * first article overall, and iframes are keyed by the running article count. ressortKey
     * selects the menu ressort config, and path is passed into each teaser.
     */
    public final void addRessortItems(List<ItemAdapter.Item> items, String ressortKey, String path,
            List<Ressort> ressorts, Map<Integer, Iframe> iframes, Config config) throws Exception {
        boolean isTicker = ressortKey.equals("ticker");
        Integer zero = 0;
        // A ticker with no ressorts, or with no articles in the first ressort, gets one ticker
        // item and nothing else, so no ads or iframes are added and adsAllowed is not reset.
        if (isTicker && (AppUtils.isNullOrEmptyCollection(ressorts) || AppUtils.isNullOrEmptyCollection(ressorts.get(0).articles))) {
            MainViewModel mainViewModel = this.mainViewModel;
            items.add(new TickerItem(mainViewModel, config));
            return;
        }
        List<Layout> layout = config.layout;
        int headlineVersion;
        // Only the first layout entry counts; without layouts the version-1 title and local box
        // items are used.
        if (layout == null) {
            headlineVersion = 1;
        } else {
            headlineVersion = layout.get(0).ressortHeadlineVersion;
        }
        // menuRessort and its defaultTeaserSize are read without a null check, so ressortKey must
        // match an entry in config.menuRessorts.
        ConfigMenuRessort menuRessort = AppUtils.findRessortById(ressortKey, config.menuRessorts);
        SharedPreferencesModule preferences = this.sharedPreferencesModule;
        String defaultTeaserSize = menuRessort.defaultTeaserSize;
        String teaserSize = "big";
        // Default mapper: an exact "big" picks the teaser mapper, and any other size picks the
        // local mapper.
        Function itemMapper = defaultTeaserSize.contentEquals("big") ? ItemMapper.TEASER_MAPPER : ItemMapper.LOCAL_MAPPER;
        String defaultTeaserSize1 = menuRessort.defaultTeaserSize;
        // A teaser size chosen in the settings overrides the ressort's default
        int imageSize = preferences.getIntSynchronously("imageSize_key", zero);
        // Trace: imageSize 1 gives the header mapper with teaserSize "big", and 2 gives the list
        // mapper with "small". Any other value, such as the default 0, keeps the mapper chosen
        // above and the ressort's own size, e.g. "small" with the local mapper.
        if (imageSize == 1) {
            itemMapper = ItemMapper.HEADER_MAPPER;
        } else if (imageSize == 2) {
            itemMapper = ConfigMapper.listMapper;
            teaserSize = "small";
        } else {
            teaserSize = defaultTeaserSize1;
        }
        // An iframe at key 0 is placed before all ressort items. Its ratio may use a decimal
        // comma, so "1,5" parses to 1.5; a null or unparsable ratio is logged and falls back to
        // 1.0.
        if (iframes != null) {
            Iframe iframe = iframes.get(zero);
            if (iframe != null) {
                String src = iframe.src;
                String ratio = iframe.ratio;
                float parseFloat;
                try {
                    parseFloat = Float.parseFloat(ratio.replace(',', '.'));
                } catch (Exception e1) {
                    Logger.log(e1);
                    parseFloat = 1.0F;
                }
                MainViewModel mainViewModel = this.mainViewModel;
                DrawerMenu drawerMenu = this.drawerMenu;
                items.add(new IframeItem(src, parseFloat, mainViewModel, config, drawerMenu, teaserSize));
            }
        }
        // Counts articles across all ressorts, not per ressort; it positions both the single ad
        // and the iframes.
        int articleIndex = 0;
        for (Ressort ressort : ressorts) {
            // The ressort whose id equals localBoxHomeId gets a local box for the saved location
            // instead of a title; its articles still follow as teasers.
            if (ressort.id.contentEquals(config.localBoxHomeId)) {
                String locationId = appPreferences.getLocationId();
                if (headlineVersion < 2) {
                    List<ConfigLocalEdition> localEditions = config.localEditions;
                    MainViewModel mainViewModel = this.mainViewModel;
                    String localBoxHdl = config.localBoxHdl;
                    items.add(new LocalBoxItem(locationId, localEditions, mainViewModel, localBoxHdl, teaserSize));
                } else {
                    List<ConfigLocalEdition> localEditions = config.localEditions;
                    MainViewModel mainViewModel = this.mainViewModel;
                    String localBoxHdl = config.localBoxHdl;
                    items.add(new LocalBoxItemV2(locationId, localEditions, mainViewModel, localBoxHdl, teaserSize));
                }
            } else {
                String title = ressort.title;
                // Ressorts with a null or empty title get no heading item.
                if (title != null && !title.isEmpty()) {
                    if (headlineVersion < 2) {
                        String title1 = ressort.title;
                        items.add(new RessortTitleItem(title1, teaserSize));
                    } else {
                        String title1 = ressort.title;
                        items.add(new RessortTitleItemV2(title1, teaserSize));
                    }
                }
            }
            for (Article article : ressort.articles) {
                // Starts the playlist state lookup for this article's live data before its teaser
                // is built; the result may arrive later.
                fetchPlaylistState(article, this.mainViewModel.getItemPlaylistState(article.articleId));
                boolean isRead = isArticleRead(article);
                Integer readingTimeCharPerMinute = config.readingTimeCharPerMinute;
                Boolean showReadingTime = config.showReadingTime;
                ItemAdapter.Item item = (ItemAdapter.Item) itemMapper.apply(new RessortTeaser(article,
                        path, ressortKey, isRead, menuRessort, this, readingTimeCharPerMinute, showReadingTime));
                // Set after mapping so every teaser carries the size chosen above, whichever
                // mapper produced it.
                item.teaserSize = teaserSize;
                items.add(item);
                // Only true for the first article of the whole list, so at most one ad is added,
                // right after that teaser. The first ads entry must exist, and a location with no
                // matching local edition gives an empty pva.
                if (articleIndex < 1) {
                    Ad ad = config.ads.get(0);
                    if (ad.showAds && adsAllowed) {
                        ConfigLocalEdition edition = AppUtils.findLocalEdition(appPreferences.getLocationId(), config);
                        String pva = edition != null ? edition.pva : "";
                        items.add(new AdItem(ad, pva, menuRessort, teaserSize, ressortKey));
                    }
                }
                // Incremented before the lookup, so iframe key n lands after the nth article
                // overall. For example, keys 0 and 3 put one iframe at the top and one after the
                // third teaser, even if that teaser belongs to the second ressort.
                articleIndex++;
                if (iframes != null) {
                    Iframe iframe = iframes.get(articleIndex);
                    if (iframe != null) {
                        String src = iframe.src;
                        String ratio = iframe.ratio;
                        float parseFloat;
                        try {
                            parseFloat = Float.parseFloat(ratio.replace(',', '.'));
                        } catch (Exception e1) {
                            Logger.log(e1);
                            parseFloat = 1.0F;
                        }
                        MainViewModel mainViewModel = this.mainViewModel;
                        DrawerMenu drawerMenu = this.drawerMenu;
                        items.add(new IframeItem(src, parseFloat, mainViewModel, config, drawerMenu, teaserSize));
                    }
                }
            }
        }
        // Re-enables ads once a list has been built, so a cleared flag suppresses ads for one
        // rebuild only.
        adsAllowed = true;
    }

    /**
     * Builds the home list: the story teaser first when the stories carry one, then the regional
     * switch when the feature flag is on, then the frontpage ressort items. With findLocalBox the
     * result carries the local box position; otherwise it carries any pending scroll offset.
     */
    public final PagerItemList buildHomeItems(Config config, List<Ressort> ressorts, ApiRootStories stories,
            boolean findLocalBox) throws Exception {
        ArrayList<ItemAdapter.Item> items = new ArrayList<>();
        if (stories != null && stories.storyTeaser != null) {
            items.add(new StoryTeaserItem(stories, view));
        }
        boolean regioSwitchEnabled = FeatureFlags.regioSwitchEnabled;
        int index = 0;
        if (regioSwitchEnabled) {
            items.add(new RegioSwitchItem(config.regioSwitch.get(0), mainViewModel));
        }
        List<Iframe> iframe = config.iframe;
        // Iframes are keyed by their position, and Collectors.toMap throws IllegalStateException
        // if two share a position. A null iframe list passes null, so no iframes are added.
        addRessortItems(items, "ece_frontpage", ":HOME:", ressorts,
                iframe != null
                ? (Map) iframe.stream()
                .collect(Collectors.toMap(KeyMappers.IFRAME_POSITION, IframeCaster.INSTANCE)) : null, config);
        if (findLocalBox) {
            // Returns the position of the local box, or -1 if there is none
            while (true) {
                // Linear scan for the first item of either local box version. The index counts the
                // leading items, so a story teaser, the switch and then the local box, with no
                // iframe at position 0, give 2.
                if (index < items.size()) {
                    ItemAdapter.Item item = items.get(index);
                    if (!(item instanceof LocalBoxItem) && !(item instanceof LocalBoxItemV2)) {
                        index++;
                        continue;
                    }
                } else {
                    index = -1;
                }
                return new PagerItemList(items, index);
            }
        }
        // Only this branch consumes scrollOffset; the local box branch leaves it accumulating.
        PagerItemList result = new PagerItemList(items);
        applyScrollOffset(result);
        return result;
    }

    /**
     * Reads the per-article read flag, which defaults to false. A read article carrying a label
     * titled "update" has its stored flag removed, so it also reads as unread on later calls until
     * it is marked read again.
     */
    public final boolean isArticleRead(Article article) {
        String key = "article_read_key" + article.articleId;
        Boolean booleanSynchronously = AppPreferences.preferences.getBooleanSynchronously(key, Boolean.FALSE);
        boolean isRead = booleanSynchronously;
        if (isRead) {
            List<ArticleLabel> labels = article.labels;
            if (labels != null) {
                for (ArticleLabel label : labels) {
                    // An updated article counts as unread again
                    if (label.title.equals("update")) {
                        String readKey = "article_read_key" + article.articleId;
                        AppPreferences.preferences.removeSynchronously(readKey);
                        return false;
                    }
                }
            }
        }
        return isRead;
    }

    /**
     * Starts the load stream for the current ressort type, each through subscribe; a type not
     * handled here, including null, loads nothing. The strategy goes to the callbacks or to the
     * ressort list query.
     */
    public final void loadData(DataSourceStrategy strategy) {
        RessortType type = ressortType;
        if (type == RessortType.HOME) {
            subscribe(configResortUseCase.getConfig(), new MultiActionCallback(this, strategy, 3));
        } else if (type == RessortType.TICKER) {
            // A pending quick menu change forces one cloud-only load; the flag is cleared so the
            // next ticker load uses the caller's strategy again.
            if (sharedPreferencesModule.getBooleanSynchronously("quickmenu_changed_key", Boolean.FALSE)) {
                strategy = DataSourceStrategy.CLOUD_ONLY;
                sharedPreferencesModule.putBooleanSynchronously("quickmenu_changed_key", false);
            }
            // zip waits for both the config and the ticker ressort list and combines one emission
            // of each.
            Observable observable = Observable.zip(configResortUseCase.getConfig(),
                    configResortUseCase.getRessortList(strategy, TeaserMapper.TICKER_MAPPER, new ActionDispatcher(this, 6)),
                    new SwitchingCallback(this, 16));
            FrontpageView view = this.view;
            subscribe(observable, new DispatchCallback(view, 26));
        } else if (type == RessortType.LOCATION) {
            subscribe(configResortUseCase.getConfig(), new ConfigConsumer(this, strategy, 1));
        } else if (type == RessortType.COMMON_RESSORT) {
            subscribe(configResortUseCase.getConfig(), new ConfigConsumer(this, strategy, 0));
        } else if (type == RessortType.SEARCH) {
            // The saved search term, empty when none was stored, is passed with the config into
            // the search query mapper.
            String searchTerm = sharedPreferencesModule.getStringSynchronously("search_term_key", "");
            subscribe(configResortUseCase.getConfig()
                    .flatMap(new SearchQueryMapper(this, searchTerm, 2),
                    RxFunctions.RESULT_SELECTOR), new DispatchCallback(this, 27));
        }
    }

    /**
     * Posts the article's playlist state only when all three audio flags are on. If the audio is
     * not cached and the main playlist items are loaded, its metadata is first fetched on the I/O
     * scheduler and handled on the main one by the metadata consumer. Otherwise the state is
     * posted at once from the playlist database.
     */
    public final void fetchPlaylistState(Article article, MutableLiveData<AudioRepository.ItemPlaylistState> playlistState) {
        if (AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.SHOW_PLAYLIST_ICON) {
            if (!audioRepository.existInCache(article.articleId)) {
                AudioRepository repository = audioRepository;
                if (repository.audioPlayerDb.mainPlaylistItems != null) {
                    disposables.add(repository.getAudioMetadataForArticle(article.articleId, article.shareLink,
                            article.threeQdataId, false).subscribeOn(App.instance.getComponent().getThreadingModule().getIoScheduler())
                            .observeOn(App.instance.getComponent().getThreadingModule().getMainScheduler())
                            .subscribe(new ArticleMetadataConsumer(this, article, playlistState, 8), ErrorHandler.DEFAULT));
                    return;
                }
            }
            updatePlaylistState(article, playlistState);
        }
    }

    /**
     * Zips the config with the ressort list for ressortId, fetched with the given strategy and
     * path, and hands the combined result to the view's callback through subscribe.
     */
    public final void loadRessort(String ressortKey, String path, DataSourceStrategy strategy, String ressortId) {
        Observable observable = Observable.zip(configResortUseCase.getConfig(),
                configResortUseCase.getRessortList(ressortId, strategy, path), new b0_2(this, ressortKey, path, 8));
        FrontpageView view = this.view;
        subscribe(observable, new SwitchingCallback(view, 15));
    }

    /**
     * postValue lets this run on any thread; observers get the value on the main thread, and only
     * the latest value arrives if several are posted quickly.
     */
    public final void updatePlaylistState(Article article, MutableLiveData<AudioRepository.ItemPlaylistState> playlistState) {
        playlistState.postValue(audioRepository.audioPlayerDb.isInPlaylist(article.articleId) ? AudioRepository.ItemPlaylistState.IN_PLAYLIST
                : AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
    }

    /**
     * Every load runs on the I/O scheduler and is delivered on the main one. The refresh stopper
     * runs when the stream completes or fails, and errors go to the default handler instead of the
     * consumer. The disposable joins the bag so detach cancels it.
     */
    public final <T> void subscribe(Observable<T> observable, Consumer<T> consumer) {
        disposables.add(observable.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
                .doOnTerminate(new RefreshStopper(this, 0))
                .subscribe(consumer, ErrorHandler.DEFAULT));
    }

    /**
     * Bundles the push data into an open-article handler and a message keyed by action type and
     * key. Both are wrapped, with the shared pushed flag, in the dispatch task for the current
     * variant, which the drawer menu executes.
     */
    public final void subscribePush(int actionType, String key, String value, int position, String text,
            String link, String extra) {
        OpenArticleAction handler = new OpenArticleAction(this, actionType, key, value, position, text, link, extra);
        ArticleOpenMessage actionKey = new ArticleOpenMessage(actionType, key);
        IsPushedFlag pushStatus = IsPushedFlag.INSTANCE;
        DispatchTask action = FeatureFlags.variant == 1
                ? new DebugDispatchTask(handler, actionKey, pushStatus)
                : new ReleaseDispatchTask(handler, actionKey, pushStatus);
        drawerMenu.execute(action);
    }

    /**
     * Moves a positive scroll offset into selectedIndex and resets the counter, so 200 becomes
     * selectedIndex 200 and the counter 0. Zero or a net upward offset such as -50 leaves the
     * result as it is and keeps the counter.
     */
    public final PagerItemList applyScrollOffset(PagerItemList result) {
        int offset = scrollOffset;
        if (offset > 0) {
            result.selectedIndex = offset;
            scrollOffset = 0;
        }
        return result;
    }
}
