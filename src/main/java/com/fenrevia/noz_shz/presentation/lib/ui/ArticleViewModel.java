package com.fenrevia.noz_shz.presentation.lib.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * The article pager's view model: bus carries the article that is shown, with its ressort.
 */
public final class ArticleViewModel extends ViewModel {
    public final MutableLiveData<ArticleEvent> bus = new MutableLiveData<>();

    public static final class ArticleEvent {
        public final Article article;
        public final ConfigMenuRessort ressort;

        public ArticleEvent(Article article, ConfigMenuRessort ressort) {
            this.article = article;
            this.ressort = ressort;
        }
    }
}
