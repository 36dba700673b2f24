package bindings;

import android.view.View;
import android.widget.TextView;

import de.dk.newsapp.R;

/**
 * Binding of layout/epoxy_layout_data_binding_ressort: a ressort the quick menu can add, tapped to
 * add it. Written by hand in place of the data-binding compiler's output;
 * com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxyRessortBinding extends SetterBinding {
    public final TextView title;
    private String mTitle;
    private boolean mActive;
    private View.OnClickListener mOnClickListener;

    public EpoxyRessortBinding(View root) {
        super(root);
        this.title = root.findViewById(R.id.title);
        attachRoot(root);
    }

    public void setTitle(String value) {
        this.mTitle = value;
        markDirty();
    }

    public void setActive(boolean value) {
        this.mActive = value;
        markDirty();
    }

    public void setOnClickListener(View.OnClickListener value) {
        this.mOnClickListener = value;
        markDirty();
    }

    @Override
    protected void bindValues() {
        title.setText(mTitle);
        title.setEnabled(mActive);
        getRoot().setOnClickListener(mOnClickListener);
    }
}
