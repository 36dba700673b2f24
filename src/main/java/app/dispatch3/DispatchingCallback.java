/*
 * Holds an owner object, a payload and an integer kind, and implements many single-method callback
 * interfaces from media3, the data-transport event store, billing, Play services tasks, RxJava and
 * app listeners. One class can therefore stand in for many small callbacks. Each interface method
 * casts owner and payload to the types its use expects. It then forwards them, with the callback's
 * own argument, to a listener, presenter, store or database call. Methods shared by several uses
 * switch on kind to pick the casts and the target. If kind does not match the stored objects, a
 * ClassCastException is thrown when the callback runs.
 */
package app.dispatch3;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.VideoSize;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionCommands;

import app.callback.ResultCallback;
import responses.ApiResponse2;
import state.LoginState;
import callbacks.DispatchingFunction;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.google.firebase.messaging.EnhancedIntentService;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabState;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.devicelimit.DevicelimitFragment;
import com.fenrevia.noz_shz.presentation.page.singleressort.SingleRessortFragment;
import com.google.common.base.Preconditions;
import core.TableSpec;
import core.Tables;
import com.google.android.datatransport.Priority;
import app.devicelimit.DeviceLimitItem;
import app.devicelimit.DeviceLimitPresenter;
import com.facebook.appevents.internal.FileDownloadTask;
import rx.ActionTask;
import io.reactivex.functions.Consumer;
import logging.Logger;
import app.main.listeners.MainPresenter;
import messaging.BroadcastProcessor;
import notification.NotificationPresenter;
import notification.NotificationView;
import notification.PushActivationAction;
import persistence.EventDatabase;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import app.welrevan.WelreVanViewModel;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import scheduling.EventUploader;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import app.tracking.ui.BaseTrackingFragment;
import trackselection.TrackSelectionHelper;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import app.login.AppUtils;
import app.login.ChannelSubscriptionManager;
import app.login.SessionManager;

