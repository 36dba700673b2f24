package bindings;

import android.view.View;
import android.widget.TextView;

import de.dk.newsapp.R;

/**
 * Binding of layout/epoxy_layout_data_binding_selected_ressort: a ressort chosen for the quick
 * menu, tapped to remove it. Written by hand in place of the data-binding compiler's output;
 * com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxySelectedRessortBinding extends SetterBinding {
    public final TextView text;
    private String mText;
    private View.OnClickListener mOnClickListener;

    public EpoxySelectedRessortBinding(View root) {
        super(root);
        this.text = root.findViewById(R.id.text);
        attachRoot(root);
    }

    public void setText(String value) {
        this.mText = value;
        markDirty();
    }

    public void setOnClickListener(View.OnClickListener value) {
        this.mOnClickListener = value;
        markDirty();
    }

    @Override
    protected void bindValues() {
        text.setText(mText);
        getRoot().setOnClickListener(mOnClickListener);
    }
}
