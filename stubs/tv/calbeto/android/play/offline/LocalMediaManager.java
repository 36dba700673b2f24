package tv.calbeto.android.play.offline;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player SDK's LocalMediaManager (the SDK is not served): the list of downloaded
 * media, kept in private preferences under "local_" plus the media's reference.
 */
public class LocalMediaManager {

    private static final String PREFS_NAME = "NEXX_LOCAL_MEDIA";
    private static final String KEY_PREFIX = "local_";

    private final Context context;
    private final SharedPreferences preferences;

    public LocalMediaManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveMediaData(OfflineMediaEntry entry) {
        try {
            preferences.edit().putString(KEY_PREFIX + entry.getReference(), entry.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry saved under this reference, else the one whose media id is this id; or null. */
    public OfflineMediaEntry getSavedMediaData(String referenceOrId) {
        if (referenceOrId == null) {
            return null;
        }
        String json = preferences.getString(KEY_PREFIX + referenceOrId, null);
        if (json != null) {
            return parse(json);
        }
        for (OfflineMediaEntry entry : getOfflineMediaEntryList()) {
            if (String.valueOf(entry.getMediaId()).equals(referenceOrId)) {
                return entry;
            }
        }
        return null;
    }

    public List<OfflineMediaEntry> getOfflineMediaEntryList() {
        List<OfflineMediaEntry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
                OfflineMediaEntry parsed = parse((String) entry.getValue());
                if (parsed != null) {
                    entries.add(parsed);
                }
            }
        }
        return entries;
    }

    /** Preference key of each download, mapped to its media id. */
    public Map<String, Integer> getCurrentDownloadedReferences() {
        Map<String, Integer> references = new HashMap<>();
        for (OfflineMediaEntry entry : getOfflineMediaEntryList()) {
            references.put(KEY_PREFIX + entry.getReference(), entry.getMediaId());
        }
        return references;
    }

    /** The media reference a preference key stands for. */
    public String getMediaIdFromPreferenceKey(String key) {
        return key.startsWith(KEY_PREFIX) ? key.substring(KEY_PREFIX.length()) : key;
    }

    /** Forgets the entry and deletes its file; false when there was none. */
    public boolean removeMediaData(String reference) {
        OfflineMediaEntry entry = getSavedMediaData(reference);
        if (entry == null) {
            return false;
        }
        if (entry.getLocalFilename() != null && !entry.getLocalFilename().isEmpty()) {
            context.deleteFile(entry.getLocalFilename());
        }
        preferences.edit().remove(KEY_PREFIX + entry.getReference()).apply();
        return true;
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /** Bytes of the local files of all entries. */
    public long getUsedDiskSpace() {
        long bytes = 0;
        for (OfflineMediaEntry entry : getOfflineMediaEntryList()) {
            if (entry.getLocalFilename() != null && !entry.getLocalFilename().isEmpty()) {
                File file = context.getFileStreamPath(entry.getLocalFilename());
                if (file.exists()) {
                    bytes += file.length();
                }
            }
        }
        return bytes;
    }

    private static OfflineMediaEntry parse(String json) {
        try {
            return OfflineMediaEntry.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
