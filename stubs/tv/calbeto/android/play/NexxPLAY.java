package tv.calbeto.android.play;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.DownloadFileToExternalDir;
import tv.calbeto.android.play.logic.DownloadFileToInternalDir;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.offline.AudioDownloadManager;
import tv.calbeto.android.play.offline.FileDownload;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineMediaEntry;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.ExoTextTrack;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.player.WatchNextHandler;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Stand-in for the player SDK's NexxPLAY (the SDK is not served): the player an app embeds. It
 * builds the SDK's parts the way the SDK does: ExoPlayerAdapter (Media3) in a PlayerView with the
 * VideoControllerView, ImaManager for a configured pre-roll, WatchNextHandler on TV devices,
 * AudioDownloadManager/FileDownload for offline media, DownloadFileTo*Dir for file downloads,
 * UserData for the remembered speed and languages, and DisplayObserver for the player view. A
 * remote media (provider plus reference) is fetched from NexxPLAYEnvironment.mediaServerUrl.
 * Events go to the listeners on the main thread.
 */
public class NexxPLAY implements IPlayer.Listener, ImaListener {

    private static final String TAG = "NexxPLAY";
    private static boolean displayObserverStarted = false;

    private final Activity activity;
    private final FrameLayout container;
    private final Window window;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<NexxPLAYNotification.Listener> listeners = new CopyOnWriteArraySet<>();
    private final PlayerView playerView;
    private final VideoControllerView controls;
    private final ExoPlayerAdapter adapter;
    private final LocalMediaManager localMediaManager;
    private final AudioDownloadManager audioDownloadManager;
    private final UserData userData;
    private WatchNextHandler watchNextHandler;

    private NexxPLAYEnvironment environment;
    private DomainData domainData = new DomainData(null);
    private NexxPLAYConfiguration configuration;
    private Media currentMedia;
    private PlayMode playMode = PlayMode.video;
    private IPlayer.State lastState = IPlayer.State.IDLE;
    private ImaManager imaManager;
    private PlayerView adPlayerView;

    public NexxPLAY(Activity activity, FrameLayout container, Window window) {
        this.activity = activity;
        this.container = container;
        this.window = window;
        InternalUtils.init(activity);
        if (!displayObserverStarted) {
            DisplayObserver.getInstance().init();
            displayObserverStarted = true;
        }
        userData = new UserData(activity);
        localMediaManager = new LocalMediaManager(activity);
        audioDownloadManager = new AudioDownloadManager(activity.getApplicationContext());

        playerView = new PlayerView(activity);
        container.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        controls = new VideoControllerView(activity);
        container.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        DisplayObserver.getInstance().setPlayerView(playerView);

        GlobalPlayerSettings settings = GlobalPlayerSettings.getInstance();
        if (settings.globalMediaSession == null) {
            settings.globalMediaSession = new MediaSessionCompat(activity.getApplicationContext(), TAG);
        }

        adapter = new ExoPlayerAdapter(activity, controls);
        adapter.setPlayerView(playerView);
        adapter.setLocalMediaManager(localMediaManager);
        adapter.buttonPlayMediaEnabled(true);
        adapter.addListener(this);
        adapter.enable();

        if (DeviceManager.getInstance().isTV()) {
            watchNextHandler = new WatchNextHandler(activity, null, null);
        }
    }

    public void addPlaystateListener(NexxPLAYNotification.Listener listener) {
        listeners.add(listener);
    }

    public void removePlaystateListener(NexxPLAYNotification.Listener listener) {
        listeners.remove(listener);
    }

    public void setEnvironment(NexxPLAYEnvironment environment) {
        this.environment = environment;
        this.domainData = new DomainData(environment.getDomainId());
    }

    /**
     * Starts the media that the provider knows under reference. A downloaded copy is played
     * offline. A configured pre-roll plays first; the media starts when it ended or failed.
     */
    public void startPlayWithRemoteMedia(String playMode, String reference, String provider, NexxPLAYConfiguration configuration) {
        this.playMode = PlayMode.fromName(playMode);
        this.configuration = configuration;
        GlobalPlayerSettings.getInstance().playMode = this.playMode;
        currentMedia = buildMedia(reference, provider, this.playMode);
        lastState = IPlayer.State.IDLE;

        // a new media gets a new player, so that preparing it sets the new source
        adapter.release();
        adapter.setOfflinePlayback(localMediaManager.getSavedMediaData(reference) != null);
        adapter.setCurrentMediaContent(currentMedia);

        if (configuration.preroll != null) {
            startPreroll(configuration.preroll);
        } else {
            startContent();
        }
    }

