package boxview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.dialog.SelectionDialog;
import de.dk.newsapp.R;
import items.LocalBoxItemV2;

/**
 * Shows a LocalBoxItemV2: the headline and the title of the selected edition. A tap on the title
 * lists the editions in a dialog; SwitchingCallback handles the pick (closes the dialog, tells the
 * item's listener of a different edition and shows its title).
 */
public final class LocalBoxHeader extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
    public final TextView headlineView;
    public final TextView titleView;
    public LocalBoxItemV2 item;
    public List<String> titles = new ArrayList<>();
    /** The position of the stored edition in titles, or -1 when it is not offered. */
    public int selectedIndex = -1;
    public SelectionDialog dialog;

    public LocalBoxHeader(ItemAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ressort_header, parent, false));
        this.headlineView = (TextView) this.itemView.findViewById(R.id.ressort_title);
        this.titleView = (TextView) this.itemView.findViewById(R.id.text);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setOnClickListener(view -> {
            dialog = new SelectionDialog(view.getContext(), titles, new SwitchingCallback(this, 0));
            dialog.show();
        });
    }

    @Override
    public final void bind(ItemAdapter.Item boundItem, int position) {
        item = (LocalBoxItemV2) boundItem;
        headlineView.setText(item.headline);
        titles = new ArrayList<>();
        selectedIndex = -1;
        if (item.entries != null) {
            for (ConfigLocalEdition edition : item.entries) {
                if (edition.id != null && edition.id.equals(item.locationId)) {
                    selectedIndex = titles.size();
                }
                titles.add(edition.title);
            }
        }
        titleView.setText(selectedIndex >= 0 ? titles.get(selectedIndex) : "");
    }
}
