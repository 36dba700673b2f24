package actions;

/**
 * What runs once the global C1 session has been ended.
 */
public interface SessionAction {
    void run();
}
