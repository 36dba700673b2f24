/*
 * Acts as one callback object behind many listener and functional interfaces. Each instance pairs
 * a target object with an integer kind, and each interface method casts the target to the type it
 * expects and forwards the call to it. Methods shared by several interfaces (accept, subscribe,
 * invoke, handle, d) branch on kind to pick the target type, and their default branch handles any
 * other kind. The caller must choose a kind and target that match the interface the instance will
 * be called through, because a mismatch only shows up as a ClassCastException when the callback
 * fires. The callbacks cover article push toggles, e-paper cover loading, onboarding edition
 * selection, cache clearing, media3 listener fan-out, codec scoring and Firebase wiring.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;

import androidx.media3.session.g0_2;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import app.login.SessionManager;
import messaging.ServiceBindRequest;

import app.drawer.DrawerPresenter;
import app.drawer.DrawerView;
import analytics.ComponentHolder;
import analytics.ConnectorHolder;
import app.article.ArticlePagerView;
import audio.AudioPlayerManager;
import app.dispatch3.DispatchingCallback;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.channels.ProducerScope;
import kotlin.jvm.internal.Intrinsics;
import codec.CodecInfo;
import codec.CodecSelector;
import androidx.media3.common.util.ListenerSet;
import common.Logs;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import datasource.DataSourceHelper;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import epaper.EPaperPresenter;
import tasks.ExecutorHolder;
import extractor.SeekHelper;
import extractor.TimeSource;
import app.welrevan.WelreVanViewModel;
import features.FeatureFlags;
import io.reactivex.functions.Action;
import androidx.core.util.Consumer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import onboarding.LocalPresenter;
import logging.Logger;
import app.logging.CrashlyticsLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import messaging.TopicSyncer;
import network.ApiResult;
import push.PushPresenter;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import analytics.AnalyticsListenerRegistry;
import app.paywall.data.ResortPageData;
import androidx.core.content.ContextCompat;
import source.MediaSourceHelper;
import tasks.TaskRunner;
import app.tracking.ui.BaseTrackingFragment;
import app.login.AppUtils;
import util.CallbackRegistry;
import app.login.ChannelSubscriptionManager;
import app.login.AppPreferences;
import app.login.PassThroughInterceptor;
import app.login.ShadowBitmapTransformation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigEpaperApp;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabModels;
import com.fenrevia.noz_shz.presentation.lib.ui.SubscribeErrorCallback;
import com.fenrevia.noz_shz.presentation.lib.ui.SubscribeSuccessCallback;
import com.fenrevia.noz_shz.presentation.lib.ui.UnsubscribeErrorCallback;
import com.fenrevia.noz_shz.presentation.lib.ui.UnsubscribeSuccessCallback;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.epaper.EPaperFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;

import de.dk.newsapp.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

/**
 * Both instance fields are final, so one instance can be registered once and invoked any number of
 * times without carrying state from one call to the next.
 */
public final class CallbackDispatcher implements io.reactivex.functions.Consumer, MediaSourceHelper.Listener, CodecSelector.ScoreProvider, SeekHelper.TimeConverter, DataSourceHelper.Listener, ListenerSet.IterationFinishedEvent, ListenerSet.Event, TaskRunner.Callback, BreadcrumbSource, Continuation, Deferred.DeferredHandler, OnSuccessListener, OnCompleteListener, ObservableOnSubscribe, CompletableOnSubscribe, CallbackRegistry.Listener, Consumer, Action, SessionManager.CompletionCallback, ChannelSubscriptionManager.ErrorListener, ChannelSubscriptionManager.ChannelsListener {
    /**
     * Selects the branch in the multi-purpose methods. accept handles 22, 23, 24 and 26, and
     * treats any other value as the local edition callback. subscribe(CompletableEmitter) handles
     * 19, d handles 8, handle handles 14, and invoke(Object) handles 6.
     */
    public final int kind;
    /**
     * The object each callback acts on; its runtime type must match whatever the branch selected
     * by kind casts it to.
     */
    public final Object target;

    /**
     * Shared by all instances and created on the first e-paper cover load; reads and writes go
     * through sharedCoverLoader under the class lock.
     */
    private static Picasso coverLoader;

