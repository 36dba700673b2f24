/*
 * Bundles many small deferred actions into one Runnable. The constructor stores a target object
 * and an integer kind, and run() switches on the kind, casts the target to the type that branch
 * expects, and calls into it. Kinds 0 to 28 each have their own branch, and any other value runs
 * the target as a plain Runnable. Kinds 4, 13 and 27 never read the stored object. Instances hold
 * only their two final fields; the shared state a branch touches lives in statics such as the
 * tracker registry, the feature flags and the crash-shield bookkeeping. Kind 21 is the largest
 * branch: it builds tracker settings from the flags and then either reconfigures or registers the
 * app's tracker.
 */
package androidx.activity;

import ads.AdRemovedReceiver;

import analytics.AnalyticsCollector;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import app.dispatch3.PlayerStateCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import android.view.MotionEvent;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.media3.session.c0_2;
import androidx.media3.ui.LegacyPlayerControlView;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;

import article.ArticleViewRef;

import app.audio.settings.AudioSettingsPresenter;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuCustomizeFragment;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;

import configuration.ConfigItem;
import configuration.NetworkConfig;
import configuration.TrackerConfig;

import app.dialog.LoadingDialog;


import emitter.Emitter;

import app.tracking.ui.BaseTrackingFragment;

import internal.MediaPeriod;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jobs.BackgroundJob;

import logging.Logger;

import monitoring.Monitor;

import notifications.NotificationHub;

import app.article.ArticlePagerView;

import prefs.PreferenceQueue;

import queries.EmptyResultTask;
import queries.ResultSource;
import queries.ResultTask;

import quickmenucustomize.RefreshTask;

import registry.TrackerRegistry;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import scheduling.DeferredAction;

import features.FeatureFlags;

import tracker.EventTracker;
import tracker.TrackerController;
import tracker.TrackerServices;

import app.login.ViewUtils;

import widgets.ViewUpdater;

public final class i_2 implements Runnable {
    /**
     * Chooses the branch in run(). It is fixed at construction, so a given instance always
     * performs the same action each time it runs.
     */
    public final int a;
    /**
     * Target of the action. Each branch casts it to its own type, so pairing a kind with an object
     * of the wrong type fails with ClassCastException only when run() executes, not when the
     * runnable is built.
     */
    public final Object c;
    public i_2(Object obj, int kind) { this.a = kind; this.c = obj; }

