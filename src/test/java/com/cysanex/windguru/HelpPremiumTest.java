/*
 * Opens the help, settings and premium screens through the drawer and checks what each one shows.
 * Help is checked through the URL that each child WebView last loaded, plus a read of the bundled
 * asset files. A help link in the settings menu leads to a reader page that the back button
 * leaves. A one-year purchase with no store present has to leave the premium flag false in memory,
 * in preferences and on screen.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysanex.windguru.data.user.UserInfoDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's help and premium entries: the help pages that ship with the app, the settings' help link, and a
 * subscription attempt on a machine without a store.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPremiumTest extends StandInTestBase {
    /**
     * Drawer positions, counted from 0 in the nine-entry drawer AppStartTest checks.
     */
    private static final int DRAWER_PREMIUM = 6;
    private static final int DRAWER_SETTINGS = 7;
    private static final int DRAWER_HELP = 8;

    private static ActivityMain startAndOpen(int drawerEntry, Class<? extends Fragment> screen) throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // A real row view is passed so the drawer's click listener gets the same arguments as a
        // user's tap.
        drawer.performItemClick(drawer.getAdapter().getView(drawerEntry, null, drawer), drawerEntry, drawerEntry);
        // Waits for the fragment's view too, since the tests read its WebView and child fragments
        // right away.
        waitFor(() -> screen.isInstance(content(activity)) && content(activity).getView() != null);
        return activity;
    }

    private static String loadedUrl(Fragment reader) {
        // The cast throws for any fragment that is not a FragmentUrlReader; the shadow reports the
        // URL from the last loadUrl call.
        return shadowOf(((FragmentUrlReader) reader).webView).getLastLoadedUrl();
    }

    @Test
    public void helpShowsThePagesThatShipWithTheAppAndTheSettingsHelpLink() throws Exception {
        ActivityMain activity = startAndOpen(DRAWER_HELP, FragmentHelp.class);
        List<String> urls = new ArrayList<>();
        // Each child fragment of the help screen is treated as a reader page, one URL per page.
        for (Fragment page : content(activity).getChildFragmentManager().getFragments()) {
            urls.add(loadedUrl(page));
        }
        assertTrue(urls.contains("file:///android_asset/windguru.html") && urls.contains("file:///android_asset/about.html"));
        for (String asset : new String[] {"windguru.html", "about.html"}) {
            // A URL pointing at a missing asset would still be recorded, so each file is opened
            // and must yield at least one byte.
            try (InputStream page = activity.getAssets().open(asset)) {
                assertTrue(page.read() != -1);
            }
        }

        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        drawer.performItemClick(drawer.getAdapter().getView(DRAWER_SETTINGS, null, drawer), DRAWER_SETTINGS, DRAWER_SETTINGS);
        waitFor(() -> content(activity) instanceof FragmentSettings);
        // clickMenuItem returns false when the options menu has no such item, so the assertion
        // also checks that the menu offers help.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
        waitFor(() -> content(activity) instanceof FragmentUrlReader && content(activity).getView() != null);
        assertEquals("http://www.weatherapp.example/help-category/settings/", loadedUrl(content(activity)));
        // The reader replaces the action bar title with the help screen's name.
        assertEquals(activity.getString(R.string.help_activity_name), activity.getSupportActionBar().getTitle());

        // Going back must return to the settings screen rather than leave the activity.
        activity.onBackPressed();
        waitFor(() -> content(activity) instanceof FragmentSettings);
    }

    @Test
    public void aSubscriptionAttemptWithoutAStoreLeavesTheUserUnpaid() throws Exception {
        ActivityMain activity = startAndOpen(DRAWER_PREMIUM, FragmentPremium.class);
        // Starts the one-year purchase; Robolectric provides no store for the billing library to
        // connect to.
        activity.findViewById(R.id.premium_one_year).performClick();
        // The toast comes after the failed billing connection, so its text is polled until it
        // appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.premium_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.userInfo.isPremium());
        // Checks the saved flag as well as the in-memory one, so a restart would not read the user
        // as premium either.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(UserInfoDataCache.USER_IS_PREMIUM, false));
        assertEquals(activity.getString(R.string.premium_inactive), ((TextView) activity.findViewById(R.id.premium_status)).getText().toString());
    }
}
