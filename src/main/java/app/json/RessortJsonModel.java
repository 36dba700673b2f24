package app.json;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * A widget teaser as handed on in JSON: its label, the ressort it came from and the article.
 */
public class RessortJsonModel {
    public String label;
    public String ressortIdentifier;
    public Article article;

    public RessortJsonModel(String label, String ressortIdentifier, Article article) {
        this.label = label;
        this.ressortIdentifier = ressortIdentifier;
        this.article = article;
    }
}
