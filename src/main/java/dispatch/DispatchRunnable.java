/*
 * Runs one deferred action picked by an integer opcode, so one Runnable type can carry many kinds
 * of posted work for playback, DRM, session, window-layout, app-event, web, push and consent code.
 * The creator stores a target and a payload, and run() casts both to the types its opcode expects.
 * It then forwards them to a listener, callback or helper, or changes the target's state in place.
 * A mismatch between opcode and argument types fails with ClassCastException at run time, and any
 * opcode without its own case falls into the default branch.
 */
package dispatch;

import analytics.EventLoggingHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Format;
import androidx.media3.session.ConnectionTask;
import androidx.media3.session.ControllerHolder;
import androidx.media3.session.SessionConnection;
import androidx.media3.session.SessionImpl;
import androidx.media3.session.SessionInfo;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.SessionEventsState;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import app.core.ConfigLoadedConsumer;
import app.core.ConsentFragmentCallbackA;

import collection.AppEventCollection;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;
import com.pushwoosh.function.Callback;
import com.pushwoosh.inapp.loader.InAppResource;
import com.pushwoosh.inapp.loader.ResourceLoader;
import com.pushwoosh.inapp.view.js.JsInterface;
import com.pushwoosh.inbox.action.InboxActions;
import com.pushwoosh.inbox.data.InboxMessage;
import com.sourcepoint.gdpr_cmplibrary.ConsentLibException;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;

import features.FeatureFlags;

import consent.UserConsent;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import de.dk.newsapp.R;

import androidx.media3.exoplayer.DecoderCounters;

import drm.DefaultDrmSessionManager;
import drm.DrmEventListener;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import androidx.media3.extractor.SeekMap;

import androidx.core.util.Consumer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;


import androidx.core.content.res.ResourcesCompat;
import res.TaskRunnable;

import com.facebook.FacebookSdk;
import sdk.ProgressTracker;
import sdk.Request;

import session.SessionTracker;

import kotlin.jvm.internal.Intrinsics;
import shared.ProgressiveMediaPeriod;
import shared.ProgressiveMediaSource;

import state.SessionState;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.google.firebase.messaging.EnhancedIntentService;
import java.util.concurrent.Callable;

import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.logic.MainThreadResponseHandler;
import tv.calbeto.android.play.offline.FileDownload;

import updates.UpdateSource;

import app.login.AppUtils;
import app.login.ViewUtils;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import web.NoOpValueCallback;
import web.WebViewHost;

/**
 * Runs one of several deferred actions, selected by {@code opcode}, on the given target and payload.
 */
public final class DispatchRunnable implements Runnable {
    
    /**
     * Selects the switch branch, so it fixes the runtime types that target and payload must have.
     */
    public final int opcode;
    /**
     * The object the action is run on or for, such as a dispatcher, session, fragment holder or
     * consent library; it is cast per opcode.
     */
    public final Object target;
    /**
     * The second argument of the action, such as an event, format, intent or view; it is cast per
     * opcode and may be null only where that branch allows.
     */
    public final Object payload;
    
