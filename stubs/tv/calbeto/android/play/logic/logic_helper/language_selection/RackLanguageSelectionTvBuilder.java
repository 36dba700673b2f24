package tv.calbeto.android.play.logic.logic_helper.language_selection;

/**
 * Stand-in for the player SDK's TV language picker (the SDK is not served): remembers the
 * language picked last.
 */
public class RackLanguageSelectionTvBuilder {

    public volatile String selected;

    /** A language was picked. (The name is the SDK's.) */
    public static void a(RackLanguageSelectionTvBuilder builder, String language) {
        builder.selected = language;
    }
}
