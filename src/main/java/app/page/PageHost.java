package app.page;

/**
 * A page that shows a web page's progress and errors (the article page); the web view client
 * casts it to ArticleFragment.
 */
public interface PageHost {
}
