/*
 * Carries a ressort title as view type 17, drawn by the same HeaderViewHolder as the version 1
 * row; show differs from it only in turning all-caps on.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

/**
 * The title row above a ressort's teasers, for ressort headline version 2 and above: the title in
 * capitals.
 */
public final class RessortTitleItemV2 extends ItemAdapter.Item implements HeaderViewHolder.Header {
    public final String title;

    public RessortTitleItemV2(String title, String teaserSize) {
        this.title = title;
        this.teaserSize = teaserSize;
    }

    @Override
    public final int getViewType() {
        return 17;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new HeaderViewHolder(adapter, parent);
    }

    @Override
    public final void show(HeaderViewHolder holder) {
        // setAllCaps changes only how the title is displayed; the title string itself keeps its
        // case.
        holder.titleView.setAllCaps(true);
        holder.titleView.setText(title);
    }
}
