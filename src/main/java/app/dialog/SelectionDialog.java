package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog listing texts; a click on one is reported to the listener (which dismisses the dialog).
 */
public class SelectionDialog extends Dialog {

    public SelectionDialog(Context context, List<String> items, SelectionAdapter.OnItemClickListener listener) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        setContentView(list);
    }
}