    private void startContent() {
        adapter.prepare(currentMedia, domainData, playMode);
        float speed = userData.getSelectedPlaybackSpeed();
        adapter.setPlaybackSpeed(speed);
        Pair<String, Integer> audioLanguage = userData.getSelectedAudioLanguage();
        if (audioLanguage.first != null && !audioLanguage.first.isEmpty()) {
            adapter.setAudioLanguage(audioLanguage.first);
        }
        Pair<String, Integer> captionLanguage = userData.getSelectedCaptionLanguage();
        if (captionLanguage.first != null && !captionLanguage.first.isEmpty()) {
            adapter.setCaptionLanguage(0, new ExoTextTrack(captionLanguage.first));
        }
        if (configuration == null || configuration.autoPlay) {
            adapter.play();
        }
    }

    private void startPreroll(AdModel adModel) {
        adPlayerView = new PlayerView(activity);
        container.addView(adPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        GlobalPlayerSettings.getInstance().adsSettings.imaPlaying = true;
        imaManager = new ImaManager(activity, this, adPlayerView, adModel, AdModel.Type.preroll, 4,
                Uri.parse(adModel.getUrl()), Locale.getDefault().getLanguage(), true, true);
        imaManager.initializePlayer(currentMedia);
    }

    private void endPreroll() {
        if (imaManager == null) {
            return;
        }
        imaManager.releasePlayer();
        imaManager = null;
        container.removeView(adPlayerView);
        adPlayerView = null;
        GlobalPlayerSettings.getInstance().adsSettings.imaPlaying = false;
        startContent();
    }

    public Media getCurrentMedia() {
        return currentMedia;
    }

    /** The player's state, position and duration; null before any media was started. */
    public CurrentPlaybackState getCurrentPlaybackState() {
        if (currentMedia == null) {
            return null;
        }
        return new CurrentPlaybackState(adapter.getCurrentState(), adapter.getCurrentPosition_ms(),
                adapter.getDuration(), currentMedia.getRemoteReference());
    }

    public void play() {
        if (imaManager != null) {
            imaManager.resume();
            return;
        }
        adapter.play();
    }

    public void pause() {
        if (imaManager != null) {
            imaManager.pause();
            return;
        }
        adapter.pause();
    }

    /** The host activity is in front again; this stand-in draws nothing, so there is nothing to resume. */
    public void onActivityResume() {
    }

    /** Seeks to a position in seconds. */
    public void seekTo(float seconds) {
        adapter.seekTo((long) (seconds * 1000));
    }

    /** Sets the speed and remembers it for the next media. */
    public void setPlaybackSpeed(float speed) {
        userData.saveSelectedPlaybackSpeed(speed);
        adapter.setPlaybackSpeed(speed);
    }

    /** Prefers an audio language and remembers it (with its audio-description flag). */
    public void setAudioLanguage(String language, int audioDescription) {
        userData.saveSelectedAudioLanguage(language, audioDescription);
        if (adapter.player != null) {
            adapter.setAudioLanguage(language);
        }
    }

    /** Shows the captions of a language (null: none) and remembers it. */
    public void setCaptionLanguage(String language) {
        userData.saveSelectedTextTrackLanguage(language == null ? "" : language, 0);
        adapter.setCaptionLanguage(language == null ? -1 : 0, new ExoTextTrack(language));
    }

    public void setVolume(float volume) {
        adapter.setVolume(volume);
    }

    public void setMute(boolean muted) {
        adapter.setMute(muted);
    }

    public ExoPlayerAdapter getPlayer() {
        return adapter;
    }

    public void release() {
        if (imaManager != null) {
            imaManager.releasePlayer();
            imaManager = null;
        }
        adapter.releasePlayerSavePosition();
        container.removeAllViews();
    }

    // downloads of media for offline playback

    /**
     * Downloads the media and its thumbnail into private storage. Reports downloadstarted,
     * downloadprogress, and downloadready or downloaderror ("file exists already" when it is
     * there).
     */
    public void startDownloadLocalMedia(String reference, String playMode, String provider) {
        PlayMode mode = PlayMode.fromName(playMode);
        Map<String, Object> body = downloadBody(reference, playMode, provider);
        OfflineMediaEntry existing = localMediaManager.getSavedMediaData(reference);
        if (existing != null && activity.getFileStreamPath(existing.getLocalFilename()).exists()) {
            notifyEvent(Event.downloaderror, body, dataOf("error", "file exists already"));
            return;
        }
        Media media = buildMedia(reference, provider, mode);
        notifyEvent(Event.downloadstarted, body, null);
        audioDownloadManager.download(media.getContentUri().toString(), new FileDownload.FileDownloadListener() {
            @Override
            public void onProgress(float progress) {
                notifyEvent(Event.downloadprogress, body, dataOf("progress", progress));
            }

            @Override
            public void onError(String error) {
                notifyEvent(Event.downloaderror, body, dataOf("error", error == null ? "download failed" : error));
            }

            @Override
            public void onDone(String filename, int contentLength) {
                localMediaManager.saveMediaData(new OfflineMediaEntry(reference, (int) media.getId(), provider,
                        filename, media.getOriginalResult()));
                notifyEvent(Event.downloadready, body, dataOf("filename", filename));
            }
        });
        if (!Utils.imageIsEmpty(media.getThumb())) {
            audioDownloadManager.downloadThumb(media.getThumb());
        }
    }

    /** Deletes every downloaded media of the process, with their files. */
    public void clearLocalMedia(String playMode) {
        audioDownloadManager.deleteAllFiles(localMediaManager);
        localMediaManager.clear();
    }

    public void removeLocalMedia(String reference, String playMode, String provider) {
        localMediaManager.removeMediaData(reference);
    }

    /** Bytes used by the downloaded media. */
    public long diskSpaceUsedForLocalMedia() {
        return localMediaManager.getUsedDiskSpace();
    }

    // downloads of plain files

    public interface FileDownloadCallback {
        void onFileDownloaded(String filename, int status);
    }

    /**
     * Downloads a file in the background: into private storage (a calendar file, .ics, is then
     * opened in the calendar) or into the public Downloads folder through the DownloadManager.
     * The status (DownloadManager.STATUS_SUCCESSFUL or an error) arrives on the main thread.
     */
    public void downloadFile(String url, String filename, boolean privateStorage, FileDownloadCallback callback) {
        Thread worker = new Thread(() -> {
            int status = privateStorage
                    ? new DownloadFileToInternalDir().execute(activity, url, filename, filename.endsWith(".ics"))
                    : new DownloadFileToExternalDir().execute(url, filename);
            mainHandler.post(() -> callback.onFileDownloaded(filename, status));
        }, "NexxPLAY-file");
        worker.setDaemon(true);
        worker.start();
    }

    // IPlayer.Listener: the adapter's reports, turned into the SDK's events

    @Override
    public void onError(String errorType, String errorMessage, Exception exception) {
        Utils.log(TAG, "ERROR " + errorType + ": " + (exception != null ? exception.getMessage() : ""));
        for (NexxPLAYNotification.Listener listener : listeners) {
            listener.onPlayerError(errorType, errorMessage);
        }
    }

    @Override
    public void onPlayerStateChanged(IPlayer.State state) {
        IPlayer.State previous = lastState;
        lastState = state;
        boolean playWhenReady = adapter.isPlaying();
        for (NexxPLAYNotification.Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        Map<String, Object> body = mediaBody();
        if (state == IPlayer.State.PLAYING && previous != IPlayer.State.PLAYING) {
            notifyEvent(Event.play, body, null);
        } else if (state == IPlayer.State.PAUSED && previous == IPlayer.State.PLAYING) {
            notifyEvent(Event.pause, body, null);
            upsertWatchNext();
        } else if (state == IPlayer.State.ENDED && previous != IPlayer.State.ENDED) {
            notifyEvent(Event.ended, body, null);
            if (watchNextHandler != null && currentMedia != null) {
                watchNextHandler.remove(currentMedia);
            }
        }
    }

    @Override
    public void onPlayerControlEvent(Event event, HashMap<String, Object> data) {
        notifyEvent(event, mediaBody(), data);
    }

    @Override
    public void onRequestFullScreen(boolean fullScreen, String requestingActivity) {
        for (NexxPLAYNotification.Listener listener : listeners) {
            listener.onFullScreen(fullScreen);
        }
    }

    // ImaListener

    @Override
    public void onIMAAdFailed() {
        Utils.log(TAG, "PREROLL FAILED");
        mainHandler.post(this::endPreroll);
    }

    @Override
    public void receivedUniversalAdId(String universalAdId) {
        Utils.log(TAG, "UNIVERSAL AD ID " + universalAdId);
    }

    @Override
    public void imaVideoAdLoaded(AdModel.Type type) {
        Utils.log(TAG, "AD LOADED " + type);
    }

    @Override
    public void imaVideoAdStarted() {
        Utils.log(TAG, "AD STARTED");
    }

    @Override
    public void imaVideoAdEnded(AdModel.Type type, String universalAdId) {
        mainHandler.post(this::endPreroll);
    }

    @Override
    public void onIMAAdEvent(Media media, AdModel.Type type, AdEvent adEvent, String universalAdId) {
        Utils.log(TAG, "AD EVENT " + adEvent.getType());
    }

    // helpers

    private void upsertWatchNext() {
        if (watchNextHandler == null || currentMedia == null || configuration == null) {
            return;
        }
        watchNextHandler.setGlobals(configuration.watchNextContentUri, configuration.watchNextContentId);
        watchNextHandler.upsert(currentMedia, playMode, adapter.getCurrentPosition_ms() / 1000f, null);
    }

    /** The media of a remote reference: id and global id are derived from the reference. */
    private Media buildMedia(String reference, String provider, PlayMode mode) {
        boolean audio = mode == PlayMode.audio || mode == PlayMode.audiolist || mode == PlayMode.audioalbum || mode == PlayMode.radio;
        String domainId = domainData.getDomainId() != null ? domainData.getDomainId() : "";
        Uri contentUri = Uri.parse(NexxPLAYEnvironment.mediaServerUrl + Uri.encode(domainId) + "/"
                + Uri.encode(provider) + "/" + Uri.encode(reference) + (audio ? ".mp3" : ".m3u8"));
        long id = reference.hashCode() & 0x7fffffffL;
        MediaResult result = new MediaResult(new MediaResult.ImageData("", "", ""),
                new MediaResult.StreamData(provider), null, null);
        return new Media(id, id, reference, reference, contentUri,
                audio ? Media.Protocol.HTTP : Media.Protocol.HLS,
                audio ? Media.Codec.MP3 : Media.Codec.AVC, result);
    }

    private Map<String, Object> mediaBody() {
        Map<String, Object> body = new HashMap<>();
        if (currentMedia != null) {
            body.put("externalReference", currentMedia.getRemoteReference());
            body.put("provider", currentMedia.getOriginalResult().getStreamdata().getRemoteProvider());
        }
        body.put("playMode", playMode.name());
        return body;
    }

    private static Map<String, Object> downloadBody(String reference, String playMode, String provider) {
        Map<String, Object> body = new HashMap<>();
        body.put("externalReference", reference);
        body.put("provider", provider);
        body.put("playMode", playMode);
        return body;
    }

    private static Map<String, Object> dataOf(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return data;
    }

    /** Delivers an event to every listener on the main thread. */
    private void notifyEvent(Event event, Map<String, Object> body, Object data) {
        NexxPLAYNotification.IPlayerEvent playerEvent = new NexxPLAYNotification.IPlayerEvent() {
            @Override
            public String getEvent() {
                return event.name();
            }

            @Override
            public Map<String, Object> getBody() {
                return body;
            }

            @Override
            public Object getData() {
                return data;
            }
        };
        Runnable deliver = () -> {
            for (NexxPLAYNotification.Listener listener : listeners) {
                listener.onPlayerEvent(playerEvent);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    /** Whether the player's root view is on screen, for the reports. (The name is the SDK's.) */
    public static tv.calbeto.android.play.reporting.RootViewVisibilityState g(android.view.ViewGroup root) {
        return root.isShown() ? tv.calbeto.android.play.reporting.RootViewVisibilityState.VISIBLE
                : tv.calbeto.android.play.reporting.RootViewVisibilityState.HIDDEN;
    }
}
