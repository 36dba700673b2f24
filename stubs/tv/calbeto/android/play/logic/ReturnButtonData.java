package tv.calbeto.android.play.logic;

/**
 * Stand-in for the player SDK's ReturnButtonData (the SDK is not served): the item the return
 * button goes back to.
 */
public class ReturnButtonData {

    private final Runnable returnAction;

    public ReturnButtonData(Runnable returnAction) {
        this.returnAction = returnAction;
    }

    public void returnToPrevious() {
        returnAction.run();
    }

    /** Swaps a value of the player's normal state. */
    public interface SwapNormalAction {
        void swap(String key, String value, int valueId, double number);
    }

    /** Swaps a value of the player's global state. */
    public interface SwapGlobalAction {
        void swap(String key, int valueId, double number);
    }
}
