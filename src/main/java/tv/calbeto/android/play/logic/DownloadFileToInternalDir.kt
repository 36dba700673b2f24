/*
 * Copies the bytes at a URL into the app's private file storage under the given filename,
 * synchronously on the calling thread. It can then pass the saved file to ICalParser and start the
 * intent that the parser builds. It returns DownloadManager.STATUS_SUCCESSFUL, or 1001 when any
 * step of the copy throws.
 */
package tv.calbeto.android.play.logic

import android.app.DownloadManager
import android.content.Context
import tv.calbeto.android.play.util.InternalUtils
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class DownloadFileToInternalDir {
    /**
     * Opens the private file whose name equals extension; execute passes the whole filename.
     * Parse and launch errors are ignored.
     */
    private fun openFile(context: Context, extension: String) {
        // The name must match the stored filename exactly. If nothing matches, nothing is opened.
        val fileList = context.fileList().firstOrNull { s: String ->
            s == extension
        }
        var filePath: String? = null
        fileList?.let { _fileList ->
            filePath = InternalUtils.getFileName(_fileList, true, context)
        }
        filePath?.let { filePath ->
            try {
                val iCalParser = ICalParser(FileInputStream(filePath))
                context.startActivity(iCalParser.buildIntent())
            } catch (e: Exception) {
            }
        }
    }

    fun execute(
        context: Context,
        urlString: String,
        filename: String,
        openFile: Boolean
    ): Int {
        var count: Int
        var output: FileOutputStream? = null
        var input: InputStream? = null
        try {
            val url = URL(urlString)
            val connection: URLConnection = url.openConnection()
            connection.connect()
            // download the file
            input = BufferedInputStream(url.openStream(), 8192)
            // Output stream
            output = context.openFileOutput(filename, Context.MODE_PRIVATE)
            val data = ByteArray(1024)
            // Each pass writes only the bytes actually read. For example, a 2500-byte body can
            // arrive as 1024, 1024 and 452 bytes before read returns -1.
            while (input.read(data).also { count = it } != -1) {
                output.write(data, 0, count)
            }
            output.flush()
            if (openFile)
                // openFile swallows its own exceptions, so a failed launch still returns success.
                openFile(context, filename)
        } catch (e: java.lang.Exception) {
            // This covers a bad URL, connection and stream failures, and openFileOutput errors.
            // The finally block still closes whichever streams were opened.
            return 1001
        } finally {
            // MODE_PRIVATE truncates an existing file with the same name, so a failed copy can
            // leave a partial file.
            output?.close()
            input?.close()
        }
        return DownloadManager.STATUS_SUCCESSFUL
    }
}
