package tv.calbeto.android.play.logic.logic_helper.language_selection;

/**
 * Stand-in for the player SDK's TV language picker (the SDK is not served): remembers the
 * language picked last and the flag its entry carried.
 */
public class LanguageSelectionTvBuilder {

    public volatile String selected;
    public volatile boolean selectedFlag;

    /** A language entry was picked. (The name is the SDK's.) */
    public static void a(LanguageSelectionTvBuilder builder, String language, boolean flag) {
        builder.selected = language;
        builder.selectedFlag = flag;
    }
}
