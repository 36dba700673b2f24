/*
 * One class implements many callback interfaces. Each instance wraps a target object and an int
 * kind. The callback method that is invoked casts target to the type it expects; where one method
 * serves several actions, it switches on kind to pick the action. A target that does not match the
 * called method fails with ClassCastException at call time. The actions cover UI updates for
 * fragments and presenters, push channel subscriptions, audio error messages, cache subscriptions,
 * Pushwoosh inbox reads and a launch-sequence prompt.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.widget.NOZWidgetService;
import com.pushwoosh.function.Result;

import debug.DebugDrawer;

import app.callback.DispatchCallback;
import app.login.AppUtils;
import app.login.ChannelSubscriptionManager;
import app.login.ChannelSyncAction;
import app.playlist.EmptyPlaylistItem;
import app.playlist.PlaylistAdapter;
import playlist.PlaylistFragment;
import playlist.PlaylistPresenter;
import app.ressort.FrontpagePresenter;
import app.ressort.RessortFragment;
import app.ressort.FrontpageView;

import article.ArticleFragment;
import article.ArticlePresenter;
import article.ArticleViewRef;
import com.fenrevia.noz_shz.presentation.lib.ui.PageFragment;

import article.ArticlePagerFragment2;
import article.ArticlePagerPresenter;

import app.tracking.ui.BaseTrackingFragment;

import items.LocalBoxItemV2;

import boxview.LocalBoxHeader;

import io.reactivex.functions.Consumer;

import onboarding.LocalPresenter;

import app.dispatch2.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.Timer;

import launch.LaunchSequence;

import app.welrevan.WelreVanViewModel;

import app.paywall.data.PagerItemList;
import app.paywall.data.ResortPageData;

import app.article.ArticlePagerAdapter;
import app.article.ArticlePagerView;

import menu.DrawerMenu;
import menu.ErrorInfo;

import app.dialog.SelectionAdapter;

import audio.AudioPlayerManager;

import result.PushFailureCallback;

import paywall.Screen1Presenter;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import app.splash.SplashActionListener;

import quickmenucustomize.ConfigSubscriber;
import quickmenucustomize.MenuConfigMapper;

import subscription.PushCallbacks;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import app.callback.ResultCallback;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.internal.event.EventBus;

// Shared callback; kind selects which of the wrapped actions runs on target.
public final class SwitchingCallback implements ObservableOnSubscribe, CompletableOnSubscribe, Consumer, ChannelSubscriptionManager.ErrorListener, Action, ResultCallback,
        SelectionAdapter.OnItemClickListener, BiFunction, LaunchSequence.Step,
        Callable, ComingUpNextBarHotSpotView.SkipListener {
    /**
     * Selects the branch in accept, run and subscribe(ObservableEmitter). Every other callback
     * method ignores it.
     */
    public final int kind;
    /**
     * Receiver of every action. Each method casts it to a different type, so it must match the
     * callback the instance is used as.
     */
    public final Object target;

    public SwitchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void checkAndLoad() {
        // As a launch step, this either shows the prompt, passing callbacks that continue the
        // sequence, or proceeds at once when the prompt should not show.
        MenuConfigMapper menuConfigMapper = (MenuConfigMapper) this.target;
        Objects.requireNonNull(menuConfigMapper);
        // Any exception while checking or showing the prompt is printed and proceed is still
        // called, so the step always moves on.
        try {
            if (menuConfigMapper.prompt.shouldShow()) {
                menuConfigMapper.prompt.show(new ConfigSubscriber(menuConfigMapper), new SplashActionListener(menuConfigMapper, 6));
            } else {
                menuConfigMapper.proceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            menuConfigMapper.proceed();
        }
    }

    @Override
    public final void accept(Object obj) {
        // Each listed case reads obj as a different type. Any unlisted kind treats target as the
        // widget factory and obj as its item list.
        switch (this.kind) {
            case 3: {
                BaseTrackingFragment baseTrackingFragment = (BaseTrackingFragment) this.target;
                // obj is not read here; any emission shows the no-network message on the main
                // thread.
                baseTrackingFragment.showMessageOnMain(baseTrackingFragment.resolveString(de.dk.newsapp.R.string.no_network));
                return;
            }
            case 5: {
                ((ArticlePagerFragment) ((ArticlePagerView) this.target)).bindArticles((ResortPageData) obj);
                return;
            }
            case 6: {
                AudioPlayerManager audioPlayerManager = (AudioPlayerManager) this.target;
                Throwable throwable = (Throwable) obj;
                Objects.requireNonNull(audioPlayerManager);
                logging.Logger.log(throwable);
                // A plain Throwable shows its own toString. A CompositeException shows the
                // toString of each inner exception, each followed by a space. Example: inner
                // exceptions A and B give "A B ", with a trailing space.
                if (!(throwable instanceof CompositeException)) {
                    audioPlayerManager.errorMessage.setValue(throwable.toString());
                    return;
                }
                CompositeException compositeException = (CompositeException) throwable;
                List<Throwable> exceptions = compositeException.getExceptions();
                // An empty or null inner list returns without touching errorMessage, so the
                // previous message stays.
                if (exceptions == null || exceptions.isEmpty()) {
                    return;
                }
                String message = "";
                for (Throwable exception : compositeException.getExceptions()) {
                    StringBuilder builder = new StringBuilder(message);
                    builder.append(exception.toString());
                    builder.append(" ");
                    message = builder.toString();
                }
                audioPlayerManager.errorMessage.setValue(message);
                return;
            }
            case 7: {
                PlaylistPresenter playlistPresenter = (PlaylistPresenter) this.target;
                PlaylistPresenter.PlaylistState playlistState = (PlaylistPresenter.PlaylistState) obj;
                Objects.requireNonNull(playlistPresenter);
                ArrayList arrayList = new ArrayList();
                Playlists playlists = playlistState.data.playlists;
                // With no playlists the adapter gets an empty list. With playlists but no main
                // items it gets a single EmptyPlaylistItem. The two cases therefore render
                // differently.
                if (playlists != null) {
                    List<PlaylistItem> items = playlists.main.items;
                    if (!items.isEmpty()) {
                        arrayList.addAll(items);
                    } else {
                        arrayList.add(new EmptyPlaylistItem());
                    }
                }
                PlaylistAdapter playlistAdapter = ((PlaylistFragment) playlistPresenter.view).adapter;
                // The adapter's list is replaced outright, then notifyDataSetChanged redraws every
                // row.
                playlistAdapter.items = arrayList;
                playlistAdapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                BaseTrackingFragment settingsFragment = (NotificationFragment) this.target;
                Config config = (Config) obj;
                // A null config skips tracking entirely. Otherwise the config is expected to hold
                // a "push" menu setting, whose trackingName feeds both the screen view and the
                // event.
                if (config != null) {
                    ConfigMenuSetting findMenuSetting = AppUtils.findMenuSetting("push", config);
                    logging.Logger.tree.d("Tracking Screen %s", findMenuSetting.trackingName);
                    settingsFragment.trackScreenView(findMenuSetting.trackingName, "einstellungen");
                    String trackingName = findMenuSetting.trackingName;
                    // createBundle receives alternating key and value strings. The same
                    // trackingName fills topic, selection, action and label.
                    settingsFragment.logFirebaseEvent("settings_change", AppUtils.createBundle(new String[]{
                            "settings_topic", trackingName,
                            "settings_selection", trackingName,
                            "navigation_bar", "sidebar",
                            "event_category", "settings",
                            "event_action", trackingName,
                            "event_label", trackingName}));
                }
                return;
            }
            case 10: {
                LocalPresenter localEditionPresenter = (LocalPresenter) this.target;
                Config config = (Config) obj;
                // The stored location id picks the local edition. When no edition matches, nothing
                // is subscribed.
                ConfigLocalEdition findLocalEdition = AppUtils.findLocalEdition(localEditionPresenter.preferences.getLocationId(), config);
                if (findLocalEdition != null) {
                    ChannelSubscriptionManager subscriptionManager = localEditionPresenter.subscriptionManager;
                    String pushChannel = findLocalEdition.pushChannel;
                    // ON_SUBSCRIBED and the shared failure callback go to ChannelSyncAction along
                    // with the edition's channel, while ON_ERROR handles errors from the config
                    // fetch itself.
                    PushCallbacks onSubscribed = PushCallbacks.ON_SUBSCRIBED;
                    PushFailureCallback onFailure = PushFailureCallback.INSTANCE;
                    // The config is fetched again on the IO scheduler and the channel sync runs on
                    // the main scheduler. The resulting subscription is kept in subscriptionHost.
                    subscriptionManager.subscriptionHost.add(subscriptionManager.configUseCase.getConfig()
                            .subscribeOn(subscriptionManager.threading.getIoScheduler())
                            .observeOn(subscriptionManager.threading.getMainScheduler())
                            .subscribe(new ChannelSyncAction(subscriptionManager, pushChannel, onSubscribed, onFailure), PushCallbacks.ON_ERROR));
                }
                return;
            }
            case 12: {
                DebugDrawer debugDrawer = (DebugDrawer) this.target;
                Config config = (Config) obj;
                // Reads the first paywall, then its first login screen, then that screen's first
                // android entry. An empty list at any of these levels throws
                // IndexOutOfBoundsException. postValue lets this run off the main thread.
                debugDrawer.getLoginError().postValue(config.paywall.get(0).screenLogin.get(0).android.get(0).loginErrorNotActivated);
                return;
            }
            case 15: {
                FrontpageView ressortView = (FrontpageView) this.target;
                ((RessortFragment) ressortView).applyRessortData((PagerItemList) obj);
                return;
            }
            case 18: {
                ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) this.target;
                Config config = (Config) obj;
                articlePagerPresenter.urls.get(articlePagerPresenter.startPosition);
                List<String> urls = articlePagerPresenter.urls;
                int startPosition = articlePagerPresenter.startPosition;
                boolean explicitNoBrowser = articlePagerPresenter.explicitNoBrowser;
                boolean isAmpStory = articlePagerPresenter.isAmpStory;
                boolean isPushed = articlePagerPresenter.isPushed;
                // The page data carries the presenter's URLs, start position and flags together
                // with the config that just arrived. The empty string, 0 and nulls fill the
                // remaining constructor slots.
                ResortPageData resortPageData = new ResortPageData(urls, startPosition, "", config, explicitNoBrowser, 0, null, isAmpStory, isPushed, null);
                ArticlePagerFragment2 articlePagerFragment2 = (ArticlePagerFragment2) articlePagerPresenter.view;
                FragmentManager childFragmentManager = articlePagerFragment2.getChildFragmentManager();
                ArticlePagerPresenter fragmentPresenter = articlePagerFragment2.presenter;
                DrawerMenu drawerMenu = articlePagerFragment2.webView;
                boolean openWeb = articlePagerFragment2.openWeb;
                boolean ressortOpenWeb = articlePagerFragment2.ressortOpenWeb;
                boolean ressortOutbrainArticle = articlePagerFragment2.ressortOutbrainArticle;
                ArticlePagerAdapter articlePagerAdapter = new ArticlePagerAdapter(childFragmentManager, fragmentPresenter, resortPageData, drawerMenu, openWeb, ressortOpenWeb, ressortOutbrainArticle, null);
                articlePagerFragment2.pagerAdapter = articlePagerAdapter;
                articlePagerAdapter.pageKeys = urls;
                articlePagerAdapter.notifyDataSetChanged();
                // The adapter is attached before setCurrentItem, because a ViewPager can only move
                // to a page its adapter provides. When inbox messages are shown, page 0 is shown
                // first and then the pager jumps to startPosition.
                articlePagerFragment2.viewPager.setAdapter(articlePagerFragment2.pagerAdapter);
                if (articlePagerFragment2.isPushInboxMessages) {
                    articlePagerFragment2.showPage(0);
                }
                articlePagerFragment2.viewPager.setCurrentItem(startPosition);
                articlePagerFragment2.swipeBackLayout.setCurrentPageListener(articlePagerFragment2.pagerAdapter);
                return;
            }
            case 19: {
                ArticlePresenter articlePresenter = (ArticlePresenter) this.target;
                Article article = (Article) obj;
                ArticleFragment articleFragment = (ArticleFragment) articlePresenter.view;
                // The fragment stores the article before the saved-state check, which looks up the
                // article's id in the presenter's savedArticles.
                articleFragment.article = article;
                ArticlePresenter articlePresenter2 = articleFragment.presenter;
                if (!articlePresenter2.savedStateDisabled && article != null) {
                    ArticleViewRef articleViewRef = articlePresenter2.view;
                    ((ArticleFragment) articleViewRef).showSaved(articlePresenter2.savedArticles.contains(article.articleId));
                }
                int articleId = article.articleId;
                articlePresenter.article = article;
                // With the audio feature on, any running timer is cancelled and replaced. At most
                // one PageFragment task therefore runs per presenter, starting immediately and
                // repeating every 1000 ms.
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    Timer timer = articlePresenter.timer;
                    if (timer != null) {
                        timer.cancel();
                        articlePresenter.timer = null;
                    }
                    Timer timer2 = new Timer();
                    articlePresenter.timer = timer2;
                    timer2.schedule(new PageFragment(articlePresenter), 0L, 1000L);
                }
                return;
            }
            default:
                ((NOZWidgetService.WidgetRemoteViewsFactory) this.target).items = (List) obj;
                return;
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) throws Exception {
        // Combines a config and a resort list into pager items. The list is added as a ticker
        // section under the ":TICKER:" key, wrapped in a PagerItemList, and the scroll offset is
        // applied before it is returned.
        FrontpagePresenter frontpagePresenter = (FrontpagePresenter) this.target;
        Config config = (Config) obj;
        List list = (List) obj2;
        Objects.requireNonNull(frontpagePresenter);
        ArrayList arrayList = new ArrayList();
        frontpagePresenter.addRessortItems(arrayList, "ticker", ":TICKER:", list, null, config);
        PagerItemList pagerItemList = new PagerItemList(arrayList);
        frontpagePresenter.applyScrollOffset(pagerItemList);
        return pagerItemList;
    }

    @Override
    public final void onItemClick(int position) {
        // The dialog is dismissed on every click. The entry listener fires only when an item is
        // bound and the position differs from selectedIndex, while the title always updates from
        // titles. Example: clicking the already selected index 2 only sets title 2 again.
        LocalBoxHeader localBoxHeader = (LocalBoxHeader) this.target;
        localBoxHeader.dialog.dismiss();
        LocalBoxItemV2 localBoxItemV2 = localBoxHeader.item;
        if (localBoxItemV2 != null && position != localBoxHeader.selectedIndex) {
            String id = localBoxItemV2.entries.get(position).id;
            String title = localBoxHeader.item.entries.get(position).title;
            localBoxHeader.item.listener.onEntrySelected(id, title);
        }
        localBoxHeader.titleView.setText((CharSequence) localBoxHeader.titles.get(position));
    }

    @Override
    public final void onFailure(Exception exc) {
        // Re-enables the fab after a failed list update. The exception itself is not logged.
        View fabFeature = (ArticleFabFeature) this.target;
        logging.Logger.tree.d("Faield to update the list.");
        fabFeature.setEnabled(true);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                // Toggles the selected resort's push channel in the stored channel list. If the
                // channel is present it is removed; otherwise it is added, with "push_activated"
                // put first if missing. Example: ["push_activated","a"] toggled with "b" becomes
                // ["push_activated","a","b"], and toggling "a" on that result gives
                // ["push_activated","b"].
                WelreVanViewModel viewModel = ((MainFragment) this.target).configViewModel;
                ConfigMenuRessort ressort = viewModel.selectedRessort.getValue();
                if (ressort != null) {
                    String pushChannel = ressort.pushChannel;
                    if (pushChannel != null) {
                        List<String> channels = ChannelSubscriptionManager.readSubscribedChannels(viewModel.sharedPreferencesModule);
                        timber.log.Timber.Forest logger = logging.Logger.tree;
                        logger.d("fabPushClicked old channels: %s", channels);
                        if (channels.contains(pushChannel)) {
                            channels.remove(pushChannel);
                            viewModel.logPushEvent("off", pushChannel);
                        } else {
                            if (!channels.contains("push_activated")) {
                                // Inserted at index 0 so it precedes every channel. This toggle
                                // never removes it, even when the last resort channel is turned
                                // off.
                                channels.add(0, "push_activated");
                            }
                            channels.add(pushChannel);
                            viewModel.logPushEvent("on", pushChannel);
                        }
                        logger.d("fabPushClicked new channels: %s", channels);
                        // Loading is flagged before the whole updated list is submitted. The two
                        // callbacks passed along receive the outcome of the request.
                        viewModel.fabLoading.setValue(Boolean.TRUE);
                        viewModel.pushSubscription.subscribeChannels(channels, new DispatchCallback(viewModel, 19), new CallbackDispatcher(viewModel, 27));
                    }
                }
                return;
            }
            case 11:
                ((ErrorInfo) this.target).open();
                return;
            // Any other kind treats target itself as the exception. It is only logged and never
            // rethrown.
            default: {
                Exception exception = (Exception) this.target;
                Object[] args = new Object[0];
                logging.Logger.tree.e(exception, "Unhandled exception", args);
                return;
            }
        }
    }

    public final Object a(Object obj) {
        // The inbox's handling of a load result is internal to Pushwoosh; telling the inbox's
        // listeners that its messages changed is the public call that makes them show them.
        EventBus.sendEvent(new InboxMessagesUpdatedEvent(Collections.emptyList(), PushwooshInbox.getMessages()));
        // The return value is always null; only the posted event matters.
        return null;
    }

    public final void a(String str, String str2) {
        // Pushwoosh's app events are internal to it, and neither its served client nor its
        // stand-in has a public call that posts one; the event is logged.
        logging.Logger.tree.d("app event %s: %s", str, str2);
    }

    /**
     * The incoming value is ignored. The presenter's view has its pending text cleared, and null
     * is returned.
     */
    @Override
    public final Object apply(Object obj) {
        ((BaseTrackingFragment) ((Screen1Presenter) this.target).view).clearPendingText();
        return null;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        // Kind is not consulted: every completable subscription through this class clears a
        // RessortCache.
        RessortCache.invokeClear((RessortCache) this.target, emitter);
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Kind 0 reads the config cache. Every other kind reads StoryCache, which emits only when
        // a value is stored and then completes.
        switch (this.kind) {
            case 0:
                ConfigCache.invokeGet((ConfigCache) this.target, emitter);
                return;
            default:
                StoryCache.getStories((StoryCache) this.target, emitter);
                return;
        }
    }

    @Override
    public final Object call() {
        // The inbox's message store is internal to Pushwoosh; its public call reads the messages.
        return PushwooshInbox.getMessages();
    }

    /**
     * A skip on the coming-up-next bar is forwarded as a click on the wrapped listener.
     */
    @Override
    public final void skip() {
        ((NexxLayout.OnClickListener) this.target).onClick();
    }
}
