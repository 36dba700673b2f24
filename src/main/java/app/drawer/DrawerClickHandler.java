/*
 * Handles clicks on drawer views in one of two modes chosen at construction. Action 0 forwards the
 * view's id and tag to the drawer presenter as a menu click. Any other action undoes the tooltip
 * state on the hosting main fragment.
 */
package app.drawer;

import android.view.View;

import app.main.listeners.MainView;
import click.ViewClickInfo;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.dk.newsapp.R;

public final class DrawerClickHandler implements View.OnClickListener
{
    public final int action;
    public final DrawerFragment fragment;

    public DrawerClickHandler(DrawerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.fragment.presenter.onMenuClick(new ViewClickInfo(view.getId(), view.getTag()));
                return;
            // Does nothing when the fragment has no host. Otherwise the host must be a
            // MainFragment, since it is cast without a check. Visibility 8 is View.GONE.
            default:
                // Unlocks the drawer again and removes the tooltip overlay
                MainView host = fragment.host;
                if (host != null) {
                    MainFragment mainFragment = (MainFragment)host;
                    mainFragment.drawerLayout.setDrawerLockMode(0);
                    mainFragment.drawerLayout.setScrimColor(-1728053248);
                    DrawerFragment drawerFragment = (DrawerFragment)mainFragment.getChildFragmentManager().findFragmentById(R.id.drawer_container);
                    if (drawerFragment != null) {
                        drawerFragment.hideTooltips();
                    }
                    mainFragment.overlay.setVisibility(8);
                }
        }
    }
}
