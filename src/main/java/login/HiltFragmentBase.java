package login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.tracking.ui.BaseTrackingFragment;

import com.google.common.collect.f0_2;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import components.GeneratedComponentHolder;

import contexts.ContextChecks;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Base for LoginFragment only: the casts to LoginFragment in onAttach throw ClassCastException for
 * any other subclass.
 */
public abstract class HiltFragmentBase extends BaseTrackingFragment implements GeneratedComponentHolder {

    /**
     * The ViewComponentManager.FragmentContextWrapper instance used to provide Hilt functionality.
     */
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    /**
     * Read once, at the same time as contextWrapper is created, and never refreshed.
     */
    public boolean contextFixDisabled;
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Creates the wrapper only once, so it stays tied to the first context seen;
     * onAttach(Activity) checks that later attaches use the same activity.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            contextFixDisabled = ContextChecks.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // When the fragment has no context and the fix is not disabled, this returns null even if
        // a wrapper from an earlier attach exists.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent () {
        // Double-checked locking: the lock is taken only while the manager is still null.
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
        // The flag makes injection run once even though both onAttach overloads can run for the
        // same attach.
        if (!injected) {
            injected = true;
            LoginFragment fragment = (LoginFragment) this;
            ((LoginFragment_GeneratedInjector) generatedComponent ()).injectLoginFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that wraps the inflater and carries this fragment.
        return inflater.cloneInContext(
                new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach there is no wrapper yet, so sameActivity stays true.
        Context contextThatWasWrapped = contextWrapper;
        boolean sameActivity;
        if (contextThatWasWrapped != null) {
            // unwrap down to the activity the wrapper was created for
            while (contextThatWasWrapped instanceof ContextWrapper && !(contextThatWasWrapped instanceof Activity)) {
                contextThatWasWrapped = ((ContextWrapper) contextThatWasWrapped).getBaseContext();
            }
            // Compares identity with the activity the wrapper was first built on; a fragment
            // reattached to a new activity gives false.
            sameActivity = contextThatWasWrapped == activity;
        } else {
            sameActivity = true;
        }
        f0_2.c(sameActivity,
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
        return ue.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }
}
