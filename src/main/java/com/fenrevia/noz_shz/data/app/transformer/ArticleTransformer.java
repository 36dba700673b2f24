/*
 * Binds the article JSON inside an ApiArticle to the app's Article through the JsonModule.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

public class ArticleTransformer {

    public static Article transform(JsonModule jsonModule, ApiArticle apiArticle) {
        Article article = jsonModule.fromJson(apiArticle.article, Article.class);
        // Throwing here means callers never receive a null Article; inside an Rx map, this
        // surfaces as an error.
        if (article == null) {
            throw new IllegalStateException("The article document holds no article");
        }
        return article;
    }
}
