package com.pushwoosh.inapp.loader;

/**
 * Stand-in for the loader of Pushwoosh's in-app resources (newer releases than the served
 * com.pushwoosh:pushwoosh 4.12.2): hands a loaded resource to whoever waits for it.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static void notifyListener(InAppResource resource, InAppResource.Listener listener) {
        if (resource.isLoaded()) {
            listener.onResourceReady(resource);
        }
    }
}
