package dialog;

/**
 * The options of a message dialog of the main screen; there is only the default set.
 */
public final class DialogOptions {

    public static final DialogOptions INSTANCE = new DialogOptions();

    private DialogOptions() {
    }
}
