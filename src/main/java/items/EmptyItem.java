/*
 * A single row for a list without teasers: view type 21 with the shared heading holder, whose bind
 * hides text and button, then calls show to put the empty-list string in the title.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import de.dk.newsapp.R;

/**
 * The only row of a list without teasers, e.g. a search without results.
 */
public final class EmptyItem extends ItemAdapter.Item implements HeaderViewHolder.Header {

    @Override
    public final int getViewType() {
        return 21;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new HeaderViewHolder(adapter, parent);
    }

    @Override
    public final void show(HeaderViewHolder holder) {
        // Set on every show because the holder's bind never resets the title's caps.
        holder.titleView.setAllCaps(false);
        holder.titleView.setText(R.string.ressort_empty_list);
    }
}
