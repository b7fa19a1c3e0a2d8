package com.cysanex.windguru;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.cysanex.windguru.data.DbAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in server once (stubs/server), points the app's outside URLs at it, and gives the app a fresh
 * database, the real time and a WorkManager for each test; waitFor runs the main looper until the app's background work has shown its result.
 */
public abstract class StandInTestBase {
    protected static String baseUrl;

    @Before
    public void pointAppAtStandIn() throws Exception {
        synchronized (StandInTestBase.class) {
            if (baseUrl == null) {
                baseUrl = new StandInServer(Paths.get("stubs/server/standin-data.txt")).start(0);
            }
        }
        System.setProperty("windguru.url", baseUrl);
        System.setProperty("windguru.webcams.url", baseUrl);
        System.setProperty("windguru.stations.url", baseUrl + "/api/KEY/");
        System.setProperty("windguru.news.url", baseUrl);
        DbAdapter.dbAdapter = null;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock at the server's time
        // Robolectric creates no manifest content provider, so androidx.startup never initialises WorkManager: give
        // the test's app one that runs work at once on the calling thread, under the app's process name (Robolectric
        // leaves it unset, and WorkManager would take this for another process and ignore all work).
        Context app = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName())
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void stopWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }
}
