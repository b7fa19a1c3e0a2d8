/*
 * Units settings screen with five spinners for speed, temperature and three distance scales.
 * onCreateView fills each spinner from its own string array. onResume selects the saved positions,
 * and onPause saves them, commits and calls UserInfoDataCache.updateUnits with the shared user
 * info. Selections are stored as positions, not as unit names, so each saved value is only
 * meaningful against the order of its array.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;

public class FragmentSettingsUnits extends BaseFragmentRx {

    //  Views
    public Spinner speedUnitSpinner;
    public Spinner temperatureUnitSpinner;
    public Spinner distanceMUnitSpinner;
    public Spinner distanceMmUnitSpinner;
    public Spinner distanceKmUnitSpinner;

    //  Variables
    public SharedPreferences sharedPreferences;
    public UserInfo userInfo;

    //  Instancing
    public static FragmentSettingsUnits newInstance() {
        return new FragmentSettingsUnits();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
    }

    /**
     * Only the adapters are attached here. Selections are restored in onResume, so each return to
     * this screen re-reads the preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_units_layout, container, false);

        // Fields are matched by view id. The m and mm spinners are declared in one order and
        // assigned in the other, which has no effect.
        speedUnitSpinner = view.findViewById(R.id.settings_speed_spinner);
        temperatureUnitSpinner = view.findViewById(R.id.settings_temperature_spinner);
        distanceMmUnitSpinner = view.findViewById(R.id.settings_distance_mm_spinner);
        distanceMUnitSpinner = view.findViewById(R.id.settings_distance_m_spinner);
        distanceKmUnitSpinner = view.findViewById(R.id.settings_distance_km_spinner);

        StringAdapter speedAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.preferences_speed_unit_entries));
        speedUnitSpinner.setAdapter(speedAdapter);

        StringAdapter temperatureAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.preferences_temperature_unit_entries));
        temperatureUnitSpinner.setAdapter(temperatureAdapter);

        StringAdapter distanceMmAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.settings_distance_millimeters_unit_entries));
        distanceMmUnitSpinner.setAdapter(distanceMmAdapter);

        StringAdapter distanceMAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.preferences_distance_unit_entries));
        distanceMUnitSpinner.setAdapter(distanceMAdapter);

        StringAdapter distanceKmAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.preferences_distance_km_unit_entries));
        distanceKmUnitSpinner.setAdapter(distanceKmAdapter);

        return view;
    }

    /**
     * Runs after onCreateView, so the spinners already have their adapters when setSelection is
     * called. After a pause, this re-reads the positions that saveData has just committed, so the
     * selection comes back unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The defaults are positions in each array: speed starts at the fourth entry (3),
        // temperature and metre distance at the second (1), and millimetre and kilometre distance
        // at the first (0).
        speedUnitSpinner.setSelection(sharedPreferences.getInt("key_speed", 3));
        temperatureUnitSpinner.setSelection(sharedPreferences.getInt("key_temp", 1));
        distanceMUnitSpinner.setSelection(sharedPreferences.getInt("key_distance", 1));
        distanceMmUnitSpinner.setSelection(sharedPreferences.getInt("key_mm_distance", 0));
        distanceKmUnitSpinner.setSelection(sharedPreferences.getInt("key_km_distance", 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

//  ---------   Action ---------
    private void saveData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The keys mirror those read in onResume. Each stores a position, so reordering an entries
        // array shifts the meaning of values users have already saved.
        editor.putInt("key_speed", speedUnitSpinner.getSelectedItemPosition());
        editor.putInt("key_temp", temperatureUnitSpinner.getSelectedItemPosition());
        editor.putInt("key_distance", distanceMUnitSpinner.getSelectedItemPosition());
        editor.putInt("key_mm_distance", distanceMmUnitSpinner.getSelectedItemPosition());
        editor.putInt("key_km_distance", distanceKmUnitSpinner.getSelectedItemPosition());

        // The synchronous commit completes before updateUnits runs.
        editor.commit();

        // Called after the commit, passing the userInfo taken from the application in onCreate.
        UserInfoDataCache.updateUnits(activity, userInfo);
    }

}
