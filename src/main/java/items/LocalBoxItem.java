/*
 * Builds the local box heading row: view type 14 with the shared heading holder, where show puts
 * the headline in the title and the title of the entry whose id equals locationId as the text
 * below.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import java.util.List;

import app.welrevan.MainViewModel;

/**
 * The local box heading of the front page, for ressort headline version 1: the local box headline
 * and the title of the stored local edition. The local articles follow it.
 */
public final class LocalBoxItem extends ItemAdapter.Item implements HeaderViewHolder.Header {
    /**
     * Compared with each entry's id; a null value matches no entry.
     */
    public final String locationId;
    public final List<ConfigLocalEdition> entries;
    public final MainViewModel mainViewModel;
    public final String headline;

    public LocalBoxItem(String locationId, List<ConfigLocalEdition> entries, MainViewModel mainViewModel,
            String headline, String teaserSize) {
        this.locationId = locationId;
        this.entries = entries;
        this.mainViewModel = mainViewModel;
        this.headline = headline;
        this.teaserSize = teaserSize;
    }

    @Override
    public final int getViewType() {
        return 14;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new HeaderViewHolder(adapter, parent);
    }

    @Override
    public final void show(HeaderViewHolder holder) {
        holder.titleView.setAllCaps(false);
        holder.titleView.setText(headline);
        // With null entries only the headline shows, and the text stays hidden as bind left it.
        if (entries != null) {
            for (ConfigLocalEdition edition : entries) {
                // Entries with a null id are skipped; each match calls showText, so with duplicate
                // ids the last one's title stays, and a null or empty title keeps the text hidden.
                if (edition.id != null && edition.id.equals(locationId)) {
                    holder.showText(edition.title);
                }
            }
        }
    }
}
