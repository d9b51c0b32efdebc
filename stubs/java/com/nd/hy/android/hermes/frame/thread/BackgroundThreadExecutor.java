// Stand-in for the maker's hermes library (not served): fixed pool of named background threads.
package com.nd.hy.android.hermes.frame.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundThreadExecutor implements Executor {

    private final ExecutorService mPool;

    /** Threads are daemons named "name #1", "name #2", ... */
    public BackgroundThreadExecutor(int threads, String name) {
        AtomicInteger count = new AtomicInteger();
        mPool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, name + " #" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public void execute(Runnable command) {
        mPool.execute(command);
    }
}
