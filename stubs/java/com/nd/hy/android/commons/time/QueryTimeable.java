// Stand-in for the maker's commons library (not served): a source of the current time.
package com.nd.hy.android.commons.time;

public interface QueryTimeable {
    long queryTime();
}
