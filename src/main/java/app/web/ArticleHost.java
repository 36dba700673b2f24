package app.web;

/**
 * The article page a web view client routes links for; the client casts it to ArticleFragment.
 */
public interface ArticleHost {
}
