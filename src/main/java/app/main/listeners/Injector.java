/*
 * One-method contract the activity's generated component is cast to, so that
 * ContextAvailableListener can trigger injection.
 */
package app.main.listeners;

public interface Injector {

    void inject();
}
