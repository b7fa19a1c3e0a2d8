/*
 * Runs loads one at a time on a single lazily created Loader, queueing any work that arrives while
 * a load is in progress. enqueue either starts the load at once or appends it to a FIFO deque.
 * Each started load gets a wrapper callback that forwards the outcome to the caller's callback and
 * then pulls the next queued entry. cancel and release both drop everything still queued before
 * acting on the loader. Every public method and loadNext synchronize on the dispatcher, so the
 * deque and the loader field are only touched while holding that lock.
 */
package com.belbelix.sdk.network;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class LoaderSingleThreadDispatcher {

    private final String threadName;
    /**
     * Created on first use by getLoader and then kept for the dispatcher's lifetime.
     */
    private Loader loader;
    private final Deque<PendingLoad> pendingLoads = new ArrayDeque<>();

    public LoaderSingleThreadDispatcher(String threadName) {
        this.threadName = threadName;
    }

    public synchronized void cancel() {
        pendingLoads.clear();
        getLoader().cancelLoading();
    }

    public synchronized void enqueue(Loader.Loadable loadable, Loader.Callback callback) {
        PendingLoad pendingLoad = new PendingLoad(loadable, callback);
        if (getLoader().isLoading()) {
            pendingLoads.add(pendingLoad);
        } else {
            startLoad(pendingLoad);
        }
    }

    public synchronized void release() {
        pendingLoads.clear();
        getLoader().release();
    }

    private void startLoad(final PendingLoad pendingLoad) {
        getLoader().startLoading(pendingLoad.loadable, new Loader.Callback() {
            @Override
            public void onLoadCanceled(Loader.Loadable loadable) {
                pendingLoad.callback.onLoadCanceled(loadable);
                loadNext();
            }

            @Override
            public void onLoadCompleted(Loader.Loadable loadable) {
                pendingLoad.callback.onLoadCompleted(loadable);
                loadNext();
            }

            @Override
            public void onLoadError(Loader.Loadable loadable, IOException exception) {
                pendingLoad.callback.onLoadError(loadable, exception);
                loadNext();
            }
        });
    }

    /**
     * Reached after every outcome, including cancellation. An empty queue ends the chain here.
     */
    private synchronized void loadNext() {
        if (pendingLoads.isEmpty()) {
            return;
        }
        startLoad(pendingLoads.pollFirst());
    }

    private Loader getLoader() {
        if (loader == null) {
            loader = new Loader(threadName);
        }
        return loader;
    }

    private static final class PendingLoad {
        private final Loader.Loadable loadable;
        private final Loader.Callback callback;

        private PendingLoad(Loader.Loadable loadable, Loader.Callback callback) {
            this.loadable = loadable;
            this.callback = callback;
        }
    }
}
