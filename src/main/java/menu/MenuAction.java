package menu;

/**
 * A step started from a menu, e.g. opening a ressort from the drawer.
 */
public interface MenuAction extends ErrorInfo {
}
