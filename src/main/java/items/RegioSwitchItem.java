/*
 * A front-page row (view type 20) whose switch shows and changes the stored alternate-home flag in
 * AppPreferences. Holder inflates the switch layout and, on each bind, sets the switch from the
 * stored flag. A toggle stores the new flag and asks the main view model's property change support
 * to refresh the HOME ressort, so the front page loads again with the other home.
 */
package items;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.RegioSwitch;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import app.login.AppPreferences;
import app.ressort.RessortType;
import app.welrevan.MainViewModel;
import de.dk.newsapp.R;

/**
 * The front page's switch between the regional (alternate) home and the general one. A change is
 * stored and the front page is loaded again.
 */
public final class RegioSwitchItem extends ItemAdapter.Item {
    public final RegioSwitch regioSwitch;
    public final MainViewModel mainViewModel;

    public RegioSwitchItem(RegioSwitch regioSwitch, MainViewModel mainViewModel) {
        this.regioSwitch = regioSwitch;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final int getViewType() {
        return 20;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new Holder(adapter, parent);
    }

    /** The switch, showing the stored choice. */
    public static final class Holder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
        public final CompoundButton switchView;

        public Holder(ItemAdapter adapter, ViewGroup parent) {
            super(adapter.inflater.inflate(R.layout.list_item_regio_switch, parent, false));
            this.switchView = (CompoundButton) this.itemView.findViewById(R.id.regio_switch);
        }

        @Override
        public final void bind(ItemAdapter.Item item, int position) {
            RegioSwitchItem regioItem = (RegioSwitchItem) item;
            // The listener is cleared first because a recycled holder still carries the listener
            // of its earlier bind, and setChecked would fire it, storing the flag and refreshing
            // the home page on a plain bind.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(AppPreferences.INSTANCE.isAlternateHome());
            switchView.setOnCheckedChangeListener((button, checked) -> {
                AppPreferences.INSTANCE.setAlternateHome(checked);
                // Old value null makes the event fire on each toggle, since PropertyChangeSupport
                // skips only equal non-null old and new values.
                regioItem.mainViewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, RessortType.HOME);
            });
        }
    }
}