import de.dk.newsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class DispatchingCallback implements ListenerSet.Event, TrackSelectionHelper.TrackCandidate.Factory,
        androidx.media3.common.util.Consumer, ResultCallback, FileDownloadTask.Callback,
        SynchronizationGuard.CriticalSection, EventDatabase.Function, OnCompleteListener, Continuation,
        AcknowledgePurchaseResponseListener, ObservableOnSubscribe, Consumer, ChannelSubscriptionManager.ChannelsListener,
        ActionTask, SessionManager.CompletionCallback {
    /**
     * kind picks the branch in methods that switch on it: accept uses 8, 9, 10, 23, 24, 25 and a
     * default; apply(Object) uses 12 and a default; execute uses 14 and a default; invoke uses 0
     * to 5 and a default; subscribe uses 21 and a default. The other methods ignore kind.
     */
    public final int kind;
    /**
     * owner and payload have no fixed type, and each branch casts them itself. In case 12 of
     * apply(Object), owner holds the SQL bind arguments and payload holds the SQL text.
     */
    public final Object owner;
    public final Object payload;

    public DispatchingCallback(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * obj is the value delivered by the caller, and what it means depends on kind: a bitmap, a
     * controller listener, an entitlement count, a Config or a connection flag.
     */
    @Override
    public final void accept(Object obj) {
        // Any Throwable from a branch, checked ones included, is passed on unchanged through
        // rethrow, because this accept declares no checked exceptions.
        try {
            switch (this.kind) {
                // The loader keeps the decoded artwork in a private cache; decoding the metadata's
                // artwork bytes through it is the public call that fills that cache.
                case 8:
                    androidx.media3.session.CacheBitmapLoader artworkHolder = (androidx.media3.session.CacheBitmapLoader) this.owner;
                    MediaMetadata mediaMetadata = (MediaMetadata) this.payload;
                    Bitmap bitmap = (Bitmap) obj;
                    byte[] artworkData = mediaMetadata.artworkData;
                    int sdkInt = Util.SDK_INT;
                    if (artworkData != null) {
                        artworkHolder.decodeBitmap(artworkData);
                    }
                    return;
                // Forwards the extras bundle held as payload to the controller listener, together
                // with the owning controller.
                case 9:
                    MediaController controller = (MediaController) this.owner;
                    MediaController.Listener controllerListener = (MediaController.Listener) obj;
                    MediaController mediaController = controller;
                    controllerListener.onExtrasChanged(mediaController, (android.os.Bundle) this.payload);
                    return;
                // Forwards the ImmutableList read from the state in payload to the listener as its
                // custom layout, passed as a raw List.
                case 10:
                    androidx.media3.session.c0_2 sessionController = (androidx.media3.session.c0_2) this.owner;
                    androidx.media3.session.c0_2.c_2 controllerState = (androidx.media3.session.c0_2.c_2) this.payload;
                    MediaController.Listener stateListener = (MediaController.Listener) obj;
                    MediaController stateController = sessionController.b;
                    ImmutableList<androidx.media3.session.a_2> buttons = controllerState.b;
                    stateListener.onSetCustomLayout(stateController, (List) buttons);
                    return;
                // obj, the entitlement result after login, is only logged. The auth state is
                // replaced by a new LoginState built from the response data held as payload.
                case 23:
                    AuthViewModel authViewModel = (AuthViewModel) this.owner;
                    ApiResponse2 apiResponse = (ApiResponse2) this.payload;
                    Integer num = (Integer) obj;
                    Logger.tree.d("checkEntitlements after login: " + num);
                    authViewModel.authState.setValue(new LoginState(false, apiResponse.data, null, null, false, null));
                    return;
                // obj is the loaded Config. It goes to SnowPlow.trackScreenView with the payload
                // string and the fragment's preferences and tracking helper.
                case 24:
                    BaseTrackingFragment trackingFragment = (BaseTrackingFragment) this.owner;
                    SnowPlow.trackScreenView((String) this.payload, (Config) obj, trackingFragment.appPreferences, trackingFragment.trackingHelper);
                    return;
                // Gates an action on the network: with a true flag the stored task runs at once.
                // Otherwise only the no_network string is shown and the task is not run.
                case 25:
                    BaseTrackingFragment networkFragment = (BaseTrackingFragment) this.owner;
                    ActionTask actionTask = (ActionTask) this.payload;
                    Boolean connected = (Boolean) obj;
                    String tag = BaseTrackingFragment.TAG;
                    if (connected.booleanValue()) {
                        actionTask.run();
                        return;
                    } else {
                        networkFragment.showMessageOnMain(networkFragment.resolveString(R.string.no_network));
                        return;
                    }
                // Every kind not listed above lands here and is cast as a main presenter, so a new
                // kind needs its own case before this one. The payload is a ressort id, looked up
                // in the Config's menu ressorts; an unknown id does nothing.
                default:
                    MainPresenter mainPresenter = (MainPresenter) this.owner;
                    String ressortId = (String) this.payload;
                    Config config = (Config) obj;
                    ConfigMenuRessort ressort = AppUtils.findRessortById(ressortId, config.menuRessorts);
                    if (ressort != null) {
                        FragmentManager childFragmentManager = ((MainFragment) mainPresenter.view).getChildFragmentManager();
                        // The transaction replaces the content of article_container with the
                        // ressort page and adds it to the back stack, so Back returns to the
                        // previous content. setReorderingAllowed lets the fragment manager reorder
                        // the operations.
                        FragmentTransaction transaction = childFragmentManager.beginTransaction();
                        transaction.setReorderingAllowed(true);
                        transaction.replace(R.id.article_container, SingleRessortFragment.newInstance(ressort), null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Removes from the presenter's list the first item whose session id equals that of the device
     * in payload, then shows the remaining devices. Every item in sessionItems is cast to
     * DeviceLimitItem.
     */
    @Override
    public final void apply() {
        DeviceLimitPresenter deviceLimitPresenter = (DeviceLimitPresenter) this.owner;
        DeviceLimitItem deviceLimitItem = (DeviceLimitItem) this.payload;
        String sessionId = deviceLimitItem.session.sessionId;
        Iterator it = deviceLimitPresenter.sessionItems.iterator();
        while (it.hasNext()) {
            ItemAdapter.Item item = (ItemAdapter.Item) it.next();
            if (((DeviceLimitItem) item).session.sessionId.contentEquals(sessionId)) {
                // The loop breaks right after the removal, so the iterator is not advanced again
                // over the changed list. If two items share the id, only the first is removed.
                deviceLimitPresenter.sessionItems.remove(item);
                break;
            }
        }
        ((DevicelimitFragment) deviceLimitPresenter.view).showDevices(deviceLimitPresenter.sessionItems);
    }

    /**
     * obj is the open database handed in by the caller, and the return value goes back to that
     * caller.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Runs one SQL statement with bind arguments. Here owner holds the argument array and
            // payload holds the SQL text.
            case 12:
                String sql = (String) this.payload;
                Object[] bindArgs = (Object[]) this.owner;
                ((SupportSQLiteDatabase) obj).execSQL(sql, bindArgs);
                return null;
            // Loads the next batch of persisted events for the transport context in payload, fills
            // the rest of the batch from other priorities, then attaches stored metadata to each
            // event.
            default:
                EventDatabase eventDatabase = (EventDatabase) this.owner;
                TransportContext audioCallback = (TransportContext) this.payload;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                List<PersistedEvent> events = eventDatabase.loadEvents(database, audioCallback, eventDatabase.config.getLoadBatchSize());
                // Priorities are visited in enum order, skipping the context's own, and each query
                // asks only for the room left. Example: a batch size of 200 with 150 events
                // already loaded leaves 50 for the first other priority. Once nothing remains, the
                // loop stops.
                for (Priority priority : Priority.values()) {
                    if (priority != audioCallback.getPriority()) {
                        int remaining = eventDatabase.config.getLoadBatchSize() - ((ArrayList) events).size();
                        if (remaining <= 0) {
                            break;
                        }
                        ((ArrayList) events).addAll(eventDatabase.loadEvents(database, audioCallback.withPriority(priority), remaining));
                    }
                }
                HashMap hashMap = new HashMap();
                // Builds the id filter as a comma list. Example: events with ids 4, 7 and 9 give
                // event_id IN (4,7,9). The ids are numbers, so they are written straight into the
                // clause.
                StringBuilder builder = new StringBuilder("event_id IN (");
                for (int index = 0; index < ((ArrayList) events).size(); index++) {
                    builder.append(((PersistedEvent) ((ArrayList) events).get(index)).getId());
                    if (index < ((ArrayList) events).size() - 1) {
                        builder.append(',');
                    }
                }
                builder.append(')');
                Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(), null, null, null, null);
                // The cursor is read by a DispatchingFunction over hashMap. The loop below reads
                // that map as event id to a set of metadata entries.
                EventDatabase.tryWithCursor(query, new DispatchingFunction(hashMap, 22));
                // The list iterator replaces events in place, so the order from the queries is
                // kept. Events with no entry in the map stay as loaded.
                ListIterator listIterator = ((ArrayList) events).listIterator();
                while (listIterator.hasNext()) {
                    PersistedEvent event = (PersistedEvent) listIterator.next();
                    if (hashMap.containsKey(event.getId())) {
                        EventInternal.Builder recordBuilder = event.getEvent().toBuilder();
                        for (EventDatabase.MetadataEntry entry : (Set<EventDatabase.MetadataEntry>) hashMap.get(event.getId())) {
                            recordBuilder.addMetadata(entry.key, entry.value);
                        }
                        // PersistedEvent is rebuilt with the same id and transport context,
                        // holding the event with its metadata added.
                        listIterator.set(PersistedEvent.create(event.getId(), event.getTransportContext(), recordBuilder.build()));
                    }
                }
                return events;
        }
    }

    public final void d(Object controller) {
        // owner is read as the session commands and payload as the player commands; both are
        // passed on with the controller given.
        SessionCommands sessionCommands = (SessionCommands) this.owner;
        Player.Commands playerCommands = (Player.Commands) this.payload;
        int controllerFlag = androidx.media3.session.g0_2.d;
        // The controller's handler is package-private in media3, so g0_2 runs it from there.
        androidx.media3.session.g0_2.onAvailableCommandsChanged(controller, sessionCommands, playerCommands);
    }

    @Override
    public final List createAdaptiveTracks(int rendererIndex, TrackGroup trackGroup, int[] formatSupports) {
        TrackSelectionHelper.SelectionParameters parameters = (TrackSelectionHelper.SelectionParameters) this.owner;
        String language = (String) this.payload;
        Ordering<Integer> ordering = TrackSelectionHelper.VALUE_ORDERING;
        ImmutableList<Object> sharedInstance = ImmutableList.of();
        Preconditions.checkArgument(4 >= 0, "initialCapacity");
        // The array starts with room for four candidates.
        Object[] contents = new Object[4];
        int size = 0;
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            TrackSelectionHelper.TextTrackCandidate candidate = new TrackSelectionHelper.TextTrackCandidate(rendererIndex, trackGroup, trackIndex, parameters, formatSupports[trackIndex], language);
            int newSize = size + 1;
            // Grows the backing array when the next element does not fit.
            if (contents.length < newSize) {
                // Growth is about 1.5 times plus one, and never less than needed. Example: the
                // fifth candidate grows 4 to max(5, 4+2+1) = 7, and the eighth grows 7 to max(8,
                // 7+3+1) = 11.
                contents = Arrays.copyOf(contents, Math.max(newSize, contents.length + (contents.length >> 1) + 1));
            }
            contents[size] = candidate;
            size = newSize;
        }
        // Only the first size slots are copied, so unused capacity never reaches the list. An
        // empty group gives an empty list.
        return ImmutableList.copyOf(Arrays.copyOf(contents, size));
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 14:
                EventUploader uploader = (EventUploader) this.owner;
                return uploader.eventStore.loadBatch((TransportContext) this.payload);
            default:
                EventUploader eventUploader = (EventUploader) this.owner;
                eventUploader.eventStore.recordSuccess((Iterable) this.payload);
                return null;
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AnalyticsListener.EventTime decoderEventTime = (AnalyticsListener.EventTime) this.owner;
                String decoderName = (String) this.payload;
                ((AnalyticsListener) obj).onVideoDecoderReleased(decoderEventTime, decoderName);
                return;
            case 1:
                AnalyticsListener.EventTime commandsEventTime = (AnalyticsListener.EventTime) this.owner;
                Player.Commands commands = (Player.Commands) this.payload;
                ((AnalyticsListener) obj).onAvailableCommandsChanged(commandsEventTime, commands);
                return;
            case 2:
                AnalyticsListener.EventTime codecEventTime = (AnalyticsListener.EventTime) this.owner;
                Exception exc = (Exception) this.payload;
                ((AnalyticsListener) obj).onAudioCodecError(codecEventTime, exc);
                return;
            case 3:
                AnalyticsListener.EventTime cuesEventTime = (AnalyticsListener.EventTime) this.owner;
                List cues = (List) this.payload;
                ((AnalyticsListener) obj).onCues(cuesEventTime, cues);
                return;
            case 4:
                AnalyticsListener.EventTime errorEventTime = (AnalyticsListener.EventTime) this.owner;
                PlaybackException error = (PlaybackException) this.payload;
                ((AnalyticsListener) obj).onPlayerError(errorEventTime, error);
                return;
            case 5:
                AnalyticsListener.EventTime metadataEventTime = (AnalyticsListener.EventTime) this.owner;
                MediaMetadata metadata = (MediaMetadata) this.payload;
                ((AnalyticsListener) obj).onMediaMetadataChanged(metadataEventTime, metadata);
                return;
            default:
                AnalyticsListener.EventTime sizeEventTime = (AnalyticsListener.EventTime) this.owner;
                VideoSize videoSize = (VideoSize) this.payload;
                // Both onVideoSizeChanged forms are called, the VideoSize one and the one with
                // width, height, rotation and pixel ratio given separately, so a listener
                // overriding either is notified.
                AnalyticsListener mediaItemListener = (AnalyticsListener) obj;
                mediaItemListener.onVideoSizeChanged(sizeEventTime, videoSize);
                mediaItemListener.onVideoSizeChanged(sizeEventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
                return;
        }
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Passes the billing result and the purchase held as payload to a static BillingHelper
        // method that takes the helper as its first argument.
        BillingHelper.handleAcknowledgeResult((BillingHelper) this.owner, (Purchase) this.payload, billingResult);
    }

    @Override
    public final void onChannels(List list) {
        ArticleFabFeature articleFabFeature = (ArticleFabFeature) this.owner;
        List pushChannels = (List) this.payload;
        int defaultValue = ArticleFabFeature.DEFAULT_VALUE;
        // The list passed in is used only for its size in this log; the check below reads the list
        // held as payload.
        Logger.tree.d("List Updated size =" + list.size());
        FabState fabState = articleFabFeature.fabState;
        if (fabState != null) {
            androidx.lifecycle.MutableLiveData<String> text = fabState.text;
            if (text != null) {
                text.setValue("");
            }
        }
        if (pushChannels.contains("push_activated")) {
            WelreVanViewModel welreVanViewModel = articleFabFeature.pushViewModel;
            if (welreVanViewModel != null) {
                welreVanViewModel.setPushEnabled(true);
            }
            // The flag is written synchronously, so a later isOneHitFeatureSynchronously read of
            // push_was_already_activated_key, as in run(), sees it.
            App.Companion.getInstance().getComponent().getSharedPreferencesModule().setOneHitFeatureSynchronously("push_was_already_activated_key", true);
        }
        articleFabFeature.setEnabled(true);
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        // Ending the intent's task is private to EnhancedIntentService: it is run by its own name.
        try {
            java.lang.reflect.Method finishTask = EnhancedIntentService.class.getDeclaredMethod("finishTask", Intent.class);
            finishTask.setAccessible(true);
            finishTask.invoke(this.owner, (Intent) this.payload);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible finishTask is only logged, and in that case the task is
            // not finished from here.
            Logger.log(e);
        }
    }

    @Override
    public final void onComplete(File file) {
        TableSpec.Entry slave = (TableSpec.Entry) this.owner;
        Tables source = (Tables) this.payload;
        slave.source = source;
        slave.file = file;
        Runnable runnable = slave.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void subscribe(ObservableEmitter prefResultCallback) {
        switch (this.kind) {
            case 21:
                RessortCache.loadRessort((RessortCache) this.owner, (String) this.payload, prefResultCallback);
                return;
            default:
                RessortCache.loadArticle((RessortCache) this.owner, (Article) this.payload, prefResultCallback);
                return;
        }
    }

    /**
     * The requested state is the inverse of the toggle's current state. A null or empty id changes
     * nothing, not even togglesChanged. Push that was already activated once goes through
     * loadConfigThen, which runs it only when connected; everything else is applied directly.
     */
    @Override
    public final void run() {
        NotificationPresenter presenter = (NotificationPresenter) this.owner;
        CompoundTag compoundTag = (CompoundTag) this.payload;
        String id = compoundTag.id;
        boolean enable = !compoundTag.toggle.isChecked();
        if (id != null && !id.isEmpty()) {
            presenter.togglesChanged = true;
            if (id.equals("push_activated")) {
                if (enable && presenter.preferences.isOneHitFeatureSynchronously("push_was_already_activated_key")) {
                    NotificationView view = presenter.view;
                    PushActivationAction action = new PushActivationAction(presenter, enable);
                    ((BaseTrackingFragment) view).loadConfigThen(action);
                } else {
                    presenter.setPushEnabled(enable);
                }
            } else {
                presenter.channelManager.setChannelEnabled(id, enable);
            }
            // The toggle flips only after the request, ending in the state requested. Example: an
            // unchecked toggle gives enable = true and ends checked.
            boolean checked = compoundTag.toggle.isChecked();
            compoundTag.toggle.setChecked(!checked);
        }
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task task) {
        // Continuation over a task whose result is read as an Integer code.
        Context context = (Context) this.owner;
        Intent intent = (Intent) this.payload;
        Object lock = BroadcastProcessor.lock;
        // Below Android O, or when the code is not 402, the incoming task is returned unchanged.
        if (!PlatformVersion.isAtLeastO()) {
            return task;
        }
        if (((Integer) task.getResult()).intValue() != 402) {
            return task;
        }
        // Otherwise the intent goes to BroadcastProcessor.bindToService. Its task is mapped, on
        // the thread that completes it, to the fixed code 403 however it ended.
        return BroadcastProcessor.bindToService(context, intent).continueWith(Runnable::run, t -> 403);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
