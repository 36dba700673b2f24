package bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dk.newsapp.R;

/**
 * Binding of layout/epoxy_layout_data_binding_section_header: the title of a section of the quick-
 * menu list, with or without space above it. Written by hand in place of the data-binding
 * compiler's output; com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxySectionHeaderBinding extends SetterBinding {
    public final TextView text;
    private String mText;
    private boolean mMarginTop;

    public EpoxySectionHeaderBinding(View root) {
        super(root);
        this.text = root.findViewById(R.id.text);
        attachRoot(root);
    }

    public void setText(String value) {
        this.mText = value;
        markDirty();
    }

    public void setMarginTop(boolean value) {
        this.mMarginTop = value;
        markDirty();
    }

    @Override
    protected void bindValues() {
        text.setText(mText);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        params.topMargin = mMarginTop ? text.getResources().getDimensionPixelSize(R.dimen.quickmenu_section_margin_top) : 0;
        text.setLayoutParams(params);
    }
}
