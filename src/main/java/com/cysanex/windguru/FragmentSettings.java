/*
 * Shows the settings screen as eight child fragments in a ViewPager, with a spinner in the action
 * bar that both follows and drives the current page. The class also holds the SharedPreferences
 * keys and default values that its static helper writes. onCreateView finds the pager, and
 * onActivityCreated attaches the PagerAdapter and a page listener. The spinner exists only after
 * onCreateOptionsMenu has run, so the page listener checks it for null.
 * setAnonymousDefaultSettings writes a complete default set of preferences in one commit and picks
 * the unit codes from the device locale's country.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.spot.ModelEnum;

import java.util.Locale;

/**
 * Tabs
 */
public class FragmentSettings extends BaseFragmentRx {

    /**
     * Set in onCreateView; onActivityCreated and both listeners assume it is already there.
     */
    public ViewPager viewPager;
    /**
     * Action view of the menu's view-type item; null until onCreateOptionsMenu runs.
     */
    public Spinner viewTypeSpinner;
    /**
     * Created in onActivityCreated with the child fragment manager and attached to viewPager.
     */
    public PagerAdapter pagerAdapter;
    public StringAdapter navigationAdapter;

    /**
     * SharedPreferences keys. setAnonymousDefaultSettings writes every one of them except the
     * password, login and favorites-hours keys, and it stores the unit settings as integer codes.
     */
    public static final String PREFERENCE_KEY_SPEED_UNIT = "key_speed";
    public static final String PREFERENCE_KEY_DISTANCE_MM_UNIT = "key_mm_distance";
    public static final String PREFERENCE_KEY_DISTANCE_M_UNIT = "key_distance";
    public static final String PREFERENCE_KEY_DISTANCE_KM_UNIT = "key_km_distance";
    public static final String PREFERENCE_KEY_TEMPERATURE_UNIT = "key_temp";
    public static final String PREFERENCE_KEY_TO_HOUR = "key_to";
    public static final String PREFERENCE_KEY_FROM_HOUR = "key_from";
    public static final String PREFERENCE_KEY_FROM_TO_WINDGURU = "key_from_windguru";
    public static final String PREFERENCE_KEY_PASSWORD = "key_password";
    public static final String PREFERENCE_KEY_LOGIN = "key_username";
    public static final String PREFERENCE_KEY_ENABLE_ADS = "key_ads";
    public static final String PREFERENCE_KEY_ENABLE_MAP = "key_enable_map";
    public static final String PREFERENCE_KEY_ONLY_MOST_PRECISE_MODEL = "key_most_precise_model";
    public static final String PREFERENCE_KEY_START_WITH = "start_with";
    public static final String PREFERENCE_KEY_WEBCAMS_COUNT = "webcamsCount";
    public static final String PREFERENCE_KEY_WEATHER_STATIONS_COUNT = "weatherStationCount";
    public static final String PREFERENCE_KEY_TIDES_START_WITH_SUNRISE = "tides_start_with";
    public static final String PREFERENCE_KEY_TIDES_END_WITH_SUNSET = "tides_end_with";
    public static final String PREFERENCE_KEY_TIDES_START = "tides_start";
    public static final String PREFERENCE_KEY_TIDES_END = "tides_end";
    public static final String PREFERENCE_KEY_ALERTS_VIBRATE = "alerts_vibrate";
    public static final String PREFERENCE_KEY_ALERTS_FREQUENCY = "alerts_frequency";
    public static final String PREFERENCE_KEY_ALERTS_RANGE = "alerts_range";
    public static final String PREFERENCE_KEY_TIDES_COUNT = "tidesCount";
    public static final String PREFERENCE_KEY_ALERTS_COUNT = "alertsCount";
    public static final String PREFERENCE_KEY_FAVORITES_HOURS = "key_fav_hours";

