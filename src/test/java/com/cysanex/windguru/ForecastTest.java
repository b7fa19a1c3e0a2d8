/*
 * Opens a favourite's forecast and compares the first rows of each model page with values fetched
 * from the test server. The expected rows come from the same JSON the app receives: hours after
 * initstamp are turned into local hours in the spot's zone and kept when they fall in the user's
 * hour range. The values are then converted and rounded with the app's own converters and
 * DisplayCommon, so units and rounding match the screen. Further tests move and remove favourites
 * through each spot's drop-down and read the saved order back, and open a my-forecast that runs on
 * GFS.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.display.DisplayCommon;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A favourite spot's forecast, opened from the favourites list: each model page shows the hours and values the
 * stand-in served for that spot and model. Then the favourites' order and removal, and a my-forecast's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest extends StandInTestBase {
    /** Etang Bleu: ICON 13 km and GFS (wind), NWW3 50 km (waves). */
    private static final int SPOT = 106;
    /**
     * The spot's time zone, used to turn served hours into the local hours the rows show.
     */
    private static final String ZONE = "Europe/Paris";
    /**
     * Only the first three forecast rows of each page are compared; expected stops collecting at
     * this count as well.
     */
    private static final int ROWS = 3;

    /** The forecast rows of a list, as its adapter draws them. */
    private static List<View> forecastRows(ListView list) {
        List<View> rows = new ArrayList<>();
        // A missing list or adapter yields an empty result instead of throwing, so waitFor can
        // keep polling while a page is still being built.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only hour rows are kept; other view types in the same adapter, such as day headers,
            // are skipped.
            int type = ((ForecastDataViewItem) adapter.getItem(i)).viewType;
            if (type == ForecastDataViewItem.VIEW_TYPE_FORECAST || type == ForecastDataViewItem.VIEW_TYPE_WAVE_FORECAST) {
                // Asking the adapter with a null convertView makes it inflate a new row, so rows
                // scrolled off screen can be read too.
                rows.add(adapter.getView(i, null, list));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The pager's page for a model. */
    private static Fragment page(FragmentWeatherForecast forecast, ModelEnum model) {
        for (Fragment f : forecast.getChildFragmentManager().getFragments()) {
            // The default of -1 matches no enum ordinal, so a child fragment without this argument
            // is never taken for a page.
            if (f.getArguments() != null && f.getArguments().getInt("modelIndex", -1) == model.ordinal()) {
                return f;
            }
        }
        return null;
    }

    private static ListView list(Fragment page) {
        // Null until the page exists and its view has been created; forecastRows turns that into
        // an empty list.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.weather_forecast_list_view);
    }

    /** The stand-in's forecast of one model for the spot: initstamp and field → (hour since init → value). */
    private static JsonNode served(ModelEnum model) throws Exception {
        // Fetches the same query the app sends for this spot and model, then picks the entry keyed
        // by the model id as text.
        return new ObjectMapper().readTree(new URL(baseUrl + "/int/jsonapi.php?client=android&q=forecast&id_spot=" + SPOT
                + "&id_model=" + model.id)).get("forecast").get(Integer.toString(model.id));
    }

    /** The first served times whose local hour lies in [from, to] and whose value is at least min: {"HHh", value}. */
    private static List<Object[]> expected(JsonNode forecast, String field, int from, int to, double min) {
        List<Object[]> rows = new ArrayList<>();
        // Seconds since the epoch; each field key is a count of hours after this instant.
        long init = forecast.get("initstamp").asLong();
        // Fields are read in the JSON's own order, so the first three matching entries are the
        // earliest hours only if the server lists keys in ascending order.
        for (Iterator<Map.Entry<String, JsonNode>> it = forecast.get(field).fields(); it.hasNext() && rows.size() < ROWS; ) {
            Map.Entry<String, JsonNode> e = it.next();
            // Example: key "3" is init plus 10,800 seconds, and its hour is taken on the Paris
            // clock, so daylight saving moves the label without changing the key.
            int local = Instant.ofEpochSecond(init + Long.parseLong(e.getKey()) * 3600).atZone(ZoneId.of(ZONE)).getHour();
            // Both range ends are inclusive; the minimum lets the my-forecast test keep only hours
            // whose wind reaches its threshold.
            if (local >= from && local <= to && e.getValue().asDouble() >= min) {
                // Each entry holds the hour label such as "07h" for hour 7, the value, and the raw
                // key; the key is used to look up another field at the same time.
                rows.add(new Object[]{String.format("%02dh", local), e.getValue().asDouble(), e.getKey()});
            }
        }
        return rows;
    }

    private static String speed(UserInfo user, double knots) {
        // Goes through the user's speed unit and the app's rounding, so the expected text follows
        // whatever units the user has set.
        return DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(knots, user.getSpeedUnitEnum()));
    }

    /**
     * Heights are shown with one decimal, so this uses the app's one-digit rounding after the
     * metre conversion.
     */
    private static String height(UserInfo user, double meters) {
        return DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(meters, user.getDistanceMUnitEnum()));
    }

    @Test
    public void aFavouriteSpotsForecastShowsTheServedHoursPerModel() throws Exception {
        // startWithFavorites comes from the base class; the test then waits until the favourites
        // list has drawn at least one hour row.
        ActivityMain activity = startWithFavorites(SPOT);
        UserInfo user = ((Windguru) activity.getApplication()).userInfo;
        waitFor(() -> !forecastRows(activity.findViewById(R.id.weather_list_view)).isEmpty());
        // Tapping the first hour row of the favourites list opens the spot's forecast.
        forecastRows(activity.findViewById(R.id.weather_list_view)).get(0).performClick();
        waitFor(() -> content(activity) instanceof FragmentWeatherForecast);
        FragmentWeatherForecast forecast = (FragmentWeatherForecast) content(activity);
        // Both pages are needed before asserting, because the wind page also shows wave height
        // taken from the wave model's data.
        waitFor(() -> forecastRows(list(page(forecast, ModelEnum.ICON_13))).size() >= ROWS
                && forecastRows(list(page(forecast, ModelEnum.NWW3_50))).size() >= ROWS);
        // GFS gets its page built by the shared fragment class for these wind models.
        assertTrue(page(forecast, ModelEnum.GFS) instanceof FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8);

        // Wind model: the user's hours (the first one down to the model's step), wind speed, and the wave model's
        // height merged into the same rows.
        int from = user.getFromHour() / ModelEnum.ICON_13.hourIncrement * ModelEnum.ICON_13.hourIncrement;
        JsonNode waves = served(ModelEnum.NWW3_50);
        List<View> rows = forecastRows(list(page(forecast, ModelEnum.ICON_13)));
        // No minimum: every hour in range counts, whatever its wind speed.
        List<Object[]> wind = expected(served(ModelEnum.ICON_13), "WINDSPD", from, user.getToHour(), Double.NEGATIVE_INFINITY);
        for (int i = 0; i < ROWS; i++) {
            assertEquals(wind.get(i)[0], text(rows.get(i), R.id.weather_forecast_hour));
            assertEquals(speed(user, (Double) wind.get(i)[1]), text(rows.get(i), R.id.weather_forecast_wind_speed));
            // The wind row's raw hour key picks the wave model's height at the same hour, which
            // requires both models to share one initstamp.
            assertEquals(height(user, waves.get("HTSGW").get((String) wind.get(i)[2]).asDouble()),
                    text(rows.get(i), R.id.weather_forecast_wave_height));
        }

        // Wave model, on its own page: the user's hours and the significant wave height.
        rows = forecastRows(list(page(forecast, ModelEnum.NWW3_50)));
        // The wave page starts from the user's own first hour, not one rounded down to a step.
        List<Object[]> height = expected(waves, "HTSGW", user.getFromHour(), user.getToHour(), Double.NEGATIVE_INFINITY);
        for (int i = 0; i < ROWS; i++) {
            assertEquals(height.get(i)[0], text(rows.get(i), R.id.weather_forecast_hour));
            assertEquals(height(user, (Double) height.get(i)[1]), text(rows.get(i), R.id.weather_forecast_wave_height));
        }
    }

    /** The spot names of the favourites list, in the order shown. */
    private static List<String> shownSpots(ListView list) {
        // Collects the title row of each favourite; hour and other rows are skipped.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ForecastDataViewItem item = (ForecastDataViewItem) list.getAdapter().getItem(i);
            // View type -1 marks a spot's title row in this adapter.
            if (item.viewType == -1) {
                names.add(item.spotName);
            }
        }
        return names;
    }

    /**
     * Adapter position of the spot's title row, or -1 when no title row carries that name.
     */
    private static int titlePosition(ListView list, String spotName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ForecastDataViewItem item = (ForecastDataViewItem) list.getAdapter().getItem(i);
            if (item.viewType == -1 && spotName.equals(item.spotName)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls to a spot's title row, opens its drop-down and picks a menu item. */
    private static void pickFromDropDown(ListView list, String spotName, int menuItemId) throws Exception {
        // The popup shown before the tap; the wait below only ends once a different popup window
        // has been opened.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Scrolls the title into the visible children, since only attached child views can be
        // clicked.
        list.setSelection(titlePosition(list, spotName));
        waitFor(() -> {
            // Searches the attached children on each poll, because the list may lay out the title
            // only after the selection has run.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title_list_item_title);
                if (title != null && spotName.contentEquals(title.getText())) {
                    // The click is repeated on every poll until a new popup appears, which covers
                    // a first click that landed before layout.
                    list.getChildAt(i).findViewById(R.id.title_list_item_button).performClick();
                    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
                }
            }
            return false;
        });
        // The drop-down's content is a ListView whose items are MenuItem objects; their ids are
        // compared with the wanted menu id.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            if (((MenuItem) menu.getAdapter().getItem(k)).getItemId() == menuItemId) {
                // The position is also passed as the row id; menu items are matched by item id,
                // not by this value.
                menu.performItemClick(menu.getAdapter().getView(k, null, menu), k, k);
                return;
            }
        }
        throw new AssertionError("no drop-down item " + menuItemId + " for " + spotName);
    }

    private static List<Integer> savedFavoriteIds(ActivityMain activity) {
        List<Integer> ids = new ArrayList<>();
        // Reads the favourites from the saved user info, so this shows what is persisted rather
        // than what is drawn.
        for (IdentifiedItem item : UserInfoDataCache.getUserInfo(activity).getFavorites()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void movedAndRemovedFavouritesAreKept() throws Exception {
        // Spot 106 first, then 101; the first assertion below confirms the list follows this
        // order.
        ActivityMain activity = startWithFavorites(106, 101);
        ListView list = activity.findViewById(R.id.weather_list_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("Etang Bleu", "Baie des Sables"), shownSpots(list));

        // Moving the second spot up swaps the two, so both the screen and the saved ids change
        // order.
        pickFromDropDown(list, "Baie des Sables", R.id.menu_up);
        waitFor(() -> shownSpots(list).get(0).equals("Baie des Sables"));
        assertEquals(Arrays.asList(101, 106), savedFavoriteIds(activity));

        pickFromDropDown(list, "Etang Bleu", R.id.menu_remove);
        // Removal asks for confirmation first; only the positive button deletes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list rebuilds asynchronously after the confirmation, so the test waits before
        // reading its rows.
        waitFor(() -> shownSpots(list).size() == 1);
        assertEquals(Arrays.asList("Baie des Sables"), shownSpots(list));
        assertEquals(Arrays.asList(101), savedFavoriteIds(activity));
    }

    @Test
    public void aMyForecastOpensOnItsModelWithOnlyTheMatchingHours() throws Exception {
        // ICON 13 km hidden in the forecast settings: the my-forecast is computed on GFS, the spot's second page.
        Windguru app = (Windguru) RuntimeEnvironment.getApplication();
        // The model's full name is its preference key; false hides ICON 13 km, and
        // updateForecastSettings copies the preference into the user info the start reads.
        app.sharedPreferences.edit().putBoolean(ModelEnum.ICON_13.getFullName(), false).commit();
        UserInfoDataCache.updateForecastSettings(app, app.userInfo);
        MyForecastData strongWind = MyForecastData.newMyForecastData(SPOT, "Etang Bleu", 0, "Strong wind", true, false, true, false, false);
        // A direction of 180 with an offset of 180 spans 0 to 360 degrees, so direction rules
        // nothing out and only speed decides.
        strongWind.windDirection = 180;
        strongWind.windDirectionOffset = 180;
        strongWind.windSpeedMin = 15;
        // 15 is the same minimum given to expected below, so the shown hours must all reach 15 in
        // the served GFS speeds.
        strongWind.windSpeedMax = 100;
        // Blocks until the row is written, so the list built at start already contains this
        // my-forecast.
        app.dataSource.dbAdapter.saveMyForecast(strongWind).blockingAwait();
        ActivityMain activity = startWithFavorites(SPOT);

        activity.updateContent(ActivityMain.MENU_MY_FORECASTS);
        waitFor(() -> content(activity) instanceof FragmentMyForecasts && content(activity).getView() != null);
        ListView myForecasts = content(activity).getView().findViewById(R.id.weather_list_view);
        waitFor(() -> {
            for (int i = 0; i < myForecasts.getChildCount(); i++) {
                // Child views are numbered from the first visible row, so the first visible
                // position is added to reach the matching adapter item.
                MyForecastDataViewItem item = (MyForecastDataViewItem) myForecasts.getAdapter().getItem(myForecasts.getFirstVisiblePosition() + i);
                if (item.viewType == MyForecastDataViewItem.VIEW_TYPE_DATA_DATE) {
                    // Clicks the first date row found and stops polling; a date row appears only
                    // once the my-forecast has matching hours.
                    myForecasts.getChildAt(i).findViewById(R.id.alert_forecast_day).performClick();
                    return true;
                }
            }
            return false;
        });
        // isMenuVisible is true for the pager's current page, so this also checks that GFS is the
        // page shown, not just one created.
        waitFor(() -> content(activity) instanceof FragmentWeatherForecast
                && forecastRows(list(page((FragmentWeatherForecast) content(activity), ModelEnum.GFS))).size() >= ROWS
                && page((FragmentWeatherForecast) content(activity), ModelEnum.GFS).isMenuVisible());

        UserInfo user = app.userInfo;
        List<View> rows = forecastRows(list(page((FragmentWeatherForecast) content(activity), ModelEnum.GFS)));
        // Same rounding of the first hour as in the favourite test, now with GFS's step and a
        // minimum speed of 15.
        List<Object[]> strong = expected(served(ModelEnum.GFS), "WINDSPD",
                user.getFromHour() / ModelEnum.GFS.hourIncrement * ModelEnum.GFS.hourIncrement, user.getToHour(), 15);
        for (int i = 0; i < ROWS; i++) {
            assertEquals(strong.get(i)[0], text(rows.get(i), R.id.weather_forecast_hour));
            assertEquals(speed(user, (Double) strong.get(i)[1]), text(rows.get(i), R.id.weather_forecast_wind_speed));
        }
    }
}
