/*
 * Drives my-forecasts end to end with spot 101 as a favourite. Rows are saved straight into the
 * database, and the test reads back the list, the editor, the drop-downs and the background check.
 * Many steps finish on the main looper or in the database later, so the tests poll with waitFor or
 * idle the main looper before asserting. The worker and reboot tests run WorkManager with no delay
 * and read the notification through the NotificationManager shadow.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.myforecast.MyForecastDataViewItem;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.service.MyForecastEngine;
import com.cysanex.windguru.service.MyForecastWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyForecastTest extends StandInTestBase {

    /**
     * The favourite added at each start; its forecast serves temperatures of 7 to 23 °C.
     */
    private static final int SPOT = 101;

    private Windguru app;

    @Before
    public void takeTheApp() {
        // Robolectric makes a fresh application for each test, so the field is read again before
        // every one.
        app = (Windguru) RuntimeEnvironment.getApplication();
    }

    /** Starts the app with spot 101 as favourite (fetched and cached as the search screens add it). */
    private ActivityMain startWithFavourite() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        // Runs after the activity is up and blocks until the favourite is fetched, stored and
        // added, so a my-forecast saved next can find its spot.
        app.dataSource.fetchAddRemoveFavorites(app.userInfo, Collections.singletonList(SPOT), null).blockingAwait();
        return activity;
    }

    /** Saves a my-forecast on temperature alone (the stand-in forecasts 7 .. 23 °C). */
    private void save(int spot, String name, double temperatureMin, double temperatureMax) {
        // Only the spot, the name and the temperature range are set by this test.
        MyForecastData myForecast = MyForecastData.newMyForecastData(spot, null, -1, name, true, false, false, true, false);
        myForecast.temperatureMin = temperatureMin;
        myForecast.temperatureMax = temperatureMax;
        // Blocks until the row is written, so the next list or worker run reads it.
        app.dataSource.dbAdapter.saveMyForecast(myForecast).blockingAwait();
    }

    /** Opens My forecasts from the drawer. */
    private ListView openMyForecasts(ActivityMain activity) throws Exception {
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // Position 2 is My forecasts; a null view is enough for the drawer's listener here.
        drawer.performItemClick(null, 2, 2);
        waitFor(() -> content(activity) instanceof FragmentMyForecasts && content(activity).getView() != null);
        ListView list = content(activity).getView().findViewById(R.id.weather_list_view);
        // The adapter is set after the fragment's view exists, so the test waits a second time
        // before rows reads it.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<MyForecastDataViewItem> rows(ListView list) {
        List<MyForecastDataViewItem> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((MyForecastDataViewItem) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** The view type of the row after the header of the named my-forecast. */
    private static int rowAfterHeader(ListView list, String name) {
        List<MyForecastDataViewItem> rows = rows(list);
        for (int i = 0; i < rows.size() - 1; i++) {
            // Returns the view type of the row right after the named header, which tells whether
            // the my-forecast matched, had no data, or was off.
            if (rows.get(i).viewType == MyForecastDataViewItem.VIEW_TYPE_DATA_MYFORECAST_HEADER && name.equals(rows.get(i).myForecastData.myForecastName)) {
                return rows.get(i + 1).viewType;
            }
        }
        // Returns 0 when no header has the name, or when that header is the last row.
        return 0;
    }

    private static View rowView(ListView list, int viewType) {
        List<MyForecastDataViewItem> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).viewType == viewType) {
                // Builds the first row of that type fresh from the adapter, even when it is
                // scrolled off screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row of type " + viewType);
    }

    private Notification notification() {
        // Looks up the one notification id the worker uses; returns null when nothing was posted
        // under it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(MyForecastWorker.NOTIFICATION_ID);
    }

    /** Taps the drop-down of the header at the position and picks the menu item with the title. */
    private static void dropDown(ActivityMain activity, ListView list, int position, String item) {
        // Child views count from the first visible row, so the adapter position is shifted to a
        // child index.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.alert_drop_down).performClick();
        pick(activity, item);
    }

    /** Picks an item of the pop-up menu shown last. */
    private static void pick(ActivityMain activity, String item) {
        // Lets the click's popup be attached before the window list is read.
        ShadowLooper.idleMainLooper();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The newest window is last, so the menu just opened is taken even when an earlier popup
        // is still listed.
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Matched by displayed text; the comparison runs over every row, so a header row at
            // the top is simply skipped.
            if (item.equals(String.valueOf(menu.getAdapter().getItem(i)))) { // a submenu has a header row first
                // Uses the child at the same index as the adapter position, which assumes the
                // whole menu fits without scrolling.
                menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Depth-first search that returns the first ListView found inside a window, or null if none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aMatchingMyForecastIsOnInTheListAndANonMatchingOneIsOff() throws Exception {
        ActivityMain activity = startWithFavourite();
        // A range of -50 to 60 °C covers the served 7 to 23 °C, so this one matches.
        save(SPOT, "warm", -50, 60);
        // A range of 40 to 50 °C sits above every served value, so this one cannot match.
        save(SPOT, "hot", 40, 50);

        ListView list = openMyForecasts(activity);

        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);
        int hot = rowAfterHeader(list, "hot");
        // Either no-data row type is allowed, because which one is drawn depends on the header's
        // other controls.
        assertTrue(hot == MyForecastDataViewItem.VIEW_TYPE_NO_DATA || hot == MyForecastDataViewItem.VIEW_TYPE_NO_DATA_WITH_ADD_EXPAND_COLLAPSE);

        rowView(list, MyForecastDataViewItem.VIEW_TYPE_DATA_DATE).findViewById(R.id.alert_forecast_day).performClick();
        waitFor(() -> content(activity) instanceof FragmentWeatherForecast);
    }

    @Test
    public void theEditorSavesAMyForecastAndSchedulesTheCheck() throws Exception {
        ActivityMain activity = startWithFavourite();
        ListView list = openMyForecasts(activity);
        // Two rows with no my-forecasts saved: the spot's title and its add row.
        waitFor(() -> rows(list).size() == 2);
        rowView(list, MyForecastDataViewItem.VIEW_TYPE_ADD).findViewById(R.id.add_list_item_add_fab).performClick();
        waitFor(() -> content(activity) instanceof FragmentNewMyForecast);
        FragmentNewMyForecast editor = (FragmentNewMyForecast) content(activity);
        // The editor turns the temperature switch on itself; the test waits for that before
        // changing the others.
        waitFor(() -> editor.binding.alertTemperatureSwitch.isChecked());

        editor.binding.alertName.setText("warm");
        editor.binding.alertWaveSwitch.setChecked(false);
        editor.binding.alertWindSwitch.setChecked(false);
        editor.binding.alertNoRainSwitch.setChecked(false);
        // The dialog's bounds are -50 to 150 °F, the units of a US user.
        editor.binding.alertTemperatureMin.performClick(); // -50 .. 150 °F, the units of a US user
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_alert_temperature_min_sign)).setValue(0);
        ((NumberPicker) dialog.findViewById(R.id.dialog_alert_temperature_min_digits)).setValue(50);
        ((NumberPicker) dialog.findViewById(R.id.dialog_alert_temperature_max_digits)).setValue(150);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        editor.binding.alertOkButton.performClick();

        waitFor(() -> content(activity) instanceof FragmentMyForecasts);
        List<MyForecastData> saved = MyForecastDataCache.getMyForecasts(app.dataSource.dbAdapter, SPOT);
        assertEquals(1, saved.size());
        // Stored in Celsius: (-50 − 32) × 5 / 9 ≈ -45.6 and (150 − 32) × 5 / 9 ≈ 65.6.
        assertEquals(-45.6, saved.get(0).temperatureMin, 0.1);
        assertEquals(65.6, saved.get(0).temperatureMax, 0.1);
        assertFalse(saved.get(0).isWindEnabled);
        // Saving a my-forecast enqueues the background check under the worker's tag.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosByTag(MyForecastWorker.WORKER_TAG).get().get(0).getState());
        ListView back = content(activity).getView().findViewById(R.id.weather_list_view);
        waitFor(() -> rowAfterHeader(back, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);

        // Row 1 is the header of the only my-forecast, right after the spot's title at row 0.
        dropDown(activity, back, 1, "Edit");
        waitFor(() -> content(activity) instanceof FragmentNewMyForecast);
        FragmentNewMyForecast edit = (FragmentNewMyForecast) content(activity);
        waitFor(() -> "warm".equals(edit.binding.alertName.getText().toString()));
        // The editor shows the stored Celsius value converted back to Fahrenheit and rounded, -50.
        assertEquals("-50", edit.binding.alertTemperatureMin.getText().toString());
        edit.binding.alertName.setText("mild");
        edit.binding.alertOkButton.performClick();
        waitFor(() -> content(activity) instanceof FragmentMyForecasts);
        saved = MyForecastDataCache.getMyForecasts(app.dataSource.dbAdapter, SPOT);
        // Still one row: editing updates the saved my-forecast in place instead of adding a copy.
        assertEquals(1, saved.size());
        assertEquals("mild", saved.get(0).myForecastName);
    }

    @Test
    public void theWorkerNotifiesWhenAMyForecastIsOnAndOnlyThen() throws Exception {
        // Added before the start, so the start's user info already holds a favourite whose spot
        // the database lacks.
        app.userInfo.addFavorite(999, "Not cached"); // a favourite whose spot the database lacks fails first
        startWithFavourite();
        save(999, "lost", -50, 60);
        save(SPOT, "hot", 40, 50);
        MyForecastWorker.startMyForecastWorkerDelayed(0, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(); // WorkManager starts a worker from the main thread
        // Neither the unknown spot's my-forecast nor the hot one may post a notification.
        assertNull(notification());

        save(SPOT, "warm", -50, 60);
        // The same check run again once a matching my-forecast exists.
        MyForecastWorker.startMyForecastWorkerDelayed(0, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        Notification notification = notification();
        assertNotNull(notification);
        assertTrue(shadowOf(notification.contentIntent).isImmutable()); // Android 12 on refuses one without a mutability flag
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        // The tap target is ActivityMain with the extra that opens My forecasts, the route
        // AppStartTest covers.
        assertTrue(tap.getBooleanExtra(ActivityMain.EXTRA_FORCE_OPEN_MYFORECAST, false));
    }

    @Test
    public void theAlertsSettingsTurnTheCheckOffAndLimitTheListToTheRange() throws Exception {
        ActivityMain activity = startWithFavourite();
        save(SPOT, "warm", -50, 60);
        app.sharedPreferences.edit().putInt("key_from", 0).putInt("key_to", 23).commit();
        // A range of 0 to 23 covers the whole day, so only the alert range below limits the rows.
        UserInfoDataCache.updateForecastSettings(app, app.userInfo); // every hour of the day, as the forecast settings set it
        ((ListView) activity.findViewById(R.id.left_drawer_listview)).performItemClick(null, 7, 7);
        waitFor(() -> content(activity) instanceof FragmentSettings);
        FragmentSettingsAlerts settings = null;
        for (Fragment page : content(activity).getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentSettingsAlerts) {
                settings = (FragmentSettingsAlerts) page;
            }
        }
        // Index 0 of the frequency spinner is never, so the check posts nothing.
        settings.frequencySpinner.setSelection(0); // never
        settings.rangeSpinner.setSelection(1); // 3 hours

        // The hour is read before and after the list loads, because the clock may pass a full hour
        // in between.
        int before = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris")).get(Calendar.HOUR_OF_DAY);
        ListView list = openMyForecasts(activity);
        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);
        int after = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris")).get(Calendar.HOUR_OF_DAY);
        List<ForecastDataViewItem> hours = new ArrayList<>();
        for (MyForecastDataViewItem row : rows(list)) {
            if (row.forecastDataViewItem != null) {
                hours.add(row.forecastDataViewItem);
            }
        }
        int step = hours.get(0).modelEnum.getHourIncrement();
        // The 3-hour range cut into steps plus two edge rows: a 3-hour step allows at most 3 / 3 +
        // 2 = 3 rows, a 1-hour step 5.
        assertTrue(hours.size() <= 3 / step + 2);
        int first = Integer.parseInt(hours.get(0).displayHour.replace("h", "")); // the spot's hour, now or the step's start
        // Hours are compared around the clock: if before is 1, first is 23 and the step is 3, (1 −
        // 23 + 24) % 24 = 2, which is less than 3, so the check passes.
        assertTrue("first hour " + first + " at " + before, (before - first + 24) % 24 < step || (after - first + 24) % 24 < step);

        MyForecastWorker.startMyForecastWorkerDelayed(0, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // With the frequency set to never, running the worker posts nothing even though warm
        // matches.
        assertNull(notification());
    }

    @Test
    public void theDropDownTurnsOffAndRemovesAMyForecastAndTheEnableButtonTurnsItOn() throws Exception {
        ActivityMain activity = startWithFavourite();
        save(SPOT, "warm", -50, 60);
        ListView list = openMyForecasts(activity);
        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);

        dropDown(activity, list, 1, "Turn off");
        // Turning it off keeps the my-forecast but draws it as disabled; the stored flag below
        // confirms this.
        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DISABLED_WITH_ADD_EXPAND_COLLAPSE);
        assertFalse(MyForecastDataCache.getMyForecasts(app.dataSource.dbAdapter, SPOT).get(0).isEnabled);

        // The disabled row's own button turns it back on without going through the drop-down.
        rowView(list, MyForecastDataViewItem.VIEW_TYPE_DISABLED_WITH_ADD_EXPAND_COLLAPSE).findViewById(R.id.alert_disabled_enable_button).performClick();
        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);

        dropDown(activity, list, 1, "Remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back to the title and add rows, the same two rows a spot with no my-forecasts shows.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(1).viewType == MyForecastDataViewItem.VIEW_TYPE_ADD);
        assertTrue(MyForecastDataCache.getMyForecasts(app.dataSource.dbAdapter, SPOT).isEmpty());

        // The title's remove button removes the spot as a favourite, after a confirmation.
        list.getChildAt(0).findViewById(R.id.title_list_item_remove).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertFalse(app.userInfo.isFavorite(SPOT));
    }

    @Test
    public void aFreeUserIsOfferedPremiumToAddASecondMyForecastOrToCopyOne() throws Exception {
        ActivityMain activity = startWithFavourite();
        save(SPOT, "warm", -50, 60);
        ListView list = openMyForecasts(activity);
        waitFor(() -> rowAfterHeader(list, "warm") == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE);

        // A second my-forecast for a free user opens the premium offer instead of the editor.
        rowView(list, MyForecastDataViewItem.VIEW_TYPE_DATA_FOOTER_WITH_ADD_EXPAND_COLLAPSE).findViewById(R.id.alert_forecast_add_fab).performClick();
        ShadowLooper.idleMainLooper();
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        assertEquals(app.getString(R.string.alert_become_premium), ((TextView) upsell.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the offer leaves the user on My forecasts, which the next assertion checks.
        upsell.dismiss();
        assertTrue(content(activity) instanceof FragmentMyForecasts);

        dropDown(activity, list, 1, "Copy to spot");
        // Copy to spot opens a submenu of spots; picking one brings a new offer dialog rather than
        // copying.
        pick(activity, "Baie des Sables");
        Dialog copyUpsell = ShadowDialog.getLatestDialog();
        assertTrue(copyUpsell != upsell && copyUpsell.isShowing());
        assertEquals(app.getString(R.string.alert_become_premium), ((TextView) copyUpsell.findViewById(android.R.id.message)).getText().toString());
        assertTrue(content(activity) instanceof FragmentMyForecasts);
    }

    @Test
    public void aRebootSchedulesTheCheckAgain() throws Exception {
        // A value that is not 0, so the assertion below shows that the boot path reset it.
        app.sharedPreferences.edit().putLong(MyForecastWorker.PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS, 5L).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast, and BootWorker then runs as WorkManager executes it on the main
        // looper.
        ShadowLooper.idleMainLooper(); // the receiver, then WorkManager starts BootWorker

        assertEquals(0L, app.sharedPreferences.getLong(MyForecastWorker.PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS, -1));
        List<WorkInfo> checks = WorkManager.getInstance(app).getWorkInfosByTag(MyForecastWorker.class.getName()).get();
        // Exactly one check is scheduled, under a tag taken from the worker class's name.
        assertEquals(1, checks.size());
        assertEquals(WorkInfo.State.ENQUEUED, checks.get(0).getState());
    }

    @Test
    public void aDirectionRangeTakesItsEdgesAndNothingBeyond() {
        // Both edges are included: 225 equals the lower bound 270 − 45.
        assertTrue(MyForecastEngine.isBetween(225, 270 - 45, 270 + 45)); // west within 45 degrees takes south-west
        // With zero offset the range is the single direction 270, and 90 lies outside it.
        assertFalse(MyForecastEngine.isBetween(90, 270 - 0, 270 + 0)); // due west takes no east wind
    }
}
