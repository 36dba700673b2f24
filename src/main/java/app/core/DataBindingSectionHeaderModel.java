package app.core;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.dk.newsapp.R;

import java.util.Objects;

import bindings.EpoxySectionHeaderBinding;

/**
 * Quick-menu row: the title of a section, the chosen ressorts or the others. Written by hand in
 * place of the Epoxy processor's output.
 */
public class DataBindingSectionHeaderModel extends DataBindingEpoxyModel {
    private String text;
    private boolean marginTop;

    public void setText(String text) {
        onMutation();
        this.text = text;
    }

    public void setMarginTop(boolean marginTop) {
        onMutation();
        this.marginTop = marginTop;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_section_header;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        EpoxySectionHeaderBinding headerBinding = (EpoxySectionHeaderBinding) binding;
        headerBinding.setText(text);
        headerBinding.setMarginTop(marginTop);
    }

    /**
     * Epoxy compares models to find the rows to bind again; a listener counts only as set or unset.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataBindingSectionHeaderModel) || !super.equals(o)) {
            return false;
        }
        DataBindingSectionHeaderModel that = (DataBindingSectionHeaderModel) o;
        return Objects.equals(text, that.text) && marginTop == that.marginTop;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (marginTop ? 1 : 0);
        return result;
    }
}
