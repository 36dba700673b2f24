/*
 * Downloads one URL into a file in app-private storage on a background executor, reporting
 * progress, completion or failure to a FileDownloadListener. execute fixes a timestamp-prefixed
 * file name, hands performDownload to a pool and returns the name before any byte is written.
 * performDownload streams the response into that file and calls the listener. The two-argument
 * constructor installs a listener whose callbacks do nothing.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;

import executor.ExecutorHolder;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ThreadPoolExecutor;

import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class FileDownload {

    private static final String TAG = "FileDownload";
    private final FileDownloadListener listener;
    private final Context context;
    private final String url;

    public FileDownload(Context context, String url, FileDownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    public FileDownload(Context context, String url) {
        this.context = context;
        this.listener = new EmptyFileDownloadListener();
        this.url = url;
    }

    /**
     * The first connection, sent with the User-Agent header, supplies only the content length; the
     * bytes come from a second stream opened by url.openStream(). Any exception, including one
     * thrown by a listener callback, is passed to onError as its message.
     */
    private void performDownload(String filename) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            Utils.log(TAG, "DOWNLOADING " + url);
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("User-Agent", InternalUtils.getUserAgent());
            connection.connect();
            // getContentLength gives -1 when the length is unknown, and then only the final 100 is
            // reported.
            int lengthOfFile = connection.getContentLength();

            input = new BufferedInputStream(url.openStream(), 8192);
            output = context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte data[] = new byte[1024];
            int total = 0;
            int progressCounter = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // report progress only every 101 chunks
                if (progressCounter == 100) {
                    if (lengthOfFile > 0) {
                        // Percent of the expected length: with full 1024-byte reads and a length
                        // of 206848, the first report comes after 101 reads, at 103424 bytes,
                        // giving 50.
                        listener.onProgress(100f / lengthOfFile * total);
                    }
                    progressCounter = 0;
                } else {
                    progressCounter++;
                }
                // Writing data to file
                output.write(data, 0, count);
            }
            // flushing output
            output.flush();
            // These callbacks run only after every chunk has been written and flushed, so total in
            // onDone counts all bytes written.
            listener.onProgress(100f);
            listener.onDone(filename, total);
            output.close();
            input.close();
        } catch (Exception e) {
            Utils.log("Error: ", e.getMessage());
            listener.onError(e.getMessage());
        } finally {
            // Runs on every path: on failure it releases whatever streams were opened, and any
            // IOException from closing is swallowed.
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    /**
     * A null argument means the stream was never opened, so there is nothing to close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public String execute() {
        // The name is fixed before the download starts so the caller can keep it: the current time
        // in milliseconds is prepended to what InternalUtils.getFileName builds from the URL.
        String filename = System.currentTimeMillis() + InternalUtils.getFileName(url, false, null);
        // A new ExecutorHolder is created for each call, and its executor is cast to
        // ThreadPoolExecutor, so any other executor type throws a ClassCastException in the
        // caller's thread.
        ExecutorHolder theExecutorHolder = new ExecutorHolder(12, null);
        ((ThreadPoolExecutor) theExecutorHolder.executor).execute(new Runnable() {
            @Override
            public void run() {
                performDownload(filename);
            }
        });
        return filename;
    }

    /** The download the execute() runnable starts, as the shared dispatch runnable runs it. */
    public static void dispatchMessage(FileDownload fileDownload, String filename) {
        // Runs the download synchronously on the calling thread under a name chosen by the caller,
        // unlike execute.
        fileDownload.performDownload(filename);
    }

    /**
     * When started through execute, these callbacks arrive on the pool thread that runs
     * performDownload.
     */
    public interface FileDownloadListener {
        void onProgress(float progress);

        void onError(String error);

        void onDone(String filename, int contentLength);
    }

    /**
     * An inner class with a private constructor, so only FileDownload creates instances; the
     * two-argument constructor uses it to make every callback a no-op.
     */
    public class EmptyFileDownloadListener implements FileDownloadListener {
        private EmptyFileDownloadListener() {
        }

        @Override
        public void onDone(String fileLocation, int contentLength) {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onError(String error) {
        }
    }
}
