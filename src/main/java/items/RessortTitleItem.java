/*
 * Carries a ressort title as view type 16 and draws it through HeaderViewHolder, which calls show
 * to fill its title view.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

/**
 * The title row above a ressort's teasers, for ressort headline version 1.
 */
public final class RessortTitleItem extends ItemAdapter.Item implements HeaderViewHolder.Header {
    public final String title;

    public RessortTitleItem(String title, String teaserSize) {
        this.title = title;
        this.teaserSize = teaserSize;
    }

    @Override
    public final int getViewType() {
        return 16;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new HeaderViewHolder(adapter, parent);
    }

    @Override
    public final void show(HeaderViewHolder holder) {
        // All-caps is set off here, where the version 2 row sets it on, so the title shows in the
        // case it was given.
        holder.titleView.setAllCaps(false);
        holder.titleView.setText(title);
    }
}
