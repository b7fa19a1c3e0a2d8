/*
 * Offers a spinner for how many webcam views to show and saves the selected position in the
 * application's shared preferences. Preferences are fetched in onCreate, read in onCreateView to
 * restore the spinner, and written back in onPause.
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

public class FragmentSettingsWebcams extends BaseFragmentRx
{
    public SharedPreferences sharedPreferences;
    public Spinner webcamsCountSpinner;

    public static FragmentSettingsWebcams newInstance()
    {
        return new FragmentSettingsWebcams();
    }

    private void saveData()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Saves the index of the chosen entry, so reordering settings_webcam_view_counts changes
        // what each stored number means.
        editor.putInt("webcamsCount", webcamsCountSpinner.getSelectedItemPosition());

        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fetched here because onCreate runs before onCreateView, which reads the stored count.
        sharedPreferences = ((Windguru)getActivity().getApplication()).sharedPreferences;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_settings_webcams_layout, container, false);

        webcamsCountSpinner = view.findViewById(R.id.settings_webcams_count_spinner);

        StringAdapter adapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.settings_webcam_view_counts));
        webcamsCountSpinner.setAdapter(adapter);
        // The default 1 picks the second entry when no count has been saved yet.
        webcamsCountSpinner.setSelection(sharedPreferences.getInt("webcamsCount", 1));


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on every pause stores the latest selection without needing a listener on the
        // spinner.
        saveData();
    }
}
