// Stand-in for the maker's hermes library (not served): receives a loader's data.
package com.nd.hy.android.hermes.frame.loader;

public interface IUpdateListener<T> {
    void onUpdate(T data);
}
