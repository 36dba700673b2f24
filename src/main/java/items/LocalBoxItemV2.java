package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import java.util.List;

import app.welrevan.MainViewModel;
import boxview.LocalBoxHeader;

/**
 * The local box heading of the front page, for ressort headline version 2 and above: the headline
 * and the stored local edition, which a tap lets the user change (LocalBoxHeader). A new edition
 * goes to the ressort pager (MainViewModel.viewUpdates), which stores it as the location and loads
 * its pages again.
 */
public final class LocalBoxItemV2 extends ItemAdapter.Item {
    public final String locationId;
    public final List<ConfigLocalEdition> entries;
    public final MainViewModel mainViewModel;
    public final String headline;
    public final Listener listener;

    /** Told of the edition picked in the local box. */
    public interface Listener {
        void onEntrySelected(String id, String title);
    }

    public LocalBoxItemV2(String locationId, List<ConfigLocalEdition> entries, MainViewModel mainViewModel,
            String headline, String teaserSize) {
        this.locationId = locationId;
        this.entries = entries;
        this.mainViewModel = mainViewModel;
        this.headline = headline;
        this.teaserSize = teaserSize;
        this.listener = (id, title) -> mainViewModel.viewUpdates.setValue(id + "___" + title);
    }

    @Override
    public final int getViewType() {
        return 15;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new LocalBoxHeader(adapter, parent);
    }
}
