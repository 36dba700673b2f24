package app.core;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.dk.newsapp.R;

import java.util.Objects;

import bindings.EpoxyRessortHeaderBinding;

/**
 * Quick-menu row: the title of a ressort with sub-ressorts, above them. Written by hand in place
 * of the Epoxy processor's output.
 */
public class DataBindingRessortHeaderModel extends DataBindingEpoxyModel {
    private String text;

    public void setText(String text) {
        onMutation();
        this.text = text;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_ressort_header;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        ((EpoxyRessortHeaderBinding) binding).setText(text);
    }

    /**
     * Epoxy compares models to find the rows to bind again; a listener counts only as set or unset.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataBindingRessortHeaderModel) || !super.equals(o)) {
            return false;
        }
        DataBindingRessortHeaderModel that = (DataBindingRessortHeaderModel) o;
        return Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
