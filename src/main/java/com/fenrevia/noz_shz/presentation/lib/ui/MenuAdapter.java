package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The drawer's lists (ressorts, settings): one row per item with its title; the item is the row's
 * tag, and a tap goes to the listener (the drawer), which tells the items apart by their class.
 * A spacer or divider row has no title.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.RowHolder> {

    /** A row of the drawer's lists. */
    public interface Item {
        /** The row's text; null for a row without text. */
        String getTitle();
    }

    public final List<Item> items;
    public final Context context;
    public final View.OnClickListener listener;

    @SuppressWarnings("unchecked")
    public MenuAdapter(List items, Context context, View.OnClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /** The items were changed in place: the list is drawn anew. */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    /** The items were filled anew from the config. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Item item = items.get(position);
        TextView row = (TextView) holder.itemView;
        String title = item.getTitle();
        row.setText(title != null ? title : "");
        row.setTag(item);
        row.setOnClickListener(title != null ? listener : null);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
