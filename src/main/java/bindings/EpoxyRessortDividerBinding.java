package bindings;

import android.view.View;

/**
 * Binding of layout/epoxy_layout_data_binding_ressort_divider: the line after a group of ressorts,
 * with nothing to bind. Written by hand in place of the data-binding compiler's output;
 * com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxyRessortDividerBinding extends SetterBinding {
    public EpoxyRessortDividerBinding(View root) {
        super(root);
        attachRoot(root);
    }

    @Override
    protected void bindValues() {
    }
}
