package playlist;

import app.playlist.PlaylistAdapter;
import app.tracking.ui.BaseTrackingFragment;
import mvp.View2;

/**
 * The playlist screen as its presenter sees it: a screen whose list shows the tracks through
 * adapter. PlaylistFragment is the one view.
 */
public abstract class PlaylistView extends BaseTrackingFragment implements View2 {

    public PlaylistAdapter adapter;
}
