/*
 * Holds the pager's adapter items with an optional start index and a mutable selected index.
 */
package app.paywall.data;

import androidx.annotation.NonNull;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import java.util.List;

public final class PagerItemList {

    public final List<ItemAdapter.Item> items;
    public final int initialIndex;
    /**
     * Starts at 0 whichever constructor runs, independent of initialIndex.
     */
    public int selectedIndex = 0;

    public PagerItemList(@NonNull List<ItemAdapter.Item> items) {
        this.items = items;
        // -1 marks that no initial index was given.
        initialIndex = -1;
    }

    public PagerItemList(@NonNull List<ItemAdapter.Item> items, final int initialIndex) {
        this.items = items;
        this.initialIndex = initialIndex;
    }
}
