package app.teasers;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

/**
 * An article teaser row. A tap hands the item itself (the view's tag) to the list's click
 * listener, which opens the article with its ressort identifier and id.
 */
public final class ArticleItem extends ItemAdapter.Item {
    public final RessortTeaser teaser;
    public final Article article;
    public final String ressortIdentifier;
    public final String ressortId;

    public ArticleItem(RessortTeaser teaser) {
        this.teaser = teaser;
        this.article = teaser.article;
        this.ressortIdentifier = teaser.ressortIdentifier;
        this.ressortId = teaser.ressortId;
    }

    @Override
    public final int getViewType() {
        return 10;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new TeaserViewHolder(adapter, parent);
    }
}
