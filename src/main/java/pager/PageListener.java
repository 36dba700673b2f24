package pager;

/**
 * The screen that shows an article pager; the pager's adapter updates it when the current page
 * changes.
 */
public interface PageListener {
}
