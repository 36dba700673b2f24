package items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import de.dk.newsapp.R;

/**
 * A heading row of a ressort list (ressort title, local box, empty ticker, empty list): a title,
 * an optional text and an optional button. The bound item fills them in.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
    public final TextView titleView;
    public final TextView textView;
    public final Button button;

    /** A row shown by this holder. */
    public interface Header {
        void show(HeaderViewHolder holder);
    }

    public HeaderViewHolder(ItemAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_header, parent, false));
        this.titleView = (TextView) this.itemView.findViewById(R.id.ressort_title);
        this.textView = (TextView) this.itemView.findViewById(R.id.text);
        this.button = (Button) this.itemView.findViewById(R.id.button_next);
    }

    @Override
    public final void bind(ItemAdapter.Item item, int position) {
        textView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        button.setOnClickListener(null);
        ((Header) item).show(this);
    }

    /** Shows text below the title; null or empty text stays hidden. */
    public final void showText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
