/*
 * Binds one article teaser row for an ArticleItem or a RessortSwitch. The constructor inflates the
 * row and looks up its views once. Each bind reads the item's RessortTeaser, loads the image with
 * Picasso, and sets the texts, the read dimming and the info line. It then moves the playlist
 * observer from the previously bound article to the new one, so playlistState carries over between
 * binds of a recycled row.
 */
package app.teasers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.squareup.picasso.Picasso;

import app.login.AppUtils;
import app.ressort.FrontpagePresenter;
import de.dk.newsapp.R;

/**
 * Shows an ArticleItem or a RessortSwitch: image, dachzeile, title (dimmed once read), the info
 * line of date and reading time, and a mark while the article is in the audio playlist. The row
 * carries its item as tag for the list's click listener.
 */
public final class TeaserViewHolder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
    public final ImageView imageView;
    public final TextView dachzeileView;
    public final TextView titleView;
    public final TextView infoView;
    public final View playlistMark;
    public final View.OnClickListener clickListener;
    /** The playlist state observed for the bound article; rebinding observes the new one. */
    public LiveData<AudioRepository.ItemPlaylistState> playlistState;
    public final Observer<AudioRepository.ItemPlaylistState> playlistObserver;

    public TeaserViewHolder(ItemAdapter adapter, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(adapter.inflater.inflate(R.layout.list_item_ressort_teaser, parent, false));
        this.imageView = (ImageView) this.itemView.findViewById(R.id.articleImage);
        this.dachzeileView = (TextView) this.itemView.findViewById(R.id.dachzeile);
        this.titleView = (TextView) this.itemView.findViewById(R.id.title);
        this.infoView = (TextView) this.itemView.findViewById(R.id.teaser_info);
        this.playlistMark = this.itemView.findViewById(R.id.teaser_playlist_mark);
        this.clickListener = adapter.clickListener;
        // The observer is created once so that this same instance can be removed on rebind. Any
        // state other than IN_PLAYLIST, including null, hides the mark.
        this.playlistObserver = state -> playlistMark.setVisibility(
                state == AudioRepository.ItemPlaylistState.IN_PLAYLIST ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void bind(ItemAdapter.Item item, int position) {
        // The holder expects only these two item types; any item that is not an ArticleItem is
        // treated as a RessortSwitch.
        RessortTeaser teaser = item instanceof ArticleItem ? ((ArticleItem) item).teaser : ((RessortSwitch) item).teaser;
        Article article = teaser.article;
        // An ArticleItem, and a RessortSwitch of a "big" ressort, show the big image.
        String imageUrl = item instanceof ArticleItem || "big".equals(item.teaserSize) ? article.image : article.imageSmall;
        if (imageUrl == null || imageUrl.isEmpty()) {
            // Cancelling the request keeps an earlier load for a recycled row from replacing the
            // default image later.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_default_image_big_teaser);
        } else {
            Picasso.get().load(imageUrl).placeholder(R.drawable.ic_default_image_big_teaser).into(imageView);
        }
        dachzeileView.setText(article.subtitle);
        titleView.setText(article.title);
        titleView.setAlpha(teaser.read ? 0.5f : 1.0f);
        String info = AppUtils.buildArticleInfo(teaser.menuRessort, article, teaser.readingTimeCharPerMinute, teaser.showReadingTime);
        infoView.setText(info);
        // A null or empty info line collapses the view instead of leaving a blank gap.
        infoView.setVisibility(info == null || info.isEmpty() ? View.GONE : View.VISIBLE);
        if (playlistState != null) {
            // Detaching from the previous article's LiveData keeps a recycled row from following
            // that article's playlist state.
            playlistState.removeObserver(playlistObserver);
        }
        // The mark stays hidden until the new state arrives, and stays hidden for good when the
        // teaser has no presenter.
        playlistMark.setVisibility(View.GONE);
        FrontpagePresenter presenter = teaser.presenter;
        if (presenter != null) {
            playlistState = presenter.mainViewModel.getItemPlaylistState(article.articleId);
            playlistState.observe(presenter.lifecycleOwner, playlistObserver);
        }
        // The shared click listener reads this tag to learn which item was tapped.
        itemView.setTag(item);
        itemView.setOnClickListener(clickListener);
    }
}
