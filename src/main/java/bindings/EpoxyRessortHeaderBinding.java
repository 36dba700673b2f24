package bindings;

import android.view.View;
import android.widget.TextView;

import de.dk.newsapp.R;

/**
 * Binding of layout/epoxy_layout_data_binding_ressort_header: the title of a group of ressorts.
 * Written by hand in place of the data-binding compiler's output;
 * com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxyRessortHeaderBinding extends SetterBinding {
    public final TextView text;
    private String mText;

    public EpoxyRessortHeaderBinding(View root) {
        super(root);
        this.text = root.findViewById(R.id.text);
        attachRoot(root);
    }

    public void setText(String value) {
        this.mText = value;
        markDirty();
    }

    @Override
    protected void bindValues() {
        text.setText(mText);
    }
}
