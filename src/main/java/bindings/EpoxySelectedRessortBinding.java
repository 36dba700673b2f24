package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.dk.newsapp.R;

/**
 * Binding of layout/epoxy_layout_data_binding_selected_ressort: a ressort chosen for the quick
 * menu, tapped to remove it. Written by hand in place of the data-binding compiler's output;
 * com.fenrevia.noz_shz.DataBinderMapperImpl creates it for that layout.
 */
public class EpoxySelectedRessortBinding extends ViewDataBinding {
    public final TextView text;
    private String mText;
    private View.OnClickListener mOnClickListener;

    /** Set while a value has changed and is not yet on the views. */
    private boolean mDirty;

    public EpoxySelectedRessortBinding(View root) {
        super((DataBindingComponent) null, root, 0);
        this.text = root.findViewById(R.id.text);
        // The layout tag only served to identify the layout, as the generated code clears it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setText(String value) {
        this.mText = value;
        markDirty();
    }

    public void setOnClickListener(View.OnClickListener value) {
        this.mOnClickListener = value;
        markDirty();
    }

    private void markDirty() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    /**
     * This layout declares no binding variables: the values come through the setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        text.setText(mText);
        getRoot().setOnClickListener(mOnClickListener);
    }
}