    @Override // java.lang.Runnable
    public final void run() {
        // Branches are chosen by value alone. None falls through, because every branch ends with
        // its own return.
        switch (this.a) {
            case 0:
                ((OnBackPressedDispatcher) this.c).onBackPressed();
                return;
            case 1:
                ((Toolbar) this.c).invalidateMenu();
                return;
            case 2:
                ((View.OnHoverListener) this.c).onHover(null, MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_HOVER_MOVE, 0f, 0f, 0));
                return;
            case 3:
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) this.c;
                Objects.requireNonNull(progressBar);
                System.currentTimeMillis();
                // Visibility 0 is View.VISIBLE, so the bar is shown immediately rather than after
                // any delay.
                progressBar.setVisibility(0);
                return;
            case 4:
                // The font request's metadata loader is private to emoji2; EmojiCompat.load() is
                // the public call that runs it.
                androidx.emoji2.text.EmojiCompat.get().load();
                return;
            case 5:
                ViewUpdater viewUpdater = (ViewUpdater) this.c;
                int defaultValue = ViewUpdater.Defaults.INITIAL;
                viewUpdater.update();
                return;
            case 6:
                AnalyticsCollector collector = (AnalyticsCollector) this.c;
                AnalyticsListener.EventTime eventTime = collector.currentEventTime();
                // One event is sent, stamped with the current event time and a fixed event code.
                // The listener set is released only afterwards, so listeners are still attached
                // when the event goes out.
                collector.sendEvent(eventTime, 1028, new PlayerStateCallback(eventTime, 3));
                collector.listeners.release();
                return;
            case 7:
                AdRemovedReceiver receiver = (AdRemovedReceiver) this.c;
                Set<Integer> ids = AdRemovedReceiver.IDS;
                receiver.handle();
                return;
            case 8:
                ((DeferredAction) this.c).runDeferred();
                return;
            case 9:
                MediaPeriod mediaPeriod = (MediaPeriod) this.c;
                Map<String, String> headers = MediaPeriod.HEADERS;
                mediaPeriod.finishPreparing();
                return;
            case 10:
                c0_2 session = (c0_2) this.c;
                // Q() is called only when e reports that the session is not ready. A ready session
                // makes this branch do nothing.
                if (!session.e.isSessionReady()) {
                    session.Q();
                    return;
                }
                return;
            case 11:
                LegacyPlayerControlView controlView = (LegacyPlayerControlView) this.c;
                // The progress update is private to the view; onAttachedToWindow() is the public
                // call that runs it (with the other updates) while the view is attached.
                if (controlView.isAttachedToWindow()) {
                    controlView.onAttachedToWindow();
                }
                return;
            case 12:
                // Clearing a group route's optimistic volume is private to mediarouter; a zero
                // volume update is the public call that clears it again after its delay.
                ((androidx.mediarouter.media.MediaRouteProvider.RouteController) this.c).onUpdateVolume(0);
                return;
            case 13:
                // The router's discovery update is private to mediarouter; adding and removing a
                // callback are the public calls that run it.
                androidx.mediarouter.media.MediaRouter router = androidx.mediarouter.media.MediaRouter.getInstance(App.Companion.getInstance());
                androidx.mediarouter.media.MediaRouter.Callback probe = new androidx.mediarouter.media.MediaRouter.Callback() { };
                // The probe callback is registered with the empty selector and flag 0 and then
                // removed at once. This leaves the router's callback list as it was, and only the
                // side effects of the two calls remain.
                router.addCallback(androidx.mediarouter.media.MediaRouteSelector.EMPTY, probe, 0);
                router.removeCallback(probe);
                return;
            case 14:
                // Resetting the tracker's trigger state on auto-close is private to Room;
                // refreshVersionsAsync() is the public call that brings the observed tables in
                // line again.
                ((androidx.room.InvalidationTracker) this.c).refreshVersionsAsync();
                return;
            case 15:
                ResultSource.Listener listener = ((EmptyResultTask) this.c).listener;
                Collections.emptyList();
                listener.onResult();
                return;
            case 16:
                ((ResultTask) this.c).listener.onResult();
                return;
            case 17:
                FlushReason reason = (FlushReason) this.c;
                AppEventQueue eventQueue = AppEventQueue.INSTANCE;
                // If the crash shield has already flagged AppEventQueue, the flush is skipped
                // entirely. Otherwise any Throwable, including one from the null check on reason,
                // goes to the shield instead of escaping run().
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(reason, "$reason");
                        AppEventQueue.flush(reason);
                    } catch (Throwable flushError) {
                        CrashShieldHandler.handleThrowable(flushError, AppEventQueue.class);
                    }
                }
                return;
            case 18:
                Monitor monitor = (Monitor) this.c;
                Monitor.Companion monitorCompanion = Monitor.Companion;
                if (!CrashShieldHandler.isObjectCrashing(Monitor.class)) {
                    // This uses the same guard as kind 17, keyed on Monitor. A flagged class means
                    // process() is not run, and a throw is recorded with the shield instead of
                    // ending the executing thread.
                    try {
                        Intrinsics.checkNotNullParameter(monitor, "this$0");
                        monitor.process();
                    } catch (Throwable monitorError) {
                        CrashShieldHandler.handleThrowable(monitorError, Monitor.class);
                    }
                }
                return;
            case 19:
                BackgroundJob job = (BackgroundJob) this.c;
                // The work moves to the job's own executor. This call
                // returns without waiting for it.
                job.executor.execute(job.work);
                return;
            case 20:
                PreferenceQueue queue = (PreferenceQueue) this.c;
                // The items lock is held for the whole join-and-commit, so no other thread holding
                // the same lock can change the list between reading it and saving it.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;
                    StringBuilder builder = new StringBuilder();
                    // Every item is followed by the separator, including the last one. For
                    // example, items a and b with separator ',' are stored as 'a,b,'. With no
                    // items, nothing is appended before the put.
                    for (String item : queue.items) {
                        builder.append(item);
                        builder.append(queue.separator);
                    }
                    // commit() writes synchronously, so the running thread blocks until the
                    // preferences are saved.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 21:
                App app = (App) this.c;
                App.Companion appCompanion = App.Companion;
                Intrinsics.checkNotNullParameter(app, "this$0");
                // Network settings come from the collector URL in the feature flags. The tracker
                // config starts from the app's package name.
                NetworkConfig networkConfig = new NetworkConfig(FeatureFlags.SNOWPLOW.collectorUrl);
                Object trackerConfigCompanion = TrackerConfig.Companion;
                TrackerConfig trackerConfig = new TrackerConfig(app.getApplicationContext().getPackageName());
                // The app id from the flags replaces the constructor's value only when it is
                // non-empty.
                if (FeatureFlags.SNOWPLOW.app_id.length() > 0) {
                    trackerConfig.appId = FeatureFlags.SNOWPLOW.app_id;
                }
                trackerConfig.base64Encoding = false;
                // Each flag is unboxed with booleanValue(), so a null Boolean in the flags throws
                // NullPointerException at that line.
                Boolean flag = FeatureFlags.SNOWPLOW.sessionContext;
                trackerConfig.sessionContext = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.platformContext;
                trackerConfig.platformContext = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.lifecycleAutotracking;
                trackerConfig.lifecycleAutotracking = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.screenViewAutotracking;
                trackerConfig.screenViewAutotracking = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.screenContext;
                trackerConfig.screenContext = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.applicationContext;
                trackerConfig.applicationContext = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.exceptionAutotracking;
                trackerConfig.exceptionAutotracking = flag.booleanValue();
                flag = FeatureFlags.SNOWPLOW.installAutotracking;
                trackerConfig.installAutotracking = flag.booleanValue();
                Context appContext = app.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                ConfigItem[] configItems = {trackerConfig};
                TrackerServices defaultServices = TrackerRegistry.defaultTracker;
                HashMap trackers = TrackerRegistry.trackers;
                // Reconfigure the registered "appTracker" or register a new one.
                TrackerServices services = (TrackerServices) trackers.get("appTracker");
                if (services != null) {
                    // On the reconfiguration path, the new configuration list is the tracker
                    // config followed by the network config.
                    List configList = Arrays.asList(Arrays.copyOf(configItems, 1));
                    ArrayList allConfigs = new ArrayList<>(configList);
                    allConfigs.add(networkConfig);
                    EventTracker tracker = services.tracker;
                    if (tracker != null) {
                        // Observers are detached and tracking is stopped before either emitter is
                        // shut down. The old tracker therefore gets no further notifications while
                        // its pieces are torn down.
                        NotificationHub.removeObserver(tracker.screenViewObserver);
                        NotificationHub.removeObserver(tracker.lifecycleObserver);
                        NotificationHub.removeObserver(tracker.installObserver);
                        NotificationHub.removeObserver(tracker.crashObserver);
                        NotificationHub.removeObserver(tracker.deepLinkObserver);
                        tracker.stopTracking();
                        tracker.emitter.shutdown();
                    }
                    Emitter emitter = services.emitter;
                    if (emitter != null) {
                        emitter.shutdown();
                    }
                    // Every update's source config is reset to null before the new list is
                    // applied.
                    services.getNetworkUpdate().sourceConfig = null;
                    services.getTrackerUpdate().sourceConfig = null;
                    services.getEmitterUpdate().sourceConfig = null;
                    services.getSubjectUpdate().sourceConfig = null;
                    services.getSessionUpdate().sourceConfig = null;
                    services.applyConfigurations(allConfigs);
                    // Emitter, subject and tracker are nulled after the configs are applied, so
                    // initializeServices() starts without the old instances.
                    services.emitter = null;
                    services.subject = null;
                    services.tracker = null;
                    services.initializeServices();
                } else {
                    List configList = Arrays.asList(Arrays.copyOf(configItems, 1));
                    services = new TrackerServices(appContext, networkConfig, configList);
                    // Registration runs under the TrackerRegistry class lock. The first tracker
                    // registered also becomes the default, and a later one never replaces an
                    // existing default.
                    synchronized (TrackerRegistry.class) {
                        trackers.put("appTracker", services);
                        if (TrackerRegistry.defaultTracker == null) {
                            TrackerRegistry.defaultTracker = services;
                        }
                    }
                }
                TrackerController controller = services.controller;
                // The controller is created once per services object and reused on later runs. It
                // is then stored on the app, so both paths end with app.tracker set.
                if (controller == null) {
                    controller = new TrackerController(services);
                    services.controller = controller;
                }
                app.tracker = controller;
                return;
            case 22:
                ArticlePagerFragment pagerFragment = (ArticlePagerFragment) (ArticlePagerView) this.c;
                // Overlay and label are both made visible (0 is View.VISIBLE).
                pagerFragment.tooltipOverlay.setVisibility(0);
                pagerFragment.tooltipLabel.setVisibility(0);
                return;
            case 23:
                LoadingDialog dialog = (LoadingDialog) this.c;
                dialog.dismiss();
                return;
            case 24:
                QuickmenuCustomizeFragment fragment = (QuickmenuCustomizeFragment) this.c;
                int refreshDelay = RefreshTask.DELAY;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int defaultIndex = QuickmenuCustomizeFragment.DEFAULT_INDEX;
                try {
                    // Only tablets get padding. On any other device the fragment's timer is
                    // cancelled and the padding is untouched.
                    if (ViewUtils.isTablet()) {
                        Context context = fragment.requireContext();
                        int width = ViewUtils.getScreenWidth(context);
                        Context context2 = fragment.requireContext();
                        int height = ViewUtils.getScreenHeight(context2);
                        // The saved value holds the last width used, so the padding is recomputed
                        // only when the screen width differs from the previous run.
                        if (fragment.getSavedFlags() == width) {
                            Logger.tree.d("adjust padding call ignored...");
                        } else {
                            fragment.setSavedFlags(width);
                            Logger.tree.d("adjust padding called...");
                            // Side padding: 25% of the width when narrower than tall, else 35%.
                            if (width < height) {
                                height = width * 25;
                            } else {
                                height = width * 35;
                            }
                            // For example, width 800 and height 1280 give 800 * 25 / 100 = 200 on
                            // each side, and width 1280 and height 800 give 1280 * 35 / 100 = 448.
                            // Because height is overwritten by the product, the real height is
                            // gone from this point on.
                            int padding = height / 100;
                            View recyclerView = fragment.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.setPadding(padding, 0, padding, 0);
                            } else {
                                // An unset recyclerView throws here. The exception is caught below
                                // and printed, and the saved width already holds the new value, so
                                // a later run with the same width is ignored.
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                throw null;
                            }
                        }
                    } else {
                        fragment.cancelTimer();
                    }
                    return;
                } catch (Exception paddingError) {
                    paddingError.printStackTrace();
                    return;
                }
            case 25:
                ((AudioSettingsPresenter) this.c).calculateStorage();
                return;
            case 26:
                ((BaseTrackingFragment) (ArticleViewRef) this.c).close();
                return;
            case 27:
                // The inbox's reload is internal to Pushwoosh; telling the inbox's listeners that its
                // messages changed is the public call that makes them reload.
                com.pushwoosh.internal.event.EventBus.sendEvent(new InboxMessagesUpdatedEvent(Collections.emptyList(), com.pushwoosh.inbox.PushwooshInbox.getMessages()));
                return;
            case 28:
                // Pushwoosh's own handling of the event is internal; the public event bus hands it
                // to the inbox's listeners.
                com.pushwoosh.internal.event.EventBus.sendEvent((InboxMessagesUpdatedEvent) this.c);
                return;
            default:
                // A Pushwoosh-internal task with no public call: it is run through its Runnable face.
                ((Runnable) this.c).run();
                return;
        }
    }
}
