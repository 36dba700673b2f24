package menu;

/**
 * Something that can tell what went wrong, or where to go, in a detail text: a list of
 * "key:value" pairs separated by ",".
 */
public interface ErrorDetail {

    /**
     * The detail text; null when there is none.
     */
    default String getDetail() {
        return null;
    }
}
