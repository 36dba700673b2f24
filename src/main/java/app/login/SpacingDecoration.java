/*
 * A RecyclerView item decoration that sets the gaps around each item. With uniform set, which its
 * initializer does, each item with a known adapter position gets spacing on both left and right
 * and no vertical offset. When uniform is false, the first item gets 32 on its left, the last item
 * gets 32 on its right, and each item also gets -5 on top and 13 at the bottom.
 */
package app.login;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean uniform = true;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Items that report NO_POSITION, such as ones being removed, keep whatever offsets outRect
        // already holds.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // This is the index of the last item, for example 4 when the adapter holds 5.
        int itemCount = state.getItemCount() - 1;
        // uniform spacing, if requested, or first/last items, or simple spacing
        if (uniform) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            if (adapterPosition == 0) {
                // The first item gets the fixed 32px outer margin on its left.
                outRect.left = 32;
                outRect.right = spacing;
            } else if (itemCount > 0 && adapterPosition == itemCount) {
                outRect.left = spacing;
                outRect.right = 32;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
            // vertical offsets only apply to the non-uniform layout
            outRect.top = -5;
            outRect.bottom = 13;
        }
    }
}
