/*
 * Shows one of two onboarding tooltips on the main screen, and is posted to a Handler so it runs
 * later on the looper. Kind 0 reveals the tooltip views inside the drawer fragment, locks the
 * drawer layout and clears its scrim. Any other kind reveals the ressort pager tooltip circle,
 * overlay and label plus the action bar overlay, the same four views that MainNavigationObserver
 * kind 3 hides again. Both branches reach the screen by casting view to MainFragment.
 */
package app.main.listeners;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.drawer.DrawerFragment;

import de.dk.newsapp.R;

public final class DrawerTooltipRunnable implements Runnable {

    /**
     * Must be a MainFragment when run executes, because both branches cast it to one.
     */
    public final MainView view;
    // 0 shows the drawer tooltip, anything else the ressort pager tooltip
    public final int kind;

    public DrawerTooltipRunnable(MainView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainFragment fragment = (MainFragment) this.view;
                // The drawer fragment is looked up only when the delayed post fires; if it is
                // absent or not visible then, kind 0 changes nothing, not even the main fragment's
                // drawer settings.
                DrawerFragment drawerFragment = (DrawerFragment) fragment.getChildFragmentManager().findFragmentById(R.id.drawer_container);
                if (drawerFragment != null && drawerFragment.isVisible()) {
                    TabLayout tabLayout = drawerFragment.rootView.findViewById(R.id.drawer_tooltip_tabs);
                    // Disables the first two children of the tab strip inside the tooltip tab
                    // layout, so those tabs can't be used while the tooltip is up; the strip must
                    // hold at least two children.
                    if (tabLayout != null) {
                        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0).setEnabled(false);
                        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).setEnabled(false);
                    }
                    View tooltipTabs = drawerFragment.rootView.findViewById(R.id.drawer_tooltip_tabs);
                    if (tooltipTabs != null) {
                        tooltipTabs.setVisibility(View.VISIBLE);
                    }

                    View overlay = drawerFragment.rootView.findViewById(R.id.drawer_tooltip_overlay);
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    View drawerTooltipLabel = drawerFragment.rootView.findViewById(R.id.drawer_tooltip_label);
                    if (drawerTooltipLabel != null) {
                        drawerTooltipLabel.setVisibility(View.VISIBLE);
                    }

                    // Lock mode 2 and a transparent scrim go on the main fragment's drawer layout,
                    // and the main fragment's own overlay is shown above its content.
                    fragment.drawerLayout.setDrawerLockMode(2);
                    fragment.drawerLayout.setScrimColor(Color.TRANSPARENT);
                    fragment.overlay.setVisibility(View.VISIBLE);
                    break;
                } else {
                    break;
                }

            // There are no null checks here, so zenreRiaFragment and its tooltip views must
            // exist when this runs.
            default:
                MainFragment mainFragment = (MainFragment) this.view;

                mainFragment.zenreRiaFragment.tooltipCircle.setVisibility(View.VISIBLE);
                mainFragment.zenreRiaFragment.tooltipOverlay.setVisibility(View.VISIBLE);
                mainFragment.zenreRiaFragment.tooltipLabel.setVisibility(View.VISIBLE);
                mainFragment.actionBarOverlay.setVisibility(View.VISIBLE);
        }
    }
}
