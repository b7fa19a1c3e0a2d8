/*
 * Shows one spot's wave forecast for one wave model as a list of hourly rows with day separators
 * and unit legends. The model read from the arguments picks one of three generated view bindings.
 * onCreateView inflates it, and onActivityCreated, onResume and the fetch callbacks reuse it. On
 * each resume the database is opened and an Rx chain fetches the spot. On a computation thread it
 * keeps only the hours inside the user's hour window that also satisfy an optional saved alert,
 * then hands the rows to the adapter on the main thread. onPause disposes the pending fetch and
 * closes the database, tying each fetch to a resumed period.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.cysanex.windguru.databinding.FragmentWeatherForecastEwam5Gwam27LayoutBinding;
import com.cysanex.windguru.databinding.FragmentWeatherForecastNww3100LayoutBinding;
import com.cysanex.windguru.databinding.FragmentWeatherForecastNww350LayoutBinding;
import com.cysanex.windguru.display.WeatherForecastWaveAdapter;
import com.cysanex.windguru.service.MyForecastEngine;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Built through newInstance. The order onCreate, onCreateView, onActivityCreated, onResume
 * matters, because each step reads fields set by an earlier one: modelEnum, the binding, then the
 * adapter.
 */
public class FragmentWeatherForecastWaves extends BaseFragmentRx {

    /**
     * Argument key for the spot id read by getSpotId. No default is given there, so a missing key
     * yields 0.
     */
    public static final String EXTRA_SPOT_ID = "spotId";

    /**
     * Argument key holding the model as an enum ordinal rather than its name, so the stored number
     * maps back through ModelEnum's declaration order.
     */
    public static final String EXTRA_MODEL_ENUM = "modelIndex";

    /**
     * Argument key for the saved alert id, where -1 means no alert filtering.
     */
    public static final String EXTRA_MY_FORECAST_ID = "alertId";

    /**
     * Resource date pattern passed to Time.format for day titles; set in onCreate before any fetch
     * runs.
     */
    public String dayFormat;

    /**
     * Copy of the model from the arguments, set in onCreate so it exists before onActivityCreated
     * builds the adapter with it.
     */
    public ModelEnum modelEnum;

    public UserInfo userInfo;

    /**
     * Saved alert, loaded lazily inside the fetch on the first run that finds a valid id and
     * reused by later fetches; null means rows are not filtered by an alert.
     */
    public MyForecastData myForecastData;

    public DataSource dataSource;

    /**
     * Created in onActivityCreated, attached to the list in onResume and refilled by each onNext.
     */
    public WeatherForecastWaveAdapter adapter;

    /**
     * Only the binding matching the model is inflated in onCreateView; the other two stay null, so
     * every access sits behind the same model switch.
     */
    public FragmentWeatherForecastNww3100LayoutBinding bindingNww3100;

    public FragmentWeatherForecastNww350LayoutBinding bindingNww350;

    public FragmentWeatherForecastEwam5Gwam27LayoutBinding bindingEwam5Gwam27;

    /**
     * Subscription of the current fetch, stored in onSubscribe so onPause can cancel it.
     */
    private Disposable fetchDisposable;

    public FragmentWeatherForecastWaves() {
    }

    /**
     * Maps the stored ordinal back to the enum; when the key is absent, the default 0 selects the
     * first constant.
     */
    private ModelEnum getModelEnum() {
        return ModelEnum.values()[getArguments().getInt(EXTRA_MODEL_ENUM, 0)];
    }

    /**
     * Returns -1 both when there are no arguments and when the key is absent, and populateAdapter
     * treats that as no alert.
     */
    private int getMyForecastId() {
        final Bundle args = getArguments();
        return (args != null) ? args.getInt(EXTRA_MY_FORECAST_ID, -1) : -1;
    }

    private int getSpotId() {
        return getArguments().getInt(EXTRA_SPOT_ID);
    }

