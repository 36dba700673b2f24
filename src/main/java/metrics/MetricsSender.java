/*
 * Delivers one MetricsException; HttpMetricsSender posts it over HTTP.
 */
package metrics;

import org.jetbrains.annotations.NotNull;

public interface MetricsSender {

    void send(@NotNull MetricsException exception);

}
