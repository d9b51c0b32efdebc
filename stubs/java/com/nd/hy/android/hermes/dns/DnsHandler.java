// Stand-in for the maker's hermes library (not served): HttpDns cache lookup; no HttpDns service is queried here.
package com.nd.hy.android.hermes.dns;

import java.net.URI;

public class DnsHandler {

    /** No address is cached, so the result is not valid and requests keep their host. */
    public static DnsValues fetchDnsCache(String url) {
        return new DnsValues(URI.create(url), null);
    }
}
