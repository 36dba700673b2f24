/*
 * Puts the ticker's empty-state row (view type 19) into the list through HeaderViewHolder. show
 * takes the heading, text and optional button label from the first entry of config.tickerEmpty.
 * The button fires pcsOpenQuickmenuCustomizeAction on the main view model's property change
 * support, for the screen to open the quick menu settings.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.TickerEmpty;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import app.welrevan.MainViewModel;

/**
 * The ticker's only row while it has no articles: the config's empty-ticker heading and text, and
 * a button that opens the quick menu settings, where the ticker's ressorts are chosen.
 */
public final class TickerItem extends ItemAdapter.Item implements HeaderViewHolder.Header {
    public final MainViewModel mainViewModel;
    public final Config config;

    public TickerItem(MainViewModel mainViewModel, Config config) {
        this.mainViewModel = mainViewModel;
        this.config = config;
    }

    @Override
    public final int getViewType() {
        return 19;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new HeaderViewHolder(adapter, parent);
    }

    @Override
    public final void show(HeaderViewHolder holder) {
        holder.titleView.setAllCaps(false);
        // Clearing the title first leaves the row without a heading, rather than an earlier bind's
        // text, when tickerEmpty is null or empty.
        holder.titleView.setText(null);
        if (config.tickerEmpty == null || config.tickerEmpty.isEmpty()) {
            return;
        }
        // Only the first entry is used; any further entries are ignored.
        TickerEmpty texts = config.tickerEmpty.get(0);
        holder.titleView.setText(texts.getH1());
        holder.showText(texts.getTxt());
        // Without a button label, the button's visibility and click listener are left as they
        // were.
        if (texts.getBtn() != null) {
            holder.button.setText(texts.getBtn());
            holder.button.setVisibility(android.view.View.VISIBLE);
            // Old and new values are both null, so PropertyChangeSupport fires this event on every
            // click.
            holder.button.setOnClickListener(view -> mainViewModel.propertyChangeSupport
                    .firePropertyChange("pcsOpenQuickmenuCustomizeAction", null, null));
        }
    }
}
