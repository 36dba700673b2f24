package core;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.dk.newsapp.R;

import java.util.Objects;

import bindings.EpoxyRessortBinding;

/**
 * Quick-menu row: a ressort that is not in the quick menu yet; a tap adds it. Written by hand in
 * place of the Epoxy processor's output.
 */
public class DataBindingRessortModel extends DataBindingEpoxyModel {
    private String title;
    private boolean active;
    private View.OnClickListener onClickListener;

    public void setTitle(String title) {
        onMutation();
        this.title = title;
    }

    /**
     * Marks the ressort as one the user can add.
     */
    public void setActive() {
        onMutation();
        this.active = true;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_ressort;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        EpoxyRessortBinding ressortBinding = (EpoxyRessortBinding) binding;
        ressortBinding.setTitle(title);
        ressortBinding.setActive(active);
        ressortBinding.setOnClickListener(onClickListener);
    }

    /**
     * Epoxy compares models to find the rows to bind again; a listener counts only as set or unset.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataBindingRessortModel) || !super.equals(o)) {
            return false;
        }
        DataBindingRessortModel that = (DataBindingRessortModel) o;
        return Objects.equals(title, that.title)
                && active == that.active
                && (onClickListener == null) == (that.onClickListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (onClickListener != null ? 1 : 0);
        return result;
    }
}
