package metadata;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import io.reactivex.functions.Consumer;

import app.ressort.FrontpagePresenter;

/**
 * The read-aloud metadata of a teaser's article has arrived (and is cached): the teaser's playlist
 * state is set from the playlist. kind is the caller's variant; the front page passes 8.
 */
public final class ArticleMetadataConsumer implements Consumer<ArticleAudioMetadata> {
    public final FrontpagePresenter presenter;
    public final Article article;
    public final MutableLiveData<AudioRepository.ItemPlaylistState> playlistState;
    public final int kind;

    public ArticleMetadataConsumer(FrontpagePresenter presenter, Article article,
            MutableLiveData<AudioRepository.ItemPlaylistState> playlistState, int kind) {
        this.presenter = presenter;
        this.article = article;
        this.playlistState = playlistState;
        this.kind = kind;
    }

    @Override
    public final void accept(ArticleAudioMetadata metadata) {
        presenter.updatePlaylistState(article, playlistState);
    }
}
