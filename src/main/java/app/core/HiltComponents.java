/*
 * Hilt's runtime walks this tree from the application down. RetainedComponentBuilder yields a
 * RetainedComponent, and its builder yields an ActivityC. ActivityC in turn makes FragmentC and
 * ViewModelC through builders of its own. Every builder accepts its inputs (saved-state holder,
 * activity, fragment, handle, lifecycle) and returns itself for chaining, but no built component
 * receives them. Each build() creates a fresh component, so the only state a component keeps is
 * the retained lifecycle that each RetainedComponent holds.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.drawer._DrawerFragment_GeneratedInjector;
import app.main.listeners.Injector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import login.LoginFragment_GeneratedInjector;

/**
 * The Hilt components below the application's (AppInjector), as hilt-compiler would generate
 * them, written by hand: the hilt-android runtime (ActivityComponentManager,
 * FragmentComponentManager, HiltViewModelFactory) builds them for MainActivity and its Hilt
 * fragments. Nothing is injected into those classes and no view model is a @HiltViewModel, so
 * the injectors do nothing and every view model comes from the default factory.
 */
public final class HiltComponents {

    /**
     * Only a holder for the nested component classes; it is never instantiated.
     */
    private HiltComponents() {
    }

    /** Lives as long as the activity across configuration changes. */
    public static final class RetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * One lifecycle per retained component, and getActivityRetainedLifecycle returns this same
         * object on every call. Listeners added to it therefore stay with this component until
         * Hilt clears it.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call returns a new builder. Its build() gives a new ActivityC and does not pass
            // on the activity it was handed.
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC();
                }
            };
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    /**
     * AppInjector creates this class by reflection, using the name
     * "app.core.HiltComponents$RetainedComponentBuilder" and a no-argument constructor. Renaming
     * or moving it, or adding a required constructor argument, makes that lookup throw
     * IllegalStateException.
     */
    public static final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Each build gives its own RetainedComponent and with it a separate lifecycle.
            return new RetainedComponent();
        }
    }

    /** MainActivity's component. */
    public static final class ActivityC implements ActivityComponent, GeneratedComponent, Injector,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint {

        /**
         * The injector method MainActivity calls; it has no members to fill, so it does nothing.
         */
        @Override
        public void inject() {
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            return Collections.emptyMap();
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // Handle and lifecycle are dropped; build() returns a ViewModelC whose maps are both
            // empty.
            return new ViewModelComponentBuilder() {
                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    return new ViewModelC();
                }
            };
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // The fragment is ignored; each build() gives a new FragmentC that serves both
            // fragment types.
            return new FragmentComponentBuilder() {
                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return new FragmentC();
                }
            };
        }
    }

    /** The component of DrawerFragment and LoginFragment. */
    public static final class FragmentC implements FragmentComponent, GeneratedComponent,
            _DrawerFragment_GeneratedInjector, LoginFragment_GeneratedInjector {

        /**
         * DrawerFragment's injection entry; nothing to inject, so it is empty.
         */
        @Override
        public void refresh() {
        }

        /**
         * LoginFragment's injection entry; likewise empty.
         */
        @Override
        public void injectLoginFragment() {
        }
    }

    /** A view model's component: no @HiltViewModel, so it provides none. */
    public static final class ViewModelC implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return Collections.emptyMap();
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
