package app.core;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

/**
 * The application's singleton component as Hilt_App obtains it from its component manager (what
 * hilt-compiler would generate for App, written by hand). Injecting App gives it its
 * ApplicationComponent, once, before App.onCreate runs.
 */
public final class AppInjector implements GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    private final App app;

    public AppInjector(App app) {
        this.app = app;
    }

    public void inject() {
        app.component = new ApplicationComponent(app);
    }

    /**
     * The activities' components below this one (HiltComponents). They come with the screens, so
     * they are reached by name: the application builds and starts without them.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        try {
            return (ActivityRetainedComponentBuilder) Class.forName("app.core.HiltComponents$RetainedComponentBuilder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no activity components", e);
        }
    }

    /** The fragments' getContext fix stays on. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
}
