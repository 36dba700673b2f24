/*
 * Keeps offline audio and its thumbnails in the app's private files directory, all through the
 * stored Context. download and downloadThumb hand URLs to FileDownload, which writes in the
 * background, and each thumbnail is fetched in three variants: the base one, x2 and x3.
 * deleteAllFiles clears that directory of files whose names contain .mp3 and of thumbnail variants
 * whose names match a thumb URL of an offline entry.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;

import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.util.Utils;

public class AudioDownloadManager {

    private static final String TAG = AudioDownloadManager.class.getName();
    private final Context context;

    public AudioDownloadManager(Context appContext) {
        this.context = appContext;
    }

    /**
     * Builds the set of thumbnail file names first, then scans the private files directory once,
     * testing each non-mp3 file against every name in the set.
     */
    public void deleteAllFiles(LocalMediaManager mediaManager) {
        List<OfflineMediaEntry> videos = mediaManager.getOfflineMediaEntryList();
        HashSet<String> filenamesFilesDir = new HashSet<>();

        // collect the thumbnail file names of all offline entries
        for (OfflineMediaEntry offlineVideo : videos) {
            Uri thumbUri = Uri.parse(offlineVideo.getMediaResult().getImagedata().getThumb());
            filenamesFilesDir.add(thumbUri.getLastPathSegment());
            thumbUri = Uri.parse(offlineVideo.getMediaResult().getImagedata().getThumbABT());
            filenamesFilesDir.add(thumbUri.getLastPathSegment());
            thumbUri = Uri.parse(offlineVideo.getMediaResult().getImagedata().getThumb_action());
            filenamesFilesDir.add(thumbUri.getLastPathSegment());
        }
        // an entry without a thumb gives no file name (null), which matches no file
        filenamesFilesDir.remove(null);

        String[] fileList = context.fileList();
        for (String f : fileList) {
            // A name containing .mp3 anywhere is deleted and skips the thumbnail test.
            if (f.contains(".mp3")) {
                boolean deleted = context.deleteFile(f);
                Utils.log(TAG, "Deleting " + f + "(" + deleted + ")");
                continue;
            }
            for (String fileToKeep : filenamesFilesDir) {
                // Folds the scaled variants onto the base name so that all three downloads of one
                // thumb match: with the thumb segment cover.png, a stored file 123coverx2.png
                // becomes 123cover.png, which contains cover.png and is deleted.
                String currentFileName = f.replace("x2.", ".").replace("x3.", ".");
                if (currentFileName.contains(fileToKeep)) {
                    boolean deleted = context.deleteFile(f);
                    Utils.log(TAG, "Deleting " + f + "(" + deleted + ")");
                }
            }
        }
    }

    /**
     * Returns the name the file will get in private storage at once, while the transfer runs in
     * the background and reports to the listener.
     */
    public String download(String downloadUrl, FileDownload.FileDownloadListener downloadListener) {
        Utils.log(TAG, "Starting download of file: " + downloadUrl);
        FileDownload fileDownload = new FileDownload(context, downloadUrl, downloadListener);
        return fileDownload.execute();
    }

    public void downloadThumb(String url) {
        Utils.log(TAG, "Starting download of file: " + url);
        final CodecManager codecManager = CodecManager.getInstance();
        String fileExtension = codecManager.getImageFormat();
        // Returns before any download, so an empty URL starts none of the three variants.
        if (Utils.imageIsEmpty(url)) {
            return;
        }
        // Each variant uses the constructor without a listener and its returned file name is
        // dropped, so outcomes are not reported.
        FileDownload fileDownload = new FileDownload(context, url);
        fileDownload.execute();
        // Derives the x2 URL: with the extension png, img.xL.png loses .xL to give img.png, then
        // becomes imgx2.png.
        fileDownload = new FileDownload(context, url.replace(".xL", "").replace(
                "." + fileExtension, "x2." + fileExtension));
        fileDownload.execute();
        fileDownload = new FileDownload(context, url.replace(".xL", "").replace(
                "." + fileExtension, "x3." + fileExtension));
        fileDownload.execute();
    }
}
