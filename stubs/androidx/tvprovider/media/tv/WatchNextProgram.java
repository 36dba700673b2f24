/*
 * Builds the ContentValues of a Watch Next program: each Builder setter writes one column, and
 * both build and toContentValues hand over copies of the map.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;

/**
 * Plain stand-in for androidx.tvprovider's WatchNextProgram (androidx.tvprovider is not served):
 * the Builder setters WatchNextHandler uses, each writing the TV provider's column of that name.
 */
public final class WatchNextProgram {

    private final ContentValues values;

    private WatchNextProgram(Builder builder) {
        this.values = new ContentValues(builder.values);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(int type) {
            values.put("type", type);
            return this;
        }

        public Builder setWatchNextType(int watchNextType) {
            values.put("watch_next_type", watchNextType);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long time) {
            values.put("last_engagement_time_utc_millis", time);
            return this;
        }

        public Builder setTitle(String title) {
            values.put("title", title);
            return this;
        }

        public Builder setLive(boolean live) {
            values.put("live", live ? 1 : 0);
            return this;
        }

        public Builder setDurationMillis(int duration) {
            values.put("duration_millis", duration);
            return this;
        }

        public Builder setLastPlaybackPositionMillis(int position) {
            values.put("last_playback_position_millis", position);
            return this;
        }

        public Builder setStartTimeUtcMillis(long time) {
            values.put("start_time_utc_millis", time);
            return this;
        }

        public Builder setEndTimeUtcMillis(long time) {
            values.put("end_time_utc_millis", time);
            return this;
        }

        public Builder setContentId(String contentId) {
            values.put("content_id", contentId);
            return this;
        }

        /**
         * Only the display string is written here and number is ignored, unlike the library, which
         * writes the numeric episode_number column instead below API level 24.
         */
        public Builder setEpisodeNumber(String displayNumber, int number) {
            values.put("episode_display_number", displayNumber);
            return this;
        }

        public Builder setEpisodeNumber(int number) {
            values.put("episode_number", number);
            return this;
        }

        /**
         * As with episodes, number is ignored here, unlike the library below API level 24.
         */
        public Builder setSeasonNumber(String displayNumber, int number) {
            values.put("season_display_number", displayNumber);
            return this;
        }

        public Builder setSeasonNumber(int number) {
            values.put("season_number", number);
            return this;
        }

        public Builder setEpisodeTitle(String episodeTitle) {
            values.put("episode_title", episodeTitle);
            return this;
        }

        public Builder setDescription(String description) {
            values.put("short_description", description);
            return this;
        }

        public Builder setPosterArtUri(android.net.Uri uri) {
            values.put("poster_art_uri", uri == null ? null : uri.toString());
            return this;
        }

        public Builder setPreviewVideoUri(android.net.Uri uri) {
            values.put("preview_video_uri", uri == null ? null : uri.toString());
            return this;
        }

        public Builder setIntentUri(android.net.Uri uri) {
            values.put("intent_uri", uri == null ? null : uri.toString());
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(this);
        }
    }
}
