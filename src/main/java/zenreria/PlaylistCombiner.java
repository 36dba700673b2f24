/*
 * Serves two roles in the presenter's Rx chains. As a BiFunction it pairs the playlist response
 * and playlist configuration fetched together in loadAudio into a PlaylistBundle. As a Consumer it
 * runs when loadConfig subscribes, showing the fragment's progress layout and tinting its bar.
 */
package zenreria;

import app.login.ViewUtils;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import rxfunctions.BiFunction2;
import functions.Consumer2;

public final class PlaylistCombiner implements Consumer2, BiFunction2 {

    public final ZenreRiaPresenter presenter;

    public PlaylistCombiner(ZenreRiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(final Object playlistResponse, final Object playlistConfiguration) {
        // Arguments arrive in zip order, playlists first and configuration second; other types
        // fail these casts.
        return presenter.new PlaylistBundle((PlaylistResponse) playlistResponse, (PlaylistConfiguration) playlistConfiguration);
    }

    @Override
    public void accept(final Object disposable) {
        final ZenreRiaFragment fragment = (ZenreRiaFragment) presenter.view;
        // 0 is View.VISIBLE; ZenreRiaAction.run hides it again.
        fragment.progressLayout.setVisibility(0);
        ViewUtils.tintProgressBar(fragment.progressBar, de.dk.newsapp.R.color.hh_gray);
    }
}
