/*
 * Checks that PlaylistPresenter.onPlaylistUpdated copies AudioPlayerManager's main list into the
 * fragment adapter's items, showing a single EmptyPlaylistItem when the list is empty. The test
 * replaces the singleton's list, so the field captures the original and restore puts it back
 * afterwards.
 */
package playlist;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.playlist.EmptyPlaylistItem;
import app.playlist.PlaylistAdapter;
import audio.AudioPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The playlist screen shows the player's main list (J26). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPresenterTest {

    /**
     * Read when the test instance is created, before the test swaps the list.
     */
    private final List<PlaylistItem> savedItems = AudioPlayerManager.INSTANCE.mainPlaylistItems;

    @After
    public void restore() {
        AudioPlayerManager.INSTANCE.mainPlaylistItems = savedItems;
    }

    @Test
    public void rowsFollowThePlayersListAndAnEmptyListShowsOnePlaceholder() {
        // All five constructor arguments are null. Only the view and the adapter are wired by
        // hand, which is all this onPlaylistUpdated check needs.
        PlaylistPresenter presenter = new PlaylistPresenter(null, null, null, null, null);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.adapter = new PlaylistAdapter(presenter);
        presenter.view = fragment;

        AudioPlayerManager.INSTANCE.mainPlaylistItems = new ArrayList<>();
        presenter.onPlaylistUpdated();
        assertEquals(1, fragment.adapter.items.size());
        assertTrue(fragment.adapter.items.get(0) instanceof EmptyPlaylistItem);

        // An item with null metadata is enough, since the adapter's items are compared with the
        // manager's list element by element.
        PlaylistItem item = new PlaylistItem(null);
        AudioPlayerManager.INSTANCE.mainPlaylistItems = new ArrayList<>(Collections.singletonList(item));
        presenter.onPlaylistUpdated();
        assertEquals(Collections.singletonList(item), fragment.adapter.items);
    }
}
