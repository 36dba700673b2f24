package configuration;

/**
 * Stand-in for Snowplow's Configuration (com.snowplowanalytics.snowplow.configuration, tracker
 * 5.x; only 1.x is served): the common type of the settings a tracker is built from.
 */
public interface ConfigItem {
}
