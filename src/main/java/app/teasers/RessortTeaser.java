package app.teasers;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.ressort.FrontpagePresenter;

/**
 * The data of one article teaser in a ressort list, from which the item mappers build an
 * ArticleItem or a RessortSwitch: the article, the ressort identifier and id it is opened with,
 * whether it was read, its menu ressort (null in a search), the list's presenter and the config's
 * reading time settings.
 */
public final class RessortTeaser {
    public final Article article;
    public final String ressortIdentifier;
    public final String ressortId;
    public final boolean read;
    public final ConfigMenuRessort menuRessort;
    public final FrontpagePresenter presenter;
    public final Integer readingTimeCharPerMinute;
    public final Boolean showReadingTime;

    public RessortTeaser(Article article, String ressortIdentifier, String ressortId, boolean read,
            ConfigMenuRessort menuRessort, FrontpagePresenter presenter, Integer readingTimeCharPerMinute,
            Boolean showReadingTime) {
        this.article = article;
        this.ressortIdentifier = ressortIdentifier;
        this.ressortId = ressortId;
        this.read = read;
        this.menuRessort = menuRessort;
        this.presenter = presenter;
        this.readingTimeCharPerMinute = readingTimeCharPerMinute;
        this.showReadingTime = showReadingTime;
    }
}
