/*
 * Base class for a Hilt-injected tracking fragment: it builds the fragment's component lazily,
 * wraps the context so Hilt can resolve it, and injects on first attach. Both onAttach overloads
 * share the injected flag, so injection runs once however many of them fire. The generated
 * component is cast to the DrawerFragment injector, so it must implement that type. View models
 * come from a Hilt factory built around the activity and this fragment.
 */
package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.tracking.ui.BaseTrackingFragment;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseFragment extends BaseTrackingFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean injected;
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public boolean useContextWrapper;
    public final Object componentLock = new Object();

    public HiltBaseFragment() {
        injected = false;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag read here decides whether getContext may still return the wrapper after the
            // fragment lost its own context.
            useContextWrapper = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no base context and the flag false, null is returned as for a detached fragment;
        // otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !useContextWrapper) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the lock is taken only while the manager is null, and the second
        // check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Guarded so a second attach call does not inject again.
        if (!injected) {
            injected = true;
            _DrawerFragment_GeneratedInjector _drawerFragment_GeneratedInjector = (_DrawerFragment_GeneratedInjector) generatedComponent();
            _drawerFragment_GeneratedInjector.refresh();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a Hilt context wrapper so views inflated through it can also
        // be resolved by Hilt.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        Context baseContext = contextWrapper;
        // sameActivity turns false only when an existing wrapper unwraps to an activity other than
        // the one now attaching, which means the fragment was reattached to a different activity.
        if (baseContext != null) {
            // Unwrap until the hosting activity is reached
            while (baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)) {
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }
            if (baseContext != activity) {
                sameActivity = false;
            }
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            _DrawerFragment_GeneratedInjector _drawerFragment_GeneratedInjector = (_DrawerFragment_GeneratedInjector) generatedComponent();
            _drawerFragment_GeneratedInjector.refresh();
        }
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Builds the Hilt view model factory from the activity, this fragment and its arguments,
        // falling back to the default factory; requireActivity throws if the fragment is not
        // attached.
        return HiltViewModelFactory.createInternal(requireActivity(), this, getArguments(), super.getDefaultViewModelProviderFactory());
    }
}
