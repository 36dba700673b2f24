package configuration;

/**
 * Stand-in for Snowplow's NetworkConfiguration (tracker 5.x, not served): the collector the
 * events are posted to. An endpoint without a scheme gets https, as in the library.
 */
public class NetworkConfig implements ConfigItem {

    public String endpoint;

    public NetworkConfig(String endpoint) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
    }
}
