package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

/**
 * The place of an ad after the first teaser of a list: the ad config, the local edition's pva,
 * the menu ressort and the ressort key it is targeted by. Ads are a plain stand-in here: the row
 * stays an empty container.
 */
public final class AdItem extends ItemAdapter.Item {
    public final Ad ad;
    public final String pva;
    public final ConfigMenuRessort menuRessort;
    public final String ressortKey;

    public AdItem(Ad ad, String pva, ConfigMenuRessort menuRessort, String teaserSize, String ressortKey) {
        this.ad = ad;
        this.pva = pva;
        this.menuRessort = menuRessort;
        this.teaserSize = teaserSize;
        this.ressortKey = ressortKey;
    }

    @Override
    public final int getViewType() {
        return 12;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new Holder(adapter, parent);
    }

    /** The empty ad container; it carries its item as tag. */
    public static final class Holder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {

        public Holder(ItemAdapter adapter, ViewGroup parent) {
            super(adapter.inflater.inflate(de.dk.newsapp.R.layout.list_item_ad, parent, false));
        }

        @Override
        public final void bind(ItemAdapter.Item item, int position) {
            itemView.setTag(item);
        }
    }
}