    /**
     * Each call runs exactly one branch; case 1 always throws, and cases 23 to 25 return where the
     * others break, which has the same effect because nothing follows the switch.
     */
    @Override
    public final void run() {
        // Cases run from 0 to 27, but 10 has no case, so opcode 10 and any value not listed reach
        // default.
        switch (opcode) {
            case 0:{
                // The tag ids are read once per run, and -1 in either field skips that half of the
                // work.
                TransitionTags _this = TransitionTags.of((androidx.constraintlayout.motion.widget.ViewTransition) target);
                android.view.View[] views = (android.view.View[]) payload;
                
                // Each view gets a fresh System.nanoTime() value boxed as a Long under the set-tag
                // id, so views tagged in the same run hold times only nanoseconds apart.
                if (_this.mSetsTag != -1) {
                    for (android.view.View view : views) {
                        view.setTag(_this.mSetsTag, Long.valueOf(System.nanoTime()));
                    }
                }
                // Clearing runs after setting, so if both ids are the same, for example 5 and 5,
                // the views end with a null tag under 5.
                if (_this.mClearsTag != -1) {
                    for (android.view.View view : views) {
                        view.setTag(_this.mClearsTag, null);
                    }
                }
                break;
            } case 1:{
                String str = (String) target;
                Violation violation = (Violation) payload;
                FragmentStrictMode policy = FragmentStrictMode.INSTANCE;
                
                // Kotlin's null check throws before the log if the violation is null, and names
                // the parameter in the message.
                Intrinsics.checkNotNullParameter(violation, "$violation");
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str, violation);
                // Throwing the violation ends run() here and passes it to the thread that runs
                // this Runnable; no other branch throws on purpose.
                throw violation;
            } case 2:{
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
                DecoderCounters item = (DecoderCounters) payload;
                
                // Hands the decoder counters to the audio dispatcher's enabled callback unchanged.
                dispatcher.enabled(item);
                break;
            } case 3:{
                DefaultDrmSessionManager.PreacquiredSessionReference reference = (DefaultDrmSessionManager.PreacquiredSessionReference) target;
                Format format = (Format) payload;
                
                // The reference's outer manager holds the prepare count, playback looper and list
                // of kept references.
                DefaultDrmSessionManager _this = reference.this$0;
                // A session is acquired only while the manager has at least one prepare call open
                // and the reference has not been released; otherwise the branch does nothing.
                if (_this.prepareCallsCount != 0 && !reference.isReleased) {
                    Looper looper = _this.playbackLooper;
                    Objects.requireNonNull(looper);
                    // requireNonNull above throws NullPointerException if the playback looper is
                    // unset, instead of passing null here; the acquired session is kept on the
                    // reference.
                    reference.session = _this.acquireSession(looper, reference.eventDispatcher, format, false);
                    reference.this$0.preacquiredSessionReferences.add(reference);
                    break;
                } else {
                    break;
                }
            } case 4:{
                DrmEventListener.EventDispatcher dispatcher = (DrmEventListener.EventDispatcher) target;
                DrmEventListener listener = (DrmEventListener) payload;
                
                listener.notifyEvent(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                break;
            } case 5:{
                ProgressiveMediaPeriod period = (ProgressiveMediaPeriod) target;
                SeekMap seekMap = (SeekMap) payload;
                
                // When ICY headers are present the period is given an unseekable map in place of
                // the one passed in, but the duration and the seekable flag below still come from
                // the passed map.
                period.seekMap = (period.icyHeaders == null ? seekMap : new SeekMap.Unseekable(-9223372036854775807L));
                // The duration is taken from the passed map even when an unseekable map replaced
                // it.
                period.durationUs = seekMap.getDurationUs();
                // Live means the stream length is unknown and the map reports the same sentinel
                // duration used above; a known length makes it non-live whatever the duration.
                boolean live = !period.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
                period.isLive = live;
                // The data type is 7 for a live source and 1 otherwise, worked out only from the
                // flag just set.
                period.dataType = live ? 7 : 1;
                
                ProgressiveMediaPeriod.Listener listener = period.listener;
                long durationUs = period.durationUs;
                // Uses the passed map's seekable flag, so a seekable map reports true here even
                // when ICY headers swapped in the unseekable one.
                boolean seekable = seekMap.isSeekable();
                boolean isLive = period.isLive;
                
                ((ProgressiveMediaSource) listener).onSourceInfoRefreshed(durationUs, seekable, isLive);
                // Preparation is finished only once; a later seek map still refreshes source info
                // but skips this call.
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                break;
            } case 6:{
                UpdateSource source = (UpdateSource) target;
                UpdateSource.Update update = (UpdateSource.Update) payload;
                
                // Passes the source itself together with the update, so one callback can serve
                // more than one source.
                source.callback.onUpdate(source, update);
                break;
            } case 7:{
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                String item = (String) payload;

                // The payload string goes to the video dispatcher's decoderReleased callback as
                // given.
                dispatcher.decoderReleased(item);
                break;
            } case 8:{
                SessionConnection connection = (SessionConnection) target;
                SessionInfo info = (SessionInfo) payload;
                
                // The new info is stored before any check, so a null payload clears the saved
                // state.
                connection.state = info;
                // State is applied only when there is info and the connection is marked connected;
                // a disconnected connection keeps it in state for later.
                if (info != null && connection.connected) {
                    connection.applyState(info);
                }
                // This step runs on every call, for null info too; the opcode 12 inside
                // TaskRunnable is that class's own selector and is unrelated to this switch.
                connection.runWith(new TaskRunnable(connection, info, 12), new ConnectionTask(connection));
                break;
            } case 9:{
                SessionImpl session = (SessionImpl) target;
                ControllerHolder.ControllerListener controllerListener = (ControllerHolder.ControllerListener) payload;
                int defaultFlags = ControllerHolder.DEFAULT_FLAGS;
                // A released session gets no callback, so listeners never see a released session
                // through this path.
                if (!session.released) {
                    controllerListener.onSession(session);
                    break;
                } else {
                    break;
                }
            } case 11:{
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper wrapper = (SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target;
                WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) payload;
                
                Intrinsics.checkNotNullParameter(wrapper, "this$0");
                Intrinsics.checkNotNullParameter(windowLayoutInfo, "$newLayoutInfo");
                // The two checks throw NullPointerException with the named parameter before the
                // wrapper is called.
                wrapper.accept(windowLayoutInfo);
                break;
            } case 12:{
                Request.Callback callback = (Request.Callback) target;
                ProgressTracker tracker = (ProgressTracker) payload;
                int flags = ProgressTracker.FLAGS;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                ((Request.ProgressCallback) callback).onProgress();
                break;
            } case 13:{
                AccessTokenAppIdPair accessTokenAppId = (AccessTokenAppIdPair) target;
                AppEvent appEvent = (AppEvent) payload;
                AppEventQueue instance = AppEventQueue.INSTANCE;
                // When the crash shield has marked AppEventQueue as crashing, the whole branch is
                // skipped and the event is dropped.
                boolean crashing = CrashShieldHandler.isObjectCrashing(AppEventQueue.class);
                
                if (!crashing) {
                    try {
                        Intrinsics.checkNotNullParameter(accessTokenAppId, "$accessTokenAppId");
                        Intrinsics.checkNotNullParameter(appEvent, "$appEvent");
                        AppEventCollection eventCollection = AppEventQueue.appEventCollection;
                        // Locking the shared collection keeps this insert from racing with flushes
                        // that read it; an event whose key has no session state is dropped
                        // silently.
                        synchronized (eventCollection) {
                            SessionEventsState eventsState = eventCollection.getSessionEventsState(accessTokenAppId);
                            if (eventsState != null) {
                                eventsState.addEvent(appEvent);
                            }
                        }
                        // Unless flushing is explicit-only, a count above 100 flushes at once and
                        // waits; for example 101 queued events trigger an EVENT_THRESHOLD flush,
                        // while 100 do not.
                        if (AppEventsLoggerImpl.Companion.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY && AppEventQueue.appEventCollection.getEventCount() > 100) {
                            AppEventQueue.flushAndWait(FlushReason.EVENT_THRESHOLD);
                            break;
                        } else if (AppEventQueue.scheduledFuture == null) {
                            // Below the threshold, one delayed flush is scheduled 15 seconds out;
                            // if a future is already stored, no second one is scheduled.
                            AppEventQueue.scheduledFuture = AppEventQueue.singleThreadExecutor.schedule(AppEventQueue.flushRunnable, 15, TimeUnit.SECONDS);
                            break;
                        } else {
                            break;
                        }
                    } catch (Throwable throwable) {
                        // Any Throwable, Errors included, goes to the crash shield for
                        // AppEventQueue and is not rethrown.
                        CrashShieldHandler.handleThrowable(throwable, AppEventQueue.class);
                        break;
                    }
                } else {
                    break;
                }
            } case 14:{
                String eventName = (String) target;
                Bundle parameters = (Bundle) payload;

                // A shielded class skips logging, so the event is lost silently.
                if (!CrashShieldHandler.isObjectCrashing(EventLoggingHelper.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(eventName, "$eventName");
                        Intrinsics.checkNotNullParameter(parameters, "$parameters");
                        FacebookSdk facebookSdk = FacebookSdk.INSTANCE;
                        Context context = FacebookSdk.getApplicationContext();
                        // A new logger is built on each call from the SDK's application context,
                        // with the two null arguments passed as given.
                        new AppEventsLoggerImpl(context, null, null).logEvent(eventName, parameters);
                        break;
                    } catch (Throwable throwable) {
                        // Failures are passed to the crash shield for EventLoggingHelper and not
                        // rethrown.
                        CrashShieldHandler.handleThrowable(throwable, EventLoggingHelper.class);
                        break;
                    }
                } else {
                    break;
                }
            } case 15:{
                Map.Entry entry = (Map.Entry) target;
                Event data = (Event) payload;
                
                ((EventHandler) entry.getKey()).handle(data);
                break;
            } case 16:{
                EnhancedIntentService _this = (EnhancedIntentService) target;
                Intent intent = (Intent) payload;
                
                // The intent goes straight to the service's handleIntent on whatever thread runs
                // this Runnable.
                _this.handleIntent(intent);
                break;
            } case 17:{
                Callable _this = (Callable) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
                
                Objects.requireNonNull(_this);
                try {
                    // The callable's return value completes the task; if setResult throws, the
                    // catch below tries to complete the same task with that exception.
                    taskCompletionSource.setResult(_this.call());
                } catch (Exception e) {
                    // Only Exception subclasses complete the task; an Error escapes run() and
                    // leaves the task incomplete.
                    taskCompletionSource.setException(e);
                }
                break;
            } case 18:{
                WebViewHost.JsBridge bridge = (WebViewHost.JsBridge) target;
                String jS = (String) payload;
                
                Objects.requireNonNull(bridge);
                try {
                    WebView webView = bridge.this$0.webView;
                    // A null web view means the script is skipped without error.
                    if (webView != null) {
                        webView.evaluateJavascript(jS, NoOpValueCallback.INSTANCE);
                        break;
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // Exceptions from evaluation are printed and swallowed, and the result is
                    // handed to a callback that does nothing.
                    e.printStackTrace();
                    break;
                }
            } case 19:{
                InAppResource resource = (InAppResource) target;
                InAppResource.Listener listener = (InAppResource.Listener) payload;
                
                // Notifying is left to the loader's static helper with the resource and listener
                // as given.
                ResourceLoader.notifyListener(resource, listener);
                break;
            } case 20:{
                JsInterface jsInterface = (JsInterface) target;
                String str = (String) payload;
                // The message string is passed on with its interface to JsInterface's static
                // handler.
                JsInterface.onMessage(jsInterface, str);
                break;
            } case 21:{
                InboxMessage inboxMessage = (InboxMessage) target;
                Callback callback = (Callback) payload;
                // The inbox action runs through the static helper, which receives the callback.
                InboxActions.performAction(inboxMessage, callback);
                break;
            } case 22:{
                Consumer onSessionUpdate = (Consumer) target;
                SessionState sessionState = (SessionState) payload;
                
                SessionTracker.Companion companion = SessionTracker.Companion;
                Intrinsics.checkNotNullParameter(onSessionUpdate, "$onSessionUpdate");
                Intrinsics.checkNotNullParameter(sessionState, "$state");
                // Both checks throw before the consumer runs, so it never receives a null state.
                onSessionUpdate.accept(sessionState);
                break;
            } case 23:{
                GDPRConsentLib consentLib = (GDPRConsentLib) target;
                View view = (View) payload;

                // The fragment is reached through the library's UI-ready callback, which must be a
                // ConsentFragmentCallbackA or the cast throws.
                ConsentFragment consentFragment = (((ConsentFragmentCallbackA) consentLib.onConsentUIReady).fragment);
                String str = ConsentFragment.authId;
                Objects.requireNonNull(consentFragment);
                Object[] args = new Object[0];
                Timber.Forest forest = Timber.Forest;
                forest.i("CMP showView", args);
                // A view that already has a parent is left alone, so a second show call does not
                // add it twice; Android's addView would throw for a child that has a parent.
                if (view.getParent() == null) {
                    FragmentActivity activity = consentFragment.getActivity();
                    // The blurred background is set only when the fragment was opened from
                    // onboarding and its activity is an OnboardingActivity; getArguments() and the
                    // string it returns must be non-null or this line throws.
                    if (consentFragment.getArguments().getString("source_action_id").equals("source_action_value_onboarding") && (activity instanceof OnboardingActivity)) {
                        ((OnboardingActivity) activity).rootLayout.setBackgroundResource(R.drawable.blurry_background);
                    }
                    // The zero size is replaced at once: -1 is
                    // ViewGroup.LayoutParams.MATCH_PARENT, so the view fills its container in both
                    // directions.
                    view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    view.getLayoutParams().height = -1;
                    view.getLayoutParams().width = -1;
                    view.bringToFront();
                    view.requestLayout();
                    // Each styled child is looked up by id and skipped if missing, so a layout
                    // without one of them still shows.
                    TextView textView = (TextView) view.findViewById(R.id.title_cl);
                    if (textView != null) {
                        textView.setBackgroundColor(consentFragment.transparentColor);
                        textView.setTextColor(consentFragment.textColor);
                        textView.setTypeface(ResourcesCompat.getFont(App.instance.getApplicationContext(), R.font.lora_bold));
                        // Title text is 32 on tablets and 24 otherwise; body text below is 20 and
                        // 16; setTextSize(float) reads these as scaled pixels.
                        if(ViewUtils.isTablet()) {
                            textView.setTextSize(32);
                        }else {
                            textView.setTextSize(24);
                        }
                    }
                    TextView textView2 = (TextView) view.findViewById(R.id.body_cl);
                    if (textView2 != null) {
                        textView2.setBackgroundColor(consentFragment.transparentColor);
                        textView2.setTextColor(consentFragment.textColor);
                        textView2.setTypeface(ResourcesCompat.getFont(App.instance.getApplicationContext(), R.font.source_sans_pro));
                        if(ViewUtils.isTablet()) {
                            textView2.setTextSize(20);
                        }else {
                            textView2.setTextSize(16);
                        }
                    }
                    // The accept button gets white text on the fragment's button background, while
                    // the options button below keeps the plain text colour on a transparent
                    // background.
                    Button button = (Button) view.findViewById(R.id.accept_all_cl);
                    if (button != null) {
                        button.setTextColor(consentFragment.whiteColor);
                        button.setBackground(consentFragment.buttonBackground);
                    }
                    Button button2 = (Button) view.findViewById(R.id.show_options_cl);
                    if (button2 != null) {
                        button2.setTextColor(consentFragment.textColor);
                        button2.setBackgroundColor(consentFragment.transparentColor);
                    }
                    forest.i("CMP addView");
                    // The view is added only after styling, so it first appears already themed.
                    consentFragment.container.addView(view);
                    return;
                }
                return;
            } case 24:{
                GDPRConsentLib consentLib = (GDPRConsentLib) target;
                ConsentLibException exception = (ConsentLibException) payload;

                ConsentFragment consentFragment2 = (((ConsentFragmentCallbackA) consentLib.onError).fragment);
                String str4 = ConsentFragment.authId;
                Objects.requireNonNull(consentFragment2);
                // Only the library's error message is logged, not the stack trace.
                Object[] args2 = {exception.consentLibErrorMessage};
                Timber.Forest.e("CMP %s", args2);
                // On a consent-library error all three analytics consents are applied as false,
                // then the fragment goes on to its source-action subscription as on success.
                consentFragment2.applyAnalyticsConsent(false, false, false);
                consentFragment2.subscribeForSourceAction();
                return;
            } case 25:{
                GDPRConsentLib consentLib = (GDPRConsentLib) target;
                GDPRConsentLib.OnConsentReadyCallback readyCallback = (GDPRConsentLib.OnConsentReadyCallback) payload;

                UserConsent userConsent = consentLib.userConsent;
                ConsentFragment consentFragment3 = (((ConfigLoadedConsumer) readyCallback).fragment);
                String str5 = ConsentFragment.authId;
                Objects.requireNonNull(consentFragment3);
                Object[] args3 = new Object[0];
                Timber.Forest.i("CMP OnConsentReady", args3);
                UserConsent.Grants.VendorGrant firstGrant = userConsent.vendorGrants.get("5e68dbc769e7a93e0b25902f");
                UserConsent.Grants.VendorGrant secondGrant = userConsent.vendorGrants.get("5e716fc09a0b5040d575080f");
                UserConsent.Grants.VendorGrant thirdGrant = userConsent.vendorGrants.get("5e542b3a4cd8884eb41b5a72");
                UserConsent.Grants.VendorGrant froomleGrant = userConsent.vendorGrants.get("641aadc1757d8a063f49a0c3");
                // A grant missing from the map counts as not given, the same as an explicit false.
                boolean firstGranted = firstGrant != null && firstGrant.granted;
                boolean secondGranted = secondGrant != null && secondGrant.granted;
                // The third consent also needs a non-empty analytics id in the feature flags, so a
                // granted vendor with no id still gives false.
                boolean thirdGranted = thirdGrant != null && thirdGrant.granted && (!AppUtils.isNullOrEmpty(FeatureFlags.analyticsId));
                // The fourth grant is not applied as analytics consent; it is written
                // synchronously to preferences, and false is stored when it is absent.
                if (froomleGrant != null) {
                    consentFragment3.sharedPreferencesModule2.putBooleanSynchronously("is_froomle_consent_given", froomleGrant.granted);
                } else {
                    consentFragment3.sharedPreferencesModule2.putBooleanSynchronously("is_froomle_consent_given", false);
                }
                // The three flags are applied before subscribing, matching the order in the error
                // branch.
                consentFragment3.applyAnalyticsConsent(firstGranted, secondGranted, thirdGranted);
                consentFragment3.subscribeForSourceAction();
                return;
            } case 26:{
                // The button is applied to the controller view through its static helper.
                NexxTVControllerView.applyButton((NexxTVControllerView) target, (Button) payload);
                break;
            } case 27:{
                // The exception goes to the handler's static error dispatch.
                MainThreadResponseHandler.dispatchError((MainThreadResponseHandler) target, (Exception) payload);
                break;
            }
            // Reached by opcode 10 and by any value outside 0 to 27, so those callers must pass a
            // FileDownload target and a String payload.
            default:{
                FileDownload.dispatchMessage((FileDownload) target, (String) payload);
                break;
            }
        }
    }

    /**
     * The argument order (target, payload, opcode) differs from the field order, so callers must
     * put the opcode last.
     */
    public DispatchRunnable(Object target, Object payload, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The tag ids of a ViewTransition (its setsTag and clearsTag attributes). The library keeps
     * them private and has no public call that tags the views, so they are read by reflection;
     * -1 (step off) when they can't be read.
     */
    private static final class TransitionTags {
        /**
         * -1 means this half is skipped in run(); it stays -1 unless both reflective lookups
         * succeed.
         */
        int mSetsTag = -1;
        int mClearsTag = -1;

        /**
         * Builds a new holder on every call with no caching, so each run repeats the reflective
         * lookups.
         */
        static TransitionTags of(androidx.constraintlayout.motion.widget.ViewTransition transition) {
            TransitionTags tags = new TransitionTags();
            try {
                // getDeclaredField searches only the runtime class, not its superclasses, and both
                // fields are found before any value is stored, so one missing field leaves both
                // ids at -1.
                java.lang.reflect.Field sets = transition.getClass().getDeclaredField("mSetsTag");
                java.lang.reflect.Field clears = transition.getClass().getDeclaredField("mClearsTag");
                sets.setAccessible(true);
                clears.setAccessible(true);
                tags.mSetsTag = sets.getInt(transition);
                tags.mClearsTag = clears.getInt(transition);
            } catch (ReflectiveOperationException e) {
                // The failure is only logged; the caller still gets a holder and skips the tag
                // work.
                Timber.e(e);
            }
            return tags;
        }
    }
}
