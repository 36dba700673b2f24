/*
 * Enqueues a download through the system DownloadManager into the public Downloads directory with
 * a visible notification. It then blocks the calling thread, polling that download's row until it
 * reaches a finishing status, and returns that status code.
 */
package tv.calbeto.android.play.logic

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import tv.calbeto.android.play.util.InternalUtils

class DownloadFileToExternalDir {

    /**
     * downloads a file to the external directory
     *
     * @param urlString the url of the download file
     * @param filename  the name of the download file
     */
    fun execute(urlString: String, filename: String): Int {
        val downloadManager: DownloadManager =
            InternalUtils.getAppContext()
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(urlString))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            .setTitle(filename)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // The id returned here is the only handle used to find this download in later queries.
        val downloadId = downloadManager.enqueue(request)
        var isDownloadFinished = false
        var status = DownloadManager.STATUS_PENDING
        // Each pass opens a fresh cursor on the row. The loop exits only on a listed status or
        // when the row is gone.
        while (!isDownloadFinished) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val c = downloadManager.query(query)
            // A missing row, for example after the download is removed, ends the wait with
            // STATUS_FAILED.
            if (!c.moveToFirst()) {
                c.close()
                return DownloadManager.STATUS_FAILED
            }
            var columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
            // If the column is absent, status keeps its previous value, starting from
            // STATUS_PENDING.
            if (columnIndex >= 0) {
                status = c.getInt(columnIndex)
            }
            // Any status not listed here, such as pending, running or paused, keeps the loop
            // polling.
            when (status) {
                DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL,
                1000, 1001, 1002,
                1004, 1005, 1006,
                1007, 1008, 1009 -> isDownloadFinished = true
            }
            c.close()
        }
        return status
    }
}
