package app.drawer;

/**
 * DrawerFragment's injector, which its Hilt component implements (app.core.HiltComponents). The
 * fragment has no injected members.
 */
public interface _DrawerFragment_GeneratedInjector {

    void refresh();
}
