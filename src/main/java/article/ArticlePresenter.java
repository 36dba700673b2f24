package article;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortPlaybackAction;

import app.welrevan.MainViewModel;

import audio.AudioPlayerManager;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import mvp.Presenter;

/**
 * The presenter of an article page. Links of the page open through it: an article in the article
 * pager, any other page as a URL screen; the article's read-aloud metadata is loaded for the audio
 * button.
 */
public final class ArticlePresenter implements Presenter<ArticleViewRef> {

    public ArticleViewRef view;
    public final MainViewModel mainViewModel;
    public final ConfigResortUseCase repository;
    public final AudioRepository audioRepository;
    public final AudioPlayerManager audioPlayerManager = AudioPlayerManager.INSTANCE;
    public final SubscribeComponent subscriptions = new SubscribeComponent();
    /** The article shown, once loaded; null for a plain web page. */
    public Article article;
    public String articleUrl;
    /** Whether the page has no audio button, e.g. a web ressort or a paywall page. */
    public boolean audioDisabled;
    /** Whether the page shows no saved marker. */
    public boolean savedStateDisabled = true;
    /** Ids of the articles the user saved. */
    public final Set<Integer> savedArticles = new HashSet<>();
    /** Whether the page closes when a link opens another screen. */
    public boolean closeOnNavigate;
    public Timer timer;

    public ArticlePresenter(MainViewModel mainViewModel, ConfigResortUseCase repository, AudioRepository audioRepository) {
        this.mainViewModel = mainViewModel;
        this.repository = repository;
        this.audioRepository = audioRepository;
    }

    /** Opens a page that is not an article of the app as a URL screen over the main screen. */
    public final void openUrl(String url) {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        args.putString("arg_title", "");
        args.putBoolean("open_in_article_container", true);
        mainViewModel.openArticle(args);
    }

    /** Opens an article of the app in the article pager. */
    public final void openArticleUrl(String url) {
        Bundle args = new Bundle();
        args.putString("arg_article_url", url);
        args.putBoolean("arg_is_pushed", false);
        args.putBoolean("arg_is_deeplink", false);
        mainViewModel.propertyChangeSupport.firePropertyChange("pcsOpenArticlePagerAction", null, args);
    }

    /** Loads the read-aloud metadata of the article with this id; the page shows it. */
    public final void loadAudio(int articleId, String url) {
        articleUrl = url;
        if (!AudioRepository.HAS_AUDIO_FEATURE || audioRepository == null) {
            return;
        }
        String threeQId = article != null ? article.threeQdataId : null;
        subscriptions.subscribeT(audioRepository.getAudioMetadataForArticle(articleId, String.valueOf(articleId), threeQId, AudioRepository.SHOW_PLAYLIST),
                new RessortPlaybackAction(this, articleId, null));
    }

    @Override
    public final void detach() {
        subscriptions.dispose();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
