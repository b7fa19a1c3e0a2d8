/*
 * Tide settings screen, backed only by the shared preferences. onCreateView sets two 0 to 23 hour
 * pickers, two checkboxes that can take the place of those hours, and a count spinner, then
 * restores each of them from preferences. Missing keys fall back to true for the checkboxes and to
 * FragmentSettings constants for the rest. onPause writes everything back in one committed editor.
 * Unlike the other settings screens, no user info cache update follows.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.display.CustomNumberPicker;

public class FragmentSettingsTides extends BaseFragmentRx {
//  ---------     Views ---------
    public Spinner tidesCountSpinner;
    public CheckBox tidesStartSunriseCheckBox;
    public CheckBox tidesEndSunsetCheckBox;
    public CustomNumberPicker tidesFromPicker;
    public CustomNumberPicker tidesToPicker;

//  ---------     Variables ---------
    public SharedPreferences sharedPreferences;

//  Instancing
    public static FragmentSettingsTides newInstance() {
        return new FragmentSettingsTides();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_tides_layout, container, false);

        tidesCountSpinner = view.findViewById(R.id.settings_tides_count_spinner);

        tidesStartSunriseCheckBox = view.findViewById(R.id.settings_tides_sunrise);
        tidesEndSunsetCheckBox = view.findViewById(R.id.settings_tides_sunset);
        tidesFromPicker = view.findViewById(R.id.settings_tides_from);
        tidesFromPicker.setMinValue(0);
        tidesFromPicker.setMaxValue(23);
        tidesToPicker = view.findViewById(R.id.settings_tides_to);
        tidesToPicker.setMinValue(0);
        tidesToPicker.setMaxValue(23);

        // Each listener is registered before its checkbox is restored. When setChecked changes a
        // box, the matching picker is enabled or disabled to follow it, with sunrise controlling
        // the from picker and sunset the to picker.
        tidesStartSunriseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tidesFromPicker.setEnabled(!isChecked);
            }
        });

        tidesEndSunsetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tidesToPicker.setEnabled(!isChecked);
            }
        });

        // Both checkboxes default to true, so on a first visit the sunrise and sunset options are
        // selected.
        boolean isStartWithSunrise = sharedPreferences.getBoolean("tides_start_with", true);
        tidesStartSunriseCheckBox.setChecked(isStartWithSunrise);

        boolean isEndWithSuneset = sharedPreferences.getBoolean("tides_end_with", true);
        tidesEndSunsetCheckBox.setChecked(isEndWithSuneset);

        // The hour defaults come from FragmentSettings, the same source the other settings code
        // uses.
        tidesFromPicker.setValue(sharedPreferences.getInt("tides_start", FragmentSettings.FROM_HOUR_DEFAULT));
        tidesToPicker.setValue(sharedPreferences.getInt("tides_end", FragmentSettings.TO_HOUR_DEFAULT));

        StringAdapter tidesCountAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.settings_tides_counts));
        tidesCountSpinner.setAdapter(tidesCountAdapter);

        // The tide count is saved and restored as a spinner position into the
        // settings_tides_counts array, not as the count itself.
        tidesCountSpinner.setSelection(sharedPreferences.getInt("tidesCount", FragmentSettings.PREFERENCE_KEY_TIDES_COUNT_DEFAULT));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    private void saveData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Position index, mirroring the restore in onCreateView.
        editor.putInt("tidesCount", tidesCountSpinner.getSelectedItemPosition());
        editor.putBoolean("tides_start_with", tidesStartSunriseCheckBox.isChecked());
        editor.putBoolean("tides_end_with", tidesEndSunsetCheckBox.isChecked());
        // Both hours are read even when a checkbox has disabled a picker, so the last custom hour
        // is kept.
        int from = tidesFromPicker.getValue();
        int to = tidesToPicker.getValue();
        // Stored in order, so that tides_start never exceeds tides_end. For example, from 18 and
        // to 6 are saved as start 6 and end 18. Equal hours take the else branch and store the
        // same value twice.
        if (from < to) {
            editor.putInt("tides_start", from);
            editor.putInt("tides_end", to);
        } else {
            editor.putInt("tides_start", to);
            editor.putInt("tides_end", from);
        }
        // commit writes synchronously, so the values are stored before onPause returns.
        editor.commit();
    }
}
