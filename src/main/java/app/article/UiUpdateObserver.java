/*
 * Like UiObserver, routes LiveData values to one of several handlers selected by kind and casts
 * the stored target to the type that kind needs. Some kinds use the value itself: connection
 * state, play state, a playlist id, a numeric id string or a tooltip flag. Others treat the
 * value's arrival only as a trigger to reload the quick menu, submit the login or reload the
 * config.
 */
package app.article;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;

import de.dk.newsapp.R;

import audio.PlaylistItemHolder;
import audio.AudioPlayerManager;

import app.ressort.FrontpagePresenter;

import app.playlist.PlaylistAdapter;
import playlist.PlaylistPresenter;
import playlist.PlaylistView;

import zenreria.ZenreRiaPresenter;

import article.ArticlePresenter;
import article.ArticleViewRef;
import article.ArticleFragment;

import logging.Logger;

import app.welrevan.MainViewModel;

import login.LoginPresenter;

public final class UiUpdateObserver implements Observer {

    public final int kind;
    public final Object target;

    public UiUpdateObserver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The value is unboxed but otherwise ignored, so each change triggers the reload.
                Fragment fragment = (ArticlePagerFragment) this.target;
                ((Boolean) obj).booleanValue();
                // A detached fragment has no activity, so the reload event is skipped.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    (new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class)).propertyChangeSupport
                            .firePropertyChange("pcsReloadQuickmenuAction", null, null);
                }
                return;
            case 1:
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) this.target;
                boolean isConnected = (Boolean) obj;

                ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) presenter.view;
                // When online, swiping is enabled and the header is hidden (8 is View.GONE); when
                // offline, swiping is disabled and the header is shown.
                articlePagerFragment.viewPager.swipeEnabled = isConnected;
                articlePagerFragment.pagerHeader.setVisibility(isConnected ? 8 : 0);
                return;
            case 2:
                PlaylistItemHolder holder = (PlaylistItemHolder) this.target;
                holder.playPauseButton.setImageResource(((Boolean) obj).booleanValue() ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play);
                return;
            case 3:
                PlaylistPresenter presenter2 = (PlaylistPresenter) this.target;
                PlaylistAdapter adapter = ((PlaylistView) presenter2.view).adapter;
                // Performs the same refresh as kind 3 in UiObserver: it finds the item by id and
                // replaces the row only if the index is inside the adapter's list.
                int indexOf = AudioPlayerManager.INSTANCE.indexOf((String) obj);
                PlaylistItem item = AudioPlayerManager.INSTANCE.getItem(indexOf);
                if (item != null && indexOf < adapter.items.size()) {
                    adapter.items.set(indexOf, item);
                    adapter.notifyItemChanged(indexOf, item);
                    return;
                }
                return;
            case 4:
                ((LoginPresenter) this.target).submitLogin();
                return;
            case 5:
                ZenreRiaPresenter zenreRiaPresenter = (ZenreRiaPresenter) this.target;
                zenreRiaPresenter.loadConfig(false);
                return;
            case 6:
                FrontpagePresenter presenter3 = (FrontpagePresenter) this.target;
                Object obj2 = obj;
                try {
                    // The value must be a decimal string; for example, "12" subscribes id 12. A
                    // non-number throws inside the try and is only logged.
                    presenter3.subscribePush(Integer.valueOf((String) obj2), ":HOME:", "", 2, null, null, null);
                    return;
                } catch (Exception e) {
                    Logger.log(e);
                    return;
                }
            default:
                ArticlePresenter presenter4 = (ArticlePresenter) this.target;
                Boolean bool = (Boolean) obj;
                ArticleViewRef viewRef = presenter4.view;
                boolean booleanValue = bool;
                ArticleFragment.Tooltip tooltip = ((ArticleFragment) viewRef).tooltip;
                // Without a tooltip the flag is dropped.
                if (tooltip != null) {
                    ArticleFragment.Tooltip.update(tooltip, booleanValue);
                    return;
                }
                return;
        }
    }
}
