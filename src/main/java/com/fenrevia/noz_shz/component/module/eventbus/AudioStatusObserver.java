package com.fenrevia.noz_shz.component.module.eventbus;

import java.util.List;

/**
 * Hands the audio events of the AppEventBus (download one article, delete the playlist's
 * downloads, work out the storage used) to the audio service, for as long as the app runs.
 */
public class AudioStatusObserver {

    public interface AudioStatusObserverInterface {
        void downloadSingleArticle(String mediaId);

        void deletePlaylistDownloads();

        void calculateUsedStorage();

        void downloadPlaylist(List<String> mediaIds);

        void downloadWholePlaylist();

        void removeDownloadedItem(String mediaId);
    }

    public AudioStatusObserver(AppEventBus appEventBus, AudioStatusObserverInterface observer) {
        appEventBus.getEvents(AppEvent.DownloadSingleArticle.class)
                .subscribe(event -> observer.downloadSingleArticle(event.mediaId));
        appEventBus.getEvents(AppEvent.DeletePlaylistDownloads.class)
                .subscribe(event -> observer.deletePlaylistDownloads());
        appEventBus.getEvents(AppEvent.CalculateUsedStorage.class)
                .subscribe(event -> observer.calculateUsedStorage());
    }
}
