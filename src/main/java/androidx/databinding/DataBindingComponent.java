package androidx.databinding;

/**
 * The component type the data-binding runtime names in ViewDataBinding and DataBinderMapper. The
 * data-binding compiler writes it into the app, with a getter per binding adapter that needs an
 * instance; this app's bindings use none, so it has no members. Written by hand in place of
 * that output.
 */
public interface DataBindingComponent {
}
