package com.pushwoosh.inapp.loader;

/**
 * Stand-in for an in-app message resource of Pushwoosh (newer releases than the served
 * com.pushwoosh:pushwoosh 4.12.2): the page of one in-app message, with its content once loaded.
 */
public class InAppResource {

    public final String url;
    private String content;

    public InAppResource(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isLoaded() {
        return content != null;
    }

    /** Told when a resource is ready to be shown. */
    public interface Listener {
        void onResourceReady(InAppResource resource);
    }
}
