/*
 * Bundles two captured objects and an integer selector into one object that implements many
 * unrelated callback interfaces, so that a single instance can be handed to a player, database,
 * billing, task or UI API and forward the call to the captured pair. The constructor stores the
 * pair as first and second with the selector id. Methods that switch on id pick which pair of
 * types to cast to, and methods that do not switch assume the pair already matches their
 * interface. A pair of the wrong types only fails at the cast, when the callback fires, not at
 * construction. No state changes after construction.
 */
package app.dispatch3;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.RemoteException;
import android.view.Surface;

import androidx.media3.common.Metadata;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.session.MediaController;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.android.billingclient.api.BillingResult;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.common.collect.ImmutableList;
import com.google.firebase.inject.Provider;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.Ordering;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortListener;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;

import app.appevents.AppEventsFeature;
import app.appevents.FeatureManager;
import app.article.ArticlePagerPresenter;
import app.article.ArticlePagerView;
import app.auth.PendingResult;
import androidx.media3.exoplayer.DecoderCounters;
import app.callback.DispatchCallback;
import app.callbacks.ResultSource;
import features.FeatureFlags;
import functions.Consumer2;
import app.dialog.SelectionAdapter;
import app.dialog.SelectionDialog;
import app.callback.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import app.login.AppPreferences;
import app.login.AppUtils;
import app.login.SessionManager;
import androidx.media3.common.util.ListenerSet;
import app.messaging.PendingRequests;
import onboarding.LocalPresenter;
import app.paywall.flow.ObserverLoadStep;
import app.paywall.flow.ReleaseDrawer;
import app.paywall.flow.SimpleLoadStep;
import menu.DrawerMenu;
import menu.ErrorInfo;
import app.paywall.menu.ReleaseMenuAction;
import app.providers.DeferredValue;
import app.room.ClosingDatabase;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import scheduling.EventUploader;
import app.sdk.NoOpHandler;
import app.sdk.SdkCore;
import app.sdk.UserSettings;
import app.settings.AppSettings;
import androidx.media3.common.text.CueGroup;
import app.tasks.CompletionListener;
import query.QueryJoiner;
import util.StringUtils;
import app.trackselection.VideoTrackSelector;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Each interface contributes one callback method, and the creator picks which one applies by the
 * API it passes the instance to. The id must agree with that method's switch when the method has
 * one.
 */
