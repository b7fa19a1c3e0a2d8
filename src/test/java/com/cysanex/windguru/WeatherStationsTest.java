/*
 * Tests FragmentWeatherStations and FragmentSearchWeatherStations through the UI. openStationsOf
 * adds a favourite and opens drawer position 1, searchNearby taps the spot's add row, and pick
 * ticks search rows, taps OK and waits until every new station row shows fetched values; each
 * helper expects the screen the previous one left. Expected numbers come from the same local
 * server through served, which reads one field of a station's conditions JSON with a regex, and
 * are turned into the user's units with the app's own converters. The tests cover the shown
 * conditions, an observation time in the station's zone, the share and remove menu entries, and a
 * spot with no station near it.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Time;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.SearchWeatherStationsListItemBinding;
import com.cysanex.windguru.databinding.WeatherStationAddExpandCollapseListItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Weather stations: from the drawer's entry, stations picked near a favourite spot (FragmentSearchWeatherStations)
 * are kept in the Room table and shown with the current conditions the stand-in serves for them.
 * Spot 101 "Baie des Sables" has IPLOUZ3 (6 km), IBREST12 (13 km) and the airport LFRB (18 km) near it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStationsTest extends StandInTestBase {

    /** Adds the spot to the favourites the way the search screens do, then opens the weather stations from the drawer. */
    private static ActivityMain openStationsOf(int spotId) throws Exception {
        ActivityMain activity = startWithFavorites(spotId);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // Clicks the laid-out drawer child at position 1, so the drawer must have been laid out by
        // setup().
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // The add row shows once the favourite spot is listed on the stations screen.
        waitFor(() -> content(activity) instanceof FragmentWeatherStations && content(activity).getView() != null
                && !rows((ListView) activity.findViewById(R.id.weather_stations_list_view), AddListItemBinding.class).isEmpty());
        return activity;
    }

    /** Taps the spot's add button and waits for the stations found near it. */
    private static ListView searchNearby(ActivityMain activity) throws Exception {
        // Only the first add row is tapped, so with several favourites the first spot is searched.
        rows((ListView) activity.findViewById(R.id.weather_stations_list_view), AddListItemBinding.class)
                .get(0).addListItemAddFab.performClick();
        // The count comes from the adapter, which also counts the message row shown when nothing
        // is found, as the last test checks.
        waitFor(() -> content(activity) instanceof FragmentSearchWeatherStations && content(activity).getView() != null
                && ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter().getCount() > 0);
        return activity.findViewById(R.id.search_list_view);
    }

    /** Ticks the found stations at the given rows, taps OK and waits for their rows with current conditions. */
    private static List<WeatherStationAddExpandCollapseListItemBinding> pick(ActivityMain activity, int... positions) throws Exception {
        // Positions index the laid-out search rows; laidOutRows uses a 20000-pixel height, so
        // every found station has a row.
        List<SearchWeatherStationsListItemBinding> found = rows((ListView) activity.findViewById(R.id.search_list_view),
                SearchWeatherStationsListItemBinding.class);
        for (int position : positions) {
            found.get(position).searchWeatherStationsListItemCheckbox.performClick();
        }
        activity.findViewById(R.id.search_ok_button).performClick();
        waitFor(() -> content(activity) instanceof FragmentWeatherStations && content(activity).getView() != null);
        ListView stations = activity.findViewById(R.id.weather_stations_list_view);
        // A row counts as fetched once its temperature is no longer "--", and there must be one
        // row per ticked station; a station that never loads makes waitFor time out.
        waitFor(() -> {
            List<WeatherStationAddExpandCollapseListItemBinding> shown = rows(stations, WeatherStationAddExpandCollapseListItemBinding.class);
            boolean fetched = shown.size() == positions.length;
            for (WeatherStationAddExpandCollapseListItemBinding row : shown) {
                fetched &= !"--".equals(row.temperatureValue.getText().toString());
            }
            return fetched;
        });
        // Read again after the wait, in list order.
        return rows(stations, WeatherStationAddExpandCollapseListItemBinding.class);
    }

    /** One number of the current conditions the stand-in serves for a station. */
    private static double served(String query, String field) throws Exception {
        // Same base URL and /api/KEY/ path as app.stations.url; the Scanner with the \A delimiter
        // reads the whole body as one token.
        try (InputStream in = new URL(baseUrl + "/api/KEY/conditions/q/" + query + ".json").openStream()) {
            String json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Takes the first number after the field name, quoted or not: "temp_c":12.3 gives 12.3
            // and "relative_humidity":"81%" gives 81.
            Matcher m = Pattern.compile("\"" + field + "\":\"?([-0-9.]+)").matcher(json);
            assertTrue(field, m.find());
            return Double.parseDouble(m.group(1));
        }
    }

    private static void assertShown(double expected, CharSequence shown) {
        // A tolerance of 1.0 absorbs the rounding of the numbers the rows show.
        assertEquals(expected, Double.parseDouble(shown.toString()), 1.0);
    }

    @Test
    public void stationsPickedNearASpotShowTheirCurrentConditions() throws Exception {
        ActivityMain activity = openStationsOf(101);
        ListView search = searchNearby(activity);
        List<SearchWeatherStationsListItemBinding> found = rows(search, SearchWeatherStationsListItemBinding.class);
        // Three stations are expected near spot 101, in this order.
        assertEquals(3, found.size());
        assertEquals("Le Trez Hir", found.get(0).searchWeatherStationsListItemTitle.getText().toString());
        assertEquals("Saint-Marc", found.get(1).searchWeatherStationsListItemTitle.getText().toString());
        assertEquals("Brest Airport", found.get(2).searchWeatherStationsListItemTitle.getText().toString());

        // Ticking positions 0 and 2 leaves the middle station out; the rows are expected in the
        // same order as the ticks.
        List<WeatherStationAddExpandCollapseListItemBinding> shown = pick(activity, 0, 2);
        // The user's units decide the expected values, so the test does not depend on the locale's
        // defaults.
        UserInfo user = ((Windguru) activity.getApplication()).userInfo;
        String[] titles = {"Le Trez Hir", "Brest Airport"};
        String[] queries = {"pws:IPLOUZ3", "LFRB"};
        for (int i = 0; i < 2; i++) {
            WeatherStationAddExpandCollapseListItemBinding row = shown.get(i);
            assertEquals(titles[i], row.listItemTitle.getText().toString());
            assertShown(TemperatureConverter.convertFromCelsius(served(queries[i], "temp_c"), user.getTemperatureUnitEnum()),
                    row.temperatureValue.getText());
            assertShown(TemperatureConverter.convertFromCelsius(served(queries[i], "dewpoint_c"), user.getTemperatureUnitEnum()),
                    row.dewpointValue.getText());
            // The server gives wind in km/h; dividing by 1.852 gives knots for convertFromKnots:
            // 18.52 km/h is 10 kn before conversion to the user's unit.
            assertShown(SpeedConverter.convertFromKnots(served(queries[i], "wind_kph") / 1.852, user.getSpeedUnitEnum()),
                    row.windValue.getText());
            assertShown(SpeedConverter.convertFromKnots(served(queries[i], "wind_gust_kph") / 1.852, user.getSpeedUnitEnum()),
                    row.gustValue.getText());
            // Pressure is compared as served, with no unit conversion.
            assertShown(served(queries[i], "pressure_mb"), row.pressureValue.getText());
            // Humidity must show rounded to a whole number with a percent sign.
            assertEquals(Math.round(served(queries[i], "relative_humidity")) + "%", row.humidityValue.getText().toString());
            assertFalse("--".equals(row.feelsLikeValue.getText().toString()));
            assertTrue(row.observationTime.getText().toString(), row.observationTime.getText().toString().contains(" min ago"));
        }
    }

    @Test
    public void aStationShowsItsObservationTimeInItsOwnTimeZone() throws Exception {
        // Spot 301 has the station served as GMMI near it, the first row of its search.
        ActivityMain activity = openStationsOf(301);
        searchNearby(activity);
        WeatherStationAddExpandCollapseListItemBinding row = pick(activity, 0).get(0);
        Time observed = new Time("Africa/Casablanca");
        // The epoch is in seconds and is multiplied by 1000 into milliseconds; the time is then
        // formatted in the station's zone with the app's tides date format, and the shown text
        // must begin with it followed by " (".
        observed.set((long) served("GMMI", "observation_epoch") * 1000L);
        String shown = row.observationTime.getText().toString();
        assertTrue(shown, shown.startsWith(observed.format(activity.getString(R.string.tides_date_format)) + " ("));
    }

    @Test
    public void aStationIsSharedAndRemovedFromItsMenu() throws Exception {
        ActivityMain activity = openStationsOf(101);
        searchNearby(activity);
        // Only the middle station of the search is picked for this test.
        WeatherStationAddExpandCollapseListItemBinding row = pick(activity, 1).get(0);
        FragmentWeatherStations fragment = (FragmentWeatherStations) content(activity);

        // Storage writing is granted before the share tap, so the share runs with that permission
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The row's button opens the drop-down menu that the fragment keeps in menuPopupHelper.
        row.listItemButton.performClick();
        chooseFromMenu(fragment, R.id.menu_share);
        // The app starts a chooser; its EXTRA_INTENT carries the send intent checked below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT), share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Baie des Sables, "));

        row.listItemButton.performClick();
        chooseFromMenu(fragment, R.id.menu_remove);
        // Removal asks for confirmation; the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView stations = activity.findViewById(R.id.weather_stations_list_view);
        // Once the station is removed, no station rows remain and the spot's single add row is
        // back.
        waitFor(() -> rows(stations, WeatherStationAddExpandCollapseListItemBinding.class).isEmpty()
                && rows(stations, AddListItemBinding.class).size() == 1);

        // kept in the database: the search screen shows none of them ticked
        ListView search = searchNearby(activity);
        // Each found station is checked, not just the one that was removed.
        for (SearchWeatherStationsListItemBinding found : rows(search, SearchWeatherStationsListItemBinding.class)) {
            assertFalse(found.searchWeatherStationsListItemCheckbox.isChecked());
        }
    }

    @Test
    public void aSpotWithoutStationsNearItSaysSo() throws Exception {
        // Spot 302 has no station near it.
        ActivityMain activity = openStationsOf(302);
        ListView search = searchNearby(activity);
        // The single row is the message row, not a station.
        assertEquals(1, search.getAdapter().getCount());
        View row = search.getAdapter().getView(0, null, search);
        assertEquals("No weather station found near Lagune Verte.",
                ((TextView) row.findViewById(R.id.text_list_item_text)).getText().toString());
    }

    /** Taps an entry of the station's drop-down menu. */
    private static void chooseFromMenu(FragmentWeatherStations fragment, int itemId) {
        // The popup's list holds MenuItem entries; clicking by position with a null view fires the
        // item click, and idling the looper lets the chosen action run before returning.
        ListView menu = fragment.menuPopupHelper.getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the menu has no entry with the given id.
        throw new AssertionError("no menu entry " + itemId);
    }
}