    /**
     * Packs spot, model and alert id into the arguments Bundle so they survive fragment
     * re-creation; pass -1 as myForecastId for no alert.
     */
    public static FragmentWeatherForecastWaves newInstance(final int spotId, final ModelEnum modelEnum, final int myForecastId) {
        final FragmentWeatherForecastWaves f = new FragmentWeatherForecastWaves();

        final Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        args.putInt(EXTRA_MODEL_ENUM, modelEnum.ordinal());
        args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
        f.setArguments(args);

        return f;
    }

    /**********************************************************
     * Set unit legends for the wave views of the selected model
     * @param userInfo
     * @param modelEnum
     **********************************************************/
    public final static void setUnits(final UserInfo userInfo, final ModelEnum modelEnum, final TextView weatherForecastLegendWaveHeightUnit, final TextView weatherForecastLegendWavePeriodUnit,
                                      final TextView weatherForecastLegendSwell1HeightUnit, final TextView weatherForecastLegendSwell1PeriodUnit,
                                      final TextView weatherForecastLegendSwell2HeightUnit, final TextView weatherForecastLegendSwell2PeriodUnit,
                                      final TextView weatherForecastLegendWwaveHeightUnit, final TextView weatherForecastLegendWwavePeriodUnit) {
        // Height legends use the user's distance unit, while periods are always seconds. Each
        // optional pair is tested only on its height view, so a caller passing a height view must
        // also pass the matching period view.
        weatherForecastLegendWaveHeightUnit.setText(userInfo.getDistanceMUnitLegend());
        weatherForecastLegendWavePeriodUnit.setText("s");
        // NWW3_100 passes null for all three optional pairs, EWAM_5 and GWAM_27 pass null only for
        // swell 2, and NWW3_50 fills every pair.
        if (weatherForecastLegendSwell1HeightUnit != null) {
            weatherForecastLegendSwell1HeightUnit.setText(userInfo.getDistanceMUnitLegend());
            weatherForecastLegendSwell1PeriodUnit.setText("s");
        }
        if (weatherForecastLegendSwell2HeightUnit != null) {
            weatherForecastLegendSwell2HeightUnit.setText(userInfo.getDistanceMUnitLegend());
            weatherForecastLegendSwell2PeriodUnit.setText("s");
        }
        if (weatherForecastLegendWwaveHeightUnit != null) {
            weatherForecastLegendWwaveHeightUnit.setText(userInfo.getDistanceMUnitLegend());
            weatherForecastLegendWwavePeriodUnit.setText("s");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The data source and user settings come from the Windguru application object, so every
        // fragment uses the same instances.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;

        adapter = new WeatherForecastWaveAdapter(getActivity(), userInfo, modelEnum);

        // Each branch sets the legends and attaches a scroll listener to the list of the binding
        // inflated for this model; a model with no case here gets neither.
        switch(getModelEnum()) {
            case NWW3_100:
                setUnits(userInfo, modelEnum, bindingNww3100.weatherForecastLegendWaveHeightUnit, bindingNww3100.weatherForecastLegendWavePeriodUnit, null,null, null, null, null, null);

                // Keeps the day header above the list in step with scrolling by showing the day
                // title of the first visible row; the empty check skips this before any data
                // arrives.
                bindingNww3100.weatherForecastListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!adapter.isEmpty()) {
                            bindingNww3100.weatherForecastDay.setText(adapter.getDayTitle(firstVisibleItem));
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Nothing to do...
                    }

                });
                break;
            case NWW3_50:
                setUnits(userInfo, modelEnum, bindingNww350.weatherForecastLegendWaveHeightUnit, bindingNww350.weatherForecastLegendWavePeriodUnit,
                        bindingNww350.weatherForecastLegendSwell1HeightUnit,bindingNww350.weatherForecastLegendSwell1PeriodUnit,
                        bindingNww350.weatherForecastLegendSwell2HeightUnit, bindingNww350.weatherForecastLegendSwell2PeriodUnit,
                        bindingNww350.weatherForecastLegendWwaveHeightUnit,bindingNww350.weatherForecastLegendWwavePeriodUnit);