public final class SwitchingTaskDispatcher implements ListenerSet.Event, VideoTrackSelector.TrackInfo.Factory, androidx.media3.common.util.Consumer,
        ResultCallback, FeatureManager.Callback,
        SynchronizationGuard.CriticalSection, ResultSource.ResultListener, CompletionListener, Continuation, ObservableOnSubscribe, Consumer2,
        SelectionAdapter.OnItemClickListener, SessionManager.EntitlementsCallback, SessionManager.CompletionCallback {
    /**
     * Chooses the branch in the switching methods. The cases written out are 0 to 6, 12 and the
     * default for invoke; 9, 24 and the default for accept; 10 and the default for d; 22 and the
     * default for subscribe; and 28 and the default for apply().
     */
    public final int id;
    /**
     * First captured object, usually the receiver the callback is forwarded to. Its type depends
     * on which callback method is used.
     */
    public final Object first;
    /**
     * Second captured object, usually the argument passed along. It is cast per method just like
     * first.
     */
    public final Object second;

    /**
     * Fans one provider out to two listeners. First is called before second, and if the first call
     * throws, the second never runs.
     */
    @Override
    public final void onResult(Provider value) {
        ResultSource.ResultListener c = (ResultSource.ResultListener) this.first;
        ResultSource.ResultListener next = (ResultSource.ResultListener) this.second;
        NoOpHandler handler = DeferredValue.NO_OP_HANDLER;
        c.onResult(value);
        next.onResult(value);
    }

    /**
     * Handles a pick of entry i from the local-edition dialog. The index must be valid in both
     * presenter.editions and c.editionTitles, because the same i is used to read each of them.
     */
    @Override
    public final void onItemClick(int i) {
        LocalFragment c = (LocalFragment) this.first;
        Dialog dialog = (SelectionDialog) this.second;
        int screenId = LocalFragment.SCREEN_ID;
        Objects.requireNonNull(c);
        // The dialog is dismissed before the preference writes, so a failure in the later steps
        // still leaves the dialog closed.
        dialog.dismiss();
        LocalPresenter presenter = c.presenter;
        String id = presenter.editions.get(i).id;
        String title = presenter.editions.get(i).title;
        presenter.preferences.setLocation(id, title);
        // The alternate-home preference is only written outside onboarding, and only when
        // FeatureFlags.useAlternateHome is set. During onboarding only the location id and title
        // are stored.
        if (!((LocalFragment) presenter.view).isOnboarding()) {
            AppPreferences preferences = presenter.preferences;
            ConfigLocalEdition edition = presenter.editions.get(i);
            Objects.requireNonNull(preferences);
            Intrinsics.checkNotNullParameter(edition, "localEdition");
            if (FeatureFlags.useAlternateHome) {
                preferences.setAlternateHome(edition.alternateHome);
            }
        }
        // The label text comes from editionTitles, not from the edition's title field, so the two
        // lists must stay in the same order.
        c.locationText.setText((CharSequence) c.editionTitles.get(i));
    }

    // The session binder is private in media3, so the request goes through the controller's public
    // setter, which sends the same call.
    public final void d(MediaController session, int i) throws RemoteException {
        // Id 10 treats second as a Surface. Every other id treats second as PlaybackParameters.
        // Neither branch reads the method's own arguments.
        switch (this.id) {
            case 10:
                MediaController c = (MediaController) this.first;
                Surface surface = (Surface) this.second;
                c.setVideoSurface(surface);
                return;
            default:
                MediaController c2 = (MediaController) this.first;
                PlaybackParameters parameters = (PlaybackParameters) this.second;
                c2.setPlaybackParameters(parameters);
                return;
        }
    }

    /**
     * Builds one track-info entry per track of the group in two passes. The first pass derives a
     * pixel cap from the viewport. The second pass marks each track as selectable or not against
     * that cap.
     */
    @Override
    public final List create(int i, TrackGroup group, int[] supports) {
        VideoTrackSelector.Parameters c = (VideoTrackSelector.Parameters) this.first;
        int[] mixedMimeSupports = (int[]) this.second;
        Ordering<Integer> ordering = VideoTrackSelector.FORMAT_ORDERING;
        // Per-group support value, indexed by the group index i, so the array must have at least i
        // + 1 entries.
        int mixedMimeSupport = mixedMimeSupports[i];
        int viewportWidth = c.viewportWidth;
        int viewportHeight = c.viewportHeight;
        boolean orientationMayChange = c.viewportOrientationMayChange;
        int maxPixels;
        // If either viewport side is Integer.MAX_VALUE the viewport counts as unbounded and no cap
        // applies.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            // Tracks whose width or height is not positive add nothing to the cap.
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                Format format = group.getFormat(trackIndex);
                int width = format.width;
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int viewHeight;
                        int viewWidth;
                        // When the orientation may change and the track's landscape-ness differs
                        // from the viewport's, the viewport sides are swapped. For example, a
                        // 720x1280 track against a 1280x720 viewport is measured against 720x1280.
                        if (orientationMayChange && (width > height ? 1 : 0) != (viewportWidth > viewportHeight ? 1 : 0)) {
                            viewHeight = viewportWidth;
                            viewWidth = viewportHeight;
                        } else {
                            viewWidth = viewportWidth;
                            viewHeight = viewportHeight;
                        }
                        // Comparing width*viewHeight with height*viewWidth compares aspect ratios
                        // without division. The wider side is pinned to the viewport and the other
                        // side is scaled.
                        int scaledWidth = width * viewHeight;
                        int scaledHeight = height * viewWidth;
                        Point point;
                        if (scaledWidth >= scaledHeight) {
                            int sdk = Util.SDK_INT;
                            // rounded-up division
                            int fittedHeight = (scaledHeight + width - 1) / width;
                            point = new Point(viewWidth, fittedHeight);
                        } else {
                            int sdk = Util.SDK_INT;
                            int fittedWidth = (scaledWidth + height - 1) / height;
                            point = new Point(fittedWidth, viewHeight);
                        }
                        int formatWidth = format.width;
                        int formatHeight = format.height;
                        int pixels = formatWidth * formatHeight;
                        // A track sets the cap if both its sides reach 98% of the fitted size,
                        // truncated to int, and its pixel count is the smallest so far. For a
                        // point of (1280, 720) the limits are 1254 and 705, so a 1280x720 track
                        // sets the cap to 921600.
                        if (formatWidth >= (int) (point.x * 0.98F) && formatHeight >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ImmutableList<Object> iterator = ImmutableList.of();
        com.google.common.base.Preconditions.checkArgument(4 >= 0, "initialCapacity");
        Object[] objArr = new Object[4];
        int trackIndex = 0;
        int size = 0;
        while (trackIndex < group.length) {
            Format format = group.getFormat(trackIndex);
            int width = format.width;
            int height;
            int pixels;
            // A side equal to -1 means the size is unknown, and pixels becomes -1.
            if (width != -1 && (height = format.height) != -1) {
                pixels = width * height;
            } else {
                pixels = -1;
            }
            // With no cap every track is selectable. With a cap, a track with unknown size is
            // never selectable, and a known size must not exceed the cap.
            boolean selectable = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
            int support = supports[trackIndex];
            VideoTrackSelector.VideoTrackInfo info = new VideoTrackSelector.VideoTrackInfo(i, group, trackIndex, c, support, mixedMimeSupport, selectable);
            int newSize = size + 1;
            // Growth follows max(newSize, length + length/2 + 1). The array starts at 4 and grows
            // to 7 and then 11 as tracks are added.
            if (objArr.length < newSize) {
                objArr = Arrays.copyOf(objArr, Math.max(newSize, objArr.length + (objArr.length >> 1) + 1));
            }
            objArr[size] = info;
            trackIndex++;
            size = newSize;
        }
        // Trims the array to the filled size before copying it into an immutable list, so no
        // trailing nulls reach the copy.
        return ImmutableList.copyOf(Arrays.copyOf(objArr, size));
    }

    /**
     * Forwards the billing response, with first as the String argument and second as the helper,
     * to the static handler.
     */
    public final void forwardPurchases(BillingResult result, List list) {
        BillingHelper.handlePurchases((String) this.first, (BillingHelper) this.second, result, list);
    }

    /**
     * Compiles first's SQL on the given database and binds its arguments in list order, then hands
     * the statement to the callback in second and returns whatever the callback returns.
     */
    @Override
    public final Object apply(Object obj) {
        ClosingDatabase.Statement c = (ClosingDatabase.Statement) this.first;
        ResultCallback callback = (ResultCallback) this.second;
        SupportSQLiteStatement statement = ((SupportSQLiteDatabase) obj).compileStatement(c.sql);
        int i = 0;
        while (i < c.args.size()) {
            // SQLite parameters start at 1, so list index 0 binds parameter 1.
            int i2 = i + 1;
            Object obj2 = c.args.get(i);
            if (obj2 == null) {
                statement.bindNull(i2);
            } else if (obj2 instanceof Long) {
                statement.bindLong(i2, (Long) obj2);
            } else if (obj2 instanceof Double) {
                statement.bindDouble(i2, (Double) obj2);
            } else if (obj2 instanceof String) {
                statement.bindString(i2, (String) obj2);
            } else if (obj2 instanceof byte[]) {
                statement.bindBlob(i2, (byte[]) obj2);
            }
            i = i2;
        }
        return callback.apply(statement);
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Id 22 emits a shared-preferences value keyed by the String in second. Any other id emits
        // the cached article for the Integer id in second.
        switch (this.id) {
            case 22:
                SharedPreferencesWrapper.emitValue((SharedPreferencesWrapper) this.first, (String) this.second, emitter);
                return;
            default:
                RessortCache.invokeGetArticleForId((RessortCache) this.first, (Integer) this.second, emitter);
                return;
        }
    }

    /**
     * Passes the entitlements to the menu in second, with the load step in first as the
     * continuation. The load step is checked for null before the menu is called.
     */
    @Override
    public final void onResult(Entitlement[] entitlements) {
        SimpleLoadStep c = (SimpleLoadStep) this.first;
        DrawerMenu menu = (DrawerMenu) this.second;
        Objects.requireNonNull(c);
        menu.handleEntitlements(entitlements, c);
    }

    /**
     * Dispatches one listener event to obj. Ids 0 to 6 expect an AnalyticsListener and pass first
     * as the event time. Id 12 and the default expect a Player.Listener.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                AnalyticsListener.EventTime c = (AnalyticsListener.EventTime) this.first;
                PlaybackParameters playbackParameters = (PlaybackParameters) this.second;
                ((AnalyticsListener) obj).onPlaybackParametersChanged(c, playbackParameters);
                return;
            case 1:
                AnalyticsListener.EventTime c2 = (AnalyticsListener.EventTime) this.first;
                TrackSelectionParameters selectionParameters = (TrackSelectionParameters) this.second;
                ((AnalyticsListener) obj).onTrackSelectionParametersChanged(c2, selectionParameters);
                return;
            case 2:
                AnalyticsListener.EventTime c3 = (AnalyticsListener.EventTime) this.first;
                DeviceInfo deviceInfo = (DeviceInfo) this.second;
                ((AnalyticsListener) obj).onDeviceInfoChanged(c3, deviceInfo);
                return;
            case 3:
                AnalyticsListener.EventTime c4 = (AnalyticsListener.EventTime) this.first;
                DecoderCounters decoderStats = (DecoderCounters) this.second;
                AnalyticsListener listener = (AnalyticsListener) obj;
                listener.onVideoEnabled(c4, decoderStats);
                return;
            case 4:
                AnalyticsListener.EventTime c5 = (AnalyticsListener.EventTime) this.first;
                Metadata metadata = (Metadata) this.second;
                ((AnalyticsListener) obj).onMetadata(c5, metadata);
                return;
            case 5:
                AnalyticsListener.EventTime c6 = (AnalyticsListener.EventTime) this.first;
                CueGroup cues = (CueGroup) this.second;
                ((AnalyticsListener) obj).onCues(c6, cues);
                return;
            case 6:
                AnalyticsListener.EventTime c7 = (AnalyticsListener.EventTime) this.first;
                MediaMetadata playlistMetadata = (MediaMetadata) this.second;
                ((AnalyticsListener) obj).onPlaylistMetadataChanged(c7, playlistMetadata);
                return;
            case 12:
                // The controller keeps the transition reason in its private player info; the public
                // listener call is given the reason of a playlist change.
                androidx.media3.common.MediaItem mediaItem = (androidx.media3.common.MediaItem) this.second;
                ((Player.Listener) obj).onMediaItemTransition(mediaItem, Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
                return;
            default:
                // The default branch reads the current media item from first and the transition
                // reason from the Integer in second.
                androidx.media3.session.c0_2.c_2 c9 = (androidx.media3.session.c0_2.c_2) this.first;
                Integer reason = (Integer) this.second;
                ((Player.Listener) obj).onMediaItemTransition(c9.currentMediaItem(), reason);
                return;
        }
    }

    @Override
    public final void apply() {
        switch (this.id) {
            // Id 28 resets the menu first. It then opens the navigator with an empty route when
            // FeatureFlags.bypassPaywall is set, and otherwise shows the paywall from the config.
            // This branch needs first to be a ReleaseMenuAction, or the cast fails.
            case 28:
                ObserverLoadStep c = (ObserverLoadStep) this.first;
                DrawerMenu menu = (DrawerMenu) this.second;
                Objects.requireNonNull(c);
                menu.reset();
                if (FeatureFlags.bypassPaywall) {
                    menu.getNavigator().open("");
                } else {
                    menu.showPaywall(((ReleaseMenuAction) c).getConfig().paywall);
                }
                return;
            default:
                ReleaseDrawer c2 = (ReleaseDrawer) this.first;
                ErrorInfo errorInfo = (ErrorInfo) this.second;
                // The default branch logs the failure before reporting it through errorInfo, so
                // the log line appears even if onFailure throws.
                Objects.requireNonNull(c2);
                Object[] args = new Object[0];
                Logger.tree.e("Error in c1GetCachedEntitlementsForUser", args);
                errorInfo.onFailure(c2);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.id) {
            case 9:
                androidx.media3.session.CacheBitmapLoader c = (androidx.media3.session.CacheBitmapLoader) this.first;
                androidx.media3.common.MediaMetadata mediaMetadata = (androidx.media3.common.MediaMetadata) this.second;
                Bitmap bitmap = (Bitmap) obj;
                // Caches the loaded bitmap under the metadata's URI and clears the cache's a
                // field.
                // The loader's cache is private; loading the artwork URI through the loader is the
                // public call that fills it.
                Uri uri = mediaMetadata.artworkUri;
                // Artwork is only loaded when the metadata carries an artwork URI. Without one,
                // the bitmap passed in is not used.
                if (uri != null) {
                    c.loadBitmap(uri);
                }
                return;
            case 24:
                ArticlePagerPresenter c2 = (ArticlePagerPresenter) this.first;
                Article resort = (Article) this.second;
                Config config = (Config) obj;
                String froomleListName = AppUtils.getFroomleListName(AppUtils.findRessortById(c2.ressortTitle, config.menuRessorts), false);
                // The recommendation click event is only sent when the ressort has a non-empty
                // list name. sourceType is set to -1 before sending.
                if (!froomleListName.isEmpty()) {
                    c2.sourceType = -1;
                    FroomleService.INSTANCE.sendClickOnRecommendationEvent(FroomePageType.HOME, String.valueOf(resort.articleId), froomleListName, resort.froomle_request_id, resort.froomle_version, resort.froomle_user_group);
                }
                return;
            default:
                ArticlePagerPresenter c3 = (ArticlePagerPresenter) this.first;
                String ressortKey = (String) this.second;
                Config config2 = (Config) obj;
                ConfigResortUseCase useCase = c3.configUseCase;
                DataSourceStrategy strategy = DataSourceStrategy.DEFAULT;
                // The key ":HOME:" resolves to the URL of ressort "ece_frontpage", and ":TICKER:"
                // resolves to the URL of "ticker". Any other key is used as the URL itself.
                String url = ressortKey.contentEquals(":HOME:") ? AppUtils.findRessortById("ece_frontpage", config2.menuRessorts).url : ressortKey.contentEquals(":TICKER:") ? AppUtils.findRessortById("ticker", config2.menuRessorts).url : ressortKey;
                String params;
                if (ressortKey.contentEquals(":HOME:")) {
                    ConfigMenuRessort ressort = AppUtils.findRessortById("ece_frontpage", config2.menuRessorts);
                    params = AppUtils.buildQueryParams(config2, c3.tracker, AppUtils.getFroomleListName(ressort, true));
                } else if (ressortKey.contentEquals(":TICKER:")) {
                    params = AppUtils.buildTickerUrlParams(config2, c3.tracker);
                } else {
                    // For keys other than the two markers, the ressort is looked up by the
                    // presenter's ressortTitle, not by the key. If that lookup finds nothing, or
                    // finds an empty list name, the params are empty.
                    ConfigMenuRessort ressort = AppUtils.findRessortById(c3.ressortTitle, config2.menuRessorts);
                    if (ressort != null) {
                        String listName = AppUtils.getFroomleListName(ressort, true);
                        if (!listName.isEmpty()) {
                            // Params join the list name and a device_id entry.
                            QueryJoiner joiner = new QueryJoiner(4);
                            joiner.add(listName);
                            joiner.add(StringUtils.newBuilder("device_id=").append(AppUtils.getDeviceId()).toString());
                            params = joiner.join();
                        } else {
                            params = "";
                        }
                    } else {
                        params = "";
                    }
                }
                // Uses the default data-source strategy and maps each result through a
                // RessortListener bound to this presenter and config.
                Observable ressortList = useCase.getRessortList(strategy, url, params).map(new RessortListener(c3, config2, 2));
                ArticlePagerView view = c3.view;
                Objects.requireNonNull(view);
                // The view is checked for null before it is captured, so a missing view fails here
                // rather than when results arrive.
                c3.subscribeAndTrack(ressortList, new DispatchCallback(view, 15));
                return;
        }
    }

    /**
     * Stores the pair and selector as given, without checks. Null or mismatched values only
     * surface when a callback casts or uses them.
     */
    public SwitchingTaskDispatcher(Object obj, Object obj2, int i) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onComplete(Exception exc) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.first;
        PendingResult result = (PendingResult) this.second;
        // An exception takes priority over the result. Because trySet is used, a source that is
        // already complete ignores this call instead of throwing.
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else {
            taskCompletionSource.trySetResult(result);
        }
    }

    /**
     * Runs inside the synchronization guard and returns the event batch that the uploader's store
     * loads for the given transport context.
     */
    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.first;
        TransportContext context = (TransportContext) this.second;
        return uploader.eventStore.loadBatch(context);
    }

    @Override
    public final Object then(Task task) {
        PendingRequests requests = (PendingRequests) this.first;
        String str = (String) this.second;
        // Locks on the requests object itself, so the removal from inFlight is only coordinated
        // with code that synchronizes on that same object.
        synchronized (requests) {
            requests.inFlight.remove(str);
            // Returns the incoming task unchanged, so the chain continues with its original
            // outcome whether it succeeded or failed.
            return task;
        }
    }

    /**
     * Initializes app events for appId only when settings is non-null and enabled and the
     * auto-log-events setting is on. Each step is skipped while its class is disabled in the crash
     * guard.
     */
    public final void initializeIfEnabled() {
        AppSettings settings = (AppSettings) this.first;
        String appId = (String) this.second;
        AppEventsFeature feature = AppEventsFeature.INSTANCE;
        if (!CrashGuardAccess.isDisabled(AppEventsFeature.class)) {
            try {
                // A null appId throws here. The outer catch reports it against AppEventsFeature,
                // and nothing is initialized.
                Intrinsics.checkNotNullParameter(appId, "$appId");
                boolean z = settings != null && settings.enabled;
                SdkCore core = SdkCore.INSTANCE;
                UserSettings userSettings = UserSettings.INSTANCE;
                boolean z2 = false;
                // Any throwable while reading the user setting is reported against UserSettings
                // and leaves z2 false, so initialization is skipped rather than the failure
                // spreading.
                if (!CrashGuardAccess.isDisabled(UserSettings.class)) {
                    try {
                        userSettings.ensureInitialized();
                        z2 = UserSettings.autoLogEvents.isEnabled();
                    } catch (Throwable th) {
                        CrashGuardAccess.report(th, UserSettings.class);
                    }
                }
                if (z && z2) {
                    AppEventsFeature.INSTANCE.initialize(appId);
                }
            } catch (Throwable th2) {
                CrashGuardAccess.report(th2, AppEventsFeature.class);
            }
        }
    }

    /**
     * Thin static delegates that route the disabled-check and error reporting for a class to
     * guard.ClassGuard.
     */
    private static final class CrashGuardAccess {
        static boolean isDisabled(Class<?> type) {
            return guard.ClassGuard.isDisabled(type);
        }

        static void report(Throwable throwable, Class<?> type) {
            guard.ClassGuard.report(throwable, type);
        }
    }
}
