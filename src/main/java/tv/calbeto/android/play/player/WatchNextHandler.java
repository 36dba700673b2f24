/*
 * Keeps one Android TV Watch Next program per media item, or per series for episodes, in step with
 * playback. upsert turns a Media into a WatchNextProgram through buildProgram and looks up a local
 * SQLite table that maps an internal reference to the provider's program id. It then either
 * inserts into the TV provider and records the new id, or updates the existing provider row.
 * remove deletes both the provider row and the local mapping. setGlobals must supply at least a
 * content URI template first, because without one buildProgram returns null and nothing is
 * published.
 */
package tv.calbeto.android.play.player;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Extends SQLiteOpenHelper only to own the reference-to-program-id table; the TV provider itself
 * is reached through the app context's ContentResolver.
 */
public class WatchNextHandler extends SQLiteOpenHelper {

    private static final String TAG = "WatchNextHandler";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "watch_next_nexx_play.db";

    /**
     * Set by setGlobals and filled by fillTemplate; both are null until then.
     */
    private String contentURITemplate;
    private String contentIDTemplate;

    /**
     * ref is the primary key, so each reference maps to at most one program id.
     */
    public static class LHEntry implements BaseColumns {
        private static final String TABLE_NAME = "WatchNext";
        private static final String COLUMN_NAME_REF = "ref";
        private static final String COLUMN_NAME_PROGRAM_ID = "programid";
        private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    }


    public WatchNextHandler(Context context, String n, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        Utils.log(TAG, "INITING HANDLER");
        // Opening the writable database creates the file if needed. Running onCreate on every
        // construction is harmless because of IF NOT EXISTS, and it guarantees the table exists
        // before any query.
        this.onCreate(this.getWritableDatabase());
    }

