package app.core;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;

/**
 * The application's singleton component as Hilt_App obtains it from its component manager (what
 * hilt-compiler would generate for App, written by hand). Injecting App gives it its
 * ApplicationComponent, once, before App.onCreate runs.
 */
public final class AppInjector {
    private final App app;

    public AppInjector(App app) {
        this.app = app;
    }

    public void inject() {
        app.component = new ApplicationComponent(app);
    }
}
