package analytics;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the state of Crashlytics' AnalyticsDeferredProxy (served, but its fields are
 * private): the breadcrumb handlers registered before analytics is available, the breadcrumb
 * source they move to once it is, and the event logger. Readers and writers lock this object.
 */
public class AnalyticsListenerRegistry {

    /** Handlers waiting for the breadcrumb source. */
    public final List<BreadcrumbHandler> listeners = new ArrayList<>();

    /** The source breadcrumbs come from; until analytics is available, a source that queues. */
    public volatile BreadcrumbSource eventBuffer;

    public volatile AnalyticsEventLogger eventForwarder;

    public AnalyticsListenerRegistry(BreadcrumbSource initialSource, AnalyticsEventLogger initialLogger) {
        this.eventBuffer = initialSource;
        this.eventForwarder = initialLogger;
    }
}
