/*
 * General settings screen. It reads preferences and user info from the application, restores an ad
 * checkbox and a start-screen spinner, and in onPause writes both back, commits, then calls
 * UserInfoDataCache.updateGeneralSettings.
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
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;

public class FragmentSettingsGeneral extends BaseFragmentRx {

    //  Views
    public CheckBox showAdCheckBox;
    public Spinner startWithSpinner;
    
    //  Variables
    public SharedPreferences sharedPreferences;
    public UserInfo userInfo;

    //  Instancing
    public static FragmentSettingsGeneral newInstance() {
        return new FragmentSettingsGeneral();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_general_layout, container, false);

        showAdCheckBox = view.findViewById(R.id.settings_show_ads_checkbox);
        startWithSpinner = view.findViewById(R.id.settings_start_with_spinner);

        // The ad checkbox is shown and restored only for pro or premium users. Otherwise it is
        // hidden and never set from preferences, yet saveData still writes whatever state it
        // holds.
        if(userInfo.isPro() || userInfo.isPremium()) {
            showAdCheckBox.setVisibility(View.VISIBLE);
            showAdCheckBox.setChecked(sharedPreferences.getBoolean("key_ads", false));
        } else {
            showAdCheckBox.setVisibility(View.GONE);
        }

        // Options come from the preferences_start_with_entries array. Only the selected position
        // is stored, so the order of that array decides what each saved number means.
        StringAdapter startWithAdapter = StringAdapter.createFromStrings(getActivity(), R.layout.settings_spinner_layout, R.layout.settings_spinner_item_layout, getResources().getStringArray(R.array.preferences_start_with_entries));
        startWithSpinner.setAdapter(startWithAdapter);

        // With no saved value, the first entry (position 0) is selected.
        startWithSpinner.setSelection(sharedPreferences.getInt("start_with", 0));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

//  ---------   Action ---------
    private void saveData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("key_ads", showAdCheckBox.isChecked());
        // Stored as an index, matching the setSelection call that restores it.
        editor.putInt("start_with", startWithSpinner.getSelectedItemPosition());

        // The synchronous commit finishes before the cache update runs.
        editor.commit();

        UserInfoDataCache.updateGeneralSettings(activity, userInfo);
    }
}
