// Stand-in for the maker's hermes library (not served): an HttpDns result for a URL.
package com.nd.hy.android.hermes.dns;

import java.net.URI;
import java.net.URISyntaxException;

public class DnsValues {

    private final URI mUri;
    private final String mIp;

    /** ip is the cached address of the URL's host, or null when none is known. */
    public DnsValues(URI uri, String ip) {
        mUri = uri;
        mIp = ip;
    }

    public boolean isValid() {
        return mIp != null;
    }

    public URI getUri() {
        return mUri;
    }

    /** The URL with its host replaced by the cached address. */
    public String getMergeUrl() {
        try {
            return new URI(mUri.getScheme(), mUri.getUserInfo(), mIp, mUri.getPort(), mUri.getPath(),
                    mUri.getQuery(), mUri.getFragment()).toString();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
