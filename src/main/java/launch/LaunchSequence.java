package launch;

/**
 * The steps a screen runs before it loads. A step checks whether something must be asked first
 * and then loads or proceeds (SwitchingCallback runs the quick menu's check).
 */
public final class LaunchSequence {

    private LaunchSequence() {
    }

    public interface Step {
        void checkAndLoad();
    }
}
