/*
 * Starts keyed loads on a per-instance cached thread pool, using a process-wide map so that only
 * one load per key is in flight. enqueue ignores empty keys and keys already present. Otherwise it
 * registers a fresh Loader under the key and starts it with a wrapper callback that removes the
 * key once any outcome arrives. Because the map is static, a key in use through one dispatcher
 * instance also blocks enqueue on every other instance.
 */
package com.belbelix.sdk.network;

import androidx.annotation.Keep;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class LoaderStaticThreadDispatcher {

    private static final ConcurrentHashMap<String, Loader> REQUESTS = new ConcurrentHashMap<>();

    private final ExecutorService executorService;

    public LoaderStaticThreadDispatcher(String threadName) {
        executorService = Executors.newCachedThreadPool(new NamedThreadFactory(threadName));
    }

    /**
     * A rejected request is dropped silently, and its callback is never invoked.
     */
    public synchronized void enqueue(String key, Loader.Loadable loadable, Loader.Callback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        final Loader loader = new Loader(executorService);
        if (REQUESTS.putIfAbsent(key, loader) != null) {
            return;
        }

        loader.startLoading(loadable, new RemovingCallback(key, callback));
    }

    private static class RemovingCallback implements Loader.Callback {
        private final String requestKey;
        private final Loader.Callback callback;

        private RemovingCallback(String requestKey, Loader.Callback callback) {
            this.requestKey = requestKey;
            this.callback = callback;
        }

        @Override
        public void onLoadCanceled(Loader.Loadable loadable) {
            // The key is removed before forwarding, so the caller's callback may enqueue the same
            // key again.
            REQUESTS.remove(requestKey);
            callback.onLoadCanceled(loadable);
        }

        @Override
        public void onLoadCompleted(Loader.Loadable loadable) {
            REQUESTS.remove(requestKey);
            callback.onLoadCompleted(loadable);
        }

        @Override
        public void onLoadError(Loader.Loadable loadable, IOException e) {
            REQUESTS.remove(requestKey);
            callback.onLoadError(loadable, e);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(0);
        private final String namePrefix;

        private NamedThreadFactory(String prefix) {
            this.namePrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named prefix_0, prefix_1 and so on, with the counter local to this
            // factory.
            return new Thread(runnable, namePrefix + "_" + counter.getAndIncrement());
        }
    }
}
