/*
 * Builds ActivityMain under Robolectric and checks what the first screen holds. It checks the
 * drawer's entries, the content fragment picked by default or by the my-forecast extra, and how
 * the database is handled at start. Each test polls content(activity) through waitFor, because the
 * fragment is attached only after the main looper has run. The database test writes an old file
 * before the activity exists, so the activity's start is the first code to open it.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.cysanex.windguru.data.DbAdapter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandInTestBase {

    @Test
    public void startsWithTheDrawerAndTheForecastList() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // Nine drawer entries; HelpPremiumTest counts on the entries at positions 6, 7 and 8.
        assertEquals(9, drawer.getAdapter().getCount());
        assertTrue(content(activity) instanceof FragmentWeatherFavorites);
    }

    @Test
    public void theMyForecastExtraOpensMyForecasts() throws Exception {
        // With this boolean extra on the launch intent, the start shows My forecasts instead of
        // the favourites list.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(ActivityMain.EXTRA_FORCE_OPEN_MYFORECAST, true);
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        waitFor(() -> content(controller.get()) != null);
        assertTrue(content(controller.get()) instanceof FragmentMyForecasts);
    }

    @Test
    public void aDatabaseLeftByVersion7IsRebuiltAtStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath(DbAdapter.DATABASE_NAME);
        // A fresh Robolectric sandbox may have no databases directory yet, and
        // openOrCreateDatabase fails without one.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // One table with a different layout from the current schema, so an upgrade that merely
        // kept the file would leave a wrong schema behind.
        old.execSQL("CREATE TABLE Spot(key INTEGER PRIMARY KEY, display_name TEXT NOT NULL)");
        // The user version is stored in the file header, so the app's helper sees version 7 on its
        // next open and has to upgrade or rebuild.
        old.setVersion(7);
        old.close();

        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        // The favourites screen still appears, so the old file did not stop the start.
        assertTrue(content(activity) instanceof FragmentWeatherFavorites);
        // The adapter is a per-context singleton that must be opened before db is read; it is
        // closed again so the next test opens a fresh handle.
        DbAdapter.getInstance(app).open();
        // After the start the file reports the app's current version, not the 7 written above.
        assertEquals(DbAdapter.DATABASE_VERSION, DbAdapter.getInstance(app).db.getVersion());
        DbAdapter.getInstance(app).close();
    }
}
