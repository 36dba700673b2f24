package tv.calbeto.android.play.logic.logic_helper.language_selection;

/**
 * Stand-in for the player SDK's TV language picker (the SDK is not served): remembers the
 * language alternative picked last.
 */
public class RackAlternativeSelectionTvBuilder {

    public volatile String selected;

    /** An alternative was picked. (The name is the SDK's.) */
    public static void a(RackAlternativeSelectionTvBuilder builder, String alternative) {
        builder.selected = alternative;
    }
}
