package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of rows of several kinds: each Item says its view type and makes its view holder, and
 * each holder (an ItemHolder) binds its item. Holders read inflater and clickListener from the
 * adapter.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items;
    public final LayoutInflater inflater;
    public final View.OnClickListener clickListener;

    public ItemAdapter(List<Item> items, Context context, View.OnClickListener clickListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /** Rebinds every row, e.g. after read marks changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Item item : items) {
            if (item.getViewType() == viewType) {
                return item.createViewHolder(this, parent);
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind(items.get(position), position);
    }

    /** One row. Rows of one view type share their view holders. */
    public abstract static class Item {
        /** The teaser size of the ressort the row belongs to, e.g. "small"; null for the default. */
        public String teaserSize;

        public abstract int getViewType();

        public abstract RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent);
    }

    /** A row's view holder. */
    public interface ItemHolder {

        void bind(Item item, int position);
    }
}
