package pager;

/**
 * Marks the adapter of an article pager.
 */
public interface PagerContract {
}
