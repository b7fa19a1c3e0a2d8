/*
 * Shows the forecast table for one spot and one model, either the GFS/NAM12 family or the WRF/NAM3
 * family, optionally filtered down to the rows that match a stored alert. onCreate loads the
 * spot's forecast from the database into an AlertSpot. onCreateView picks the layout, fills the
 * unit labels and restores the saved column set (view mode). onActivityCreated builds the adapter
 * and starts background task 10, and onResume and a successful task 10 both rebuild the rows
 * through refreshList. The view mode is shared by the click listener, the adapter and the
 * preferences, and the adapter must exist (onActivityCreated) before onResume fills it.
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

import com.cysanex.common.model.DataException;
import com.cysanex.common.util.DeviceUtils;
import com.cysanex.commonads.BaseFragment;
import com.cysanex.windguru.data.AlertSpot;
import com.cysanex.windguru.data.Database;
import com.cysanex.windguru.data.ForecastModel;
import com.cysanex.windguru.data.alert.Alert;
import com.cysanex.windguru.data.entry.AlertEntry;
import com.cysanex.windguru.data.entry.AlertStatus;
import com.cysanex.windguru.data.forecast.Forecast;
import com.cysanex.windguru.data.forecast.NoDataRow;
import com.cysanex.windguru.data.settings.ForecastSettings;
import com.cysanex.windguru.display.ForecastAdapter;
import com.cysanex.windguru.service.AlertMatcher;
import com.cysanex.windguru.tasks.AlertUpdateTask;

public class FragmentWeatherForecastGfsNam12WrfNam3 extends BaseFragment {

    /**
     * Shared database owned by the application object; it fills request with forecast data and
     * holds the alert list.
     */
    private Database forecastCache;
    /**
     * Display settings supplying unit labels and the first and last hour of day that rows may
     * show.
     */
    private ForecastSettings settings;
    /**
     * Preferences store where the selected view mode is kept per model, device class and wave
     * support.
     */
    private SharedPreferences prefs;

    private boolean isTablet;

    /**
     * Spot being shown; it carries the loaded forecast, per-model init times, time zone and the
     * hasWaves flag that many branches below depend on.
     */
    private AlertSpot request;
    /**
     * Alert used to filter rows; it stays null when no alert id was passed or its lookup failed,
     * and then every row within the hour range is shown.
     */
    private Alert alert;
    private ForecastModel model;
    /**
     * Format pattern for day labels, used both for the header and for the day separator rows.
     */
    private String timePattern;

    private ListView forecastList;
    private ForecastAdapter adapter;
    private TextView dayLabel;

    /**
     * Column set currently shown: 0, 1, or 2, where 2 is reached only on tablets for spots with
     * waves.
     */
    private int viewMode;

    /**
     * Builds the preference key for the view mode, so each model, device class and wave support
     * keeps its own choice: the model key follows "viewMode", then 'p' on a tablet and 'w' for a
     * spot with waves, so a tablet with waves ends in "pw".
     */
    private static final String viewModeKey(final AlertSpot p, final ForecastModel model, final boolean isTablet) {
        final StringBuffer buffer = new StringBuffer("viewMode");
        buffer.append(model.getKey());
        if (isTablet)
            buffer.append('p');
        if (p.hasWaves)
            buffer.append('w');

        return buffer.toString();
    }

    /**
     * Creates the fragment with its spot, model and alert in the arguments bundle, so they survive
     * fragment recreation; the model is stored by ordinal, so reordering ForecastModel constants
     * changes which model a saved bundle restores.
     */
    public static FragmentWeatherForecastGfsNam12WrfNam3 newInstance(final int spotId, final ForecastModel model, final int alertId) {
        final FragmentWeatherForecastGfsNam12WrfNam3 fragment = new FragmentWeatherForecastGfsNam12WrfNam3();
        final Bundle args = new Bundle();

        args.putInt("spotId", spotId);
        args.putInt("modelIndex", model.ordinal());
        args.putInt("alertId",  alertId);

        fragment.setArguments(args);
        return fragment;
    }

    private int getSpotId() {
        return getArguments().getInt("spotId");
    }

    /**
     * Maps the stored ordinal back to the enum constant, falling back to the first constant when
     * the key is absent.
     */
    private ForecastModel getModel() {
        final ForecastModel[] values = ForecastModel.values();
        final int index = getArguments().getInt("modelIndex", 0);

        return values[index];
    }

    /**
     * Returns -1 both when there are no arguments and when no alert id was stored, and -1 is what
     * onCreate treats as "no alert filter".
     */
    private int getAlertId() {
        final Bundle args = getArguments();
        return args != null ? args.getInt("alertId", -1) : -1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared objects come from the application-level task manager of the hosting activity, so
        // this must run after the fragment is attached.
        final Windguru app = (Windguru) activity.applicationTaskManager;
        forecastCache = app.database;
        settings = app.settings;
        prefs = app.preferences;
        model = getModel();
        timePattern = getString(R.string.formatter_pattern_arrow_navigator);

        // A DataException is only logged, so the fragment still goes on to build its view, and
        // alert may remain null.
        try {
            // The spot object is built first and then filled in by loadForecast, so request is set
            // before any load failure.
            request = new AlertSpot(getSpotId(), null);
            forecastCache.loadForecast(request, model, true);

            // The alert lookup runs only after the forecast loads, because a load exception jumps
            // straight to the catch.
            final int alertId = getAlertId();
            if (alertId != -1)
                alert = forecastCache.alerts.getAlert(alertId);
        } catch (final DataException e) {
            Log.e(getClass().getName(), "Error fetching forecast for " + getSpotId() + "!" + e.toString());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        isTablet = DeviceUtils.isTablet(activity);
        // Restores the saved view mode (0 if none) before the layouts are toggled below and before
        // the adapter is created in onActivityCreated.
        viewMode = prefs.getInt(viewModeKey(request, model, isTablet), 0);

        // choosing right view
        switch (model) {
        // The GFS and NAM12 layouts differ from the WRF/NAM3 ones; for example, only they contain
        // the corrected-temperature unit label set below.
        case GFS:
        case NAM12:
            if (request.hasWaves)
                view = inflater.inflate(R.layout.fragment_weather_forecast_gfs_nam12_wave_layout, container, false);
            else
                view = inflater.inflate(R.layout.fragment_weather_forecast_gfs_nam12_layout, container, false);

            break;

        case WRF_3_CZ:
        case WRF_3_GB:
        case WRF_9_EU:
        case WRF_9_CANARY:
        case WRF_9_EGYPT:
        case WRF_9_EA:
        case WRF_9_SF:
        case WRF_12:
        case WRF_27:
        case NAM3:
            if (request.hasWaves)
                view = inflater.inflate(R.layout.fragment_weather_forecast_wrf_nam3_wave_layout, container, false);
            else
                view = inflater.inflate(R.layout.fragment_weather_forecast_wrf_nam3_layout, container, false);

            break;
        }

        // units
        forecastList = (ListView) view.findViewById(R.id.weather_forecast_list_view);
        dayLabel = (TextView) view.findViewById(R.id.weather_forecast_day);
        ((TextView) view.findViewById(R.id.weather_forecast_legend_wind_unit)).setText(settings.windUnit);
        ((TextView) view.findViewById(R.id.weather_forecast_legend_gust_unit)).setText(settings.windUnit);
        // Wave unit labels exist only in the wave layouts, so they are touched only when the spot
        // has waves.
        if (request.hasWaves) {
            ((TextView) view.findViewById(R.id.weather_forecast_legend_wave_height_unit)).setText(settings.heightUnit);
            ((TextView) view.findViewById(R.id.weather_forecast_legend_wave_period_unit)).setText("s");
        }
        ((TextView) view.findViewById(R.id.weather_forecast_temperature_unit)).setText(settings.temperatureUnit);
        // Only the GFS/NAM12 layouts have a corrected-temperature column, so the other model
        // family skips this label.
        if (model == ForecastModel.GFS || model == ForecastModel.NAM12)
            ((TextView) view.findViewById(R.id.weather_forecast_temperature_corrected_unit)).setText(settings.temperatureUnit);
        ((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_unit)).setText("%");
        ((TextView) view.findViewById(R.id.weather_forecast_precipitation_unit)).setText(settings.precipitationUnit);
        ((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_low_unit)).setText("%");
        ((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_mid_unit)).setText("%");
        ((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_high_unit)).setText("%");
        ((TextView) view.findViewById(R.id.weather_forecast_freezing_unit)).setText(settings.heightUnit);
        ((TextView) view.findViewById(R.id.weather_forecast_rh_unit)).setText("%");
        ((TextView) view.findViewById(R.id.weather_forecast_pressure_unit)).setText("hPa");

        // Three pairs of legend and unit rows, one pair per view mode; at most one pair is visible
        // at a time.
        final LinearLayout legendOption1 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_legend_option_1);
        final LinearLayout unitOption1 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_unit_option_1);
        final LinearLayout legendOption2 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_legend_option_2);
        final LinearLayout unitOption2 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_unit_option_2);
        final LinearLayout legendOption3 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_legend_option_3);
        final LinearLayout unitOption3 = (LinearLayout) view.findViewById(R.id.weather_forecast_layout_unit_option_3);
        // Cycles the view mode 0 → 1 → 0, or 0 → 1 → 2 → 0 on tablets with waves. The old pair
        // fades out and the new pair fades in, and after the fade-in duration a delayed task swaps
        // visibility and switches the adapter's columns.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The activity is the lock shared with onTaskDone, so a mode switch and a
                // task-result check do not interleave.
                synchronized (activity) {
                    if (activity != null) {
                        final Animation animationFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                        final Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

                        switch (viewMode) {
                        case 0:
                            legendOption1.startAnimation(animationFadeOut);
                            unitOption1.startAnimation(animationFadeOut);
                            legendOption2.startAnimation(animationFadeIn);
                            unitOption2.startAnimation(animationFadeIn);

                            // Visibility and adapter columns change only once the fade-in has run
                            // its duration, so the table switches together with the legend
                            // animation.
                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    legendOption2.setVisibility(View.VISIBLE);
                                    unitOption2.setVisibility(View.VISIBLE);
                                    legendOption1.setVisibility(View.GONE);
                                    unitOption1.setVisibility(View.GONE);
                                    adapter.setViewMode(1);
                                    adapter.notifyDataSetChanged();
                                }
                            }, animationFadeIn.getDuration());

                            // viewMode is updated at once rather than in the delayed task, so a
                            // second quick click already moves on from the new mode.
                            viewMode = 1;
                            break;
                        case 1:
                            legendOption2.startAnimation(animationFadeOut);
                            unitOption2.startAnimation(animationFadeOut);

                            // The third column set is offered only on tablets for spots with
                            // waves; otherwise mode 1 wraps back to mode 0.
                            if (isTablet && request.hasWaves) {
                                legendOption3.startAnimation(animationFadeIn);
                                unitOption3.startAnimation(animationFadeIn);

                                activity.uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        legendOption3.setVisibility(View.VISIBLE);
                                        unitOption3.setVisibility(View.VISIBLE);
                                        legendOption2.setVisibility(View.GONE);
                                        unitOption2.setVisibility(View.GONE);
                                        adapter.setViewMode(2);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, animationFadeIn.getDuration());

                                viewMode = 2;
                            } else {
                                legendOption1.startAnimation(animationFadeIn);
                                unitOption1.startAnimation(animationFadeIn);

                                activity.uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        legendOption1.setVisibility(View.VISIBLE);
                                        unitOption1.setVisibility(View.VISIBLE);
                                        legendOption2.setVisibility(View.GONE);
                                        unitOption2.setVisibility(View.GONE);
                                        adapter.setViewMode(0);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, animationFadeIn.getDuration());

                                viewMode = 0;
                            }

                            break;
                        // Mode 2 always returns to mode 0.
                        case 2:
                            legendOption3.startAnimation(animationFadeOut);
                            unitOption3.startAnimation(animationFadeOut);

                            legendOption1.startAnimation(animationFadeIn);
                            unitOption1.startAnimation(animationFadeIn);

                            activity.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    legendOption1.setVisibility(View.VISIBLE);
                                    unitOption1.setVisibility(View.VISIBLE);
                                    legendOption3.setVisibility(View.GONE);
                                    unitOption3.setVisibility(View.GONE);
                                    adapter.setViewMode(0);
                                    adapter.notifyDataSetChanged();
                                }
                            }, animationFadeIn.getDuration());

                            viewMode = 0;
                            break;
                        }
                    }
                }
                // persist viewMode preference
                final SharedPreferences.Editor editor = prefs.edit();
                // The new mode is saved on every click under the same key onCreateView reads, so
                // the choice comes back the next time this model and device class are shown.
                editor.putInt(viewModeKey(request, model, isTablet), viewMode);
                // commit writes synchronously, so the value is stored before onClick returns.
                editor.commit();
            }
        };
        ((ImageView) view.findViewById(R.id.weather_forecast_swap_button)).setOnClickListener(clickListener);

        // setup swap
        final View swapArea = view.findViewById(R.id.weather_forecast_header);
        // The whole header and the swap icon share the same listener, so a tap on either cycles
        // the mode.
        swapArea.setClickable(true);
        swapArea.setOnClickListener(clickListener);

        // Applies the restored mode to the freshly inflated layout without animation; mode 0 needs
        // no change here.
        switch (viewMode) {
        case 1:
            legendOption1.setVisibility(View.GONE);
            unitOption1.setVisibility(View.GONE);
            legendOption2.setVisibility(View.VISIBLE);
            unitOption2.setVisibility(View.VISIBLE);
            break;
        case 2:
            legendOption1.setVisibility(View.GONE);
            unitOption1.setVisibility(View.GONE);
            // Option 3 is guarded by a null check because the legend views for option 3 may not be
            // present in every layout.
            if (legendOption3 != null) {
                legendOption3.setVisibility(View.VISIBLE);
                unitOption3.setVisibility(View.VISIBLE);
            }
            break;
        }

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts in the same view mode as the legend shown by onCreateView.
        adapter = new ForecastAdapter(activity, settings, model, request, viewMode);
        // Starts the alert update as task id 10; its completion arrives in onTaskDone, which
        // refreshes the rows only if data changed.
        startNewThread(10, new AlertUpdateTask(forecastCache, request, model, false));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is attached here rather than in onCreateView, so onActivityCreated has
        // already created it.
        forecastList.setAdapter(adapter);
        refreshList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTaskDone(final int taskId, final Object result) {
        synchronized (activity) {
            // Results are handled only when the base class accepts the task; true is returned
            // either way.
            if (super.onTaskDone(taskId, result)) {
                switch (taskId) {
                case 10:
                    if (result != null) {
                        // Rows are rebuilt only when the task reports new data, and the rebuild is
                        // posted to the UI handler because the adapter and list views belong to
                        // the UI thread.
                        if (((AlertUpdateTask.Result) result).updated)
                            activity.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshList();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    }
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Rebuilds the adapter from request.forecast. A first pass finds the first row that can be
     * shown, which sets the day header; a second pass from that row adds day separators and hour
     * rows; and a NoDataRow closes the list. Without a forecast the list is left empty.
     */
    private void refreshList() {
        final Forecast fc = request.forecast;

        adapter.clear();
        if (fc != null) {
            // determine row stepHours - value in hours between rows
            final int stepHours = model.getStepHours();

            // determine number of rows in forecast
            final int numRows = fc.rows.size();

            // determine first index - NAM3 starts at idx=1
            final long forecast1stAt = request.initTimes.get(model);
            // NAM3 skips row 0, so its first row is one step after the init time.
            int firstIndex = 0;
            if (model == ForecastModel.NAM3)
                firstIndex = 1;

            // determine first hour
            final int forecastFirstHour = (model == ForecastModel.GFS || model == ForecastModel.NAM12 ? settings.firstHour / 3 * 3 : settings.firstHour);
            // determine last hour
            final int forecastLastHour = settings.lastHour;

            String currentDay = null;
            // Row times are computed in the spot's own time zone, so hour filtering and day
            // changes follow local time at the spot.
            final Time forecastDay = new Time(request.timeZone);
            int i = firstIndex;
            for (; i < numRows; i++) {
                // A row's time is the model init time plus i steps, with the hour overflow
                // normalised into later days: with a 3-hour step and an 18:00 init, row 3 gives
                // hour 27, which becomes 03:00 the next day.
                final int rowHours = i * stepHours;
                forecastDay.set(forecast1stAt);
                forecastDay.hour += rowHours;
                forecastDay.normalize(false);

                // For GFS and NAM12 the first hour is rounded down to a multiple of 3 to match
                // their 3-hour rows: a first hour of 7 becomes 6, so with a 00:00 init and
                // lastHour 21 the first shown row is i=2 (06:00).
                boolean withinFirstLastHour = (forecastDay.hour >= forecastFirstHour && forecastDay.hour <= forecastLastHour);
                // With an alert set, a row also needs a forecast entry that AlertMatcher accepts;
                // a missing entry is logged and the row is rejected.
                if (alert != null && withinFirstLastHour) {
                    final AlertEntry e = fc.getEntry(rowHours);
                    if (e == null) {
                        withinFirstLastHour = false;
                        Log.e(getClass().getName(), "No forecast for hour " + rowHours + "!");
                    } else {
                        if (withinFirstLastHour && AlertMatcher.matches(e, model, alert))
                            withinFirstLastHour = true;
                        else
                            withinFirstLastHour = false;
                    }
                }
                // first shown row gives the current day
                if (withinFirstLastHour) {
                    // The loop stops with i still on this row, so the second pass starts with it
                    // and adds it as the first entry.
                    currentDay = forecastDay.format(timePattern);
                    break;
                }
            }

            // When no row qualifies, the list holds only a NoDataRow.
            if (currentDay == null)
                adapter.add(new NoDataRow());
            else {
                adapter.setFirstDay(currentDay);
                dayLabel.setText(currentDay);
                // Keeps the fixed day label in step with scrolling by asking the adapter which day
                // the top visible item belongs to.
                forecastList.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(final AbsListView view, final int scrollState) {}

                    @Override
                    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                        if (!adapter.isEmpty())
                            dayLabel.setText(adapter.getDayAt(firstVisibleItem));
                    }
                });

                // Starts from the first row's day, so no separator is added before it; that day is
                // shown through setFirstDay and the header label.
                int lastDay = forecastDay.yearDay;
                for (; i < numRows; i++) {
                    // determine forecast day
                    final int rowHours = i * stepHours;
                    forecastDay.set(forecast1stAt);
                    forecastDay.hour += rowHours;
                    forecastDay.normalize(false);

                    boolean withinHours = (forecastDay.hour >= forecastFirstHour && forecastDay.hour <= forecastLastHour);
                    if (withinHours) {
                        // try to get next forecast entry for given row
                        AlertEntry e = fc.getEntry(rowHours);

                        // A row inside the hour range with no forecast entry is logged and skipped
                        // instead of ending the list.
                        if (e == null) {
                            Log.e(getClass().getName(), "No forecast for hour " + rowHours + "!");
                            continue;
                        }

                        // The alert filter is applied again here, because rows after the first
                        // must also match.
                        if (alert != null) {
                            if (withinHours && AlertMatcher.matches(e, model, alert))
                                withinHours = true;
                            else
                                withinHours = false;
                        }

                        if (withinHours) {
                            // add Day row when changing day
                            if (lastDay != forecastDay.yearDay) {
                                // A separator row carrying the formatted date goes in before the
                                // first row of each new day, tracked by day of year.
                                adapter.add(new AlertStatus(forecastDay.format(timePattern)));
                                lastDay = forecastDay.yearDay;
                            }
                            // add current row
                            if (forecastDay.hour < 10)
                                e.hourLabel = "0" + Integer.toString(forecastDay.hour) + "h";
                            else
                                e.hourLabel = Integer.toString(forecastDay.hour) + "h";
                            // The hour label is zero-padded to two digits, so 7 becomes "07h" and
                            // 15 becomes "15h".
                            adapter.addEntry(e);
                        }
                    }
                }
                // A NoDataRow always closes a non-empty list.
                adapter.add(new NoDataRow());
            }
        }
    }
}