                // Same header tracking as the NWW3_100 branch, applied to the NWW3_50 binding.
                bindingNww350.weatherForecastListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!adapter.isEmpty()) {
                            bindingNww350.weatherForecastDay.setText(adapter.getDayTitle(firstVisibleItem));
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Nothing to do...
                    }

                });
                break;
            case EWAM_5:
            case GWAM_27:
                // EWAM_5 and GWAM_27 share one layout that has no swell 2 legend, hence the null
                // pair.
                setUnits(userInfo, modelEnum, bindingEwam5Gwam27.weatherForecastLegendWaveHeightUnit, bindingEwam5Gwam27.weatherForecastLegendWavePeriodUnit,
                        bindingEwam5Gwam27.weatherForecastLegendSwell1HeightUnit,bindingEwam5Gwam27.weatherForecastLegendSwell1PeriodUnit,
                        null, null,
                        bindingEwam5Gwam27.weatherForecastLegendWwaveHeightUnit,bindingEwam5Gwam27.weatherForecastLegendWwavePeriodUnit);


                bindingEwam5Gwam27.weatherForecastListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (!adapter.isEmpty()) {
                            bindingEwam5Gwam27.weatherForecastDay.setText(adapter.getDayTitle(firstVisibleItem));
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Nothing to do...
                    }

                });
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here because onActivityCreated, which runs after onCreate, builds the adapter from
        // this field.
        modelEnum = getModelEnum();
        dayFormat = getString(R.string.formatter_pattern_arrow_navigator);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the one layout matching the model and keeps its binding for the later lifecycle
        // callbacks.
        switch(getModelEnum()) {
            case NWW3_100:
                bindingNww3100 = com.cysanex.windguru.databinding.FragmentWeatherForecastNww3100LayoutBinding.inflate(inflater);
                return bindingNww3100.getRoot();
            case NWW3_50:
                bindingNww350 = com.cysanex.windguru.databinding.FragmentWeatherForecastNww350LayoutBinding.inflate(inflater);
                return bindingNww350.getRoot();
            case EWAM_5:
            case GWAM_27:
                bindingEwam5Gwam27 = com.cysanex.windguru.databinding.FragmentWeatherForecastEwam5Gwam27LayoutBinding.inflate(inflater);
                return bindingEwam5Gwam27.getRoot();
            // A model without a dedicated layout gets no view.
            default:
                return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an unfinished fetch so its callbacks stop reaching the adapter and views after
        // pause, before the database it reads alerts from is closed.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
            fetchDisposable = null;
        }
        dataSource.dbAdapter.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database must be open before populateAdapter, since the fetch may load the saved
        // alert from it on the computation thread.
        dataSource.dbAdapter.open();
        populateAdapter();

        // Set the adapter for the list view
        switch(getModelEnum()) {
            case NWW3_100:
                // The adapter is attached right away, while the fetch started above fills it later
                // on the main thread and then calls notifyDataSetChanged.
                bindingNww3100.weatherForecastListView.setAdapter(adapter);
                break;
            case NWW3_50:
                bindingNww350.weatherForecastListView.setAdapter(adapter);
                break;
            case EWAM_5:
            case GWAM_27:
                bindingEwam5Gwam27.weatherForecastListView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Carries the rows built off the main thread to onNext: the filtered list with day separators
     * and footer, the spot, and the first day title. The title stays null when no hour matched or
     * the model had no data.
     */
    public static class Result {

        public List<ForecastDataViewItem> forecastDataViewItemList;
        public SpotData spotData;
        public String firstDayTitle;

        public Result() {
            forecastDataViewItemList = new ArrayList<>();
        }
    }

    /**
     * Fetches the spot for this model, builds the visible rows on a computation thread, then
     * replaces the adapter contents on the main thread.
     */
    private void populateAdapter() {
        dataSource.fetchSpotWithForecastForModelFromCacheThenNetwork( new SpotData(getSpotId()), modelEnum, -1L)
                .observeOn(Schedulers.computation())
                .map(new Function<SpotData, Result>() {
                    @Override
                    public Result apply(final SpotData spotData) throws Exception {

                        // Stays -1 without an alert; otherwise it holds the alert's criteria count
                        // for this model, and a count of 0 skips the search so the no-match row is
                        // shown.
                        int eventCount = -1;
                        if (myForecastData == null) {
                            int myForecastId = getMyForecastId();
                            if (myForecastId != -1) {
                                myForecastData = MyForecastDataCache.getMyForecast(dataSource.dbAdapter, myForecastId);
                            }
                        }
                        if (myForecastData != null) {
                            eventCount = MyForecastData.getCriteriaCount(modelEnum, myForecastData);
                        }
                        Result result = new Result();
                        result.spotData = spotData;

                        // Without a model map the result has no rows, so onNext clears the adapter
                        // and sets a null title.
                        if (spotData.modelForecastDataMap != null) {
                            final ForecastData forecastData = spotData.modelForecastDataMap.get(modelEnum);
                            if (forecastData == null) {
                                // A spot with no data for this model shows only the footer row.
                                result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                            } else {
                                // Row index times this increment gives the hour offset from the
                                // model cycle start; for example, row 4 at 3-hour steps is hour
                                // 12.
                                final int hourIncrement = modelEnum.getHourIncrement();
                                final int forecastHoursCount = forecastData.data.size();

                                // The cycle start is a UTC timestamp, while the Time below uses
                                // the spot's timezone, so hours are compared and shown in spot
                                // local time.
                                long initTimestamp = spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(modelEnum);
                                Time time = new Time(spotData.spotInfo.timezone);

                                // Inclusive local hour window: with 6 and 20, rows at 05h and 21h
                                // are dropped while 06h and 20h stay.
                                int userSelectedStartHour = userInfo.getFromHour();
                                int userSelectedEndHour = userInfo.getToHour();

                                // Find first day of match
                                String firstDayTitle = null;
                                int hour = 0;
                                if (eventCount != 0) {
                                    // First pass: finds the first row inside the window that has
                                    // data and, when an alert is set, satisfies it. hour is left
                                    // at that row so the second pass starts there.
                                    for (; hour < forecastHoursCount; hour++) {
                                        int computedHour = hour * hourIncrement;
                                        // Resets to the cycle start each time, then adds the
                                        // offset. normalize carries overflow into the date, so a
                                        // 22:00 start plus 3 hours becomes 01:00 on the next day.
                                        time.set(initTimestamp);
                                        time.hour += computedHour;
                                        time.normalize(false);

                                        boolean accept = ((time.hour >= userSelectedStartHour) && (time.hour <= userSelectedEndHour));
                                        if (accept) {
                                            // Lookup is by hour offset, not by row index; a
                                            // missing entry is logged and the row is skipped.
                                            ForecastDataViewItem fdvi = forecastData.getForecastByHour(computedHour);
                                            if (fdvi == null) {
                                                accept = false;
                                                Log.e(getClass().getName(), "No wave forecast for hour " + computedHour + "!");
                                            } else if ((myForecastData != null) && (!MyForecastEngine.isMyForecastOn(fdvi, modelEnum, myForecastData, eventCount))) {
                                                accept = false;
                                            }
                                            if (accept) {
                                                // No separator row is added for this first day;
                                                // onNext passes the title to setFirstDayHeader and
                                                // to the header view instead.
                                                firstDayTitle = time.format(dayFormat);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (firstDayTitle != null) {
                                    result.firstDayTitle = firstDayTitle;
                                    // Seeding with the first kept day means a separator appears
                                    // only when a later kept row falls on another day.
                                    int previousDay = time.yearDay;
                                    // Continue from the first matching hour
                                    for (; hour < forecastHoursCount; hour++) {
                                        // Second pass: repeats the same window, data and alert
                                        // checks from the first matching row onward, this time
                                        // collecting rows.
                                        int computedHour = hour * hourIncrement;
                                        time.set(initTimestamp);
                                        time.hour += computedHour;
                                        time.normalize(false);

                                        boolean accept = ((time.hour >= userInfo.getFromHour()) && (time.hour <= userInfo.getToHour()));
                                        if (accept) {
                                            ForecastDataViewItem fdvi = forecastData.getForecastByHour(computedHour);
                                            if (fdvi == null) {
                                                accept = false;
                                                Log.e(getClass().getName(), "No wave forecast for hour " + computedHour + "!");
                                            } else if ((myForecastData != null) && (!MyForecastEngine.isMyForecastOn(fdvi, modelEnum, myForecastData, eventCount))) {
                                                accept = false;
                                            }

                                            if (accept) {
                                                // The separator carries the formatted title of the
                                                // new day and is added just before that day's first
                                                // kept row.
                                                if (previousDay != time.yearDay) {
                                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, time.format(dayFormat)));
                                                    previousDay = time.yearDay;
                                                }
                                                // Zero-pads to two digits, so 7 gives "07h" and 14
                                                // gives "14h"; the label is written onto the
                                                // forecast item itself.
                                                if (time.hour < 10)
                                                    fdvi.displayHour = "0" + Integer.toString(time.hour) + "h";
                                                else
                                                    fdvi.displayHour = Integer.toString(time.hour) + "h";
                                                result.forecastDataViewItemList.add(fdvi);
                                            }
                                        }
                                    }
                                    // Closes a result that has at least one kept row with the
                                    // footer.
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                                }
                                else {
                                    // When nothing matched, a single day row with the no-match
                                    // text is followed by the footer, and firstDayTitle stays
                                    // null.
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, getString(R.string.myforecast_no_match)));
                                    result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
                                }
                            }
                        }

                        // Delivery then moves to the main thread with delayError set, so an error
                        // reaches onError only after rows already queued are shown; exceptions
                        // thrown in this map also go to onError.
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before any item arrives so onPause can cancel the chain; the
                        // progress bar starts only while an activity is attached.
                        fetchDisposable = d;
                        // Show progress bar...
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        // Skipped when the activity field is null, so results that arrive while
                        // detached are dropped.
                        if (activity != null) {
                            // Replaces the adapter contents rather than appending, so a repeated
                            // fetch or a second emission does not duplicate rows.
                            adapter.clear();
                            adapter.setSpotData(result.spotData);
                            for (final ForecastDataViewItem forecastDataViewItem : result.forecastDataViewItemList) {
                                adapter.add(forecastDataViewItem);
                            }
                            // Updates both the adapter's header state and the header view of the
                            // current model's binding; a null title leaves the header empty when
                            // nothing matched.
                            adapter.setFirstDayHeader(result.firstDayTitle);
                            switch (getModelEnum()) {
                                case NWW3_100:
                                    bindingNww3100.weatherForecastDay.setText(result.firstDayTitle);
                                    break;
                                case NWW3_50:
                                    bindingNww350.weatherForecastDay.setText(result.firstDayTitle);
                                    break;
                                case EWAM_5:
                                case GWAM_27:
                                    bindingEwam5Gwam27.weatherForecastDay.setText(result.firstDayTitle);
                                    break;
                            }
                            // Notifies once after all rows are added, so the list redraws a single
                            // time.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress bar is stopped on error and on completion, but not in
                        // onNext.
                        Log.e(FragmentWeatherForecastWaves.this.getClass().getName(), "Error fetching forecast for model!\n" + (e != null ? e.toString() : ""));
                        // Hide progress bar...
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hide progress bar...
                        if (activity != null) {
                            // Completion ends the progress display started in onSubscribe.
                            activity.stopProgressBar();
                        }
                    }
                });
    }
}
