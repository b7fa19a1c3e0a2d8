/*
 * Shows a scrolling, roughly hourly forecast for one spot and one model, with rows optionally
 * filtered by a saved forecast alert's criteria. newInstance packs the arguments, and onCreate
 * reads them along with the shared application objects. onCreateView inflates either the wave or
 * the non-wave layout, fills in the unit legends and wires a swap button that switches between two
 * column sets, keeping the choice in preferences. On each resume the fragment opens the database
 * and starts an Rx pipeline that fetches the spot, builds list rows on the computation scheduler
 * and loads them into the adapter on the main thread. onPause cancels that pipeline before closing
 * the database, and a scroll listener keeps the day header in line with the first visible row.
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

public class FragmentWeatherForecastHrwModel extends BaseFragmentRx {
  /**
   * Argument keys shared by newInstance and the private getters below; their string values differ
   * from the constant names, so both sides must use these constants.
   */
  public static final String EXTRA_SPOT_ID = "spotId";
  public static final String EXTRA_HAS_WAVE_MODEL = "hasNww3";
  public static final String EXTRA_MODEL_ENUM = "modelIndex";
  public static final String EXTRA_MY_FORECAST_ID = "alertId";
  
  public static final String PREFERENCE_KEY_VIEW_MODE = "viewMode";
  /**
   * Builds one preference key per model and wave combination: the prefix, then the model's id,
   * then a trailing 'w' when a wave model is present, so each combination remembers its own view
   * mode.
   */
  public static final String getViewModeKey(boolean hasNWW3, ModelEnum modelEnum) {
    StringBuffer sb = new StringBuffer(PREFERENCE_KEY_VIEW_MODE);
    sb.append(modelEnum.getId());
    if (hasNWW3)
      sb.append('w');
    return sb.toString();
  }

  /**
   * The model is stored by ordinal, and getModelEnum maps it back through values(), so reordering
   * the enum changes which model an existing bundle restores; pass -1 as myForecastId for an
   * unfiltered list.
   */
  public static FragmentWeatherForecastHrwModel newInstance(int spotId, boolean hasNww3, ModelEnum modelEnum, int myForecastId) {
    FragmentWeatherForecastHrwModel fragment = new FragmentWeatherForecastHrwModel();
    Bundle args = new Bundle();
    args.putInt(EXTRA_SPOT_ID, spotId);
    args.putBoolean(EXTRA_HAS_WAVE_MODEL, hasNww3);
    args.putInt(EXTRA_MODEL_ENUM, modelEnum.ordinal());
    args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
    fragment.setArguments(args);
    return fragment;
  }

  public DataSource dataSource;
  public UserInfo userInfo;
  public SharedPreferences sharedPreferences;
  public ModelEnum modelEnum;
  public String dayFormat;
  public WeatherForecastAdapter adapter;
  public ListView listView;
  public TextView dayTextView;
  public boolean hasNww3Model;
  /**
   * Either 0 or 1. It is read from preferences in onCreateView and flipped by the swap button.
   */
  public int viewMode;

  /**
   * Loaded lazily on the computation thread the first time populateAdapter runs with an alert id,
   * then reused on later resumes.
   */
  public MyForecastData myForecastData;

  /**
   * Kept so onPause can cancel an in-flight fetch and stop onNext from touching the adapter after
   * the pause.
   */
  private Disposable forecastDisposable;


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so viewMode and listView are already set here; the adapter is only
    // attached to the list in onResume.
    adapter = new WeatherForecastAdapter(activity, userInfo, modelEnum, hasNww3Model, viewMode);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      /**
       * Update the dayTextView header text from the first visible list item.
       */
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without this guard the header would be read from an empty adapter before the first
        // result arrives.
        if (!adapter.isEmpty()) {
          dayTextView.setText(adapter.getDayTitle(firstVisibleItem));
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All three objects come from the Windguru application instance, so every fragment shares the
    // same data source, user settings and preferences.
    dataSource = ((Windguru) getActivity().getApplication()).dataSource;
    userInfo = ((Windguru) getActivity().getApplication()).userInfo;
    sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
    hasNww3Model = hasNww3Model();
    modelEnum = getModelEnum();
    dayFormat = getString(R.string.formatter_pattern_arrow_navigator);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Read before inflating so that the initial legend visibility below and the adapter built in
    // onActivityCreated both match the saved mode; defaults to 0.
    viewMode = sharedPreferences.getInt(getViewModeKey(hasNww3Model, modelEnum), 0);

    // Inflate the layout for this fragment
    View w;
    // The wave layout carries extra legend views for wave height and wave period, which are filled
    // only in that case.
    if (hasNww3Model)
      w = inflater.inflate(R.layout.fragment_weather_forecast_hrw_wave_layout, container, false);
    else
      w = inflater.inflate(R.layout.fragment_weather_forecast_hrw_layout, container, false);

    listView = (ListView) w.findViewById(R.id.weather_forecast_list_view);

    dayTextView = (TextView) w.findViewById(R.id.weather_forecast_day);

    // List header
    TextView legend;
    legend = (TextView) w.findViewById(R.id.weather_forecast_legend_wind_unit);
    legend.setText(userInfo.getSpeedUnitLegend());
    if (hasNww3Model) {
      legend = (TextView) w.findViewById(R.id.weather_forecast_legend_wave_height_unit);
      legend.setText(userInfo.getDistanceMUnitLegend());
      legend = (TextView) w.findViewById(R.id.weather_forecast_legend_wave_period_unit);
      legend.setText("s");
    }

    legend = (TextView) w.findViewById(R.id.weather_forecast_temperature_unit);
    legend.setText(userInfo.getTemperatureUnitLegend());
    legend = (TextView) w.findViewById(R.id.weather_forecast_temperature_corrected_unit);
    legend.setText(userInfo.getTemperatureUnitLegend());
    legend = (TextView) w.findViewById(R.id.weather_forecast_cloud_cover_unit);
    legend.setText("%");
    legend = (TextView) w.findViewById(R.id.weather_forecast_precipitation_unit);
    legend.setText(userInfo.distanceMmUnitLegend);
    legend = (TextView) w.findViewById(R.id.weather_forecast_rh_unit);
    legend.setText("%");
    legend = (TextView) w.findViewById(R.id.weather_forecast_pressure_unit);
    legend.setText("hPa");

    // The swap button may be absent from the inflated layout; in that case no toggle is wired and
    // the stored view mode is only passed to the adapter.
    ImageView swapButton = (ImageView) w.findViewById(R.id.weather_forecast_swap_button);
    if (swapButton != null) {
      final LinearLayout optionLegend1 = (LinearLayout) w.findViewById(R.id.weather_forecast_layout_legend_option_1);
      final LinearLayout optionUnit1 = (LinearLayout) w.findViewById(R.id.weather_forecast_layout_unit_option_1);
      final LinearLayout optionLegend2 = (LinearLayout) w.findViewById(R.id.weather_forecast_layout_legend_option_2);
      final LinearLayout optionUnit2 = (LinearLayout) w.findViewById(R.id.weather_forecast_layout_unit_option_2);

      swapButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Starts from the current mode, so a stored value other than 0 or 1 falls through the
          // switch and is written back unchanged.
          int index = viewMode;

          Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
          Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
          switch (viewMode){
            case 0:
              optionLegend1.startAnimation(fadeOutAnimation);
              optionUnit1.startAnimation(fadeOutAnimation);
              optionLegend2.startAnimation(fadeInAnimation);
              optionUnit2.startAnimation(fadeInAnimation);

              // The fades start at once, but visibility and the adapter's mode only switch after
              // the fade-in duration, so the columns swap when the animation ends; viewMode itself
              // changes right away.
              activity.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  optionLegend2.setVisibility(View.VISIBLE);
                  optionUnit2.setVisibility(View.VISIBLE);
                  optionLegend1.setVisibility(View.GONE);
                  optionUnit1.setVisibility(View.GONE);
                  adapter.setViewMode(1);
                  adapter.notifyDataSetChanged();
                }
              }, fadeInAnimation.getDuration());

              index = 1;
              break;
            case 1:
              optionLegend2.startAnimation(fadeOutAnimation);
              optionUnit2.startAnimation(fadeOutAnimation);
              optionLegend1.startAnimation(fadeInAnimation);
              optionUnit1.startAnimation(fadeInAnimation);

              activity.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  optionLegend1.setVisibility(View.VISIBLE);
                  optionUnit1.setVisibility(View.VISIBLE);
                  optionLegend2.setVisibility(View.GONE);
                  optionUnit2.setVisibility(View.GONE);
                  adapter.setViewMode(0);
                  adapter.notifyDataSetChanged();
                }
              }, fadeInAnimation.getDuration());

              index = 0;
              break;
          }
          // commit() writes the preference synchronously on the main thread before the click
          // returns.
          viewMode = index;
          SharedPreferences.Editor editPrefs = sharedPreferences.edit();
          editPrefs.putInt(getViewModeKey(hasNww3Model, modelEnum), viewMode);
          editPrefs.commit();
        }
      });

      // Only mode 1 needs the visibility swapped here; mode 0 relies on the visibility the layout
      // itself declares.
      if (viewMode == 1) {
        optionLegend1.setVisibility(View.GONE);
        optionUnit1.setVisibility(View.GONE);
        optionLegend2.setVisibility(View.VISIBLE);
        optionUnit2.setVisibility(View.VISIBLE);
      }
    }

    return w;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancelled before the database closes because the map step may read dbAdapter; nulling the
    // field lets a later pause skip the dispose.
    if (forecastDisposable != null) {
      forecastDisposable.dispose();
      forecastDisposable = null;
    }
    dataSource.dbAdapter.close();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the close in onPause; it must open before populateAdapter, whose worker may load
    // the alert from the database.
    dataSource.dbAdapter.open();

    // Runs on every resume, so coming back to the fragment fetches again and rebuilds the list.
    populateAdapter();
    listView.setAdapter(adapter);
  }

  private ModelEnum getModelEnum() {
    // A missing model argument falls back to the first enum constant; unlike getMyForecastId,
    // these getters assume the arguments bundle exists.
    return ModelEnum.values()[getArguments().getInt(EXTRA_MODEL_ENUM, 0)];
  }

  private int getMyForecastId() {
    Bundle bundle = getArguments();
    // -1 means no alert filter, both when the key is missing and when there are no arguments.
    return bundle != null? bundle.getInt(EXTRA_MY_FORECAST_ID, -1) : -1;
  }

  private int getSpotId() {
    return getArguments().getInt(EXTRA_SPOT_ID);
  }

  private boolean hasNww3Model() {
    return getArguments().getBoolean(EXTRA_HAS_WAVE_MODEL);
  }

  /**
   * Get forecast data, modify and add to adapter, then forward to ListView adapter.
   */
  private void populateAdapter() {
    // Only the id is set here; the fetch returns the filled spot that the map step receives.
    SpotData spotData = new SpotData(getSpotId());

    dataSource.fetchSpotWithForecastForModelFromCacheThenNetwork(spotData, modelEnum, -1L)
        // Build the view items on a background scheduler
        .observeOn(Schedulers.computation())
        .map(new Function<SpotData, Result>() {
          @Override
          public Result apply(SpotData spotData) throws Exception {
            // Stays -1 when there is no alert. A count of 0 from getCriteriaCount stops the search
            // loop before its first pass, which produces the no-match result.
            int criteriaCount = -1;
            if (myForecastData == null) {
              int myForecastId = getMyForecastId();
              if (myForecastId != -1) {
                myForecastData = MyForecastDataCache.getMyForecast(dataSource.dbAdapter, myForecastId);
              }
            }
            if (myForecastData != null) {
              criteriaCount = MyForecastData.getCriteriaCount(modelEnum, myForecastData);
            }

            Result result = new Result();
            result.spotData = spotData;

            // With no model map the result has no rows and a null title, so onNext clears the
            // adapter and sets a null header.
            if (spotData.modelForecastDataMap == null) {
              return result;
            }

            ForecastData forecastData = spotData.modelForecastDataMap.get(modelEnum);

            // The requested model is absent for this spot, so the list shows only the footer.
            if (forecastData == null) {
              result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
              return result;
            }

            // Each index maps to an hour offset from the model cycle start: with a step of 3,
            // index 4 is the cycle start plus 12 hours, expressed in the spot's timezone.
            int step = modelEnum.getHourIncrement(); // hours step
            int timestampPartCount = forecastData.data.size();
            long modelCycleInitUtcTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum);
            Time time = new Time(spotData.spotInfo.timezone);
            String firstDayTitle = null; // non null means presence of at least a forecast part
            int currentYearDay = 0;
            /** Find the first matching HRW forecast part (quasi-hourly)*/
            int counter = 0;
            // Searches for the first index that passes the hour range, has data and meets the
            // alert criteria; on exit counter points one past that index, and time still holds its
            // date.
            while (counter < timestampPartCount && criteriaCount != 0 && firstDayTitle == null) {
              boolean match = true;
              int hour = counter * step;
              // Reset to the cycle start on every pass, then the offset is added; normalize rolls
              // overflowing hours into the day and month and recomputes yearDay.
              time.set(modelCycleInitUtcTimestamp);
              time.hour += hour;
              time.normalize(false);

              // Skip hours outside the user's range
              if (time.hour < userInfo.getFromHour() || time.hour > userInfo.getToHour()) {
                match = false;
              }

              // Get forecast part
              ForecastDataViewItem forecastDataViewItem;
              if (match) {
                forecastDataViewItem = forecastData.getForecastByHour(hour);
                if (forecastDataViewItem == null) {
                  Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
                  match = false;
                } else if (myForecastData != null) {
                  // Check if match with MyForecast criteria
                  match = match && MyForecastEngine.isMyForecastOn(forecastDataViewItem, modelEnum, myForecastData, criteriaCount);
                }
              }
              if (match) {
                firstDayTitle = time.format(dayFormat);
              }
              counter++;
            }

            // Nothing matched, so the list holds a single no-match day row and the footer;
            // firstDayTitle stays null.
            if (firstDayTitle == null) {
              // Add a simple 'no match' header
              String msg = getString(R.string.myforecast_no_match);
              result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, msg));
              result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));
              return result;
            }

            result.firstDayTitle = firstDayTitle;
            // Seeded with the first match's day, so no day row is inserted for the first day; the
            // adapter gets that title through setFirstDayHeader instead.
            currentYearDay = time.yearDay;


            /** For each HRW forecast part (quasi-hourly), starting at the first match*/
            for (int i = counter - 1; i < timestampPartCount; i++) {
              boolean match = true;
              int hour = i * step;
              time.set(modelCycleInitUtcTimestamp);
              time.hour += hour;
              time.normalize(false);

              // Skip hours outside the user's range
              if (time.hour < userInfo.getFromHour() || time.hour > userInfo.getToHour()) {
                match = false;
              }

              // Get forecast part
              ForecastDataViewItem forecastDataViewItem = null;
              if (match) {
                forecastDataViewItem = forecastData.getForecastByHour(hour);
                if (forecastDataViewItem == null) {
                  Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
                  match = false;
                } else if (myForecastData != null) {
                  // Check if match with MyForecast criteria
                  match = match && MyForecastEngine.isMyForecastOn(forecastDataViewItem, modelEnum, myForecastData, criteriaCount);
                }
              }
              if (match) {
                // A day row goes in whenever the matched time falls on a new calendar day, right
                // before that day's first hour.
                if (currentYearDay != time.yearDay) {
                  // Add header first
                  result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, time.format(dayFormat)));
                  currentYearDay = time.yearDay;
                }
                // Make hour formatted
                if (time.hour < 10) {
                  forecastDataViewItem.displayHour = "0" + Integer.toString(time.hour) + "h";
                } else {
                  forecastDataViewItem.displayHour = Integer.toString(time.hour) + "h";
                }
                // Add the forecast part
                result.forecastDataViewItemList.add(forecastDataViewItem);
              }

            }
            // Every path that reaches the main loop ends the list with a footer row.
            result.forecastDataViewItemList.add(ForecastDataViewItem.newFooter(spotData.spotId));

            return result;
          }
        })
        // Deliver results on the main thread
        .observeOn(AndroidSchedulers.mainThread(), true)
        .subscribe(new Observer<Result>() {
          @Override
          public void onSubscribe(Disposable cSubscription) {
            // Stored right away so that a pause during the fetch can cancel it.
            forecastDisposable = cSubscription;
            if (activity != null)
              activity.startProgressBar();
          }

          @Override
          public void onNext(Result result) {
            // Skips the update when the fragment's activity reference is null.
            if (activity == null)
              return;

            // Each emission replaces the whole list rather than appending to it.
            adapter.clear();
            adapter.setSpotData(result.spotData);
            for (ForecastDataViewItem forecastDataViewItem : result.forecastDataViewItemList) {
              adapter.add(forecastDataViewItem);
            }
            adapter.setFirstDayHeader(result.firstDayTitle);
            dayTextView.setText(result.firstDayTitle);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable e) {
            // Only logs and stops the progress bar; the adapter keeps whatever rows it last
            // showed.
            Log.e(FragmentWeatherForecastHrwModel.this.getClass().getName(), "Error fetching forecast for model!\n" + (e != null ? e.toString() : ""));
            if (activity != null)
              activity.stopProgressBar();
          }

          @Override
          public void onComplete() {
            if (activity != null)
              activity.stopProgressBar();
          }
        });
  }


  /**
   * Carries the fetched spot, the built rows and the first day's title from the worker thread to
   * onNext; the title is null when no forecast part matched or the map was missing.
   */
  public static class Result {
    public SpotData spotData;
    public List<ForecastDataViewItem> forecastDataViewItemList = new ArrayList<>();
    public String firstDayTitle;
  }
}
