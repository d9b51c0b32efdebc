/*
 * Holds one process-wide IFetcher in a static field; getFetcher returns null until setFetcher is
 * called.
 */
package com.nd.hy.android.problem.core.model.actor;

public class FetcherFactory {

    private static IFetcher sFetcher;

    public static void setFetcher(IFetcher fetcher) {
        sFetcher = fetcher;
    }

    public static IFetcher getFetcher() {
        return sFetcher;
    }
}
