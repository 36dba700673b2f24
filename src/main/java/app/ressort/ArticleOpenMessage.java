/*
 * Kotlin no-argument function that builds a log message for opening an article.
 */
package app.ressort;

public final class ArticleOpenMessage implements kotlin.jvm.functions.Function0 {
    public final int articleId;
    public final String ressortIdentifier;

    public ArticleOpenMessage(int i, String str) {
        articleId = i;
        ressortIdentifier = str;
    }

    @Override
    public final Object invoke() {
        // For articleId 7 and identifier "sport" it returns "openArticle - articleId: 7,
        // ressortIdentifier: sport".
        return "openArticle - articleId: " + this.articleId + ", ressortIdentifier: " + this.ressortIdentifier;
    }
}
