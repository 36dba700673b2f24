/*
 * Reads and writes a player's saved choices in one private preferences file: the A/B test version,
 * the audio and caption languages (each with an integer flag), and the playback speed. Every
 * getter and setter opens the file again through the held Context. Setters use apply(), so the
 * disk write happens in the background, but later reads in the same process see the new values at
 * once. The file name is public so DomainSecretRepository can store its secret alongside these
 * keys.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

public class UserData {
    /**
     * Shared with DomainSecretRepository; renaming it would leave values already saved under the
     * old name unread by both classes.
     */
    public static final String NEXX_PREFS_NAME = "NEXX_TV_PLAYER_ANDROID";

    private Context context;
    private static final String NEXX_AB_TEST_VERSION_KEY = "NEXX_AB_TEST_VERSION_KEY";
    private static final String NEXX_AUDIO_LANGUAGE_KEY = "NEXX_AUDIO_LANGUAGE_KEY";
    private static final String NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY = "NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY";
    private static final String NEXX_CAPTION_LANGUAGE_KEY = "NEXX_CAPTION_LANGUAGE_KEY";
    private static final String NEXX_CAPTION_AUDIO_DESCRIPTION_KEY = "NEXX_CAPTION_AUDIO_DESCRIPTION_KEY";

    private static final String NEXX_PLAYBACK_SPEED_KEY = "NEXX_PLAYBACK_SPEED_KEY";

    public UserData(Context context) {
        this.context = context;
    }

    /**
     * -1 means no version has been saved yet.
     */
    public int getABTestVersion() {
        // Mode 0 is MODE_PRIVATE, the same mode DomainSecretRepository opens this file with.
        return this.context.getSharedPreferences(NEXX_PREFS_NAME, 0).getInt(NEXX_AB_TEST_VERSION_KEY, -1);
    }

    /**
     * Returns the language and its integer flag as a pair, which is ("", 0) when nothing has been
     * saved.
     */
    public Pair<String, Integer> getSelectedAudioLanguage() {
        SharedPreferences settings = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        String language = settings.getString(NEXX_AUDIO_LANGUAGE_KEY, "");
        int audioDescription = settings.getInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, 0);
        return new Pair<>(language, audioDescription);
    }

    /**
     * Caption counterpart, reading the keys that saveSelectedTextTrackLanguage writes, with the
     * same ("", 0) default.
     */
    public Pair<String, Integer> getSelectedCaptionLanguage() {
        SharedPreferences settings = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        String language = settings.getString(NEXX_CAPTION_LANGUAGE_KEY, "");
        int audioDescription = settings.getInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, 0);
        return new Pair<>(language, audioDescription);
    }

    //GETTER
    public float getSelectedPlaybackSpeed() {
        SharedPreferences settings = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        // Defaults to 1.0f, normal speed, when nothing has been saved.
        return settings.getFloat(NEXX_PLAYBACK_SPEED_KEY, 1.0f);
    }

    //SETTER
    public void saveABTestVersion(int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NEXX_PREFS_NAME, 0).edit();
        editor.putInt(NEXX_AB_TEST_VERSION_KEY, version);
        editor.apply();
    }

    public void saveSelectedAudioLanguage(String language, int audioDescription) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NEXX_PREFS_NAME, 0).edit();
        editor.putString(NEXX_AUDIO_LANGUAGE_KEY, language);
        // Both values go through one editor, so a single apply() stores them together.
        editor.putInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, audioDescription);
        editor.apply();
    }

    public void saveSelectedPlaybackSpeed(float playbackSpeed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NEXX_PREFS_NAME, 0).edit();
        editor.putFloat(NEXX_PLAYBACK_SPEED_KEY, playbackSpeed);
        editor.apply();
    }

    /**
     * Writes the caption keys that getSelectedCaptionLanguage reads back.
     */
    public void saveSelectedTextTrackLanguage(String language, int audioDescription) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NEXX_PREFS_NAME, 0).edit();
        editor.putString(NEXX_CAPTION_LANGUAGE_KEY, language);
        editor.putInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, audioDescription);
        editor.apply();
    }
}
