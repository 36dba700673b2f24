package reporting;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for a URL value of facebook-core (owner not identified): a URL split into scheme and
 * host. url is the origin (scheme://host); toString() gives the whole URL.
 */
public final class UrlParts {
    public final String scheme;
    public final String host;
    public final String url;
    private final URI uri;

    public UrlParts(String value) throws URISyntaxException {
        this.uri = new URI(value);
        this.scheme = uri.getScheme();
        this.host = uri.getHost();
        this.url = scheme + "://" + host;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
