/*
 * Drives the app's spot search end to end under Robolectric: each test opens the search dialog,
 * either from the start dialog or from the menu, then walks the browse screens or types a name
 * query, ticks spot rows and confirms. It then checks the favourites list and the in-memory user
 * info, and where relevant the device cache or the account on the server. The helpers are static
 * and keep no fields; they poll the current content fragment with waitFor, so each step waits
 * until the screen reached by the previous click has a view and data. Ids are compared as
 * TreeSets, so the order of the list does not matter.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.data.TitleViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StandInTestBase {

    /** The forecast list with no favourites shows the start dialog; its search button opens the search dialog. */
    private static ActivityController<ActivityMain> openSearch(int option) throws Exception {
        // setup() takes the activity through create, start and resume; the controller is returned
        // rather than the activity so a caller can recreate it later.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        // The dialogs are found by fragment tag, so each wait ends as soon as the fragment manager
        // holds that dialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("startDialogFavorites") != null);
        DialogFragment start = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("startDialogFavorites");
        start.getDialog().findViewById(R.id.dialog_search_first_spot_search).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("searchDialog") != null);
        DialogFragment search = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("searchDialog");
        ListView options = search.getDialog().findViewById(R.id.dialog_menu_listview);
        assertEquals(2, options.getAdapter().getCount()); // no map entry without Play services
        // The option is used as a row position in the dialog's list, for example
        // ActivityMain.SEARCH_BROWSE_SPOT.
        click(options, option);
        return controller;
    }

    private static void click(ListView list, int position) {
        // The row view is built fresh from the adapter instead of taken from the laid-out
        // children, so the click works even when the list has not been measured or the row is out
        // of view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /**
     * Compares each item's String.valueOf form, so a null item reads as "null"; returns the first
     * matching position, or -1 when none matches.
     */
    private static int find(Adapter adapter, String label) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(String.valueOf(adapter.getItem(i)))) return i;
        }
        return -1;
    }

    /** Waits for the screen of the given class to list the label, then taps that row. */
    private static void tap(ActivityMain activity, Class<?> screen, int listId, String label) throws Exception {
        // Screen class, view and label are checked together, so the wait also covers an older
        // fragment still showing and rows that have not arrived yet.
        waitFor(() -> screen.isInstance(content(activity)) && content(activity).getView() != null
                && find(((ListView) content(activity).getView().findViewById(listId)).getAdapter(), label) >= 0);
        ListView list = content(activity).getView().findViewById(listId);
        click(list, find(list.getAdapter(), label));
    }

    /** Browses from the search dialog's first option to a region's spot list. */
    private static ListView browseTo(ActivityMain activity, String geo, String country, String region) throws Exception {
        tap(activity, FragmentSearchGlobe.class, R.id.search_globe_list_view, geo);
        tap(activity, FragmentSearchCountry.class, R.id.search_country_list_view, country);
        // The region screen reuses the country screen's list id, search_country_list_view.
        tap(activity, FragmentSearchRegion.class, R.id.search_country_list_view, region);
        // Waits for at least one spot row, so tick finds its labels in a filled list.
        waitFor(() -> content(activity) instanceof FragmentSearchSpots && content(activity).getView() != null
                && ((ListView) content(activity).getView().findViewById(R.id.search_location_list_view)).getAdapter().getCount() > 0);
        return content(activity).getView().findViewById(R.id.search_location_list_view);
    }

    /** Ticks a spot row of a SearchLocationAdapter list the way a user taps it. */
    private static void tick(ListView list, String label) {
        int position = find(list.getAdapter(), label);
        assertTrue(label, position >= 0);
        // Clicks the checkbox layout inside the row instead of performing an item click, the same
        // as a user tapping the tick. Because the row is built with a null convertView, it
        // reflects the adapter's current state.
        list.getAdapter().getView(position, null, list).findViewById(R.id.image_checkbox_list_item_layout).performClick();
    }

    /**
     * These are the favourites held in memory by activity.userInfo.
     */
    private static TreeSet<Integer> favoriteIds(ActivityMain activity) {
        return ids(activity.userInfo.getFavorites());
    }

    private static TreeSet<Integer> ids(List<IdentifiedItem> items) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (IdentifiedItem item : items) ids.add(item.getId());
        return ids;
    }

    private static TreeSet<Integer> forecastListIds(ActivityMain activity) {
        TreeSet<Integer> ids = new TreeSet<>();
        Adapter adapter = ((ListView) content(activity).getView().findViewById(R.id.weather_list_view)).getAdapter();
        // Collects the spotId of each TitleViewItem. A null adapter yields an empty set, so a wait
        // comparing against the expected ids keeps polling instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) ids.add(((TitleViewItem) adapter.getItem(i)).spotId);
        return ids;
    }

    private static SearchView findSearchView(View view) {
        // Searches the view tree depth first and returns the first SearchView it meets, or null,
        // which the waits treat as not ready yet.
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void browsingToARegionAndTickingTwoSpotsMakesThemFavorites() throws Exception {
        ActivityMain activity = openSearch(ActivityMain.SEARCH_BROWSE_SPOT).get();
        ListView spots = browseTo(activity, "Europe", "France", "Brittany");
        tick(spots, "Baie des Sables");
        tick(spots, "Pointe Blanche");
        content(activity).getView().findViewById(R.id.search_location_ok_button).performClick();

        // The two ticked spots are expected back as ids 101 and 102.
        TreeSet<Integer> expected = new TreeSet<>(List.of(101, 102));
        waitFor(() -> content(activity) instanceof FragmentWeatherFavorites && expected.equals(forecastListIds(activity)));
        assertEquals(expected, favoriteIds(activity));
        // UserInfoDataCache reads the stored user info, so the favourites are checked on the
        // device as well as in memory.
        assertEquals(expected, ids(UserInfoDataCache.getUserInfo(activity).getFavorites())); // kept on the device
    }

    @Test
    public void aNameSearchRefusesTwoLettersAndPagesPastFifty() throws Exception {
        ActivityMain activity = openSearch(ActivityMain.SEARCH_SPOT_NAME_SEARCH).get();
        waitFor(() -> content(activity) instanceof FragmentSearchText && findSearchView(activity.getWindow().getDecorView()) != null);
        SearchView searchView = findSearchView(activity.getWindow().getDecorView());
        ListView list = content(activity).getView().findViewById(R.id.search_list_view);

        // Passing true submits the query. A two-letter query gives the minimum-length toast and
        // leaves the list at zero rows.
        searchView.setQuery("At", true);
        assertEquals(activity.getString(R.string.search_min_3_chars), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        searchView.setQuery("Atlantic Beach", true);
        // 51 rows are a first page of 50 spots plus the "more" row at position 50.
        waitFor(() -> list.getAdapter().getCount() == 51);
        tick(list, "Atlantic Beach 1");
        // the last row is the "more" row: its button fetches the next page in its place
        list.getAdapter().getView(50, null, list).findViewById(R.id.text_button_list_item_button).performClick();
        // Reaching 64 means 14 new rows took the place of the "more" row after the first 50.
        waitFor(() -> list.getAdapter().getCount() == 64);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 64; i++) labels.add(String.valueOf(list.getAdapter().getItem(i)));
        // 64 distinct labels show that the next page repeated none of the first page's spots.
        assertEquals(64, new TreeSet<>(labels).size());
        // Ticking one row from each page checks that a tick made before paging survives it, giving
        // 1001 and 1064 below.
        tick(list, "Atlantic Beach 64");
        content(activity).getView().findViewById(R.id.search_ok_button).performClick();

        TreeSet<Integer> expected = new TreeSet<>(List.of(1001, 1064));
        waitFor(() -> content(activity) instanceof FragmentWeatherFavorites && expected.equals(forecastListIds(activity)));
        assertEquals(expected, favoriteIds(activity));
    }

    @Test
    public void aNameSearchComesBackAfterARotationWithItsMoreRow() throws Exception {
        ActivityController<ActivityMain> controller = openSearch(ActivityMain.SEARCH_SPOT_NAME_SEARCH);
        ActivityMain activity = controller.get();
        waitFor(() -> content(activity) instanceof FragmentSearchText && findSearchView(activity.getWindow().getDecorView()) != null);
        SearchView searchView = findSearchView(activity.getWindow().getDecorView());
        ListView list = content(activity).getView().findViewById(R.id.search_list_view);
        // A first query runs before the last one, so the restore must bring back the latest query
        // and not the earlier one.
        searchView.setQuery("Sunset", true);
        waitFor(() -> list.getAdapter().getCount() == 1);
        searchView.setQuery("Atlantic Beach", true);
        waitFor(() -> list.getAdapter().getCount() == 51);

        // recreate destroys and rebuilds the activity with its saved state, as a configuration
        // change does; the test must use the new instance it returns.
        ActivityMain again = controller.recreate().get();
        waitFor(() -> content(again) instanceof FragmentSearchText && findSearchView(again.getWindow().getDecorView()) != null);
        assertEquals("Atlantic Beach", findSearchView(again.getWindow().getDecorView()).getQuery().toString());
        ListView restored = content(again).getView().findViewById(R.id.search_list_view);
        assertEquals(51, restored.getAdapter().getCount()); // the last query's page and its "more" row only
        // The restored list can still fetch its next page, so paging works after recreation.
        restored.getAdapter().getView(50, null, restored).findViewById(R.id.text_button_list_item_button).performClick();
        waitFor(() -> restored.getAdapter().getCount() == 64);
    }

    @Test
    public void aSignedInUserChangesTheAccountsFavoritesToo() throws Exception {
        // a server of this test's own, so the account's favourites change for this test only
        StandInServer own = new StandInServer(Paths.get("stubs/server/standin-data.txt"));
        // Points the app at this server through the app.api.url system property, set before the
        // activity is built so that its first requests go there.
        System.setProperty("app.api.url", own.start(0));
        try {
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            // This start-dialog button leads to the account settings screen instead of the search
            // dialog.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("startDialogFavorites") != null);
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("startDialogFavorites"))
                    .getDialog().findViewById(R.id.dialog_search_first_spot_windguru).performClick();
            waitFor(() -> content(activity) instanceof FragmentSettingsAccount && content(activity).getView() != null);
            View account = content(activity).getView();
            ((EditText) account.findViewById(R.id.settings_account_username)).setText("bob");
            ((EditText) account.findViewById(R.id.settings_account_password)).setText("kite-bob");
            account.findViewById(R.id.settings_sign_in).performClick();
            // Signing in replaces the anonymous user info with the account's, whose favourites
            // hold only 401.
            waitFor(() -> !activity.userInfo.isAnonymous() && favoriteIds(activity).equals(new TreeSet<>(List.of(401))));

            // Drawer position 0 opens the favourites forecast list.
            click(activity.findViewById(R.id.left_drawer_listview), 0);
            waitFor(() -> content(activity) instanceof FragmentWeatherFavorites);
            // Opens the search dialog from the options menu, the second way in besides the start
            // dialog.
            shadowOf(activity).clickMenuItem(R.id.menu_search);
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("searchDialog") != null);
            click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("searchDialog"))
                    .getDialog().findViewById(R.id.dialog_menu_listview), ActivityMain.SEARCH_BROWSE_SPOT);
            ListView spots = browseTo(activity, "North America", "United States", "Hawaii");
            tick(spots, "North Shore Point"); // a favourite: the tick takes it away
            // A spot not yet a favourite, so after confirming only 402 remains.
            tick(spots, "Kanaha Reef");
            content(activity).getView().findViewById(R.id.search_location_ok_button).performClick();

            TreeSet<Integer> expected = new TreeSet<>(List.of(402));
            waitFor(() -> content(activity) instanceof FragmentWeatherFavorites && expected.equals(forecastListIds(activity)));
            assertEquals(expected, favoriteIds(activity));
            // Reads the account's favourites straight from the server through the same URL builder
            // the app uses, so the change is checked on the account and not only in the app.
            String onAccount = new String(new URL(DataSource.createUrl(activity, "f_spots", false)).openStream().readAllBytes(),
                    StandardCharsets.UTF_8);
            // Ids appear quoted in the response, so matching the quotes keeps 402 from matching
            // inside a longer number.
            assertTrue(onAccount, onAccount.contains("\"402\"") && !onAccount.contains("\"401\""));
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            own.stop();
        }
    }
}
