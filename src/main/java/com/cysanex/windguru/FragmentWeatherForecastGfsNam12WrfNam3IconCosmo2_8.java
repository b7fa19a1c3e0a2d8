/*
 * Shows an hour-by-hour forecast list for one spot and one weather model, optionally filtered by a
 * stored "my forecast" alert. newInstance packs the spot id, wave flag, model ordinal and alert id
 * into the arguments, onCreate reads them, onCreateView picks a layout by model and wave flag and
 * restores the saved legend mode, and onActivityCreated builds the adapter with that mode. Each
 * onResume opens the database adapter and rebuilds the list: a background map step turns the
 * fetched SpotData into a Result, and the main-thread observer copies it into the adapter; onPause
 * closes the database again. The legend swap button cycles the legend option and saves it per
 * model, orientation and wave flag.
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

import com.cysanex.common.util.ScreenUtils;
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

public class FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8 extends BaseFragmentRx {

	/**
	 * Carries the rows built off the main thread to the observer; the list starts empty so the
	 * builder can add day and footer rows directly, and firstDayTitle stays null when nothing
	 * matched or the model has no data.
	 */
	static class Result {

		public SpotData spotData;
		public List<ForecastDataViewItem> forecastDataViewItemList;
		public String firstDayTitle;

		public Result() {
			forecastDataViewItemList = new ArrayList<>();
		}
	}

	private final static String EXTRA_SPOT_ID = "spotId";
	private final static String EXTRA_HAS_NWW3_MODEL = "hasNww3";
	/**
	 * Holds the ModelEnum ordinal, not the constant, so changing the order of ModelEnum constants
	 * changes which model stored arguments map back to.
	 */
	private final static String EXTRA_MODEL_ENUM = "modelIndex";
	private final static String EXTRA_MY_FORECAST_ID = "alertId";
	private final static String PREFERENCE_KEY_VIEW_MODE = "viewMode";
	private DataSource dataSource;
	private UserInfo userInfo;
	private SharedPreferences sharedPreferences;
	private WeatherForecastAdapter adapter;
	private TextView dayTextView;
	private ListView listView;
	/**
	 * Legend mode 0, 1 or 2, meaning option layout 1, 2 or 3 is shown; shared by the swap
	 * listener, the initial visibility switch and the adapter.
	 */
	private int viewMode;
	private boolean isPortraitMode;
	private boolean hasNww3Model;
	private ModelEnum modelEnum;
	private MyForecastData myForecastData;
	private String dayFormat;
	private Disposable disposable;

	/**
	 * The getters below read these arguments, so the fragment must be created here for them to
	 * hold values.
	 */
	public static FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8 newInstance(int spotId,
			boolean hasNww3Model, ModelEnum modelEnum, int alertId) {
		FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8 f = new FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8();

		Bundle args = new Bundle();
		args.putInt(EXTRA_SPOT_ID, spotId);
		args.putBoolean(EXTRA_HAS_NWW3_MODEL, hasNww3Model);
		args.putInt(EXTRA_MODEL_ENUM, modelEnum.ordinal());
		args.putInt(EXTRA_MY_FORECAST_ID, alertId);
		f.setArguments(args);

		return f;
	}

	/**
	 * Builds e.g. "viewMode" + model id + "pw" for portrait with waves, and no suffix for
	 * landscape without waves, so each combination remembers its own legend mode.
	 */
	private static final String getViewModeKey(boolean hasNww3Model, ModelEnum modelEnum,
			boolean isPortraitMode) {
		StringBuffer stringBuffer = new StringBuffer(PREFERENCE_KEY_VIEW_MODE);
		stringBuffer.append(modelEnum.getId());
		if (isPortraitMode) {
			stringBuffer.append('p');
		}
		if (hasNww3Model) {
			stringBuffer.append('w');
		}
		return stringBuffer.toString();
	}

	private int getSpotId() {
		return getArguments().getInt(EXTRA_SPOT_ID);
	}

	private boolean hasNww3Model() {
		return getArguments().getBoolean(EXTRA_HAS_NWW3_MODEL);
	}

	private ModelEnum getModelEnum() {
		// Turns the stored ordinal back into a constant; a missing value gives the first constant.
		return ModelEnum.values()[getArguments().getInt(EXTRA_MODEL_ENUM, 0)];
	}

	/**
	 * -1 means no alert filter; unlike the other getters this tolerates missing arguments.
	 */
	private int getMyForecastId() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			return getArguments().getInt(EXTRA_MY_FORECAST_ID, -1);
		} else {
			return -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataSource = ((Windguru) getActivity().getApplication()).dataSource;
		userInfo = ((Windguru) getActivity().getApplication()).userInfo;
		sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
		hasNww3Model = hasNww3Model();
		modelEnum = getModelEnum();
		dayFormat = getString(R.string.formatter_pattern_arrow_navigator);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on every view creation, since the orientation decides both the preference key and
		// whether option 3 can be reached.
		isPortraitMode = ScreenUtils.isPortrait(getActivity());

		// Defaults to mode 0 when nothing was saved for this combination.
		viewMode = sharedPreferences.getInt(
				getViewModeKey(hasNww3Model, modelEnum, isPortraitMode), 0);
		View rootView = null;
		// Only the models listed here get a layout; the lookups below need rootView to be set.
		switch (modelEnum) {
		case GFS:
		case NAM12:
		case ICON_13:
			if (hasNww3Model) {
				rootView = inflater.inflate(
						R.layout.fragment_weather_forecast_gfs_nam12_icon13_wave_layout, container, false);
			} else {
				rootView = inflater.inflate(
						R.layout.fragment_weather_forecast_gfs_nam12_icon13_layout, container, false);
			}
			break;
		case WRF_12:
		case WRF_27:
		case WRF_9_EA:
		case WRF_9_SF:
		case WRF_9_CANARY:
		case WRF_9_EGYPT:
		case WRF_9_EU:
		case WRF_3_CZ:
		case WRF_3_ECS:
		case WRF_3_CAS:
		case WRF_3_GB:
		case NAM3:
		case COSMO_2_2:
		case ICON_7:
			if (hasNww3Model) {
				rootView = inflater
						.inflate(
								R.layout.fragment_weather_forecast_wrf_nam3_icon7_cosmo2_8_wave_layout,
								container, false);
			} else {
				rootView = inflater.inflate(
						R.layout.fragment_weather_forecast_wrf_nam3_icon7_cosmo2_8_layout, container, false);
			}
			break;
		}

		listView = (ListView) rootView.findViewById(R.id.weather_forecast_list_view);
		dayTextView = (TextView) rootView.findViewById(R.id.weather_forecast_day);
		((TextView) rootView.findViewById(R.id.weather_forecast_legend_wind_unit)).setText(userInfo
				.getSpeedUnitLegend());
		((TextView) rootView.findViewById(R.id.weather_forecast_legend_gust_unit)).setText(userInfo
				.getSpeedUnitLegend());
		// Wave unit labels exist only in the wave layouts.
		if (hasNww3Model) {
			((TextView) rootView.findViewById(R.id.weather_forecast_legend_wave_height_unit))
					.setText(userInfo.getDistanceMUnitLegend());
			((TextView) rootView.findViewById(R.id.weather_forecast_legend_wave_period_unit))
					.setText("s");
		}
		((TextView) rootView.findViewById(R.id.weather_forecast_temperature_unit)).setText(userInfo
				.getTemperatureUnitLegend());
		// The corrected temperature column exists only in the GFS, NAM12 and ICON_13 layouts.
		if (modelEnum == ModelEnum.GFS || modelEnum == ModelEnum.NAM12 || modelEnum == ModelEnum.ICON_13) {
			((TextView) rootView.findViewById(R.id.weather_forecast_temperature_corrected_unit))
					.setText(userInfo.getTemperatureUnitLegend());
		}
		((TextView) rootView.findViewById(R.id.weather_forecast_cloud_cover_unit)).setText("%");
		((TextView) rootView.findViewById(R.id.weather_forecast_precipitation_unit))
				.setText(userInfo.distanceMmUnitLegend);
		((TextView) rootView.findViewById(R.id.weather_forecast_cloud_cover_low_unit)).setText("%");
		((TextView) rootView.findViewById(R.id.weather_forecast_cloud_cover_mid_unit)).setText("%");
		((TextView) rootView.findViewById(R.id.weather_forecast_cloud_cover_high_unit)).setText("%");
		((TextView) rootView.findViewById(R.id.weather_forecast_freezing_unit)).setText(userInfo
				.getDistanceMUnitLegend());
		((TextView) rootView.findViewById(R.id.weather_forecast_rh_unit)).setText("%");
		((TextView) rootView.findViewById(R.id.weather_forecast_pressure_unit)).setText("hPa");

		// Each option is a legend row paired with a unit row; exactly one pair is meant to be
		// visible, matching viewMode.
		final LinearLayout legendLayoutOption1 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_legend_option_1);
		final LinearLayout unitLayoutOption1 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_unit_option_1);
		final LinearLayout legendLayoutOption2 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_legend_option_2);
		final LinearLayout unitLayoutOption2 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_unit_option_2);
		final LinearLayout legendLayoutOption3 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_legend_option_3);
		final LinearLayout unitLayoutOption3 = (LinearLayout) rootView
				.findViewById(R.id.weather_forecast_layout_unit_option_3);

		// Kept in a variable so the legend header can reuse the same handler.
		View.OnClickListener swapClick;
		((ImageView) rootView.findViewById(R.id.weather_forecast_swap_button))
				.setOnClickListener(swapClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						synchronized (activityLock) {
							if (activity != null) {
								Animation animationOut = AnimationUtils.loadAnimation(activity,
										R.anim.fade_out);
								final Animation animationIn = AnimationUtils.loadAnimation(activity,
										R.anim.fade_in);
								// Cycle: 0 goes to 1; 1 goes to 2 only in portrait with a wave
								// model, otherwise back to 0; 2 goes to 0. So in landscape or
								// without waves the mode just alternates 0, 1, 0.
								switch (viewMode) {
								case 0:
									legendLayoutOption1.startAnimation(animationOut);
									unitLayoutOption1.startAnimation(animationOut);
									legendLayoutOption2.startAnimation(animationIn);
									unitLayoutOption2.startAnimation(animationIn);
									// The visibility swap and adapter update wait for the fade-in
									// duration, while viewMode changes at once, so a second tap
									// during the delay already works from the new mode.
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
									}, animationIn.getDuration());
									viewMode = 1;
									break;
								case 1:
									legendLayoutOption2.startAnimation(animationOut);
									unitLayoutOption2.startAnimation(animationOut);
									if (isPortraitMode && hasNww3Model) {
										legendLayoutOption3.startAnimation(animationIn);
										unitLayoutOption3.startAnimation(animationIn);
										activity.uiHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												legendLayoutOption3.setVisibility(View.VISIBLE);
												unitLayoutOption3.setVisibility(View.VISIBLE);
												legendLayoutOption2.setVisibility(View.GONE);
												unitLayoutOption2.setVisibility(View.GONE);
												adapter.setViewMode(2);
												adapter.notifyDataSetChanged();
											}
										}, animationIn.getDuration());
										viewMode = 2;
									} else {
										legendLayoutOption1.startAnimation(animationIn);
										unitLayoutOption1.startAnimation(animationIn);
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
										}, animationIn.getDuration());
										viewMode = 0;
									}
									break;
								case 2:
									legendLayoutOption3.startAnimation(animationOut);
									unitLayoutOption3.startAnimation(animationOut);
									legendLayoutOption1.startAnimation(animationIn);
									unitLayoutOption1.startAnimation(animationIn);
									activity.uiHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											legendLayoutOption1.setVisibility(View.VISIBLE);
											unitLayoutOption1.setVisibility(View.VISIBLE);
											legendLayoutOption3.setVisibility(View.GONE);
											unitLayoutOption3.setVisibility(View.GONE);
											adapter.setViewMode(0);
											adapter.notifyDataSetChanged();
										}
									}, animationIn.getDuration());
									viewMode = 0;
									break;
								}
							}
						}
						// Saved with a synchronous commit after every tap, under the key for the
						// current model, orientation and wave flag.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt(getViewModeKey(hasNww3Model, modelEnum, isPortraitMode), viewMode);
						editor.commit();
					}
				});
		View legendLayoutHeader = rootView.findViewById(R.id.weather_forecast_legend_header);
		legendLayoutHeader.setClickable(true);
		legendLayoutHeader.setOnClickListener(swapClick);

		// Applies the restored mode without animation; mode 0 keeps the visibility the layout was
		// inflated with.
		switch (viewMode) {
		case 1:
			legendLayoutOption1.setVisibility(View.GONE);
			unitLayoutOption1.setVisibility(View.GONE);
			legendLayoutOption2.setVisibility(View.VISIBLE);
			unitLayoutOption2.setVisibility(View.VISIBLE);
			break;
		case 2:
			legendLayoutOption1.setVisibility(View.GONE);
			unitLayoutOption1.setVisibility(View.GONE);
			// Layouts without option 3 give null here.
			if (legendLayoutOption3 != null) {
				legendLayoutOption3.setVisibility(View.VISIBLE);
				unitLayoutOption3.setVisibility(View.VISIBLE);
			}
			break;
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreate because it needs the viewMode read in onCreateView.
		adapter = new WeatherForecastAdapter(activity, userInfo, modelEnum, hasNww3Model, viewMode);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Keeps the day header in step with the first visible row; does nothing while the
				// adapter is empty.
				if (!adapter.isEmpty())
					dayTextView.setText(adapter.getDayTitle(firstVisibleItem));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opened before populating because the map step may read the alert from dbAdapter; closed
		// again in onPause.
		dataSource.dbAdapter.open();
		populateAdapter();
		// The adapter is attached at once; its contents arrive later through onNext.
		listView.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		dataSource.dbAdapter.close();
	}

	private void populateAdapter() {
		// Each emitted SpotData is mapped into a Result, and onNext replaces the adapter contents
		// with it.
		dataSource
				.fetchSpotWithForecastForModelFromCacheThenNetwork(new SpotData(getSpotId()), modelEnum,
						-1)
				.observeOn(Schedulers.computation())
				.map(new Function<SpotData, Result>() {
					@Override
					public Result apply(SpotData spotData) throws Exception {
						// Load my forecast if null
						if (myForecastData == null) {
							int myForecastId = getMyForecastId();
							if (myForecastId != -1) {
								myForecastData = MyForecastDataCache.getMyForecast(dataSource.dbAdapter,
										myForecastId);
							}
						}

						Result result = new Result();
						result.spotData = spotData;
						// With no model map the result has no rows at all, not even a footer.
						if (spotData.modelForecastDataMap == null) {
							return result;
						}

						ForecastData forecastData = spotData.modelForecastDataMap.get(modelEnum);
						// The spot lacks this model: only a footer row is shown.
						if (forecastData == null) {
							result.forecastDataViewItemList.add(ForecastDataViewItem
									.newFooter(spotData.spotId));
							return result;
						}

						int hourIncrement = modelEnum.getHourIncrement();
						int forecastLength = forecastData.data.size();
						int forecastIndex = 0;
						// NAM3 skips the first forecast step.
						if (modelEnum == ModelEnum.NAM3) {
							forecastIndex = 1;
						}

						// Rounds the start hour down to the model step, e.g. step 3 and from-hour
						// 7 give 6, so the 06h slot is included.
						int userFromHour = (userInfo.getFromHour() / modelEnum.getHourIncrement())
								* modelEnum.getHourIncrement();
						long modelInitTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap
								.get(modelEnum);

						// Hours are compared in the spot's time zone; each slot sets the init
						// time, adds its offset and normalizes so that hours past 23 roll into the
						// next day.
						Time time = new Time(spotData.spotInfo.timezone);
						String firstDayTitle = null;

						// Look for first match
						for (; forecastIndex < forecastLength; forecastIndex++) {
							int hour = forecastIndex * hourIncrement;

							time.set(modelInitTimestamp);
							time.hour += hour;
							time.normalize(false);

							// Both ends are inclusive: from 6 to 21 with step 3 keeps 6, 9, 12,
							// 15, 18 and 21.
							boolean timeOn = time.hour >= userFromHour
									&& time.hour <= userInfo.getToHour();
							if (timeOn) {
								// Look for first My Forecast match
								if (myForecastData != null) {
									ForecastDataViewItem item = forecastData.getForecastByHour(hour);
									if (item == null) {
										timeOn = false;
										Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
									} else {
										timeOn = timeOn
												&& MyForecastEngine.isMyForecastOn(item, modelEnum,
														myForecastData, MyForecastData.getCriteriaCount(modelEnum, myForecastData));
									}
								}
								if (timeOn) {
									firstDayTitle = time.format(dayFormat);
									break;
								}
							}
						}

						// If no match was found, add a no-match day and the footer
						if (firstDayTitle == null) {
							result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId,
									getString(R.string.myforecast_no_match)));
							result.forecastDataViewItemList.add(ForecastDataViewItem
									.newFooter(spotData.spotId));
							return result;
						} else {
							result.firstDayTitle = firstDayTitle;
						}

						// Build list of hours
						int lastYearDay = time.yearDay;
						// Starts again at the first matching slot, so that slot passes the same
						// checks and is added as the first row.
						for (; forecastIndex < forecastLength; forecastIndex++) {
							int hour = forecastIndex * hourIncrement;

							time.set(modelInitTimestamp);
							time.hour += hour;
							time.normalize(false);

							boolean timeOn = time.hour >= userFromHour
									&& time.hour <= userInfo.getToHour();
							if (timeOn) {
								ForecastDataViewItem item = forecastData.getForecastByHour(hour);
								if (item == null) {
									timeOn = false;
									Log.e(getClass().getName(), "No forecast for hour " + hour + "!");
								} else if (myForecastData != null) {
									timeOn = timeOn
											&& MyForecastEngine.isMyForecastOn(item, modelEnum,
													myForecastData, MyForecastData.getCriteriaCount(modelEnum, myForecastData));
								}
								if (timeOn) {
									// A day row is inserted whenever the local day changes, e.g.
									// from 21h on one day to 06h on the next.
									if (lastYearDay != time.yearDay) {
										result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(
												spotData.spotId, time.format(dayFormat)));
										lastYearDay = time.yearDay;
									}

									// Zero-pads single-digit hours: 6 becomes "06h", 15 stays
									// "15h". This sets the field on the item taken from
									// forecastData.
									if (time.hour < 10) {
										item.displayHour = "0" + Integer.toString(time.hour) + "h";
									} else {
										item.displayHour = Integer.toString(time.hour) + "h";
									}
									result.forecastDataViewItemList.add(item);
								}
							}
						}

						// The footer is always the last row of a built list.
						result.forecastDataViewItemList
								.add(ForecastDataViewItem.newFooter(spotData.spotId));
						return result;
					}
				}).observeOn(AndroidSchedulers.mainThread(), true).subscribe(new Observer<Result>() {

					@Override
					public void onSubscribe(Disposable d) {
						disposable = d;
						// Every callback leaves the UI alone when activity is null.
						if (activity != null) {
							activity.startProgressBar();
						}
					}

					@Override
					public void onNext(Result result) {
						if (activity != null) {
							// Clears first so that a later emission replaces the rows instead of
							// adding to them; the header is set even when the title is null.
							adapter.clear();
							adapter.setSpotData(result.spotData);
							for (ForecastDataViewItem item : result.forecastDataViewItemList) {
								adapter.add(item);
							}
							adapter.setFirstDayHeader(result.firstDayTitle);
							dayTextView.setText(result.firstDayTitle);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(Throwable e) {
						// Logs and stops the progress bar; the adapter keeps whatever it showed
						// before.
						Log.e(
								FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8.this.getClass().getName(),
								"Error fetching forecast for model!\n"
										+ ((e != null) ? e.toString() : ""));
						disposable = null;
						if (activity != null) {
							activity.stopProgressBar();
						}

					}

					@Override
					public void onComplete() {
						// Stops the progress bar started in onSubscribe; onError stops it too.
						disposable = null;
						if (activity != null) {
							activity.stopProgressBar();
						}

					}
				});
	}
}
