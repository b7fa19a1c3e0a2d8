/*
 * Shows alert settings as a check box (vibrate) and three spinners (frequency, forecast range,
 * alert count). Each control is loaded from preferences when the view is built and written back
 * when the screen pauses. The spinners store their selected position rather than the label, so the
 * order of the string arrays defines what a saved value means. A nonzero frequency also schedules
 * the forecast worker to start after eight seconds. getForecastRangeInHours turns a stored range
 * position into hours.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.service.MyForecastWorker;

import java.util.concurrent.TimeUnit;

public class FragmentSettingsAlerts extends BaseFragmentRx {
    /**
     * Taken from the application object in onCreate, before onCreateView reads it.
     */
    public SharedPreferences sharedPreferences;

    public Spinner frequencySpinner;
    public Spinner rangeSpinner;
    public Spinner alertsCountSpinner;
    public CheckBox vibrateCheckBox;

    public static FragmentSettingsAlerts newInstance() {
        FragmentSettingsAlerts fragment = new FragmentSettingsAlerts();
        return fragment;
    }

    public FragmentSettingsAlerts() {
        // Required empty public constructor
    }

    /**
     * Positions are stored as ints, so reordering an array resource changes the meaning of values
     * already saved.
     */
    private void saveAlertSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("alerts_vibrate", vibrateCheckBox.isChecked());
        editor.putInt("alerts_frequency", frequencySpinner.getSelectedItemPosition());
        // Frequency position 0 skips scheduling. Any other choice starts the worker with an
        // 8-second delay on every save, even when the frequency hasn't changed.
        if(0 != frequencySpinner.getSelectedItemPosition()){
            MyForecastWorker. startMyForecastWorkerDelayed(8, TimeUnit.SECONDS);
        }
        editor.putInt("alerts_range", rangeSpinner.getSelectedItemPosition());
        editor.putInt("alertsCount", alertsCountSpinner.getSelectedItemPosition());
        // commit writes synchronously, so the values are stored by the time onPause returns.
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_settings_alerts_layout, container, false);

        vibrateCheckBox = (CheckBox) rootView.findViewById(R.id.settings_alerts_vibrate_checkbox);
        frequencySpinner = (Spinner) rootView.findViewById(R.id.settings_alerts_frequency_spinner);
        rangeSpinner = (Spinner) rootView.findViewById(R.id.settings_alerts_forecast_range_spinner);
        alertsCountSpinner = (Spinner) rootView.findViewById(R.id.settings_alerts_count_spinner);

        // Vibration defaults to on when nothing has been saved yet.
        vibrateCheckBox.setChecked(sharedPreferences.getBoolean("alerts_vibrate", true));
        // frequency
        StringAdapter frequencyAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, this.getResources().getStringArray(R.array.settings_alerts_frequencies));
        frequencySpinner.setAdapter(frequencyAdapter);
        // The frequency defaults to position 2, while range and count default to position 0.
        frequencySpinner.setSelection(sharedPreferences.getInt("alerts_frequency", 2));
        // forecast range
        StringAdapter rangeAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, this.getResources().getStringArray(R.array.settings_alerts_forecast_ranges));
        rangeSpinner.setAdapter(rangeAdapter);
        // Range position 0 means no limit; see getForecastRangeInHours.
        rangeSpinner.setSelection(sharedPreferences.getInt("alerts_range", 0));
        // alerts count
        StringAdapter alertsCount = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, this.getResources().getStringArray(R.array.settings_alert_view_counts));
        alertsCountSpinner.setAdapter(alertsCount);
        alertsCountSpinner.setSelection(sharedPreferences.getInt("alertsCount", 0));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause applies changes whenever the user leaves the screen, without a save
        // button.
        saveAlertSettings();
    }

    /**
     * Maps a range spinner position to hours. Position 0 returns Integer.MAX_VALUE as "no limit",
     * and positions 1 to 9 give 3, 6, 9, 12, 24, 48, 72, 96 and 120; for example, position 5 gives
     * 24. Any other position returns -1.
     */
    static public final int getForecastRangeInHours(int rangePosition) {
        switch (rangePosition) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return 3;
            case 2:
                return 6;
            case 3:
                return 9;
            case 4:
                return 12;
            case 5:
                return 24;
            case 6:
                return 48;
            case 7:
                return 72;
            case 8:
                return 96;
            case 9:
                return 120;
            default:
                return -1;
        }
    }
}
