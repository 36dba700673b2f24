package app.playlist;

import androidx.fragment.app.Fragment;

import app.drawer.DrawerPresenter;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import functions.NoArgFunction;

import kotlin.Unit;

/**
 * Selects a drawer ressort on access (kind 1): the drawer closes and the main screen shows the
 * ressort (in its pager, or as a web or single-ressort page). Returns Unit.
 */
public final class RessortSelectAction implements NoArgFunction {

    public final DrawerPresenter presenter;
    public final ConfigMenuRessort ressort;
    public final int kind;

    public RessortSelectAction(DrawerPresenter presenter, ConfigMenuRessort ressort, int kind) {
        this.presenter = presenter;
        this.ressort = ressort;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                Fragment host = presenter.view instanceof Fragment ? ((Fragment) presenter.view).getParentFragment() : null;
                if (host instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) host;
                    mainFragment.closeDrawer();
                    mainFragment.openRessort(ressort);
                }
                return Unit.INSTANCE;
        }
    }
}
