// Stand-in for the maker's hermes library (not served): callback type of PageDelegate.
package com.nd.hy.android.hermes.frame.view;

public interface ICallback<T> {
}
