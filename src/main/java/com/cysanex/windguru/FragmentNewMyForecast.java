/*
 * Screen for creating or editing a forecast alert for one spot. It reads the spot id, and
 * optionally an alert id, from its arguments and loads the spot with its info from the database.
 * It then fills its fields either from shared-preference defaults (new alert) or from the stored
 * alert, and pushes them into the views through populateMyForecast. The fields hold every
 * threshold in base units (degrees, meters, knots, Celsius); the three number-picker dialogs
 * convert to and from the user's units, write back into those fields and redraw. The OK button
 * turns fields and switches into a MyForecastData, saves it as an insert or an update depending on
 * myForecastId, schedules the worker 8 seconds later and leaves. onCreate must run first because
 * onCreateView reads dataSource and userInfo, and the spot query's success handler uses the map
 * fragment that onActivityCreated looks up or adds.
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
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.google.android.gms.maps.model.LatLng;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentNewMyForecastLayoutBinding;
import com.cysanex.windguru.display.CustomNumberPicker;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.MapWindWaveMarker;
import com.cysanex.windguru.service.MyForecastWorker;

import io.reactivex.SingleObserver;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class FragmentNewMyForecast extends BaseFragmentRx {

    public static final String LOG_TAG = FragmentNewMyForecast.class.getSimpleName();
    /**
     * Argument keys. The private getters return -1 when a key is absent, and -1 means "no such id"
     * throughout this class.
     */
    public static final String EXTRA_FROM_SPOT_ID = "fromSpotId";
    public static final String EXTRA_SPOT_ID = "spotId";
    public static final String EXTRA_MY_FORECAST_ID = "myForecastId";
    /**
     * Shared-preference keys and their fallbacks, read only when a brand-new alert is opened, to
     * seed the initial thresholds.
     */
    public static final String ALERT_WAVE_DIRECTION = "wave_direction";
    public static final int ALERT_WAVE_DIRECTION_DEFAULT = 0;
    public static final String ALERT_WAVE_DIRECTION_OFFSET = "wave_direction_offset";
    public static final int ALERT_WAVE_DIRECTION_OFFSET_DEFAULT = 35;
    public static final String ALERT_WIND_DIRECTION = "wind_direction";
    public static final int ALERT_WIND_DIRECTION_DEFAULT = 90;
    public static final String ALERT_WIND_DIRECTION_OFFSET = "wind_direction_offsetmax";
    public static final int ALERT_WIND_DIRECTION_OFFSET_DEFAULT = 35;
    public static final String ALERT_WAVE_HEIGHT_MIN = "wave_height_min";
    /**
     * The wave height defaults are floats because they are read with getFloat; every other default
     * is read with getInt.
     */
    public static final float ALERT_WAVE_HEIGHT_MIN_DEFAULT = 0.5f;
    public static final String ALERT_WAVE_HEIGHT_MAX = "wave_height_max";
    public static final float ALERT_WAVE_HEIGHT_MAX_DEFAULT = 2.0f;
    public static final String ALERT_WIND_SPEED_MIN = "wind_speed_min";
    public static final int ALERT_WIND_SPEED_MIN_DEFAULT = 11;
    public static final String ALERT_WIND_SPEED_MAX = "wind_speed_max";
    public static final int ALERT_WIND_SPEED_MAX_DEFAULT = 30;
    public static final String ALERT_TEMPERATURE_MIN = "temperature_min";
    public static final int ALERT_TEMPERATURE_MIN_DEFAULT = 12;
    public static final String ALERT_TEMPERATURE_MAX = "temperature_max";
    public static final int ALERT_TEMPERATURE_MAX_DEFAULT = 35;
    /**
     * Key for the no-rain option; it has no default here, because a new alert always starts with
     * no-rain switched on.
     */
    public static final String ALERT_NO_RAIN = "no_rain";
    public UserInfo userInfo;
    /**
     * Bound views; created in onCreateView and used by every update method and listener.
     */
    public FragmentNewMyForecastLayoutBinding binding;
    public DataSource dataSource;
    /**
     * Spot the alert belongs to. It starts as an id-only SpotData and is replaced by the loaded
     * value, whose spotInfo decides whether wave controls exist.
     */
    public SpotData toSpotData;
    public SupportMapFragment supportMapFragment;
    public GoogleMap map;
    /**
     * -1 means the OK button inserts a new alert; any other value makes it update that stored
     * alert. It is reset to -1 when editing was opened with a from-spot id, so the edit is saved
     * as a copy.
     */
    public int myForecastId;
    public String alertName;
    /**
     * Center bearing of the accepted direction sector. The matching offset is its half-width, so
     * direction 90 with offset 35 accepts 55..125 degrees.
     */
    public int waveDirectionToNorthInDegrees;
    public int waveDirectionOffsetInDegrees;
    public int windDirectionToNorthInDegrees;
    public int windDirectionOffset;
    /**
     * Thresholds kept in base units whatever the user's display units; dialogs convert on the way
     * in and out, so repeated opening does not compound rounding unless OK is pressed.
     */
    public double waveHeightMinInMeters;
    public double waveHeightMaxInMeters;
    public double windSpeedMinInKnots;
    public double windSpeedMaxInKnots;
    public double temperatureMinInCelsius;
    public double temperatureMaxInCelsius;
    /**
     * Mirrors of the four switches; each switch listener rewrites its flag, and populateMyForecast
     * pushes the flags back into the switches.
     */
    public boolean isWaveEnabled;
    public boolean isWindEnabled;
    public boolean isTemperatureEnabled;
    public boolean isNoRainEnabled;
    /**
     * Only the two database load subscriptions are added here; clear in onDestroyView drops any
     * result still pending when the view goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Hides every wave-related view and tells the marker view to ignore waves; used when the
     * loaded spot has no wave forecast. GONE also removes the views' space from the layout.
     */
    private void disableWaveUi() {
        binding.alertMarkerView.setIsWaveEnabled(false);
        binding.alertWaveDirection.setVisibility(View.GONE);
        binding.alertWaveHeightMin.setVisibility(View.GONE);
        binding.alertWaveHeightMinUnit.setVisibility(View.GONE);
        binding.alertWaveHeightMax.setVisibility(View.GONE);
        binding.alertWaveHeightMaxUnit.setVisibility(View.GONE);
        binding.alertWaveSwitch.setVisibility(View.GONE);
        binding.alertWaveTitle.setVisibility(View.GONE);
        binding.alertWaveTitleSpacer.setVisibility(View.GONE);
        binding.alertWaveDirectionSpacer.setVisibility(View.GONE);
        binding.alertWaveSpacer.setVisibility(View.GONE);
        binding.alertWaveSpacer2.setVisibility(View.GONE);
        binding.alertWaveSpacer3.setVisibility(View.GONE);
    }

    /**
     * Set only by the three-argument newInstance; when present, an existing alert is loaded as a
     * template and saved as a new one.
     */
    private int getFromSpotId() {
        return getArguments().getInt(EXTRA_FROM_SPOT_ID, -1);
    }

    private int getMyForecastId() {
        return getArguments().getInt(EXTRA_MY_FORECAST_ID, -1);
    }

    private int getSpotId() {
        return getArguments().getInt(EXTRA_SPOT_ID, -1);
    }

    /**
     * Arguments for a new alert on the given spot; the alert id stays absent, so it reads as -1.
     */
    public static FragmentNewMyForecast newInstance(int spotId) {
        FragmentNewMyForecast fragment = new FragmentNewMyForecast();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Arguments for editing the stored alert with the given id on the given spot.
     */
    public static FragmentNewMyForecast newInstance(int spotId, int myForecastId) {
        FragmentNewMyForecast fragment = new FragmentNewMyForecast();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Arguments for copying: the alert is loaded from myForecastId, and because fromSpotId is not
     * -1, the load handler resets myForecastId so saving inserts a new record.
     */
    public static FragmentNewMyForecast newInstance(int fromSpotId, int spotId, int myForecastId) {
        FragmentNewMyForecast fragment = new FragmentNewMyForecast();

        Bundle args = new Bundle();
        args.putInt(EXTRA_FROM_SPOT_ID, fromSpotId);
        args.putInt(EXTRA_SPOT_ID, spotId);
        args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Pushes the current field values into all views, once after loading. The wave block runs only
     * for spots with a wave forecast, so hidden wave views are left untouched.
     */
    private void populateMyForecast() {
        if (toSpotData.spotInfo.hasWaveForecast()) {
            binding.alertWaveSwitch.setChecked(isWaveEnabled);
            // Arc start is center minus offset minus 90 and sweep is twice the offset; for center
            // 0 and offset 35, start is -125 and sweep 70, spanning center ±offset.
            binding.alertWaveDirection.setAngles(
                    waveDirectionToNorthInDegrees - waveDirectionOffsetInDegrees - 90,
                    waveDirectionOffsetInDegrees * 2
            );
            binding.alertMarkerView.setWaveAngle(waveDirectionToNorthInDegrees, waveDirectionOffsetInDegrees);
            if (isWaveEnabled) updateWaveHeights();
        }

        binding.alertName.setText(alertName);
        binding.alertWindSwitch.setChecked(isWindEnabled);
        binding.alertWindDirection.setAngles(
                windDirectionToNorthInDegrees - windDirectionOffset - 90,
                windDirectionOffset * 2
        );
        binding.alertMarkerView.setWindAngle(windDirectionToNorthInDegrees, windDirectionOffset);
        binding.alertTemperatureSwitch.setChecked(isTemperatureEnabled);
        binding.alertNoRainSwitch.setChecked(isNoRainEnabled);
        // The switch listeners fill the values only when the state changes.
        if (isWindEnabled) updateWindSpeeds();
        if (isTemperatureEnabled) updateTemperatures();
    }

    /**
     * Shows both temperature limits in the user's unit. The background color is picked from the
     * Celsius value truncated toward zero by the int cast, so 12.9 and 12.1 both color as 12 and
     * -3.8 colors as -3.
     */
    private void updateTemperatures() {
        binding.alertTemperatureMin.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMinInCelsius, userInfo.getTemperatureUnitEnum())));
        binding.alertTemperatureMin.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, (int) temperatureMinInCelsius)));
        binding.alertTemperatureMax.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMaxInCelsius, userInfo.getTemperatureUnitEnum())));
        binding.alertTemperatureMax.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, (int) temperatureMaxInCelsius)));
    }

    /**
     * Redraws every wave-height element from the meter fields: the direction arc's gradient runs
     * from the min color to the max color, the marker view gets the range, and each text shows one
     * decimal in the user's length unit.
     */
    private void updateWaveHeights() {
        binding.alertWaveDirection.setGradientColors(
                DisplayCommon.renderWaveHeightColor(155, waveHeightMinInMeters),
                DisplayCommon.renderWaveHeightColor(155, waveHeightMaxInMeters)
        );
        binding.alertMarkerView.setWaveHeight(waveHeightMinInMeters, waveHeightMaxInMeters);
        binding.alertWaveHeightMin.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMinInMeters, userInfo.getDistanceMUnitEnum())));
        binding.alertWaveHeightMin.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWaveHeightColor(155, waveHeightMinInMeters)));
        binding.alertWaveHeightMax.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMaxInMeters, userInfo.getDistanceMUnitEnum())));
        binding.alertWaveHeightMax.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWaveHeightColor(155, waveHeightMaxInMeters)));
    }

    /**
     * Same as the wave version, for wind: colors come from the knot values, and the text shows the
     * whole-number speed converted to the user's speed unit.
     */
    private void updateWindSpeeds() {
        binding.alertWindDirection.setGradientColors(
                DisplayCommon.renderWindSpeedColor(155, windSpeedMinInKnots),
                DisplayCommon.renderWindSpeedColor(155, windSpeedMaxInKnots)
        );
        binding.alertMarkerView.setWindSpeed(windSpeedMinInKnots, windSpeedMaxInKnots);
        binding.alertWindMin.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMinInKnots, userInfo.getSpeedUnitEnum())));
        binding.alertWindMin.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeedMinInKnots)));
        binding.alertWindMax.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMaxInKnots, userInfo.getSpeedUnitEnum())));
        binding.alertWindMax.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeedMaxInKnots)));
    }

    /**
     * Sets the title and turns on the options menu, then attaches the map inside the placeholder.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.new_alert_activity_name));
        setHasOptionsMenu(true);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Reuses a map fragment the child manager already holds, for example after recreation, so
        // a second map is not stacked into the placeholder.
        supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.alert_map_placeholder);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.alert_map_placeholder, supportMapFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Takes the app-wide database access and user unit settings from the application object before
     * any view work needs them.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;

        int spotId = getSpotId();
        // Without a spot id there is nothing to attach the alert to, so this logs and asks the
        // activity to go back.
        if (spotId == -1) {
            Log.e(LOG_TAG, "Spot id=" + spotId + "!");
            activity.onBackPressed();
        }

        myForecastId = getMyForecastId();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items are already in the menu so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.new_alert_menu, menu);
    }

    /**
     * Wires every switch, click and marker listener first, then starts the asynchronous spot load,
     * whose handlers fill fields and views later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewMyForecastLayoutBinding.inflate(inflater);

        // Toggling waves keeps the stored thresholds. Turning off only blanks the two texts and
        // their backgrounds, and the arc becomes INVISIBLE (keeping its layout space), so turning
        // back on redraws the previous values.
        binding.alertWaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isWaveEnabled = isChecked;
                binding.alertMarkerView.setIsWaveEnabled(isWaveEnabled);
                binding.alertWaveDirection.setVisibility(isWaveEnabled ? View.VISIBLE : View.INVISIBLE);
                binding.alertWaveHeightMin.setEnabled(isWaveEnabled);
                binding.alertWaveHeightMax.setEnabled(isWaveEnabled);

                if (isChecked) {
                    updateWaveHeights();
                } else {
                    binding.alertWaveHeightMin.setText("");
                    binding.alertWaveHeightMin.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    binding.alertWaveHeightMax.setText("");
                    binding.alertWaveHeightMax.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }

        });
        binding.alertWaveHeightMinUnit.setText(userInfo.getDistanceMUnitLegend());
        binding.alertWaveHeightMaxUnit.setText(userInfo.getDistanceMUnitLegend());
        binding.alertWaveDirection.setClickable(true);
        binding.alertWaveHeightMin.setClickable(true);
        binding.alertWaveHeightMax.setClickable(true);

        // One listener shared by the arc and both height fields, so tapping any of them opens the
        // single dialog that edits min and max together.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWaveHeightDialog();
            }

        };
        binding.alertWaveDirection.setOnClickListener(onClickListener);
        binding.alertWaveHeightMin.setOnClickListener(onClickListener);
        binding.alertWaveHeightMax.setOnClickListener(onClickListener);

        binding.alertWindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isWindEnabled = isChecked;
                binding.alertMarkerView.setIsWindEnabled(isWindEnabled);
                binding.alertWindDirection.setVisibility(isWindEnabled ? View.VISIBLE : View.INVISIBLE);
                binding.alertWindMin.setEnabled(isWindEnabled);
                binding.alertWindMax.setEnabled(isWindEnabled);

                if (isChecked) {
                    updateWindSpeeds();
                } else {
                    binding.alertWindMin.setText("");
                    binding.alertWindMin.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    binding.alertWindMax.setText("");
                    binding.alertWindMax.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // The marker view reports direction edits here; the fields are updated so the OK button
        // saves them, and the side arc is redrawn with the same start and sweep formula as
        // populateMyForecast.
        binding.alertMarkerView.setOnChangeListener(new MapWindWaveMarker.OnChangeListener() {

            @Override
            public void onWaveDirectionChange(int directionToNorthInDegrees, int directionOffsetInDegrees) {
                waveDirectionToNorthInDegrees = directionToNorthInDegrees;
                waveDirectionOffsetInDegrees = directionOffsetInDegrees;
                binding.alertWaveDirection.setAngles(
                        directionToNorthInDegrees - directionOffsetInDegrees - 90,
                        directionOffsetInDegrees * 2
                );
            }

            @Override
            public void onWindDirectionChange(int directionToNorthInDegrees, int directionOffset) {
                windDirectionToNorthInDegrees = directionToNorthInDegrees;
                windDirectionOffset = directionOffset;
                binding.alertWindDirection.setAngles(
                        directionToNorthInDegrees - directionOffset - 90,
                        directionOffset * 2
                );
            }

        });

        // Temperature has no marker-view element, so toggling only enables the two fields and
        // fills or blanks them.
        binding.alertTemperatureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTemperatureEnabled = isChecked;
                binding.alertTemperatureMin.setEnabled(isTemperatureEnabled);
                binding.alertTemperatureMax.setEnabled(isTemperatureEnabled);

                if (isChecked) {
                    updateTemperatures();
                } else {
                    binding.alertTemperatureMin.setText("");
                    binding.alertTemperatureMin.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    binding.alertTemperatureMax.setText("");
                    binding.alertTemperatureMax.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }

        });

        // The no-rain switch only toggles the flag and a fixed "0.0" label next to the rain unit;
        // there is no editable threshold.
        binding.alertNoRainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNoRainEnabled = isChecked;

                if (isChecked) {
                    binding.alertNoRain.setText("0.0");
                } else {
                    binding.alertNoRain.setText("");
                }
            }

        });

        // Unit labels come from the user's settings once per view; the values beside them are
        // converted by the update methods.
        binding.alertWindMinUnit.setText(userInfo.getSpeedUnitLegend());
        binding.alertWindMaxUnit.setText(userInfo.getSpeedUnitLegend());
        binding.alertTemperatureMinUnit.setText(userInfo.getTemperatureUnitLegend());
        binding.alertTemperatureMaxUnit.setText(userInfo.getTemperatureUnitLegend());
        binding.alertRainUnit.setText(userInfo.distanceMmUnitLegend);
        binding.alertWindDirection.setClickable(true);
        binding.alertWindMin.setClickable(true);
        binding.alertWindMax.setClickable(true);

        // The same variable is reused for the next shared listener; each view keeps the listener
        // it was given earlier.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWindSpeedDialog();
            }

        };
        binding.alertWindDirection.setOnClickListener(onClickListener);
        binding.alertWindMin.setOnClickListener(onClickListener);
        binding.alertWindMax.setOnClickListener(onClickListener);
        binding.alertTemperatureMin.setClickable(true);
        binding.alertTemperatureMax.setClickable(true);

        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTemperatureDialog();
            }

        };
        binding.alertTemperatureMin.setOnClickListener(onClickListener);
        binding.alertTemperatureMax.setOnClickListener(onClickListener);

        // Builds the alert from the current state and saves it; nothing happens if no spot object
        // is set.
        binding.alertOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toSpotData != null) {
                    String name = binding.alertName.getText().toString();
                    // An empty name falls back to the screen's default title string, so a saved
                    // alert never has an empty name.
                    if ((name == null) || (name.length() == 0)) {
                        name = getString(R.string.new_alert_activity_name);
                    }

                    // The enabled flag is always true, and the wave flag is forced false for spots
                    // without a wave forecast, even if the hidden switch is still checked.
                    MyForecastData myForecastData = MyForecastData.newMyForecastData(toSpotData.spotId,
                            toSpotData.getName(),
                            myForecastId,
                            name,
                            true,
                            toSpotData.spotInfo.hasWaveForecast() ? binding.alertWaveSwitch.isChecked() : false,
                            binding.alertWindSwitch.isChecked(),
                            binding.alertTemperatureSwitch.isChecked(),
                            binding.alertNoRainSwitch.isChecked());

                    // Wave thresholds are copied only for spots with wave forecasts; otherwise the
                    // record keeps whatever newMyForecastData gave it.
                    if (toSpotData.spotInfo.hasWaveForecast()) {
                        myForecastData.waveDirection = waveDirectionToNorthInDegrees;
                        myForecastData.waveDirectionOffset = waveDirectionOffsetInDegrees;
                        myForecastData.waveHeightMin = waveHeightMinInMeters;
                        myForecastData.waveHeightMax = waveHeightMaxInMeters;
                    }

                    // Wind and temperature thresholds are copied whether or not their switches are
                    // on, so a disabled category keeps its last values for later re-enabling.
                    myForecastData.windDirection = windDirectionToNorthInDegrees;
                    myForecastData.windDirectionOffset = windDirectionOffset;
                    myForecastData.windSpeedMin = windSpeedMinInKnots;
                    myForecastData.windSpeedMax = windSpeedMaxInKnots;
                    myForecastData.temperatureMin = temperatureMinInCelsius;
                    myForecastData.temperatureMax = temperatureMaxInCelsius;

                    // -1 means insert; this includes a copied alert, whose id was reset during
                    // loading.
                    if (myForecastId == -1) {
                        dataSource.dbAdapter.saveMyForecast(myForecastData)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // nothing...
                                    }

                                    @Override
                                    public void onComplete() {
                                        // After a successful insert the worker is scheduled 8
                                        // seconds later and the screen closes. On error only a log
                                        // is written and the screen stays open.
                                        MyForecastWorker.startMyForecastWorkerDelayed(8L, TimeUnit.SECONDS);

                                        if (activity != null) activity.onBackPressed();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(LOG_TAG, "Error saving new myForecast!\n" + (e != null ? e.toString() : ""));
                                    }
                                });
                    } else {
                        dataSource.dbAdapter.saveMyForecastUpdate(myForecastData)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // nothing...
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Same completion path as an insert: schedule the worker,
                                        // then leave if still attached. Save subscriptions are not
                                        // added to disposables, so they are not cancelled when the
                                        // view is destroyed.
                                        MyForecastWorker.startMyForecastWorkerDelayed(8L, TimeUnit.SECONDS);

                                        if (activity != null) activity.onBackPressed();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(LOG_TAG, "Error updating existing myForecast!\n" + (e != null ? e.toString() : ""));
                                    }
                                });
                    }
                }
            }

        });

        // An id-only spot that the query fills in; it is replaced by the returned value on
        // success.
        toSpotData = new SpotData(getSpotId());

        dataSource.dbAdapter.getSpotWithSpotInfo(toSpotData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can drop this result if the view is gone
                        // before the query finishes.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(SpotData value) {
                        toSpotData = value;
                        // Wave controls are hidden before any values are pushed, and
                        // populateMyForecast skips its wave block for such spots.
                        if (!toSpotData.spotInfo.hasWaveForecast()) {
                            disableWaveUi();
                        }

                        // show spot on the map
                        supportMapFragment.getMapAsync(new OnMapReadyCallback() {

                            @Override
                            public void onMapReady(GoogleMap g) {
                                map = g;

                                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                // zoom on the spot with zoom=12
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(toSpotData.spotInfo.latitude,
                                                toSpotData.spotInfo.longitude),
                                        12f
                                );
                                map.animateCamera(cameraUpdate);

                                // Returning true consumes marker clicks, so the map's default
                                // behavior of moving the camera and opening the info window does
                                // not run; hideInfoWindow also closes any that is already shown.
                                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {
                                        marker.hideInfoWindow();
                                        return true;
                                    }
                                });

                                map.getUiSettings().setZoomControlsEnabled(false);
                                map.getUiSettings().setMapToolbarEnabled(true);
                            }

                        });

                        // New alert: thresholds come from shared preferences with the class
                        // defaults as fallbacks, and all four categories start switched on. A
                        // detached fragment has no application object to read from, hence the
                        // early return.
                        if (myForecastId == -1) {
                            if (getActivity() == null) return;
                            SharedPreferences settings = ((Windguru) getActivity().getApplication()).sharedPreferences;
                            waveDirectionToNorthInDegrees = settings.getInt(ALERT_WAVE_DIRECTION, ALERT_WAVE_DIRECTION_DEFAULT);
                            waveDirectionOffsetInDegrees = settings.getInt(ALERT_WAVE_DIRECTION_OFFSET, ALERT_WAVE_DIRECTION_OFFSET_DEFAULT);
                            windDirectionToNorthInDegrees = settings.getInt(ALERT_WIND_DIRECTION, ALERT_WIND_DIRECTION_DEFAULT);
                            windDirectionOffset = settings.getInt(ALERT_WIND_DIRECTION_OFFSET, ALERT_WIND_DIRECTION_OFFSET_DEFAULT);

                            waveHeightMinInMeters = settings.getFloat(ALERT_WAVE_HEIGHT_MIN, ALERT_WAVE_HEIGHT_MIN_DEFAULT);
                            waveHeightMaxInMeters = settings.getFloat(ALERT_WAVE_HEIGHT_MAX, ALERT_WAVE_HEIGHT_MAX_DEFAULT);
                            // Wind speeds and temperatures are stored as ints in preferences and
                            // widened to double here; only wave heights keep fractions.
                            windSpeedMinInKnots = settings.getInt(ALERT_WIND_SPEED_MIN, ALERT_WIND_SPEED_MIN_DEFAULT);
                            windSpeedMaxInKnots = settings.getInt(ALERT_WIND_SPEED_MAX, ALERT_WIND_SPEED_MAX_DEFAULT);
                            temperatureMinInCelsius = settings.getInt(ALERT_TEMPERATURE_MIN, ALERT_TEMPERATURE_MIN_DEFAULT);
                            temperatureMaxInCelsius = settings.getInt(ALERT_TEMPERATURE_MAX, ALERT_TEMPERATURE_MAX_DEFAULT);

                            isWaveEnabled = true;
                            isWindEnabled = true;
                            isTemperatureEnabled = true;
                            isNoRainEnabled = true;

                            // Views are filled only while attached; if detached, the fields are
                            // set but nothing is shown.
                            if (activity != null) {
                                populateMyForecast();
                            }
                        } else {
                            // Existing alert: every field is copied from the stored record before
                            // the views are filled, so the screen shows exactly what was saved.
                            dataSource.dbAdapter.getMyForecast(myForecastId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<MyForecastData>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
                                        }

                                        @Override
                                        public void onSuccess(MyForecastData value) {
                                            // Opened for copying, so the loaded record acts only
                                            // as a template and OK inserts rather than overwrites
                                            // it.
                                            if (getFromSpotId() != -1) {
                                                myForecastId = -1;
                                            }

                                            alertName = value.myForecastName;

                                            waveDirectionToNorthInDegrees = value.waveDirection;
                                            waveDirectionOffsetInDegrees = value.waveDirectionOffset;
                                            windDirectionToNorthInDegrees = value.windDirection;
                                            windDirectionOffset = value.windDirectionOffset;

                                            waveHeightMinInMeters = value.waveHeightMin;
                                            waveHeightMaxInMeters = value.waveHeightMax;
                                            windSpeedMinInKnots = value.windSpeedMin;
                                            windSpeedMaxInKnots = value.windSpeedMax;
                                            temperatureMinInCelsius = value.temperatureMin;
                                            temperatureMaxInCelsius = value.temperatureMax;

                                            isWaveEnabled = value.isWaveEnabled;
                                            isWindEnabled = value.isWindEnabled;
                                            isTemperatureEnabled = value.isTemperatureEnabled;
                                            isNoRainEnabled = value.isNoRainEnabled;

                                            if (activity != null) {
                                                populateMyForecast();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(LOG_TAG, "Error getting myForecast!\n" + (e != null ? e.toString() : ""));
                                            // Without the alert there is nothing to edit, so the
                                            // screen closes after logging.
                                            if (activity != null) activity.onBackPressed();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without spot info there is neither a map position nor a wave flag, so
                        // the screen closes.
                        Log.e(LOG_TAG, "Could not get spot info for id " + getSpotId() + " from the db!" + (e != null ? e.toString() : ""));
                        if (activity != null) activity.onBackPressed();
                    }
                });

        return binding.getRoot();
    }

    /**
     * clear, unlike dispose, leaves the container usable, so a later onCreateView can register new
     * loads in it.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Help is consumed without any action; home goes back; any other item returns false so
        // other handlers may take it.
        switch (id) {
            case R.id.menu_help:
                return true;

            case android.R.id.home:
                activity.onBackPressed();
                return true;
        }

        return false;
    }

    /**
     * Copies the typed name into alertName so a later populateMyForecast shows it; it is kept only
     * in the field, not written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if ((binding != null) && (binding.alertName != null)) {
            alertName = binding.alertName.getText().toString();
        }
    }

    /**
     * Edits both temperature limits as a sign picker plus a magnitude picker in the user's unit;
     * the OK handler converts the values back to Celsius and redraws.
     */
    public void showTemperatureDialog() {
        // dialog
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_new_alert_temperature_layout, null);
        ((TextView) dialogView.findViewById(R.id.dialog_alert_temperature_min_unit)).setText(userInfo.getTemperatureUnitLegend());
        ((TextView) dialogView.findViewById(R.id.dialog_alert_temperature_max_unit)).setText(userInfo.getTemperatureUnitLegend());

        // min
        int tMin = Integer.parseInt(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMinInCelsius, userInfo.getTemperatureUnitEnum())));

        final CustomNumberPicker minSignNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_temperature_min_sign);

        minSignNumberPicker.setMinValue(0);
        minSignNumberPicker.setMaxValue(1);

        // Index 0 is minus and index 1 is plus; the formatter and the displayed values both map
        // the picker's index to that sign.
        final String[] minSignValues = {"-", "+"};
        minSignNumberPicker.setDisplayedValues(minSignValues);
        minSignNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return minSignValues[value];
            }
        });

        // Zero counts as positive, so a limit of 0 shows as "+" and 0.
        if (tMin >= 0) {
            minSignNumberPicker.setValue(1);
        } else {
            minSignNumberPicker.setValue(0);
        }

        final CustomNumberPicker minNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_temperature_min_digits);

        minNumberPicker.setMinValue(0);
        // Magnitudes from 0 to 150 in the user's unit, so with the sign picker the dialog offers
        // -150..150.
        minNumberPicker.setMaxValue(150);
        minNumberPicker.setValue(Math.abs(tMin));

        // max
        int tMax = Integer.parseInt(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureMaxInCelsius, userInfo.getTemperatureUnitEnum())));

        final CustomNumberPicker maxSignNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_temperature_max_sign);

        maxSignNumberPicker.setMinValue(0);
        maxSignNumberPicker.setMaxValue(1);

        final String[] maxSignValues = {"-", "+"};
        maxSignNumberPicker.setDisplayedValues(maxSignValues);
        maxSignNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return maxSignValues[value];
            }
        });

        if (tMax >= 0) {
            maxSignNumberPicker.setValue(1);
        } else {
            maxSignNumberPicker.setValue(0);
        }

        final CustomNumberPicker maxNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_temperature_max_digits);

        maxNumberPicker.setMinValue(0);
        maxNumberPicker.setMaxValue(150);
        maxNumberPicker.setValue(Math.abs(tMax));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.dialog_box_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int id) {
                        // Closes the dialog, then reads the pickers through the captured
                        // references; the views stay readable after closing.
                        dialog.cancel();

                        int value = minNumberPicker.getValue();
                        // Sign index 0 negates the magnitude: minus with 7 gives -7, which is
                        // converted to Celsius in the user's unit before storing.
                        if (minSignNumberPicker.getValue() == 0) {
                            value = -value;
                        }

                        temperatureMinInCelsius = TemperatureConverter.convertToCelsius(value, userInfo.getTemperatureUnitEnum());
                        value = maxNumberPicker.getValue();
                        if (maxSignNumberPicker.getValue() == 0) {
                            value = -value;
                        }
                        temperatureMaxInCelsius = TemperatureConverter.convertToCelsius(value, userInfo.getTemperatureUnitEnum());

                        updateTemperatures();
                    }
                }
        );
        builder.setView(dialogView);

        // show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Edits both wave heights as a whole part (0..50) plus a tenth digit (0..9) in the user's
     * length unit, so 50.9 is the largest value offered. OK converts back to meters and redraws.
     */
    public void showWaveHeightDialog() {
        // dialog
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_new_alert_wave_height_layout, null);
        ((TextView) dialogView.findViewById(R.id.dialog_alert_wave_height_min_unit)).setText(userInfo.getDistanceMUnitLegend());
        ((TextView) dialogView.findViewById(R.id.dialog_alert_wave_height_max_unit)).setText(userInfo.getDistanceMUnitLegend());

        // min
        final CustomNumberPicker minNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wave_height_min_digits);

        minNumberPicker.setMinValue(0);
        minNumberPicker.setMaxValue(50);
        // Uses the same one-decimal rounding as the on-screen text, so the dialog opens on the
        // value the user sees. Parsing it back needs that string to be a plain decimal number.
        double waveHeightFrom = Double.parseDouble(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMinInMeters, userInfo.getDistanceMUnitEnum())));
        int waveHeightFromInt = (int) waveHeightFrom;
        minNumberPicker.setValue(waveHeightFromInt);

        final CustomNumberPicker minDecimalNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wave_height_min_decimal);

        minDecimalNumberPicker.setMinValue(0);
        minDecimalNumberPicker.setMaxValue(9);
        // round so that e.g. 2.3 gives 3 and not 2 through floating point error
        minDecimalNumberPicker.setValue((int) Math.round((waveHeightFrom - waveHeightFromInt) * 10));

        // max
        final CustomNumberPicker maxNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wave_height_max_digits);

        maxNumberPicker.setMinValue(0);
        maxNumberPicker.setMaxValue(50);
        double waveHeightTo = Double.parseDouble(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeightMaxInMeters, userInfo.getDistanceMUnitEnum())));
        int waveHeightToInt = (int) waveHeightTo;
        maxNumberPicker.setValue(waveHeightToInt);

        final CustomNumberPicker maxDecimalNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wave_height_max_decimal);
        maxDecimalNumberPicker.setMinValue(0);
        maxDecimalNumberPicker.setMaxValue(9);
        // For a shown value of 1.7, the whole part is 1 and the decimal picker gets round(0.7 *
        // 10) = 7.
        maxDecimalNumberPicker.setValue((int) Math.round((waveHeightTo - waveHeightToInt) * 10));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.dialog_box_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Picker values 1 and 7 give 1 + 7 / 10 = 1.7 in the user's unit, which is
                        // then converted to meters for storage.
                        waveHeightMinInMeters = LengthConverter.convertToMeters(((double) minNumberPicker.getValue()) + ((double) minDecimalNumberPicker.getValue()) / 10, userInfo.getDistanceMUnitEnum());
                        waveHeightMaxInMeters = LengthConverter.convertToMeters(((double) maxNumberPicker.getValue()) + ((double) maxDecimalNumberPicker.getValue()) / 10, userInfo.getDistanceMUnitEnum());

                        updateWaveHeights();
                    }
                }
        );
        builder.setView(dialogView);

        // show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Edits both wind limits as whole numbers from 0 to 200 in the user's speed unit. OK converts
     * them to knots, so a value that was not whole in knots comes back slightly changed after OK
     * even if left as shown.
     */
    public void showWindSpeedDialog() {
        // dialog
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_new_alert_wind_speed_layout, null);
        ((TextView) dialogView.findViewById(R.id.dialog_alert_wind_speed_min_unit)).setText(userInfo.getSpeedUnitLegend());
        ((TextView) dialogView.findViewById(R.id.dialog_alert_wind_speed_max_unit)).setText(userInfo.getSpeedUnitLegend());

        // min
        final CustomNumberPicker minNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wind_speed_min_digits);

        minNumberPicker.setMinValue(0);
        minNumberPicker.setMaxValue(200);
        // Opens on the rounded speed shown on screen; parseInt needs that rounded string to be a
        // plain integer.
        minNumberPicker.setValue(Integer.parseInt(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMinInKnots, userInfo.getSpeedUnitEnum()))));

        // max
        final CustomNumberPicker maxNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.dialog_alert_wind_speed_max_digits);

        maxNumberPicker.setMinValue(0);
        maxNumberPicker.setMaxValue(200);
        maxNumberPicker.setValue(Integer.parseInt(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedMaxInKnots, userInfo.getSpeedUnitEnum()))));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        // Back or an outside tap dismisses the dialog without touching the fields; only the
        // positive button stores values.
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.dialog_box_ok),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int id) {
                        dialog.cancel();

                        windSpeedMinInKnots = SpeedConverter.convertToKnots(minNumberPicker.getValue(), userInfo.getSpeedUnitEnum());
                        windSpeedMaxInKnots = SpeedConverter.convertToKnots(maxNumberPicker.getValue(), userInfo.getSpeedUnitEnum());

                        updateWindSpeeds();
                    }
                }
        );
        builder.setView(dialogView);

        // show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