    /**
     * Hour ranges for the window. The from-hour range 0–12 and the to-hour range 13–23 do not
     * overlap, so any in-range from-hour is earlier than any in-range to-hour. The defaults 8 and
     * 20 lie inside them and also seed the tides start and end.
     */
    public static final int FROM_HOUR_MIN = 0;
    public static final int FROM_HOUR_DEFAULT = 8;
    public static final int FROM_HOUR_MAX = 12;
    public static final int TO_HOUR_MIN = 13;
    public static final int TO_HOUR_DEFAULT = 20;
    public static final int TO_HOUR_MAX = 23;
    /**
     * Values stored under PREFERENCE_KEY_START_WITH; the default set writes
     * START_WITH_WEATHER_FORECAST_PAGE, which is 0.
     */
    public static final int START_WITH_WEATHER_FORECAST_PAGE = 0;
    public static final int START_WITH_WEATHER_STATIONS_PAGE = 1;
    public static final int START_WITH_MY_FORECASTS_PAGE = 2;
    public static final int START_WITH_WEBCAMS_PAGE = 3;
    public static final int START_WITH_TIDES_PAGE = 4;
    /**
     * setAnonymousDefaultSettings writes each of these defaults under the key it is named after,
     * except the favorites-hours default, which is never written in this class.
     */
    public static final int PREFERENCE_KEY_WEBCAMS_COUNT_DEFAULT = 1;
    public static final int PREFERENCE_KEY_WEATHER_STATIONS_COUNT_DEFAULT = 1;
    public static final boolean PREFERENCE_KEY_ALERTS_VIBRATE_DEFAULT = true;
    public static final int PREFERENCE_KEY_ALERTS_FREQUENCY_DEFAULT = 2;
    public static final int PREFERENCE_KEY_ALERTS_RANGE_DEFAULT = 0;
    public static final int PREFERENCE_KEY_TIDES_COUNT_DEFAULT = 1;
    public static final int PREFERENCE_KEY_ALERTS_COUNT_DEFAULT = 0;
    public static final int PREFERENCE_KEY_FAVORITES_HOURS_DEFAULT = 6;


    public FragmentSettings() {
    }

