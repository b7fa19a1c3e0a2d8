package com.cysanex.windguru;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.cysanex.windguru.data.DbAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        System.setProperty("app.api.url", baseUrl);
        System.setProperty("app.webcams.url", baseUrl);
        System.setProperty("app.stations.url", baseUrl + "/api/KEY/");
        System.setProperty("app.news.url", baseUrl);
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
        DbAdapter.dbAdapter = null; // the next test's app opens its own database
    }

    /** The screen in the activity's content frame. */
    protected static Fragment content(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_layout);
    }

    /** Adds the spots to the favourites the way the search screens do on OK, then starts the app on its first screen. */
    protected static ActivityMain startWithFavorites(Integer... spotIds) throws Exception {
        Windguru app = (Windguru) RuntimeEnvironment.getApplication();
        app.dataSource.dbAdapter.open();
        app.dataSource.fetchAddRemoveFavorites(app.userInfo, Arrays.asList(spotIds), null).blockingAwait();
        app.dataSource.dbAdapter.close();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        return activity;
    }

    /** The shown rows of a list laid out on a tall screen. */
    protected static List<View> laidOutRows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(list.getChildAt(i));
        }
        return found;
    }

    /** The bindings of the list's shown rows of the given kind, the list laid out on a tall screen. */
    protected static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View row : laidOutRows(list)) {
            if (type.isInstance(row.getTag())) {
                found.add(type.cast(row.getTag()));
            }
        }
        return found;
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
