/*
 * Drives ActivityMain through its drawer to FragmentSettings and checks sign-in, refused sign-ins,
 * sign-out and the account's speed unit against what the screens show. Each test starts a fresh
 * activity with startOnSettingsPage, fills the username and password fields and taps one button,
 * which signs out once an account is signed in. The app's network work runs apart from the test's
 * steps, so every check that depends on it goes through waitFor, which idles the main looper until
 * a condition holds. The tests take an unlocked drawer, together with the user's state, as the
 * sign of a finished sign-in or sign-out.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings screen reached from the drawer: signing in to a stand-in account (its spots and units come into the
 * app, the drawer header follows), the refused sign-ins, signing out, and a unit change shown on the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTestBase {
    /**
     * Drawer list positions and settings pager pages; they follow the order of the drawer adapter
     * and of the FragmentSettings pager, so reordering either breaks these tests.
     */
    private static final int DRAWER_FORECAST = 0;
    private static final int DRAWER_SETTINGS = 7;
    private static final int PAGE_ACCOUNT = 1;
    private static final int PAGE_UNITS = 2;

    /**
     * Builds the entry's view from the adapter instead of taking a laid-out child, so the click
     * works before the drawer list has been laid out; the position also serves as the row id.
     */
    private static void openDrawerEntry(ActivityMain activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    private static String text(ActivityMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The wait needs both the settings fragment and its inflated sign-in button, so the pager and
     * the account fields exist before the page is changed and the fields are filled.
     */
    private static ActivityMain startOnSettingsPage(int page) throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        openDrawerEntry(activity, DRAWER_SETTINGS);
        waitFor(() -> content(activity) instanceof FragmentSettings && activity.findViewById(R.id.settings_sign_in) != null);
        ((FragmentSettings) content(activity)).viewPager.setCurrentItem(page);
        return activity;
    }

    /**
     * Does not wait for the outcome; each caller follows it with waitFor on the state it expects.
     */
    private static void signIn(ActivityMain activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.settings_account_username)).setText(username);
        ((EditText) activity.findViewById(R.id.settings_account_password)).setText(password);
        activity.findViewById(R.id.settings_sign_in).performClick();
    }

    /**
     * Keeps list order, so the assertions below also check the order of favourites and customs.
     */
    private static List<Integer> ids(List<IdentifiedItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (IdentifiedItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Compares the left drawer's lock mode with LOCK_MODE_UNLOCKED, the state in which the user
     * can open the drawer.
     */
    private static boolean drawerUnlocked(ActivityMain activity) {
        return activity.drawerLayout.getDrawerLockMode(activity.leftDrawerFrameLayout) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Test
    public void signingInBringsTheAccountAndSigningOutForgetsIt() throws Exception {
        ActivityMain activity = startOnSettingsPage(PAGE_ACCOUNT);
        // Read once: the waits and assertions below depend on sign-in and sign-out updating this
        // same UserInfo object.
        UserInfo user = activity.userInfo;
        signIn(activity, "alice", "surf2024");
        // Waiting on hasCustoms as well means the account's spot lists are loaded, not just the
        // anonymous flag cleared, before they are asserted.
        waitFor(() -> !user.isAnonymous() && user.hasCustoms() && drawerUnlocked(activity));

        // The spots and the km/h unit are what the account served by the local server carries.
        assertEquals(Arrays.asList(101, 201), ids(user.getFavorites()));
        assertEquals(Arrays.asList(105), ids(user.getCustoms()));
        assertEquals(SpeedConverter.SpeedUnit.KILOMETERS_PER_HOUR, user.windguruSpeedUnitEnum);
        assertEquals("alice", text(activity, R.id.left_drawer_username));
        assertEquals(activity.getString(R.string.online_status_online), text(activity, R.id.left_drawer_status));
        // While signed in the same button reads as sign-out, which is why the next click signs
        // out.
        assertEquals(activity.getString(R.string.preferences_signout_button), text(activity, R.id.settings_sign_in));

        activity.findViewById(R.id.settings_sign_in).performClick();
        waitFor(() -> user.isAnonymous() && drawerUnlocked(activity));
        // Sign-out clears both spot lists, not only the name shown in the drawer.
        assertTrue(user.getFavorites().isEmpty() && user.getCustoms().isEmpty());
        assertEquals(activity.getString(R.string.user_anonymous), text(activity, R.id.left_drawer_username));
        assertEquals(activity.getString(R.string.preferences_signin_button), text(activity, R.id.settings_sign_in));
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserIsRefused() throws Exception {
        ActivityMain activity = startOnSettingsPage(PAGE_ACCOUNT);
        // Taken from the app's resources so the toast comparison uses the same strings and locale
        // as the app.
        String wrongPassword = activity.getString(R.string.error_invalid_password);
        String unknownUser = activity.getString(R.string.error_unknown_username);

        signIn(activity, "alice", "surf2023");
        // ShadowToast keeps only the latest toast; the two refusals have different texts, so the
        // second wait cannot pass on the first refusal's toast.
        waitFor(() -> wrongPassword.equals(ShadowToast.getTextOfLatestToast()) && drawerUnlocked(activity));
        assertTrue(activity.userInfo.isAnonymous());
        // The button is enabled again after a refusal, so the next attempt can be made.
        assertTrue(activity.findViewById(R.id.settings_sign_in).isEnabled());

        // A name the server does not know, with the password that worked for the known account.
        signIn(activity, "carol", "surf2024");
        waitFor(() -> unknownUser.equals(ShadowToast.getTextOfLatestToast()) && drawerUnlocked(activity));
        assertTrue(activity.userInfo.isAnonymous());
        assertEquals(activity.getString(R.string.user_anonymous), text(activity, R.id.left_drawer_username));
        // the refused name and password are not sent on: an anonymous search by name still finds its spot
        assertEquals(1, activity.dataSource.fetchSearchText("Diamond", 0).blockingGet().spots.length);
    }

    /** The first favourite's first forecast row: its wind speed in knots as served, and as the row shows it. */
    private static Object[] firstWindRow(ActivityMain activity) {
        // Returns null until the weather list exists, has an adapter and holds a forecast row, so
        // callers can use it as a waitFor condition.
        ListView list = activity.findViewById(R.id.weather_list_view);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows of other view types are skipped; the row view is built from the adapter, so the
            // list need not be laid out.
            ForecastDataViewItem item = (ForecastDataViewItem) adapter.getItem(i);
            if (item.viewType == ForecastDataViewItem.VIEW_TYPE_FORECAST) {
                TextView shown = adapter.getView(i, null, list).findViewById(R.id.weather_wind_speed);
                // Index 0 is the served speed in knots as a Double, index 1 the text the row
                // shows.
                return new Object[] {item.getWindSpeed(), shown.getText().toString()};
            }
        }
        return null;
    }

    @Test
    public void choosingTheAccountsWindUnitConvertsTheFavouritesWind() throws Exception {
        ActivityMain activity = startOnSettingsPage(PAGE_ACCOUNT);
        signIn(activity, "alice", "surf2024");
        waitFor(() -> activity.userInfo.hasCustoms() && drawerUnlocked(activity));

        // The locale's unit first (Robolectric runs in the USA: mph).
        openDrawerEntry(activity, DRAWER_FORECAST);
        waitFor(() -> firstWindRow(activity) != null);
        Object[] row = firstWindRow(activity);
        // 1.151 turns knots into mph: a served 10 kn must show as round(11.51) = 12.
        assertEquals(String.valueOf(Math.round((Double) row[0] * 1.151)), row[1]);

        openDrawerEntry(activity, DRAWER_SETTINGS);
        // Waiting for the spinner as well makes sure the rebuilt settings views exist before the
        // pager and spinner are used.
        waitFor(() -> content(activity) instanceof FragmentSettings && activity.findViewById(R.id.settings_speed_spinner) != null);
        ((FragmentSettings) content(activity)).viewPager.setCurrentItem(PAGE_UNITS);
        ((Spinner) activity.findViewById(R.id.settings_speed_spinner)).setSelection(0); // "As in my account": km/h

        // Opening the forecast entry again rebuilds the favourites screen, which then has to show
        // the newly chosen unit.
        openDrawerEntry(activity, DRAWER_FORECAST);
        // The fragment type in the condition makes sure the row is read from the rebuilt
        // favourites screen.
        waitFor(() -> content(activity) instanceof FragmentWeatherFavoritesWithCustoms && firstWindRow(activity) != null);
        row = firstWindRow(activity);
        // 1.852 turns knots into km/h: a served 10 kn must show as round(18.52) = 19.
        assertEquals(String.valueOf(Math.round((Double) row[0] * 1.852)), row[1]);
        assertEquals("km/h", text(activity, R.id.weather_legend_wind_unit));
    }
}
