package app.article;

import android.widget.CompoundButton;

import app.login.AppPreferences;
import app.ressort.RessortType;
import items.RegioSwitchItem;

/**
 * The regio switch as a detail page shows it: the switch, and what a selection of the regional
 * home does (HotSpotClickListener type 1 checks the switch and selects).
 */
public final class ArticleDetailController {
    public final CompoundButton switchView;

    public ArticleDetailController(CompoundButton switchView) {
        this.switchView = switchView;
    }

    /** The choice of the switch is stored, and the front page is loaded again for it. */
    public void onSwitchSelected(RegioSwitchItem item) {
        AppPreferences.INSTANCE.setAlternateHome(switchView.isChecked());
        item.mainViewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, RessortType.HOME);
    }
}
