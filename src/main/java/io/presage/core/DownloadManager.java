/*
 * Fetches files over HTTP into given directories on a shared two-thread pool, either one at a time
 * or as a batch. A single download runs on the pool and writes the response body to
 * directory/fileName when the response check passes. It always ends with exactly one onFailed or
 * onFinished call. A batch runs on its own thread, submits every task through the same
 * single-download path, waits on a latch counted down by those callbacks, and then judges success
 * by what is on disk. setHttpClient must be called first, because without a client every request
 * fails at once.
 */
package io.presage.core;

import b.m;
import b.z;

import c.d_2;

import io.presage.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadManager {

    public static final String TAG = "BenimaruNikaido";
    /**
     * Created eagerly in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static final DownloadManager instance;
    /**
     * Static, so directory creation is serialized across every thread that uses the manager.
     */
    private static Lock fileLock = new ReentrantLock();

    public static DownloadManager getInstance() {
        return instance;
    }

    static {
        instance = new DownloadManager();
    }

    private final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "DownloadManager #" + counter.getAndIncrement());
        }
    };

    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Two core and two maximum threads over an unbounded queue means at most two downloads run at
     * once and the rest wait. For example, a batch of five runs two and queues three. Idle threads
     * end after six seconds because of the timeout set in the constructor.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 6,
            TimeUnit.SECONDS, taskQueue, threadFactory);
    private RequestClient httpClient;

    private DownloadManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public void setHttpClient(RequestClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * download on the executor
     *
     * @param task     download task
     * @param listener download callbacks
     */
    public void download(final DownloadTask task, final DownloadListener listener) {
        // Failure here is reported synchronously on the caller's thread, unlike failures on the
        // pool. A null task still reaches onFailed, with null as its argument.
        if (executor == null || httpClient == null || task == null) {
            Logger.warn(TAG, "maybe you forget to call init method or sth bad happened(executor is null)");
            if (listener != null) {
                listener.onFailed(task);
            }
            return;
        }

        // Callbacks run on a pool thread, so listeners cannot assume they are on the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(task);
                }
                z request = (new z.a_2()).a();
                m response = null;

                boolean success = false;
                try {
                    response = httpClient.execute(task.getUrl(), request, 0, "");
                    // Only when c() returns true is anything written. Otherwise success stays
                    // false and the listener gets onFailed without any exception being logged.
                    if (response.c()) {
                        File dir = new File(task.getDirectory());
                        if (!dir.exists()) {
                            // If the directory cannot be created, a FileNotFoundException is
                            // thrown, caught below and turned into onFailed.
                            ensureDirectory(dir);
                        }
                        d_2 sink = c.m.a(c.m.b(new File(task.getDirectory(), task.getFileName())));
                        try {
                            sink.a(response.f().d());
                        } finally {
                            sink.close();
                        }

                        success = true;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "download failed", e);
                } finally {
                    // Closed on every path, including when an exception is thrown mid-write.
                    if (response != null) {
                        response.close();
                    }
                }

                // Exactly one of these two ends fires per task, and the batch latch depends on
                // that.
                if (listener != null) {
                    if (success) {
                        listener.onFinished(task);
                    } else {
                        listener.onFailed(task);
                    }
                }
            }
        });
    }

    /**
     * download all async
     *
     * @param tasks    all download tasks
     * @param listener download callbacks
     */

    public void downloadAll(final DownloadTask[] tasks, final BatchListener listener) {
        // A null array is rejected, but null elements are allowed and count as failures.
        if (tasks == null) {
            throw new IllegalArgumentException();
        }

        if (executor == null || httpClient == null) {
            Logger.warn(TAG, "maybe you forget to call init method or sth bad happened(executor is null)");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        // Runs on a dedicated thread because the batch blocks on its latch. Running it on the
        // two-thread pool could occupy the very threads its own downloads need.
        Thread thread = new Thread(new BatchRunnable(tasks, listener));
        thread.start();
    }

    private class BatchRunnable implements Runnable {
        private DownloadTask[] tasks;
        private BatchListener listener;

        public BatchRunnable(DownloadTask[] tasks,
                             BatchListener listener) {
            this.tasks = tasks;
            this.listener = listener;
        }

        public void run() {
            // One count per task. With an empty array the count is zero, so await returns at once,
            // the disk check passes and the listener gets onFinished.
            final CountDownLatch latch = new CountDownLatch(tasks.length);
            if (listener != null) {
                listener.onStart();
            }

            for (DownloadTask task : tasks) {
                DownloadManager.this.download(task, new DownloadListener() {
                    @Override
                    public void onStart(DownloadTask task) {
                        String url = "null";
                        if (task != null) {
                            url = task.getUrl();
                        }
                        Logger.debug(TAG, "onStart: " + url);
                    }

                    @Override
                    public void onFailed(DownloadTask task) {
                        String url = "null";
                        if (task != null) {
                            url = task.getUrl();
                        }
                        Logger.debug(TAG, "onFailed: " + url);

                        latch.countDown();
                    }

                    @Override
                    public void onFinished(DownloadTask task) {
                        String url = "null";
                        if (task != null) {
                            url = task.getUrl();
                        }
                        Logger.debug(TAG, "onFinished: " + url);

                        latch.countDown();
                    }
                });
            }
            try {
                // After an interrupt the stack trace is printed and the disk check runs
                // immediately.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The batch succeeds only if every target file exists and is not empty
            boolean success = true;
            for (DownloadTask task : tasks) {
                File file = null;

                if (task != null) {
                    file = new File(task.getDirectory(), task.getFileName());
                }

                // Checks the disk rather than the callback results, so a non-empty file already
                // present from earlier also counts. The first missing or empty file ends the loop.
                if (file == null || !file.exists() || file.length() <= 0) {
                    success = false;
                    break;
                }
            }
            if (listener != null) {
                if (success) {
                    listener.onFinished();
                } else {
                    listener.onFailed();
                }
            }
        }
    }

    /**
     * Checked once without the lock, then again under it. mkdirs returns false if another thread
     * created the directory in between, which would otherwise look like a failure.
     */
    private void ensureDirectory(File directory) throws FileNotFoundException {
        if (directory.exists())
            return;
        fileLock.lock();
        try {
            if (!directory.exists()) {
                Logger.debug("Creating directory {}", directory.getAbsolutePath());
                if (!directory.mkdirs())
                    throw new FileNotFoundException("Can't create directory " + directory.getAbsolutePath());
            }
        } finally {
            fileLock.unlock();
        }
    }

    public interface DownloadListener {
        void onStart(DownloadTask task);

        void onFailed(DownloadTask task);

        void onFinished(DownloadTask task);
    }

    public interface BatchListener {
        void onStart();

        void onFailed();

        void onFinished();
    }

    /**
     * Cannot be changed after construction. The constructor rejects a null or empty url, directory
     * or name, so the getters never return one.
     */
    public static class DownloadTask {
        private String url;
        private String directory;
        private String fileName;

        /**
         * @param url       download url
         * @param directory target directory
         * @param name      file name for this download task
         */
        public DownloadTask(String url, String directory, String name) {
            if (url == null || url.isEmpty() || directory == null
                    || directory.isEmpty() || name == null || name.isEmpty()) {
                throw new IllegalArgumentException();
            }

            this.url = url;
            this.directory = directory;
            this.fileName = name;
        }

        public String getUrl() {
            return url;
        }

        public String getDirectory() {
            return directory;
        }

        public String getFileName() {
            return fileName;
        }
    }

}
