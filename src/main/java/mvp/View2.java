package mvp;

import logging.Logger;

/**
 * A screen as its presenter sees it. The support protocol (SessionManager) asks it for a line
 * about itself and hands it the errors to note.
 */
public interface View2 {

    default void log(String message) {
        Logger.tree.e(message);
    }

    default String describe() {
        return "View: " + getClass().getSimpleName();
    }
}
