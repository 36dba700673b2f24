/*
 * Hilt setup for the login fragment. It wraps the fragment's context in a Hilt context wrapper,
 * creates the FragmentComponentManager lazily and uses its generated component to inject the
 * LoginFragment once, on the first onAttach. getContext, onGetLayoutInflater and the default
 * ViewModel factory all go through Hilt, so views and ViewModels created here see the injected
 * graph. Subclasses must be LoginFragment, since injection casts this to it.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.tracking.ui.BaseTrackingFragment;

import dagger.hilt.internal.Preconditions;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class HiltFragmentBase extends BaseTrackingFragment implements GeneratedComponentManager<Object> {

    /**
     * The ViewComponentManager.FragmentContextWrapper instance used to provide Hilt functionality.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read once, when the wrapper is created. It decides whether getContext still returns the
     * wrapper after the fragment is detached.
     */
    public boolean contextFixDisabled;
    /**
     * Volatile for the double-checked creation in generatedComponent; componentManagerLock guards
     * the slow path.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection, since both onAttach overloads run the injection step.
     */
    public boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Created once per fragment instance and reused on later attaches, which is why
            // onAttach(Activity) checks that the activity has not changed.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With contextFixDisabled false, a detached fragment reports null like a plain fragment.
        // Otherwise the wrapper is returned even after detach.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent () {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
        initContextWrapper();
        if (!injected) {
            injected = true;
            LoginFragment fragment = (LoginFragment) this;
            ((LoginFragment_GeneratedInjector) generatedComponent ()).injectLoginFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt wrapper so views inflated by this fragment can be
        // injected from its component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Context contextThatWasWrapped = contextWrapper;
        boolean sameActivity;
        if (contextThatWasWrapped != null) {
            // unwrap down to the activity the wrapper was created for
            while (contextThatWasWrapped instanceof ContextWrapper && !(contextThatWasWrapped instanceof Activity)) {
                contextThatWasWrapped = ((ContextWrapper) contextThatWasWrapped).getBaseContext();
            }
            sameActivity = contextThatWasWrapped == activity;
        } else {
            // No wrapper yet means this is the first attach, so there is nothing to compare.
            sameActivity = true;
        }
        // Throws IllegalStateException when the fragment is reattached to a different activity,
        // because the existing wrapper still refers to the old one.
        Preconditions.checkState(sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            LoginFragment fragment = (LoginFragment) this;
            ((LoginFragment_GeneratedInjector) generatedComponent ()).injectLoginFragment();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt-injected ViewModels be built with the fragment's arguments, falling back to
        // the default factory for the others.
        return HiltViewModelFactory.createInternal(
                requireActivity(), this, getArguments(), super.getDefaultViewModelProviderFactory());
    }
}
