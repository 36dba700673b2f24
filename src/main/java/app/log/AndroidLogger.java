/*
 * Writes a message to Android logcat when its 1-based level reaches a fixed threshold, choosing
 * info, warning or error output from that level.
 */
package app.log;

import android.util.Log;

import java.util.HashSet;

public class AndroidLogger implements LogSink {
    /**
     * Compared as level - 1 >= this.level - 1, so with 2 a level-1 message is dropped and levels 2
     * to 4 pass.
     */
    public final int level = 2;
    public final HashSet<String> allowedTags = null;

    public final void log(int level, String tag, String logMessage) {
        if (level == 0) {
            throw null;
        }
        int i = level - 1;
        boolean loggable;
        if (i >= this.level - 1) {
            HashSet<String> hashSet = this.allowedTags;
            if (hashSet != null) {
                if (level == 0) {
                    throw null;
                }
                // With a tag set present, indexes above 0 pass for any tag, and index 0 passes
                // only for listed tags.
                loggable = i > 0 || hashSet.contains(tag);
            } else {
                loggable = true;
            }
        } else {
            loggable = false;
        }
        if (loggable) {
            if (level == 0) {
                throw null;
            }
            // The lowest level (index 0) is never written to logcat.
            if (i != 0) {
                // Level 2 goes to Log.i, 3 to Log.w and 4 to Log.e; a level of 5 or more reaches
                // the exception below.
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            throw new RuntimeException("Should not reach here!");
                        }
                        Log.e(tag, logMessage);
                    } else {
                        Log.w(tag, logMessage);
                    }
                } else {
                    Log.i(tag, logMessage);
                }
            }
        }
    }
}
