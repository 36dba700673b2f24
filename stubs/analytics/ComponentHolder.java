package analytics;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Crashlytics' CrashlyticsNativeComponentDeferredProxy (its availableNativeComponent
 * reference is private): the native crash component once it is available.
 */
public final class ComponentHolder {
    public final AtomicReference<CrashlyticsNativeComponent> reference = new AtomicReference<>();
}