    public static FragmentSettings newInstance() {
        return new FragmentSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.preferences_activity_name));
        setHasOptionsMenu(true);

        // Uses the child fragment manager because the eight pages are fragments nested inside this
        // one.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Moves the spinner to the page the user swiped to. The spinner may still be null,
            // because the menu is built in a separate callback.
            public void onPageSelected(int position) {
                if (viewTypeSpinner != null) {
                    viewTypeSpinner.setSelection(position);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }

        });
        // A limit equal to getCount(), which is 8, keeps every created page attached, so swiping
        // between tabs does not destroy and rebuild them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.settings_menu, menu);

        // Create the spinner.
        MenuItem itemSpin = menu.findItem(R.id.menu_view_type);
        // Assumes the view-type item in settings_menu declares a Spinner as its action view; any
        // other view type makes this cast fail.
        viewTypeSpinner = (Spinner) MenuItemCompat.getActionView(itemSpin);
        // Populate navigation and set adapter.
        navigationAdapter = StringAdapter.createFromStrings(activity, R.layout.view_type_spinner_layout, R.layout.view_type_spinner_item_layout, getResources().getStringArray(R.array.settings_tab_titles));
        viewTypeSpinner.setAdapter(navigationAdapter);
        // Starting from the pager's current item keeps a rebuilt menu pointing at the visible tab.
        viewTypeSpinner.setSelection(viewPager.getCurrentItem());
        viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // This guard stops the two listeners from echoing each other. Swiping to page 3
                // sets the spinner to 3, the spinner then reports 3, and because the pager is
                // already on 3 nothing is set again.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pager is looked up here; its adapter is attached later, in onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_settings_layout, container, false);

        // Set the view pager.
        viewPager = (ViewPager) rootView.findViewById(R.id.settings_pager);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handle item selection.
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.weatherapp.example/help-category/settings/");
                return true;
            default:
                // Unhandled items return false so other handlers can process them.
                return false;
        }
    }

    public static void setAnonymousDefaultSettings(SharedPreferences sharedPrefs) {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // The default locale's three-letter country code selects one of three fixed sets of unit
        // codes. For example, a locale whose country is USA gets speed code 4 and temperature code
        // 2, while FRA falls through to the last branch with speed code 3 and temperature code 1.
        String countryISO3 = Locale.getDefault().getISO3Country();
        if ("USA".equalsIgnoreCase(countryISO3) || "HKG".equalsIgnoreCase(countryISO3)) {
            // Set default imperial units.
            editor.putInt(PREFERENCE_KEY_SPEED_UNIT, 4);
            editor.putInt(PREFERENCE_KEY_DISTANCE_MM_UNIT, 1);
            editor.putInt(PREFERENCE_KEY_DISTANCE_M_UNIT, 2);
            editor.putInt(PREFERENCE_KEY_DISTANCE_KM_UNIT, 1);
            editor.putInt(PREFERENCE_KEY_TEMPERATURE_UNIT, 2);
        } else if ("GBR".equalsIgnoreCase(countryISO3)) {
            // Set mix default imperial / metric units.
            editor.putInt(PREFERENCE_KEY_SPEED_UNIT, 4);
            editor.putInt(PREFERENCE_KEY_DISTANCE_MM_UNIT, 0);
            editor.putInt(PREFERENCE_KEY_DISTANCE_M_UNIT, 1);
            editor.putInt(PREFERENCE_KEY_DISTANCE_KM_UNIT, 0);
            editor.putInt(PREFERENCE_KEY_TEMPERATURE_UNIT, 1);
        } else {
            // Set default metric units.
            editor.putInt(PREFERENCE_KEY_SPEED_UNIT, 3);
            editor.putInt(PREFERENCE_KEY_DISTANCE_MM_UNIT, 0);
            editor.putInt(PREFERENCE_KEY_DISTANCE_M_UNIT, 1);
            editor.putInt(PREFERENCE_KEY_DISTANCE_KM_UNIT, 0);
            editor.putInt(PREFERENCE_KEY_TEMPERATURE_UNIT, 1);
        }

        // These same hour defaults are written again further down for the tides start and end.
        editor.putInt(PREFERENCE_KEY_FROM_HOUR, FROM_HOUR_DEFAULT);
        editor.putInt(PREFERENCE_KEY_TO_HOUR, TO_HOUR_DEFAULT);

        editor.putBoolean(PREFERENCE_KEY_FROM_TO_WINDGURU, false);

        // By default ads are disabled.
        editor.putBoolean(PREFERENCE_KEY_ENABLE_ADS, false);

        // By default the map is enabled.
        editor.putBoolean(PREFERENCE_KEY_ENABLE_MAP, true);

        // By default display all models.
        ModelEnum[] modelEnums = ModelEnum.sortedModelEnums;
        // Each model's full name is itself the preference key, so every model listed in
        // sortedModelEnums starts switched on.
        for (int i = 0, size = modelEnums.length; i < size; i++) {
            ModelEnum modelEnum = modelEnums[i];
            editor.putBoolean(modelEnum.getFullName(), true);
        }

        // By default do not set only hi precision model.
        editor.putBoolean(PREFERENCE_KEY_ONLY_MOST_PRECISE_MODEL, false);

        // By default start with weather forecast page.
        editor.putInt(PREFERENCE_KEY_START_WITH, START_WITH_WEATHER_FORECAST_PAGE);

        // By default number of webcams
        editor.putInt(PREFERENCE_KEY_WEBCAMS_COUNT, PREFERENCE_KEY_WEBCAMS_COUNT_DEFAULT);

        // By default number of tides.
        editor.putInt(PREFERENCE_KEY_TIDES_COUNT, PREFERENCE_KEY_TIDES_COUNT_DEFAULT);

        // By default number of alerts.
        editor.putInt(PREFERENCE_KEY_ALERTS_COUNT, PREFERENCE_KEY_ALERTS_COUNT_DEFAULT);

        // By default number of weather stations
        editor.putInt(PREFERENCE_KEY_WEATHER_STATIONS_COUNT, PREFERENCE_KEY_WEATHER_STATIONS_COUNT_DEFAULT);

        // By default start tides with sun rise
        editor.putBoolean(PREFERENCE_KEY_TIDES_START_WITH_SUNRISE, true);

        // By default end tides with sun set
        editor.putBoolean(PREFERENCE_KEY_TIDES_END_WITH_SUNSET, true);

        // Tides start
        editor.putInt(PREFERENCE_KEY_TIDES_START, FROM_HOUR_DEFAULT);

        // Tides end
        editor.putInt(PREFERENCE_KEY_TIDES_END, TO_HOUR_DEFAULT);

        // Vibrate default
        editor.putBoolean(PREFERENCE_KEY_ALERTS_VIBRATE, PREFERENCE_KEY_ALERTS_VIBRATE_DEFAULT);

        // Frequency default
        editor.putInt(PREFERENCE_KEY_ALERTS_FREQUENCY, PREFERENCE_KEY_ALERTS_FREQUENCY_DEFAULT);

        // Range default
        editor.putInt(PREFERENCE_KEY_ALERTS_RANGE, PREFERENCE_KEY_ALERTS_RANGE_DEFAULT);

        // commit writes every value queued on this editor in one synchronous batch on the calling
        // thread.
        editor.commit();
    }

    /**
     * Builds the eight settings pages for the pager; positions 0–7 here must line up with the
     * spinner's title order.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragmentRx getItem(int position) {
            // Returns a new fragment on each call. FragmentPagerAdapter asks for a page only when
            // its fragment manager does not already hold that page.
            switch (position) {
                case 0:
                    return FragmentSettingsGeneral.newInstance();
                case 1:
                    return FragmentSettingsAccount.newInstance();
                case 2:
                    return FragmentSettingsUnits.newInstance();
                case 3:
                    return FragmentSettingsForecast.newInstance();
                case 4:
                    return FragmentSettingsWeatherStations.newInstance();
                case 5:
                    return FragmentSettingsAlerts.newInstance();
                case 6:
                    return FragmentSettingsWebcams.newInstance();
                case 7:
                    return FragmentSettingsTides.newInstance();
            }

            // Reached only for a position outside 0–7, which getCount keeps the pager from
            // requesting; null is returned after logging.
            Log.e(PagerAdapter.class.getName(), "Error pagerAdapter ...");
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem; onActivityCreated also uses this value as
            // the offscreen page limit.
            return 8;
        }

    }
}
