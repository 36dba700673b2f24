package app.core;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.dk.newsapp.R;

import java.util.Objects;

import bindings.EpoxySelectedRessortBinding;

/**
 * Quick-menu row: a ressort chosen for the quick menu; it can be dragged, and a tap removes it.
 * Written by hand in place of the Epoxy processor's output.
 */
public class DataBindingSelectedRessortModel extends DataBindingEpoxyModel {
    private String text;
    private View.OnClickListener onClickListener;

    public void setText(String text) {
        onMutation();
        this.text = text;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_selected_ressort;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        EpoxySelectedRessortBinding selectedBinding = (EpoxySelectedRessortBinding) binding;
        selectedBinding.setText(text);
        selectedBinding.setOnClickListener(onClickListener);
    }

    /**
     * Epoxy compares models to find the rows to bind again; a listener counts only as set or unset.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataBindingSelectedRessortModel) || !super.equals(o)) {
            return false;
        }
        DataBindingSelectedRessortModel that = (DataBindingSelectedRessortModel) o;
        return Objects.equals(text, that.text)
                && (onClickListener == null) == (that.onClickListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? 1 : 0);
        return result;
    }
}
