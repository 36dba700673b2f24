package core;

import java.io.File;

/**
 * Stand-in for facebook-core's ModelManager.TaskHandler, whose onPostExecute runnable is private:
 * one model task with its use case, version and rule-file URL, and what the download yields.
 */
public final class TableSpec {

    private TableSpec() {
    }

    public static final class Entry {
        /** Use case, e.g. "MTML_APP_EVENT_PREDICTION"; the rule file is named use case_version_rule. */
        public final String prefix;
        public final int suffix;
        /** Where the rule file is downloaded from; null when the task has none. */
        public final String url;
        public Tables source;
        public File file;
        public Runnable onReady;

        public Entry(String prefix, int suffix, String url, Runnable onReady) {
            this.prefix = prefix;
            this.suffix = suffix;
            this.url = url;
            this.onReady = onReady;
        }
    }
}
