package menu;

/**
 * A step that opens an article: its detail holds the article's url. An optional step may be
 * left out of the flow.
 */
public interface DrawerStep extends ErrorInfo {

    boolean isOptional();
}
