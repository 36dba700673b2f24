package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written Epoxy bindings share in place of the data-binding compiler's output:
 * their layouts declare no binding variables, the values come through setters, and a changed
 * value marks the binding dirty until bindValues() puts the values on the views.
 */
public abstract class SetterBinding extends ViewDataBinding {

    /** Set while a value has changed and is not yet on the views. */
    private boolean mDirty;

    protected SetterBinding(View root) {
        super((DataBindingComponent) null, root, 0);
    }

    /** To be called by the constructor once the views are looked up. */
    protected final void attachRoot(View root) {
        // The layout tag only served to identify the layout, as the generated code clears it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected final void markDirty() {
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        bindValues();
    }

    /** Puts the current values on the views. */
    protected abstract void bindValues();
}
