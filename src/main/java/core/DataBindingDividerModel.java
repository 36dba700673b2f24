package core;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.dk.newsapp.R;

/**
 * Quick-menu row: the line after a group of ressorts. Written by hand in place of the Epoxy
 * processor's output.
 */
public class DataBindingDividerModel extends DataBindingEpoxyModel {
    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_ressort_divider;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        // The divider shows no values.
    }
}