    /**
     * Synchronized so that concurrent first calls build only one Picasso. The builder gets the
     * application context, so the cached loader holds that context and not the view's.
     */
    private static synchronized Picasso sharedCoverLoader(android.content.Context context) {
        if (coverLoader == null) {
            // Cover downloads go through OkHttp with PassThroughInterceptor added to the
            // interceptor chain.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new PassThroughInterceptor()).build();
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new OkHttp3Downloader(client));
            coverLoader = builder.build();
        }
        return coverLoader;
    }

    @Override
    public final long convert(long time) {
        // Serves as a SeekHelper.TimeConverter; the mapping itself lives in the TimeSource target.
        return ((TimeSource) this.target).timeAt(time);
    }

    @Override
    public final void accept(Object obj) {
        // The payload type depends on kind: Boolean for 22, ResortPageData for 23,
        // PlaylistPostModel for 24, and Config for 26 and the default.
        switch (this.kind) {
            case 22:
                // Kind 22 is a FAB toggle. Only a true value acts, and it flips the article's push
                // channel subscription to the opposite of its current flag.
                ArticleFabFeature articleFabFeature = (ArticleFabFeature) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int mode = ArticleFabFeature.defaultMode;
                Intrinsics.checkNotNullParameter(articleFabFeature, "this$0");
                if (booleanValue) {
                    FabModels.PushChannel pushChannel = articleFabFeature.pushChannel;
                    if (pushChannel != null) {
                        String channelId = pushChannel.channelId;
                        // A channel with a null or empty id is ignored.
                        if (channelId != null && channelId.length() > 0) {
                            // The stored list of subscribed channel ids is read fresh from shared
                            // preferences on each toggle and passed on to the success callback
                            // together with the channel id.
                            List<String> subscribedChannels = ChannelSubscriptionManager.readSubscribedChannels(App.Companion.getInstance().getComponent().getSharedPreferencesModule());
                            // A channel flagged as subscribed is unsubscribed only if the stored
                            // list agrees; otherwise the mismatch is logged and nothing changes.
                            // For example, subscribed=true with the id missing from the list logs
                            // the "does not exist" message and returns.
                            if (pushChannel.subscribed) {
                                if (subscribedChannels.contains(channelId)) {
                                    String channelName = pushChannel.channelName;
                                    if (channelName != null) {
                                        articleFabFeature.updatePushSubscription(false, channelName, new UnsubscribeSuccessCallback(subscribedChannels, channelId, articleFabFeature), UnsubscribeErrorCallback.INSTANCE);
                                    }
                                } else {
                                    Logger.tree.e("Push Channel does not exist in subscribed channels list");
                                }
                            } else if (!subscribedChannels.contains(channelId)) {
                                String channelName = pushChannel.channelName;
                                if (channelName != null) {
                                    articleFabFeature.updatePushSubscription(true, channelName, new SubscribeSuccessCallback(subscribedChannels, channelId, articleFabFeature), SubscribeErrorCallback.INSTANCE);
                                }
                            } else {
                                Logger.tree.e("Push Channel does exist in subscribed channels list");
                            }
                        }
                    }
                    return;
                }
                return;
            case 23:
                // Kind 23 treats the pager view as an ArticlePagerFragment and hands it the loaded
                // ressort page data.
                ArticlePagerView articlePagerView = (ArticlePagerView) this.target;
                ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) articlePagerView;
                articlePagerFragment.bindArticles((ResortPageData) obj);
                return;
            case 24:
                AudioPlayerManager audioPlayerManager = (AudioPlayerManager) this.target;
                PlaylistPostModel playlistPostModel = (PlaylistPostModel) obj;
                String tag = AudioPlayerManager.TAG;
                Objects.requireNonNull(audioPlayerManager);
                return;
            case 26:
                // Kind 26 finds the user's chosen local edition in the loaded config, then that
                // edition's e-paper app. From these it derives the app package and shows the
                // edition's cover.
                EPaperPresenter ePaperPresenter = (EPaperPresenter) this.target;
                Config config = (Config) obj;
                String editionId = ePaperPresenter.editionSettings.getLocationId();
                // Without a stored edition id, neither the presenter nor the view is touched.
                if (editionId != null) {
                    Iterator<ConfigLocalEdition> it = config.localEditions.iterator();
                    ConfigLocalEdition configLocalEdition;
                    // Linear search for the edition whose id equals the stored one; if none
                    // matches, the method returns before anything changes.
                    do {
                        if (!it.hasNext()) {
                            return;
                        }
                        configLocalEdition = it.next();
                    } while (!configLocalEdition.id.contentEquals(editionId));
                    Iterator<ConfigEpaperApp> it2 = config.epaper.apps.iterator();
                    ConfigEpaperApp configEpaperApp;
                    // A second search finds the e-paper app named by the edition's appId; again,
                    // no match means an early return.
                    do {
                        if (!it2.hasNext()) {
                            return;
                        }
                        configEpaperApp = it2.next();
                    } while (!configEpaperApp.id.contentEquals(configLocalEdition.appId));
                    Matcher matcher = Pattern.compile(".*package=(.+);end$").matcher(configEpaperApp.deeplinkAndroid);
                    // The package is stored before the view null check below, so it is updated
                    // even when no cover can be shown.
                    ePaperPresenter.epaperPackage = matcher.find() ? matcher.group(1) : null;
                    EPaperFragment ePaperFragment = (EPaperFragment) ePaperPresenter.view;
                    ImageView imageView = ePaperFragment.newspaperView;
                    String epaperCover = configLocalEdition.epaperCover;
                    // Without an image view there is nothing to draw into, so the method returns
                    // after storing the package.
                    if (imageView == null) {
                        return;
                    }
                    // One client and loader are built on the first delivery and reused afterwards.
                    Picasso imageLoader = sharedCoverLoader(imageView.getContext());
                    // Any exception while building or starting the cover request falls back to the
                    // bundled default teaser image.
                    try {
                        // Given a cover URL, the image is loaded with a shadow transformation, and
                        // the result is written to neither Picasso's memory cache nor its disk
                        // cache.
                        if (epaperCover != null) {
                            ShadowBitmapTransformation shadowBitmapTransformation = new ShadowBitmapTransformation();
                            RequestCreator coverRequest = imageLoader.load(epaperCover);
                            coverRequest.placeholder((android.graphics.drawable.Drawable) null);
                            coverRequest.transform(shadowBitmapTransformation);
                            coverRequest.memoryPolicy(MemoryPolicy.NO_STORE);
                            coverRequest.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_STORE);
                            coverRequest.into(imageView, null);
                            imageLoader.setLoggingEnabled(false);
                            return;
                        }
                        // When there is no cover URL, the default teaser drawable is set directly.
                        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_default_image_big_teaser));
                    } catch (Exception unused) {
                        // The fallback loads the default drawable through the global Picasso
                        // instance, without a fade, decoded as RGB_565, which uses half the bytes
                        // per pixel of ARGB_8888.
                        Picasso defaultLoader = Picasso.get();
                        Objects.requireNonNull(defaultLoader);
                        RequestCreator requestBuilder = defaultLoader.load(R.drawable.ic_default_image_big_teaser);
                        requestBuilder.placeholder((android.graphics.drawable.Drawable) null);
                        requestBuilder.noFade();
                        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
                        RequestCreator requestData = requestBuilder;
                        Objects.requireNonNull(requestData);
                        if (bitmapConfig != null) {
                            requestData.config(bitmapConfig);
                            requestBuilder.into(imageView, null);
                            return;
                        }
                        throw new IllegalArgumentException("config == null");
                    }
                }
                return;
            default:
                // The default kind handles a loaded Config on the local edition screen. It
                // rebuilds the quick menu, may resubscribe push, logs the selection and then
                // navigates on.
                LocalPresenter localPresenter = (LocalPresenter) this.target;
                Config loadedConfig = (Config) obj;
                QuickmenuController.initQuickmenuList(localPresenter.quickmenuList, loadedConfig);
                BaseBundle bundle = localPresenter.arguments;
                int openedFromSplash;
                // A missing bundle or key counts as not opened from splash; the fragment's
                // arguments are read with the same key further down.
                if (bundle != null) {
                    int selectionMode = LocalFragment.selectionMode;
                    openedFromSplash = bundle.getBoolean("arg_opened_from_splash_to_make_new_selection", false) ? 1 : 0;
                } else {
                    openedFromSplash = 0;
                }
                // Resubscribing needs all three conditions: push is available, the screen was
                // opened from splash to make a new selection, and push was enabled before. For
                // example, pushAvailable true and the flag set, but the preference false, means no
                // resubscribe.
                boolean resubscribe = FeatureFlags.pushAvailable && openedFromSplash != 0 && AppPreferences.preferences.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE);
                if (resubscribe) {
                    localPresenter.subscriber.subscribeT(localPresenter.configRepository.getConfig(), new SwitchingCallback(localPresenter, 10));
                }
                LocalFragment localFragment = (LocalFragment) localPresenter.view;
                Bundle arguments = localFragment.getArguments();
                boolean openedFromMain = localFragment.isOpenedFromMain();
                int reselecting = (arguments != null && arguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false)) ? 1 : 0;
                AppPreferences locationSettings = localFragment.locationSettings;
                Objects.requireNonNull(locationSettings);
                // Falls back to the stored location id when no title is saved, and prefixes the
                // result with "dk ".
                String publicationTitle = "dk " + AppPreferences.preferences.getStringSynchronously("locationTitle_key", locationSettings.getLocationId());
                String onboardingAction = "Onboarding";
                // The section is "Sidebar" when opened from the main screen, "start" when
                // reselecting from splash, and "onboarding" otherwise. The action is "Sidebar" or
                // "Onboarding" by the same opened-from-main test.
                Bundle createBundle = AppUtils.createBundle("location_selection_section", openedFromMain ? "Sidebar" : reselecting != 0 ? "start" : "onboarding", "publication_title", publicationTitle, "event_category", "publication_selection", "event_action", !openedFromMain ? onboardingAction : "Sidebar", "event_label", publicationTitle);
                localFragment.logFirebaseEvent("publication_selection", createBundle);
                // There are three exits. From the main screen, the screen just closes. During
                // first onboarding with push available, it goes on to the push screen. Otherwise
                // it marks onboarding done, finishes the activity and opens the main activity.
                if (openedFromMain) {
                    localFragment.close();
                } else if (reselecting == 0 && FeatureFlags.pushAvailable) {
                    localFragment.navigateTo(R.id.action_localFragment_to_pushFragment);
                } else {
                    // The onboarding flag is written synchronously, so it is stored before the
                    // activity finishes.
                    App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
                    localFragment.onSelectionSaved();
                    localFragment.getActivity().finish();
                    localFragment.navigateTo(R.id.mainActivity);
                }
                return;
        }
    }

    @Override
    public final void apply() {
        // The channel is not closed here; the error only becomes a Failure value on it.
        SendChannel resultChannel = (ProducerScope) this.target;
        Logger.tree.e("Error in checkEntitlements");
        // Any entitlement check error reaches the channel as a Failure with code -1.
        // trySend returns a value class, so Java reaches it only as offer.
        resultChannel.offer(new ApiResult.Failure<>("Error in checkEntitlements", -1, false, null));
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        // Kind 19 clears the config cache and any other kind clears the story cache. Both calls
        // receive the emitter, so completion or error is signalled inside them.
        switch (this.kind) {
            case 19:
                ConfigCache.invokeClear((ConfigCache) this.target, emitter);
                return;
            default:
                StoryCache.clearStories((StoryCache) this.target, emitter);
                return;
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet flags) {
        // Fired once per ListenerSet iteration with the collected flags, so every listener gets
        // the same controller and an Events view of those flags.
        MediaController controller = (MediaController) this.target;
        ((Player.Listener) obj).onEvents(controller, new Player.Events(flags));
    }

    @Override
    public final int score(Object obj) {
        // Scores a codec for the target format: 1 if the format is supported, 0 if not, and -1
        // when the capability query itself throws. For example, a codec that throws QueryException
        // scores -1, below an unsupported codec's 0.
        Format format = (Format) this.target;
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecSelector.CODEC_PATTERN;
        int result = -1;
        try {
            result = codecInfo.isFormatSupported(format) ? 1 : 0;
        } catch (CodecSelector.QueryException unused) {
            // A failed query keeps the score at -1.
        }
        return result;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Emissions come from the wrapper's own change subscription; this only binds the emitter
        // to it.
        SharedPreferencesWrapper.subscribeToChanges((SharedPreferencesWrapper) this.target, emitter);
    }

    @Override
    public final void onComplete(Task task) {
        // onComplete fires on success, failure and cancellation alike, so the bind request is
        // finished whatever the task's outcome.
        ServiceBindRequest request = (ServiceBindRequest) this.target;
        request.finish();
    }

    public final void d(Object controller) {
        // Kind 8 passes a connection to g0_2.onConnected; any other kind passes the target Bundle
        // as changed extras. The controller argument is forwarded untyped in both cases.
        switch (this.kind) {
            case 8:
                androidx.media3.session.c_2 connection = (androidx.media3.session.c_2) this.target;
                int stubVersion = g0_2.d;
                // The controller's handler is package-private in media3, so g0_2 runs it from there.
                g0_2.onConnected(controller, connection);
                return;
            default:
                Bundle bundle = (Bundle) this.target;
                int version = g0_2.d;
                g0_2.onExtrasChanged(controller, bundle);
                return;
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // Logs the failure and resets the FAB loading flag to false, so the button leaves its
        // loading state; nothing else is rolled back.
        WelreVanViewModel welreVanViewModel = (WelreVanViewModel) this.target;
        Intrinsics.checkNotNullParameter(welreVanViewModel, "this$0");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Logger.tree.e(exception);
        welreVanViewModel.fabLoading.setValue(Boolean.FALSE);
    }

    @Override
    public final void handle(Provider provider) {
        // Runs once the deferred Firebase component is available. Kind 14 stores the analytics
        // connector in the holder's reference, and any other kind stores the Crashlytics native
        // component.
        switch (this.kind) {
            case 14:
                ((ConnectorHolder) this.target).reference.set((AnalyticsConnector) provider.get());
                return;
            default:
                ((ComponentHolder) this.target).reference.set((CrashlyticsNativeComponent) provider.get());
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // A topic sync starts only when auto-init is on, a topic operation is pending and no sync
        // is already running.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        TopicSyncer topicSyncer = (TopicSyncer) obj;
        if (firebaseMessaging.isAutoInitEnabled()) {
            if (topicSyncer.topicStore.nextTopicOperation() != null) {
                boolean syncing;
                // The syncing flag is read under the syncer's own lock, so the value set by other
                // threads is seen.
                synchronized (topicSyncer) {
                    syncing = topicSyncer.syncing;
                }
                if (!syncing) {
                    topicSyncer.syncTopics(0L);
                }
            }
        }
    }

    @Override
    public final Object then(Task task) {
        // Counts the latch down once per task completion, whatever the result, releasing a thread
        // that awaits a count of one; the continuation's value is null.
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = ExecutorHolder.EXECUTOR;
        countDownLatch.countDown();
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 6 gives each listener the player's track selection parameters as read when the
        // event is dispatched; any other kind delivers the target PlaybackException to
        // onPlayerError.
        switch (this.kind) {
            case 6:
                Player session = (Player) this.target;
                ((Player.Listener) obj).onTrackSelectionParametersChanged(session.getTrackSelectionParameters());
                return;
            default:
                PlaybackException error = (PlaybackException) this.target;
                ((Player.Listener) obj).onPlayerError(error);
                return;
        }
    }

    @Override
    public final void onChannels(List list) {
        // Runs once channels are loaded: it hides the progress layout, then either closes the push
        // screen or moves on to the notification screen.
        PushPresenter pushPresenter = (PushPresenter) this.target;
        ((PushFragment) pushPresenter.view).progressLayout.setVisibility(8);
        PushFragment pushFragment = (PushFragment) pushPresenter.view;
        // Opened from the main screen, the screen closes unless the redirect argument is true;
        // opened from anywhere else, it always navigates to the notification screen.
        if (pushFragment.isOpenedFromMain()) {
            boolean redirect = false;
            try {
                redirect = pushFragment.getArguments().getBoolean("arg_should_redirect_to_notification_fragment");
            } catch (Exception e) {
                // Missing arguments mean no redirect.
            }
            if (!redirect) {
                pushFragment.close();
                return;
            }
        }
        pushFragment.navigateTo(R.id.action_pushFragment_to_notificationFragment);
    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler registration) {
        // Under the registry lock, the handler is also added to listeners while the event buffer
        // is a CrashlyticsLogger, and it is registered with the current buffer in every case.
        AnalyticsListenerRegistry registrationHub = (AnalyticsListenerRegistry) this.target;
        synchronized (registrationHub) {
            if (registrationHub.eventBuffer instanceof CrashlyticsLogger) {
                registrationHub.listeners.add(registration);
            }
            registrationHub.eventBuffer.registerBreadcrumbHandler(registration);
        }
    }

    @Override
    public final void run() {
        // After logout succeeds, logs a user_logout event and reloads the drawer config.
        DrawerPresenter accountPresenter = (DrawerPresenter) this.target;
        DrawerView accountView = accountPresenter.view;
        Bundle createBundle = AppUtils.createBundle("event_category", "account", "event_action", "user_logout", "event_label", "success");
        ((BaseTrackingFragment) accountView).logFirebaseEvent("user_logout", createBundle);
        accountPresenter.loadConfig();
    }

    /**
     * Nothing here checks that kind and target agree with the interface the instance is passed as.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