    /**
     * Returns null when no content URI can be built; a content ID template alone is not enough.
     */
    public WatchNextProgram buildProgram(Media media, PlayMode playmode, Float startAt, ThumbUrl thumbUrl) {

        String str = null;
        String contentURI = null;

        if (contentIDTemplate != null && !contentIDTemplate.isEmpty()) {
            str = fillTemplate(contentIDTemplate, media, startAt);
        }
        if (contentURITemplate != null && !contentURITemplate.isEmpty()) {
            contentURI = fillTemplate(contentURITemplate, media, startAt);
        }

        Uri uri = null;
        if (contentURI != null) {
            if (str != null) {
                // Joins the filled ID with exactly one slash: "video" plus "42" gives "video/42",
                // and "video/" plus "42" gives the same.
                contentURI += contentURI.endsWith("/") ? "" : "/";
                contentURI += str;
            }
            uri = Uri.parse(contentURI);
        }

        if (uri != null) {
            Utils.log(TAG, "COMPUTED URI: " + uri.toString());
            // program type: 0 = movie, 3 = tv episode, 7 = track
            int type = 0;

            String title = media.getTitle();
            String thumb = media.getThumb();
            if (thumbUrl != null) {
                thumb = thumbUrl.getThumbUrl();
            }
            String previewValues = null;

            Uri previewUri;
            int episode = 0;
            int season = 0;
            // Audio gets no preview video. Other modes use the media preview, and episodes switch
            // title and artwork to the series while keeping their own title as the episode title.
            if (playmode == PlayMode.audio) {
                previewUri = null;
                type = 7;
            }
            else {
                previewUri = Uri.parse(media.getPreview());
                if (media.isEpisode()) {
                    previewValues = title;
                    title = media.getOriginalResult().getParentMedia().getSeries().getTitle();
                    thumb = media.getOriginalResult().getParentMedia().getSeries().getThumb();
                    episode = media.getOriginalResult().getGeneral().getEpisode();
                    season = media.getOriginalResult().getGeneral().getSeason();
                    type = 3;
                }
            }

            // Converts seconds to milliseconds with rounding, e.g. startAt 12.3456 gives 12345.6,
            // which becomes 12346.
            int startPosition = Math.round(startAt * 1000);
            // Live programs report zero duration; otherwise the converted runtime is multiplied by
            // 1000.
            int duration = playmode == PlayMode.live ? 0 : InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;

            Utils.log(TAG, "COMPUTED TIMING: " + startPosition + " (" + duration + ")");

            Utils.log(TAG, "COMPUTED COVER: " + thumb);

            final WatchNextProgram.Builder builder = new WatchNextProgram.Builder();
            builder.setType(type);
            builder.setWatchNextType(0);
            builder.setLastEngagementTimeUtcMillis(System.currentTimeMillis());

            builder.setTitle(title);
            builder.setLive(playmode == PlayMode.live);
            builder.setDurationMillis(duration);
            builder.setLastPlaybackPositionMillis(startPosition);
            // Start and end times are zeroed, so only the engagement time and the playback
            // position carry timing.
            builder.setStartTimeUtcMillis(0L);
            builder.setEndTimeUtcMillis(0L);

            builder.setContentId(str);
            // SDK N and above use the overload that also takes a display string; older SDKs use
            // the int-only form. Non-episodes pass 0 either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setEpisodeNumber(String.valueOf(episode), episode);
            } else {
                builder.setEpisodeNumber(episode);

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setSeasonNumber(String.valueOf(season), season);
            } else {
                builder.setSeasonNumber(season);
            }

            builder.setEpisodeTitle(previewValues);
            String description = getDescription(media);

            builder.setDescription(description);
            Uri thumbUri = Uri.parse(thumb);
            builder.setPosterArtUri(thumbUri);
            builder.setPreviewVideoUri(previewUri);
            builder.setIntentUri(uri);

            final WatchNextProgram p = builder.build();
            return p;
        }
        return null;
    }


    /**
     * Records the mapping with the current time in whole seconds. Because ref is the primary key,
     * a second insert for the same reference fails inside SQLite, and insert returns -1 instead of
     * throwing.
     */
    public void insertProgramId(String reference, long id) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(LHEntry.COLUMN_NAME_REF, reference);
        values.put(LHEntry.COLUMN_NAME_PROGRAM_ID, id);
        values.put(LHEntry.COLUMN_NAME_TIMESTAMP, System.currentTimeMillis() / 1000);

        db.insert(LHEntry.TABLE_NAME, null, values);
        db.close();

    }

    /**
     * Does nothing when no mapping exists (id 0). Otherwise it deletes the provider row first and
     * the local mapping second, so if the provider call throws, the mapping is kept.
     */
    public void remove(Media media) {
        String reference = getInternalReference(media);
        long programId = getExistingProgramId(reference);
        if (programId > 0) {
                Utils.log(TAG, "REMOVING PROGAM");
                Context context = InternalUtils.getAppContext();
                context.getContentResolver().delete(
                        ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, programId), null, null);

                deleteProgramId(reference);
            }
    }

    public void upsert(Media media, PlayMode playmode, Float startAt, ThumbUrl thumbUrl) {
        Utils.log(TAG, "PREPARING WATCH NEXT");

        String reference = getInternalReference(media);
        // A reference of "0" is treated as absent, and nothing is published.
        if (reference.equals("0")) {
            Utils.log(TAG, "REFERENCE CANT BE EMPTY, SKIPPING");
            return;
        }

        WatchNextProgram program = buildProgram(media, playmode, startAt, thumbUrl);
        long programId;
        if (program != null) {
            programId = this.getExistingProgramId(reference);
            // 0 means no mapping yet, so the program is inserted and its new id recorded. A
            // nonzero id addresses an in-place update of the existing provider row.
            if (programId == 0) {
                Utils.log(TAG, "PROGRAM DOES NOT EXIST YET");
                //do insert
                Context context = InternalUtils.getAppContext();
                // The provider returns the new row's URI, and the id parsed from its last segment
                // is what later updates and removals use.
                Uri programUri = context.getContentResolver().insert(
                        TvContractCompat.WatchNextPrograms.CONTENT_URI, program.toContentValues());

                // Hold on to the ID, you need it if you want to update the program.
                programId = ContentUris.parseId(programUri);
                insertProgramId(reference, programId);

            } else {
                Utils.log(TAG, "PROGRAM EXISTS, UPDATING");
                //do update

                Context context = InternalUtils.getAppContext();

                context.getContentResolver().update(ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, programId),
                        program.toContentValues(), null, null);


            }

        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Utils.log(TAG, "CREATING DATABASE");
        // One row per reference, holding the provider program id and a timestamp in seconds.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LHEntry.TABLE_NAME + " (" +
                LHEntry.COLUMN_NAME_REF + " TEXT PRIMARY KEY, " +
                LHEntry.COLUMN_NAME_PROGRAM_ID + " REAL, " +
                LHEntry.COLUMN_NAME_TIMESTAMP + " INTEGER" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.log(TAG, "UPDATING DATABASE");
        onCreate(db);
        // On a real version change the table is dropped and recreated, which discards every stored
        // mapping.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + LHEntry.TABLE_NAME);
            onCreate(db);
        }
    }

    public String fillTemplate(String template, Media media, Float position) {

        // Uses plain text substitution for each placeholder; for example, "{slug}/{startAt}" with
        // slug "intro" and position 5.0 gives "intro/5.0".
        String result = template.replace("{GID}", "" + media.getGlobalId())
                .replace("{ID}", "" + media.getId())
                .replace("{slug}", "" + media.getSlug())
                .replace("{hash}", "" + media.getHash())
                .replace("{domain}", "" + media.getConnector())
                .replace("{refnr}", "" + media.getRefnr());

        if (media.isEpisode()) {
            result = result.replace("{episode}", "" + media.getOriginalResult().getGeneral().getEpisode())
                    .replace("{season}", "" + media.getOriginalResult().getGeneral().getSeason());
        } else {
            // Non-episodes get empty text for {season} and {episode}, so those placeholders never
            // survive into the URI.
            result = result.replace("{season}", "").replace("{episode}", "");
        }

        result = result.replace("{startAt}", "" + position);

        return result;
    }

    /**
     * Every later buildProgram call uses these values; null or empty disables the matching part.
     */
    public void setGlobals(String templateContentUri, String templateContentId) {
        Utils.log(TAG, "SETTING GLOBALS");
        this.contentURITemplate = templateContentUri;
        this.contentIDTemplate = templateContentId;

    }

    /**
     * Takes the first of subtitle, teaser and description that is neither null nor empty. The
     * description is returned as is, even when it is null or empty.
     */
    public String getDescription(Media media) {
        String s = media.getSubtitle();
        if (s == null || s.isEmpty()) {
            s = media.getTeaser();
            if (s == null || s.isEmpty()) {
                s = media.getDescription();
            }
        }

        return s;
    }

    public String getInternalReference(Media media) {
        String str = "" + media.getGlobalId();
        if (media.isEpisode()) {
            // All episodes of a series share the series GID as their reference, so they map to one
            // Watch Next program that each upsert overwrites.
            str = "" + media.getOriginalResult().getParentMedia().getSeries().getGID();
        }
        return str;
    }

    @SuppressLint("Range")
    public long getExistingProgramId(String reference) {

        SQLiteDatabase db = this.getReadableDatabase();

        String[] projection = {
                LHEntry.COLUMN_NAME_PROGRAM_ID
        };

        String selection = LHEntry.COLUMN_NAME_REF + "=?";
        String[] selectionArgs = {reference};

        Cursor cursor = db.query(
                LHEntry.TABLE_NAME, // The table to query
                projection, // The array of columns to return (pass null to get all)
                selection, // The columns for the WHERE clause
                selectionArgs, // The values for the WHERE clause
                null, // don't group the rows
                null, // don't filter by row groups
                null, // The sort order
                null
        );
        long id = 0;
        // ref is the primary key, so at most one row matches, and the first row is read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                id = cursor.getLong(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Utils.log(TAG, "PROGRAM FOR " + reference + " IS " + id);
        return id;
    }

    /**
     * Removes the mapping for a reference; a reference without a row deletes nothing.
     */
    public void deleteProgramId(String reference) {

        SQLiteDatabase db = this.getWritableDatabase();
// Define 'where' part of query.
        String selection = LHEntry.COLUMN_NAME_REF + " = ?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {reference};
// Issue SQL statement.
        db.delete(LHEntry.TABLE_NAME, selection, selectionArgs);
        db.close();


    }
}
