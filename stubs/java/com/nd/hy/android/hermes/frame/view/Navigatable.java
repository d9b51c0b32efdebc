// Stand-in for the maker's hermes library (not served).
package com.nd.hy.android.hermes.frame.view;

public interface Navigatable {
    Navigator nav();
}
