/*
 * Lets the user choose how many weather stations to show from a spinner, and keeps that choice in
 * the application's shared preferences. The view is inflated first. Once the activity exists, the
 * preferences are fetched and the spinner is filled and set to the saved choice. The choice is
 * written back each time the fragment pauses.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.databinding.FragmentSettingsWeatherStationsLayoutBinding;

public class FragmentSettingsWeatherStations extends BaseFragmentRx
{
    public FragmentSettingsWeatherStationsLayoutBinding binding;
    public SharedPreferences sharedPreferences;

    public static FragmentSettingsWeatherStations newInstance()
    {
        return new FragmentSettingsWeatherStations();
    }

    private void saveData()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Stores the spinner's index, not the text of the chosen entry, so what each saved number
        // means depends on the order of the settings_weather_stations_counts array.
        editor.putInt("weatherStationCount", binding.settingsWeatherStationsCountSpinner.getSelectedItemPosition());

        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Must be set here before onPause can call saveData, which reads this field.
        sharedPreferences = ((Windguru)getActivity().getApplication()).sharedPreferences;

        StringAdapter adapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.settings_weather_stations_counts));
        binding.settingsWeatherStationsCountSpinner.setAdapter(adapter);
        // When nothing has been saved yet, the default 1 selects the second entry of the array,
        // since index 0 is the first.
        binding.settingsWeatherStationsCountSpinner.setSelection(sharedPreferences.getInt("weatherStationCount", 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // onActivityCreated runs after this method, so the binding it uses is already set.
        binding = FragmentSettingsWeatherStationsLayoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        saveData();
    }
}
