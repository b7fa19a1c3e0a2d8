/*
 * Shows an hour-by-hour forecast list for one spot and one model, and lets the user toggle between
 * two legend and unit column layouts. newInstance stores the spot, model, wave flag and My
 * Forecast id as arguments. onCreate takes the shared data source, user settings and preferences
 * from the application. onCreateView inflates the wave or non-wave layout, fills the unit labels
 * and wires the layout toggle. onActivityCreated builds the adapter in the saved view mode. On
 * each onResume the database is opened and populateAdapter runs: it turns fetched spot data into
 * filtered hour rows, day rows and a footer, then loads them into the adapter.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.display.WeatherForecastAdapter;
import com.cysanex.windguru.service.MyForecastEngine;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FragmentWeatherForecastHrw extends BaseFragmentRx {
    /**
     * Base of the per-model preference key built by getViewModeKey.
     */
    private static final String PREFERENCE_KEY_VIEW_MODE = "viewMode";
    private static final String EXTRA_SPOT_ID = "spotId";
    private static final String EXTRA_HAS_NWW3_MODEL = "hasNww3";
    /**
     * The model travels as its ordinal, and getModelEnum indexes ModelEnum.values() with it, so
     * the argument depends on the order in which the enum constants are declared.
     */
    private static final String EXTRA_MODEL_ENUM = "modelIndex";
    private static final String EXTRA_MY_FORECAST_ID = "alertId";

    private SharedPreferences sharedPreferences;
    private DataSource dataSource;
    private UserInfo userInfo;
    /**
     * Loaded at most once, on the first populateAdapter run with a My Forecast id, and then reused
     * on later resumes.
     */
    private MyForecastData myForecastData;
    private boolean hasNww3Model;
    private ModelEnum modelEnum;
    private ListView listView;
    private TextView dayTextView;
    private WeatherForecastAdapter adapter;
    private String dayFormat;
    // 0: first legend/unit layout option, 1: second one
    private int viewMode;
    private Disposable forecastDisposable;

    /**
     * Create a new instance of FragmentWeatherForecastHrw for the given spot, model and My Forecast.
     */
    public static FragmentWeatherForecastHrw newInstance(int spotId, boolean hasNww3Model, ModelEnum modelEnum, int myForecastId) {
        FragmentWeatherForecastHrw fragment = new FragmentWeatherForecastHrw();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        args.putBoolean(EXTRA_HAS_NWW3_MODEL, hasNww3Model);
        // Stored as an ordinal because Bundle has no enum setter; getModelEnum turns it back into
        // the constant.
        args.putInt(EXTRA_MODEL_ENUM, modelEnum.ordinal());
        args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a key from the base name, the model id and a trailing 'w' when wave data is present.
     * For example, model id 3 with waves gives "viewMode3w", so each model and wave pairing
     * remembers its own layout choice.
     */
    private static final String getViewModeKey(boolean hasNww3Model, ModelEnum modelEnum) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(PREFERENCE_KEY_VIEW_MODE);
        buffer.append(modelEnum.getId());
        if (hasNww3Model) {
            buffer.append('w');
        }
        return buffer.toString();
    }

    /**
     * Reads arguments without a null check, so the fragment must be created through newInstance.
     */
    private int getSpotId() {
        return getArguments().getInt(EXTRA_SPOT_ID);
    }

    private boolean hasNww3Model() {
        return getArguments().getBoolean(EXTRA_HAS_NWW3_MODEL);
    }

    private ModelEnum getModelEnum() {
        // A missing entry falls back to ordinal 0, the first ModelEnum constant.
        return ModelEnum.values()[getArguments().getInt(EXTRA_MODEL_ENUM, 0)];
    }

    /**
     * -1 means no My Forecast filter. It is returned both when there are no arguments and when the
     * id was never stored; populateAdapter then skips the lookup.
     */
    private int getMyForecastId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt(EXTRA_MY_FORECAST_ID, -1);
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application object to be Windguru; the cast fails otherwise.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        hasNww3Model = hasNww3Model();
        modelEnum = getModelEnum();
        // Pattern passed to Time.format for both the first-day title and the in-list day rows.
        dayFormat = getString(R.string.formatter_pattern_arrow_navigator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read every time the view is built, defaulting to mode 0, so the adapter created in
        // onActivityCreated starts in the persisted mode.
        viewMode = sharedPreferences.getInt(getViewModeKey(hasNww3Model, modelEnum), 0);

        View rootView;
        // Only the wave layout has the wave height and period columns, which is why their unit
        // labels are set only in that case.
        if (hasNww3Model) {
            rootView = inflater.inflate(R.layout.fragment_weather_forecast_hrw_wave_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_weather_forecast_hrw_layout, container, false);
        }
        listView = (ListView) rootView.findViewById(R.id.weather_forecast_list_view);
        dayTextView = (TextView) rootView.findViewById(R.id.weather_forecast_day);
        ((TextView) rootView.findViewById(R.id.weather_forecast_legend_wind_unit)).setText(userInfo.getSpeedUnitLegend());
        if (hasNww3Model) {
            ((TextView) rootView.findViewById(R.id.weather_forecast_legend_wave_height_unit)).setText(userInfo.getDistanceMUnitLegend());
            ((TextView) rootView.findViewById(R.id.weather_forecast_legend_wave_period_unit)).setText("s");
        }
        ((TextView) rootView.findViewById(R.id.weather_forecast_temperature_unit)).setText(userInfo.getTemperatureUnitLegend());
        ((TextView) rootView.findViewById(R.id.weather_forecast_temperature_corrected_unit)).setText(userInfo.getTemperatureUnitLegend());
        ((TextView) rootView.findViewById(R.id.weather_forecast_cloud_cover_unit)).setText("%");
        ((TextView) rootView.findViewById(R.id.weather_forecast_precipitation_unit)).setText(userInfo.distanceMmUnitLegend);
        ((TextView) rootView.findViewById(R.id.weather_forecast_rh_unit)).setText("%");
        ((TextView) rootView.findViewById(R.id.weather_forecast_pressure_unit)).setText("hPa");

        // Setup switch button
        ImageView switchButton = (ImageView) rootView.findViewById(R.id.weather_forecast_swap_button);
        // A layout without the swap button gets no toggle; viewMode then stays at the stored
        // value.
        if (null != switchButton) {
            final LinearLayout legendLayoutOption1 = (LinearLayout) rootView.findViewById(R.id.weather_forecast_layout_legend_option_1);
            final LinearLayout unitLayoutOption1 = (LinearLayout) rootView.findViewById(R.id.weather_forecast_layout_unit_option_1);
            final LinearLayout legendLayoutOption2 = (LinearLayout) rootView.findViewById(R.id.weather_forecast_layout_legend_option_2);
            final LinearLayout unitLayoutOption2 = (LinearLayout) rootView.findViewById(R.id.weather_forecast_layout_unit_option_2);
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // activity comes from the base class and is used both as the Context for
                    // loading the animations and for its uiHandler.
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    switch (viewMode) {
                        case 0:
                            legendLayoutOption1.startAnimation(fadeOutAnimation);
                            unitLayoutOption1.startAnimation(fadeOutAnimation);
                            legendLayoutOption2.startAnimation(fadeInAnimation);
                            unitLayoutOption2.startAnimation(fadeInAnimation);
                            // The visibility swap and the adapter redraw are posted to run after
                            // the fade-in duration. viewMode itself changes at once (below), so a
                            // second tap inside that delay toggles back from the new value.
                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    legendLayoutOption2.setVisibility(View.VISIBLE);
                                    unitLayoutOption2.setVisibility(View.VISIBLE);
                                    legendLayoutOption1.setVisibility(View.GONE);
                                    unitLayoutOption1.setVisibility(View.GONE);
                                    adapter.setViewMode(1);
                                    adapter.notifyDataSetChanged();
                                }
                            }, fadeInAnimation.getDuration());
                            viewMode = 1;
                            break;
                        case 1:
                            legendLayoutOption2.startAnimation(fadeOutAnimation);
                            unitLayoutOption2.startAnimation(fadeOutAnimation);
                            legendLayoutOption1.startAnimation(fadeInAnimation);
                            unitLayoutOption1.startAnimation(fadeInAnimation);
                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    legendLayoutOption1.setVisibility(View.VISIBLE);
                                    unitLayoutOption1.setVisibility(View.VISIBLE);
                                    legendLayoutOption2.setVisibility(View.GONE);
                                    unitLayoutOption2.setVisibility(View.GONE);
                                    adapter.setViewMode(0);
                                    adapter.notifyDataSetChanged();
                                }
                            }, fadeInAnimation.getDuration());
                            viewMode = 0;
                            break;
                    }
                    // Persists the new mode under the same per-model key that onCreateView reads;
                    // commit writes synchronously.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(getViewModeKey(hasNww3Model, modelEnum), viewMode);
                    editor.commit();
                }
            });

            // Only mode 1 needs changes at creation; in mode 0 the inflated visibilities are left
            // as they are.
            if (viewMode == 1) {
                legendLayoutOption1.setVisibility(View.GONE);
                unitLayoutOption1.setVisibility(View.GONE);
                legendLayoutOption2.setVisibility(View.VISIBLE);
                unitLayoutOption2.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after onCreateView has loaded viewMode. The list view only receives it in
        // onResume.
        adapter = new WeatherForecastAdapter(activity, userInfo, modelEnum, hasNww3Model, viewMode);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the floating day label in step with the first visible row; it is skipped
                // while the adapter has no rows.
                if (!adapter.isEmpty()) {
                    dayTextView.setText(adapter.getDayTitle(firstVisibleItem));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened before populateAdapter because the My Forecast lookup reads through dbAdapter;
        // onPause closes it again.
        dataSource.dbAdapter.open();
        populateAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (forecastDisposable != null) {
            forecastDisposable.dispose();
            forecastDisposable = null;
        }
        dataSource.dbAdapter.close();
    }

    private void populateAdapter() {
        // The mapping function below turns the fetched SpotData into a Result. The observer then
        // pushes that Result into the adapter and drives the progress bar.
        dataSource.fetchSpotWithForecastForModelFromCacheThenNetwork(new SpotData(getSpotId()), modelEnum, -1L)
                .observeOn(Schedulers.computation())
                .map(new Function<SpotData, Result>() {
                    @Override
                    public Result apply(SpotData spotData) throws Exception {
                        // Lazy load: with an id of -1, myForecastData stays null and only the hour
                        // range filters the rows.
                        if (myForecastData == null) {
                            int alertId = getMyForecastId();
                            if (alertId != -1) {
                                myForecastData = MyForecastDataCache.getMyForecast(dataSource.dbAdapter, alertId);
                            }
                        }
                        Result result = new Result();
                        result.spotData = spotData;
                        // With a null map the Result has no rows at all (not even a footer) and a
                        // null title. A map without this model yields just a footer.
                        if (spotData.modelForecastDataMap != null) {
                            ForecastData fd = spotData.modelForecastDataMap.get(modelEnum);
                            if (fd != null) {
                                // Row i is the forecast for increment * i hours after the model
                                // cycle start. For example, increment 3 and i = 4 give hour 12.
                                int increment = modelEnum.getHourIncrement();
                                int length = fd.data.size();
                                // Assumes a cycle start timestamp exists for every model that has
                                // forecast data; a missing entry throws here.
                                long modelCycleInitUtcTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum).longValue();
                                // Working in the spot's own timezone makes the hour filter, the
                                // day changes and the labels use local time.
                                Time spotTimezone = new Time(spotData.spotInfo.timezone);
                                int i;

                                // Find the first hour to display
                                String firstDayHeader = null;
                                // First pass: find the first index that passes every filter, only
                                // to build the first day title. i and spotTimezone keep that row's
                                // values so the second pass can start from it.
                                for (i = 0; i < length; i++) {
                                    int hour = increment * i;
                                    // Reset to the cycle start on every step, then add the offset
                                    // and normalize, which carries overflow into the date. For
                                    // example, a local start of 22:00 plus 6 hours gives hour 28,
                                    // which normalizes to 04:00 the next day.
                                    spotTimezone.set(modelCycleInitUtcTimestamp);
                                    spotTimezone.hour += hour;
                                    spotTimezone.normalize(false);
                                    boolean include = true;
                                    // From hour, to hour filter
                                    if (spotTimezone.hour < userInfo.getFromHour() || spotTimezone.hour > userInfo.getToHour()) {
                                        include = false;
                                    }
                                    // My Forecast
                                    if (include && myForecastData != null) {
                                        // In this pass the item is fetched only when a My Forecast
                                        // has to be checked against it. A missing item is logged
                                        // and the hour is skipped.
                                        ForecastDataViewItem forecastDataViewItem = fd.getForecastByHour(hour);
                                        if (forecastDataViewItem == null) {
                                            Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
                                            include = false;
                                        } else {
                                            if (include) {
                                                if (!MyForecastEngine.isMyForecastOn(
                                                        forecastDataViewItem, modelEnum, myForecastData, MyForecastData.getCriteriaCount(modelEnum, myForecastData))) {
                                                    include = false;
                                                }
                                            }
                                        }
                                    }
                                    if (include) {
                                        firstDayHeader = spotTimezone.format(dayFormat);
                                        break;
                                    }
                                }
                                // No hour matched: the list shows a single day row with the
                                // no-match text and a footer. firstDayTitle stays null, so onNext
                                // sets the label text to null.
                                if (firstDayHeader == null) {
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, getString(R.string.myforecast_no_match)));
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                                } else {
                                    result.firstDayTitle = firstDayHeader;
                                    // Seeded with the first match's day, so no day row is added
                                    // for the first day; its title comes from firstDayTitle
                                    // instead.
                                    int previousDay = spotTimezone.yearDay;

                                    // Resumes at the first matching index, which is checked again
                                    // and therefore added as the first hour row.
                                    for (; i < length; i++) {
                                        int hour = increment * i;
                                        spotTimezone.set(modelCycleInitUtcTimestamp);
                                        spotTimezone.hour += hour;
                                        spotTimezone.normalize(false);

                                        boolean include = true;
                                        // From hour, to hour filter
                                        if (spotTimezone.hour < userInfo.getFromHour() || spotTimezone.hour > userInfo.getToHour()) {
                                            include = false;
                                        }
                                        // Unlike the first pass, the item is always fetched here,
                                        // because it becomes the row itself.
                                        if (include) {
                                            ForecastDataViewItem forecastDataViewItem = fd.getForecastByHour(hour);
                                            if (forecastDataViewItem == null) {
                                                Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
                                                include = false;
                                            } else {
                                                if (myForecastData != null) {
                                                    include = MyForecastEngine.isMyForecastOn(
                                                            forecastDataViewItem, modelEnum, myForecastData, MyForecastData.getCriteriaCount(modelEnum, myForecastData));
                                                }
                                            }
                                            if (include) {
                                                // A day row is inserted whenever the local day of
                                                // the year differs from that of the last added hour.
                                                // A change of year still counts, since yearDay
                                                // restarts at 0.
                                                if (previousDay != spotTimezone.yearDay) {
                                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, spotTimezone.format(dayFormat)));
                                                    previousDay = spotTimezone.yearDay;
                                                }
                                                // Zero-pads single-digit hours, so 7 becomes "07h"
                                                // and 15 becomes "15h".
                                                if (spotTimezone.hour < 10) {
                                                    forecastDataViewItem.displayHour = "0" + Integer.toString(spotTimezone.hour) + "h";
                                                } else {
                                                    forecastDataViewItem.displayHour = Integer.toString(spotTimezone.hour) + "h";
                                                }
                                                result.forecastDataViewItemList.add(forecastDataViewItem);
                                            }
                                        }
                                    }
                                    // The footer is always the last row whenever forecast data for
                                    // the model exists.
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                                }
                            } else {
                                result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<Result>() {
                    // The progress bar starts at subscription and is stopped in both onError and
                    // onComplete, so either ending clears it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        forecastDisposable = d;
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        if (activity != null) {
                            // Clearing before refilling makes every emitted Result replace the
                            // rows rather than add to them.
                            adapter.clear();
                            adapter.setSpotData(result.spotData);
                            for (ForecastDataViewItem forecastDataViewItem : result.forecastDataViewItemList) {
                                adapter.add(forecastDataViewItem);
                            }
                            // The adapter keeps the first-day title and the label shows it at
                            // once; the scroll listener then overwrites the label from
                            // getDayTitle.
                            adapter.setFirstDayHeader(result.firstDayTitle);
                            dayTextView.setText(result.firstDayTitle);

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list keeps whatever rows it already showed.
                        Log.e(FragmentWeatherForecastHrw.this.getClass().getName(), "Error fetching forecast for model!\n" + (e != null ? e.toString() : ""));
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    /**
     * Carries the mapping result to the observer: the spot data, the first-day title (null when
     * nothing matched or no data exists) and the rows in display order.
     */
    static class Result {
        public SpotData spotData;
        public String firstDayTitle;
        public List<ForecastDataViewItem> forecastDataViewItemList = new ArrayList<>();

        public Result() {}
    }
}
