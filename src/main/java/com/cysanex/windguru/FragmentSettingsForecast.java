/*
 * Forecast settings screen. onCreate takes the shared preferences and user info held by the
 * Windguru application object. onCreateView inflates the view binding, sets picker ranges and
 * fills each control from stored preferences; most controls fall back to a user info value when
 * their key has never been written. onPause runs saveData, which writes every control back through
 * one editor, commits it, and then calls UserInfoDataCache.updateForecastSettings. The preference
 * keys read in onCreateView and written in saveData must stay identical, or a saved choice will
 * not come back on the next visit.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.databinding.FragmentSettingsForecastLayoutBinding;

public class FragmentSettingsForecast extends BaseFragmentRx {
    /**
     * Assigned in onCreateView and read again in saveData, so saveData depends on the view having
     * been created first.
     */
    public FragmentSettingsForecastLayoutBinding binding;
    public SharedPreferences sharedPreferences;
    public UserInfo userInfo;

    //  Instancing
    public static FragmentSettingsForecast newInstance() {
        return new FragmentSettingsForecast();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts need the fragment to be attached to an activity whose application is Windguru.
        // getActivity() returns null when the fragment is detached, and the cast fails for any
        // other application class.
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container, so the root comes back unattached and the fragment
        // manager adds it when onCreateView returns.
        binding = FragmentSettingsForecastLayoutBinding.inflate(inflater);

        // Both hour pickers cover 0 to 23, one slot per hour of the day.
        binding.settingsForecastFrom.setMinValue(0);
        binding.settingsForecastFrom.setMaxValue(23);
        binding.settingsForecastTo.setMinValue(0);
        binding.settingsForecastTo.setMaxValue(23);

        // Favorite hours are limited to the range 3 to 24.
        binding.settingsFavoritesHours.setMinValue(3);
        binding.settingsFavoritesHours.setMaxValue(24);

        // Registered before the restore on the line that reads key_from_windguru. When setChecked
        // changes the box, the two hour pickers are enabled or disabled to match. If the order
        // were reversed, a restored checked box would leave the pickers enabled.
        binding.settingsFromToWindguru.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                binding.settingsForecastFrom.setEnabled(!isChecked);
                binding.settingsForecastTo.setEnabled(!isChecked);
            }
        });

        // An unset key gives false, so the custom hour range is used unless the user has turned
        // this on.
        boolean isFromToWindguru = sharedPreferences.getBoolean("key_from_windguru", false);
        binding.settingsFromToWindguru.setChecked(isFromToWindguru);

        // A stored hour takes precedence. The user info hours are used only when key_from or
        // key_to has never been saved.
        binding.settingsForecastFrom.setValue(sharedPreferences.getInt("key_from", userInfo.getFromHour()));
        binding.settingsForecastTo.setValue(sharedPreferences.getInt("key_to", userInfo.getToHour()));
        binding.settingsShowMapCheckbox.setChecked(sharedPreferences.getBoolean("key_enable_map", userInfo.showMap));
        // Each model's preference key is its full name, the same string saveData writes. The
        // default comes from showModelMap as a Boolean and is unboxed before getBoolean runs, so
        // the map must hold an entry for every model listed here even when the preference already
        // exists.
        binding.settingsShowArome13.setChecked(sharedPreferences.getBoolean(ModelEnum.AROME_1_3.getFullName(), userInfo.showModelMap.get(ModelEnum.AROME_1_3)));
        binding.settingsShowCosmo22.setChecked(sharedPreferences.getBoolean(ModelEnum.COSMO_2_2.getFullName(), userInfo.showModelMap.get(ModelEnum.COSMO_2_2)));
        binding.settingsShowArome25.setChecked(sharedPreferences.getBoolean(ModelEnum.AROME_2_5.getFullName(), userInfo.showModelMap.get(ModelEnum.AROME_2_5)));
        binding.settingsShowHarmonie25.setChecked(sharedPreferences.getBoolean(ModelEnum.HARMONIE_2_5.getFullName(), userInfo.showModelMap.get(ModelEnum.HARMONIE_2_5)));
        binding.settingsShowNam3.setChecked(sharedPreferences.getBoolean(ModelEnum.NAM3.getFullName(), userInfo.showModelMap.get(ModelEnum.NAM3)));
        binding.settingsShowWrf3Cas.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_3_CAS.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_3_CAS)));
        binding.settingsShowWrf3Ecs.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_3_ECS.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_3_ECS)));
        binding.settingsShowWrf3Cz.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_3_CZ.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_3_CZ)));
        binding.settingsShowWrf3Gb.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_3_GB.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_3_GB)));
        binding.settingsShowHrw4.setChecked(sharedPreferences.getBoolean(ModelEnum.HRW_4.getFullName(), userInfo.showModelMap.get(ModelEnum.HRW_4)));
        binding.settingsShowHrw5.setChecked(sharedPreferences.getBoolean(ModelEnum.HRW_5.getFullName(), userInfo.showModelMap.get(ModelEnum.HRW_5)));
        binding.settingsShowHrw5Pr.setChecked(sharedPreferences.getBoolean(ModelEnum.HRW_5_PR.getFullName(), userInfo.showModelMap.get(ModelEnum.HRW_5_PR)));
        binding.settingsShowHrwE.setChecked(sharedPreferences.getBoolean(ModelEnum.HRWe.getFullName(), userInfo.showModelMap.get(ModelEnum.HRWe)));
        binding.settingsShowHrwW.setChecked(sharedPreferences.getBoolean(ModelEnum.HRWw.getFullName(), userInfo.showModelMap.get(ModelEnum.HRWw)));
        binding.settingsShowIcon7.setChecked(sharedPreferences.getBoolean(ModelEnum.ICON_7.getFullName(), userInfo.showModelMap.get(ModelEnum.ICON_7)));
        binding.settingsShowHirlam75.setChecked(sharedPreferences.getBoolean(ModelEnum.HIRLAM_7_5.getFullName(), userInfo.showModelMap.get(ModelEnum.HIRLAM_7_5)));
        binding.settingsShowWrf9Canary.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_9_CANARY.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_9_CANARY)));
        binding.settingsShowWrf9Egypt.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_9_EGYPT.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_9_EGYPT)));
        binding.settingsShowWrf9Eu.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_9_EU.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_9_EU)));
        binding.settingsShowWrf9Ea.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_9_EA.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_9_EA)));
        binding.settingsShowWrf9Sf.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_9_SF.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_9_SF)));
        binding.settingsShowWrf12.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_12.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_12)));
        binding.settingsShowNam12.setChecked(sharedPreferences.getBoolean(ModelEnum.NAM12.getFullName(), userInfo.showModelMap.get(ModelEnum.NAM12)));
        binding.settingsShowIcon13.setChecked(sharedPreferences.getBoolean(ModelEnum.ICON_13.getFullName(), userInfo.showModelMap.get(ModelEnum.ICON_13)));
        binding.settingsShowWrf27.setChecked(sharedPreferences.getBoolean(ModelEnum.WRF_27.getFullName(), userInfo.showModelMap.get(ModelEnum.WRF_27)));
        binding.settingsShowGfs.setChecked(sharedPreferences.getBoolean(ModelEnum.GFS.getFullName(), userInfo.showModelMap.get(ModelEnum.GFS)));

        // If the key is missing, the default comes from userInfo.showOnlyMostPreciseModel.
        binding.settingsShowMostPreciseModelCheckbox.setChecked(sharedPreferences.getBoolean("key_most_precise_model", userInfo.showOnlyMostPreciseModel));

        // Unlike the other controls, the default here is the literal 6 rather than a user info
        // value.
        binding.settingsFavoritesHours.setValue(sharedPreferences.getInt("key_fav_hours", 6));

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause stores the choices whenever this screen leaves the foreground, so there
        // is no separate save button.
        saveData();
    }

    //  ---------   Action ---------
    private void saveData() {
        // All writes share one editor, so nothing reaches the store until the commit below.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("key_enable_map",                             binding.settingsShowMapCheckbox.isChecked());
        // The model keys repeat the set read in onCreateView. The order differs (CZ and GB are
        // swapped), which does not matter because each put is independent.
        editor.putBoolean(ModelEnum.AROME_1_3.getFullName(),     binding.settingsShowArome13.isChecked());
        editor.putBoolean(ModelEnum.COSMO_2_2.getFullName(),     binding.settingsShowCosmo22.isChecked());
        editor.putBoolean(ModelEnum.AROME_2_5.getFullName(),     binding.settingsShowArome25.isChecked());
        editor.putBoolean(ModelEnum.HARMONIE_2_5.getFullName(),  binding.settingsShowHarmonie25.isChecked());
        editor.putBoolean(ModelEnum.NAM3.getFullName(),          binding.settingsShowNam3.isChecked());
        editor.putBoolean(ModelEnum.WRF_3_CAS.getFullName(),     binding.settingsShowWrf3Cas.isChecked());
        editor.putBoolean(ModelEnum.WRF_3_ECS.getFullName(),     binding.settingsShowWrf3Ecs.isChecked());
        editor.putBoolean(ModelEnum.WRF_3_GB.getFullName(),      binding.settingsShowWrf3Gb.isChecked());
        editor.putBoolean(ModelEnum.WRF_3_CZ.getFullName(),      binding.settingsShowWrf3Cz.isChecked());
        editor.putBoolean(ModelEnum.HRW_4.getFullName(),         binding.settingsShowHrw4.isChecked());
        editor.putBoolean(ModelEnum.HRW_5.getFullName(),         binding.settingsShowHrw5.isChecked());
        editor.putBoolean(ModelEnum.HRW_5_PR.getFullName(),      binding.settingsShowHrw5Pr.isChecked());
        editor.putBoolean(ModelEnum.HRWe.getFullName(),          binding.settingsShowHrwE.isChecked());
        editor.putBoolean(ModelEnum.HRWw.getFullName(),          binding.settingsShowHrwW.isChecked());
        editor.putBoolean(ModelEnum.ICON_7.getFullName(),        binding.settingsShowIcon7.isChecked());
        editor.putBoolean(ModelEnum.HIRLAM_7_5.getFullName(),    binding.settingsShowHirlam75.isChecked());
        editor.putBoolean(ModelEnum.WRF_9_CANARY.getFullName(),  binding.settingsShowWrf9Canary.isChecked());
        editor.putBoolean(ModelEnum.WRF_9_EGYPT.getFullName(),   binding.settingsShowWrf9Egypt.isChecked());
        editor.putBoolean(ModelEnum.WRF_9_EU.getFullName(),      binding.settingsShowWrf9Eu.isChecked());
        editor.putBoolean(ModelEnum.WRF_9_EA.getFullName(),      binding.settingsShowWrf9Ea.isChecked());
        editor.putBoolean(ModelEnum.WRF_9_SF.getFullName(),      binding.settingsShowWrf9Sf.isChecked());
        editor.putBoolean(ModelEnum.WRF_12.getFullName(),        binding.settingsShowWrf12.isChecked());
        editor.putBoolean(ModelEnum.NAM12.getFullName(),         binding.settingsShowNam12.isChecked());
        editor.putBoolean(ModelEnum.ICON_13.getFullName(),       binding.settingsShowIcon13.isChecked());
        editor.putBoolean(ModelEnum.WRF_27.getFullName(),        binding.settingsShowWrf27.isChecked());
        editor.putBoolean(ModelEnum.GFS.getFullName(),           binding.settingsShowGfs.isChecked());

        editor.putBoolean("key_most_precise_model",                     binding.settingsShowMostPreciseModelCheckbox.isChecked());
        // The from and to hours below are still saved even when this box is checked. That keeps
        // the last custom range for when the box is cleared again.
        editor.putBoolean("key_from_windguru",                          binding.settingsFromToWindguru.isChecked());

        // The two values are stored in order, so that key_from is never greater than key_to. For
        // example, from 20 and to 8 fall into the else branch and store key_from 8 and key_to 20.
        // Equal values such as 10 and 10 also take the else branch and store 10 for both.
        int from = binding.settingsForecastFrom.getValue();
        int to = binding.settingsForecastTo.getValue();
        if (from < to) {
            editor.putInt("key_from", from);
            editor.putInt("key_to", to);
        } else {
            editor.putInt("key_from", to);
            editor.putInt("key_to", from);
        }

        editor.putInt("key_fav_hours", binding.settingsFavoritesHours.getValue());

        // commit writes synchronously and returns only when done, so the preferences hold the new
        // values before the cache update on the next line runs.
        editor.commit();

        // Runs after the commit, passing the shared userInfo instance so that the forecast
        // settings on it are refreshed.
        UserInfoDataCache.updateForecastSettings(activity, userInfo);
    }
}
