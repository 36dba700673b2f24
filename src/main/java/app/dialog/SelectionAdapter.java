package app.dialog;

/**
 * Rows of a selection dialog; a click reports the row's position.
 */
public final class SelectionAdapter {

    private SelectionAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
