/*
 * Shows one spot's forecast for one weather model as a scrolling table, with unit legends and a
 * tappable header that switches between alternative column sets. newInstance packs the spot,
 * model, wave flag and my-forecast id into the arguments, and onCreate reads them along with the
 * application-wide data source, user settings and preferences. onCreateView picks a layout by
 * model family and wave flag, restores the saved view mode, and wires the mode toggle.
 * onActivityCreated builds the adapter. onResume then opens the database and starts
 * populateAdapter, which builds day headers, hourly rows and a footer off the main thread and
 * loads them into the adapter. onPause cancels that work and closes the database again.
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
import java.util.Map;

public class FragmentWeatherForecastAllModels extends BaseFragmentRx {
	/**
	 * Argument keys written by newInstance and read back by the private getters below.
	 */
	public static final String EXTRA_SPOT_ID = "spotId";
	public static final String EXTRA_HAS_WAVE_MODEL = "hasNww3";
	public static final String EXTRA_MODEL_ENUM = "modelIndex";
	public static final String EXTRA_MY_FORECAST_ID = "alertId";

	/**
	 * Prefix of the per-model, per-orientation and per-wave preference key that getViewModeKey
	 * builds.
	 */
	public static final String PREFERENCE_KEY_VIEW_MODE = "viewMode";

	public DataSource dataSource;
	public UserInfo userInfo;
	public ModelEnum modelEnum;
	public boolean showWaveModel;
	public SharedPreferences sharedPreferences;

	public boolean isPortraitMode;

	/**
	 * Which legend and unit column set is shown: 0, 1 or 2, matching the option 1, 2 and 3
	 * layouts. It is passed to the adapter so the rows use the same columns.
	 */
	public int viewMode;

	public ListView listView;
	public TextView dayTextView;

	public WeatherForecastAdapter adapter;

	/**
	 * Loaded lazily inside populateAdapter's worker step and kept afterwards, so later resumes
	 * reuse it instead of reading the cache again.
	 */
	public MyForecastData myForecastData;

	public String dayFormat;

	/**
	 * Subscription of the current forecast load, kept so onPause can cancel it before the database
	 * is closed.
	 */
	private Disposable forecastDisposable;

	public static FragmentWeatherForecastAllModels newInstance(int spotId, boolean hasNww3, ModelEnum modelEnum,
																int myForecastId) {
		final FragmentWeatherForecastAllModels f = new FragmentWeatherForecastAllModels();

		Bundle args = new Bundle();
		args.putInt(EXTRA_SPOT_ID, spotId);
		args.putBoolean(EXTRA_HAS_WAVE_MODEL, hasNww3);
		// The model travels as its ordinal, so getModelEnum only maps it back correctly while
		// ModelEnum keeps its declaration order.
		args.putInt(EXTRA_MODEL_ENUM, modelEnum.ordinal());
		args.putInt(EXTRA_MY_FORECAST_ID, myForecastId);
		f.setArguments(args);

		return f;
	}

	private ModelEnum getModelEnum() {
		// A missing key yields ordinal 0, the first declared model.
		int modelOrdinal = getArguments().getInt(EXTRA_MODEL_ENUM, 0);
		return ModelEnum.values()[modelOrdinal];
	}

	private int getMyForecastId() {
		Bundle args = getArguments();
		if (args != null) {
			// -1 means no my-forecast filter. It is returned both when there are no arguments and
			// when the key is absent.
			return args.getInt(EXTRA_MY_FORECAST_ID, -1);
		}
		else {
			return -1;
		}
	}

	private int getSpotId() {
		return getArguments().getInt(EXTRA_SPOT_ID);
	}

	private boolean hasNww3Model() {
		return getArguments().getBoolean(EXTRA_HAS_WAVE_MODEL);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataSource = ((Windguru) getActivity().getApplication()).dataSource;
		userInfo = ((Windguru) getActivity().getApplication()).userInfo;
		sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;

		showWaveModel = hasNww3Model();

		modelEnum = getModelEnum();

		// Pattern handed to Time.format for every day header and for the first-day title.
		dayFormat = getString(R.string.formatter_pattern_arrow_navigator);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view;

		isPortraitMode = ScreenUtils.isPortrait(getActivity());
		// The saved mode is looked up under a key that also depends on orientation and wave
		// layout, because those layouts offer different column sets; with nothing saved it starts
		// at mode 0.
		viewMode = sharedPreferences.getInt(getViewModeKey(showWaveModel, modelEnum, isPortraitMode), 0);

		// Models fall into two layout families, each with a wave and a no-wave variant.
		switch (modelEnum) {
			case GFS:
			case NAM12:
			case ICON_13:
				if (showWaveModel) {
					view = inflater.inflate(R.layout.fragment_weather_forecast_gfs_nam12_icon13_wave_layout,
							container, false);
				}
				else {
					view = inflater.inflate(R.layout.fragment_weather_forecast_gfs_nam12_icon13_layout, container,
							false);
				}
				break;
			case WRF_3_CZ:
			case WRF_3_GB:
			case WRF_3_CAS:
			case WRF_3_ECS:
			case WRF_9_EU:
			case WRF_9_CANARY:
			case WRF_9_EGYPT:
			case WRF_9_EA:
			case WRF_9_SF:
			case WRF_12:
			case WRF_27:
			case NAM3:
			case ICON_7:
			case COSMO_2_2:
			case HIRLAM_7_5:
			case AROME_1_3:
			case AROME_2_5:
			case HARMONIE_2_5:
				if (showWaveModel) {
					view = inflater.inflate(R.layout.fragment_weather_forecast_wrf_nam3_icon7_cosmo2_8_wave_layout,
							container, false);
				}
				else {
					view = inflater.inflate(R.layout.fragment_weather_forecast_wrf_nam3_icon7_cosmo2_8_layout,
							container, false);
				}
				break;
			default:
				view = null;
		}

		listView = (ListView) view.findViewById(R.id.weather_forecast_list_view);
		dayTextView = (TextView) view.findViewById(R.id.weather_forecast_day);

		((TextView) view.findViewById(R.id.weather_forecast_legend_wind_unit)).setText(userInfo.getSpeedUnitLegend());
		((TextView) view.findViewById(R.id.weather_forecast_legend_gust_unit))
				.setText(userInfo.getSpeedUnitLegend());
		if (showWaveModel) {
			((TextView) view.findViewById(R.id.weather_forecast_legend_wave_height_unit)).setText(userInfo
					.getDistanceMUnitLegend());
			((TextView) view.findViewById(R.id.weather_forecast_legend_wave_period_unit)).setText("s");
		}
		((TextView) view.findViewById(R.id.weather_forecast_temperature_unit)).setText(userInfo
				.getTemperatureUnitLegend());
		// Only the GFS, NAM12 and ICON_13 family gets a unit set for the corrected temperature
		// column.
		if (modelEnum == ModelEnum.GFS || modelEnum == ModelEnum.NAM12 || modelEnum == ModelEnum.ICON_13) {
			((TextView) view.findViewById(R.id.weather_forecast_temperature_corrected_unit)).setText(userInfo
					.getTemperatureUnitLegend());
		}
		((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_unit)).setText("%");
		((TextView) view.findViewById(R.id.weather_forecast_precipitation_unit)).setText(userInfo.distanceMmUnitLegend);
		((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_low_unit)).setText("%");
		((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_mid_unit)).setText("%");
		((TextView) view.findViewById(R.id.weather_forecast_cloud_cover_high_unit)).setText("%");
		((TextView) view.findViewById(R.id.weather_forecast_freezing_unit))
				.setText(userInfo.getDistanceMUnitLegend());
		((TextView) view.findViewById(R.id.weather_forecast_rh_unit)).setText("%");
		((TextView) view.findViewById(R.id.weather_forecast_pressure_unit)).setText("hPa");

		// view mode
		final LinearLayout legendLayoutOption1 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_legend_option_1);
		final LinearLayout unitLayoutOption1 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_unit_option_1);

		final LinearLayout legendLayoutOption2 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_legend_option_2);
		final LinearLayout unitLayoutOption2 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_unit_option_2);

		final LinearLayout legendLayoutOption3 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_legend_option_3);
		final LinearLayout unitLayoutOption3 = (LinearLayout) view
				.findViewById(R.id.weather_forecast_layout_unit_option_3);

		// Cycles the column sets: 0 goes to 1; 1 goes back to 0, except in portrait with waves,
		// where it goes to 2; 2 goes back to 0. So option 3 is reached only in portrait wave
		// layouts. Both fades start together, but the visibility swap and the adapter's mode
		// change are posted for the fade-in duration, so the columns change after the animation.
		// viewMode itself is updated at once, so the value saved below is already the new mode.
		View.OnClickListener viewModeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// change view mode
				synchronized (activityLock) {
					// With no attached activity nothing changes, and the current mode is simply
					// saved again.
					if (activity != null) {
						Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
						Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

						switch (viewMode) {
							case 0:
								legendLayoutOption1.startAnimation(fadeOut);
								unitLayoutOption1.startAnimation(fadeOut);
								legendLayoutOption2.startAnimation(fadeIn);
								unitLayoutOption2.startAnimation(fadeIn);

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
								}, fadeIn.getDuration());

								viewMode = 1;

								break;
							case 1:
								legendLayoutOption2.startAnimation(fadeOut);
								unitLayoutOption2.startAnimation(fadeOut);

								// Leaving mode 1 from a portrait wave layout goes to option 3;
								// every other combination returns to option 1.
								if (!isPortraitMode || !showWaveModel) {
									legendLayoutOption1.startAnimation(fadeIn);
									unitLayoutOption1.startAnimation(fadeIn);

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
									}, fadeIn.getDuration());

									viewMode = 0;
								}
								else {
									legendLayoutOption3.startAnimation(fadeIn);
									unitLayoutOption3.startAnimation(fadeIn);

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
									}, fadeIn.getDuration());

									viewMode = 2;
								}
								break;
							case 2:
								legendLayoutOption3.startAnimation(fadeOut);
								unitLayoutOption3.startAnimation(fadeOut);
								legendLayoutOption1.startAnimation(fadeIn);
								unitLayoutOption1.startAnimation(fadeIn);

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
								}, fadeIn.getDuration());

								viewMode = 0;
								break;
						}
					}
				}
				// commit writes synchronously, so the new mode is stored before the next
				// onCreateView reads it.
				SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				sharedPreferencesEditor.putInt(getViewModeKey(showWaveModel, modelEnum, isPortraitMode), viewMode);
				sharedPreferencesEditor.commit();
			}
		};

		ImageView swapButton = (ImageView) view.findViewById(R.id.weather_forecast_swap_button);
		swapButton.setOnClickListener(viewModeClickListener);

		// The whole legend header is a second tap target for the same toggle as the swap button.
		View viewModeDetector = view.findViewById(R.id.weather_forecast_legend_header);
		viewModeDetector.setClickable(true);
		viewModeDetector.setOnClickListener(viewModeClickListener);

		// Applies the restored mode to the freshly inflated layout. Mode 0 keeps the layout's own
		// default visibilities.
		switch (viewMode) {
			case 0:

				break;

			case 1:
				legendLayoutOption1.setVisibility(View.GONE);
				unitLayoutOption1.setVisibility(View.GONE);
				legendLayoutOption2.setVisibility(View.VISIBLE);
				unitLayoutOption2.setVisibility(View.VISIBLE);

				break;
			case 2:
				legendLayoutOption1.setVisibility(View.GONE);
				unitLayoutOption1.setVisibility(View.GONE);
				// Option 3 is checked for null because not every layout contains it.
				if (legendLayoutOption3 != null) {
					legendLayoutOption3.setVisibility(View.VISIBLE);
					unitLayoutOption3.setVisibility(View.VISIBLE);
				}
				break;
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created here with the restored mode, before onResume attaches it to the list and starts
		// filling it.
		adapter = new WeatherForecastAdapter(activity, userInfo, modelEnum, showWaveModel, viewMode);

		// day layer
		listView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps the floating day label in step with the day of the first visible row; an
				// empty adapter has no day to show.
				if (!adapter.isEmpty()) {
					String dayTitle = adapter.getDayTitle(firstVisibleItem);
					dayTextView.setText(dayTitle);
				}
			}
		});
	}

	/**
	 * Builds the prefix, the model id, then 'p' when portrait and 'w' when the wave layout is
	 * used. For a model whose getId() returns 3, shown in portrait with waves, the key is
	 * "viewMode3pw"; in landscape without waves it is "viewMode3".
	 */
	public static final String getViewModeKey(boolean containWaveModel, ModelEnum modelEnum,
												boolean isPortraitMode) {
		StringBuffer viewModeKey = new StringBuffer();
		viewModeKey.append(PREFERENCE_KEY_VIEW_MODE);
		viewModeKey.append(modelEnum.getId());
		if (isPortraitMode) {
			viewModeKey.append('p');
		}
		if (containWaveModel) {
			viewModeKey.append('w');
		}
		return viewModeKey.toString();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Disposing first stops a pending result from reaching the adapter after the fragment has
		// paused and the database is closed.
		if (forecastDisposable != null) {
			forecastDisposable.dispose();
			forecastDisposable = null;
		}

		dataSource.dbAdapter.close();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The database must be open before populateAdapter, because its worker step may read the
		// my-forecast through dbAdapter.
		dataSource.dbAdapter.open();

		populateAdapter();

		// The adapter is attached right away; rows arrive later, when onNext refills it and calls
		// notifyDataSetChanged.
		listView.setAdapter(adapter);
	}

	/**
	 * Everything the worker step produces, handed to the main thread in one piece.
	 */
	public static class Result {
		public String firstDayTitle;
		public List<ForecastDataViewItem> forecastDataViewItemList = new ArrayList<ForecastDataViewItem>();
		public SpotData spotData;
	}

	private void populateAdapter() {
		SpotData spotData = new SpotData(getSpotId());

		// The mapping runs on the computation scheduler. Results come back on the main thread with
		// errors delayed, so a result already produced is still delivered before onError.
		dataSource.fetchSpotWithForecastForModelFromCacheThenNetwork(spotData, modelEnum, -1L)
				.observeOn(Schedulers.computation())
				.map(new Function<SpotData, Result>() {
					@Override
					public Result apply(SpotData spotData) throws Exception {
						// -1 stands for no my-forecast. A value of 0, returned by
						// getCriteriaCount, skips the first-day search below, so the no-match rows
						// are shown.
						int criteriaCount = -1;

						if (myForecastData == null) {
							int myForecastId = getMyForecastId();
							if (myForecastId != -1) {
								myForecastData = MyForecastDataCache
										.getMyForecast(dataSource.dbAdapter, myForecastId);
							}
						}
						if (myForecastData != null) {
							criteriaCount = MyForecastData.getCriteriaCount(modelEnum, myForecastData);
						}

						Result result = new Result();
						result.spotData = spotData;

						Map<ModelEnum, ForecastData> modelForecastDataMap = spotData.modelForecastDataMap;
						// With no model map the list stays empty; with no data for this model,
						// only a footer is added.
						if (modelForecastDataMap != null) {
							ForecastData forecastData = modelForecastDataMap.get(modelEnum);
							if (forecastData == null) {
								result.forecastDataViewItemList.add(ForecastDataViewItem
										.newFooter(spotData.spotId));
							}
							else {
								int hourIncrement = modelEnum.getHourIncrement();

								int forecastSize = forecastData.data.size();
								int di;

								// NAM3 skips its first value
								if (modelEnum == ModelEnum.NAM3) {
									di = 1;
								}
								else {
									di = 0;
								}

								// Rounds the user's start hour down to the model's step: with
								// fromHour 7 and a 3-hour step this gives 6. toHour is used as is.
								int fromHour = (userInfo.getFromHour() / modelEnum.getHourIncrement())
										* modelEnum.getHourIncrement();
								int toHour = userInfo.toHour;
								// Each slot's local time is the model cycle start plus i times the
								// step, in hours, normalized in the spot's time zone. With a
								// 3-hour step, slot 4 is 12 hours after the cycle start.
								long modelCycleInitTime = spotData.spotInfo.modelCycleInitUtcTimestampMap
										.get(modelEnum);
								Time time = new Time(spotData.spotInfo.timezone);
								int yearDay = 0;

								// find first day
								String dayTitle = null;
								// First pass: finds the earliest slot that is inside the hour
								// window, has data and, if a my-forecast is set, meets it. Its day
								// becomes the first title, and di is moved there so the second
								// pass starts at that slot.
								if (criteriaCount != 0) {
									for (int i = di; i < forecastSize; ++i) {
										int hour = i * hourIncrement;

										time.set(modelCycleInitTime);
										time.hour += hour;
										time.normalize(false);

										boolean isInScope = time.hour >= fromHour && time.hour <= toHour;

										if (isInScope) {
											ForecastDataViewItem forecastDataViewItem = forecastData
													.getForecastByHour(hour);

											boolean shouldBeAdded = true;

											if (forecastDataViewItem == null) {
												Log.e(getClass().getName(),
														"No forecast for hour " + hour + "!");
												shouldBeAdded = false;
											}
											else if (myForecastData != null) {
												boolean isMyForecast = MyForecastEngine.isMyForecastOn(
														forecastDataViewItem, modelEnum,
														myForecastData, criteriaCount);
												// isInScope is already true here, so this equals
												// isMyForecast.
												shouldBeAdded = isInScope && isMyForecast;
											}

											if (shouldBeAdded) {
												dayTitle = time.format(dayFormat);
												// resume from the first matching entry
												di = i;
												break;
											}
										}
									}
								}

								// no match!
								if (dayTitle == null) {
									// No slot passed the filters, so a single day row carrying the
									// no-match text is shown, followed by the footer.
									result.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData
											.spotId, getString(R.string.myforecast_no_match)));
									result.forecastDataViewItemList.add(ForecastDataViewItem
											.newFooter(spotData.spotId));
								}
								else {
									// match!
									result.firstDayTitle = dayTitle;
									// Seeding yearDay with the first match's day means the second
									// pass adds no header row for that day; its title goes to
									// firstDayTitle and setFirstDayHeader instead.
									yearDay = time.yearDay;

									// Second pass repeats the same filters from the first match
									// onward and collects every passing slot.
									for (int i = di; i < forecastSize; ++i) {

										int hour = i * hourIncrement;

										time.set(modelCycleInitTime);
										time.hour += hour;
										time.normalize(false);

										boolean isInScope = time.hour >= fromHour && time.hour <= toHour;

										if (isInScope) {
											ForecastDataViewItem forecastDataViewItem = forecastData
													.getForecastByHour(hour);

											boolean shouldBeAdded = true;

											if (forecastDataViewItem == null) {
												Log.e(getClass().getName(),
														"No forecast for hour " + hour + "!");
												shouldBeAdded = false;
											}
											else if (myForecastData != null) {
												boolean isMyForecast = MyForecastEngine.isMyForecastOn(
														forecastDataViewItem, modelEnum, myForecastData,
														criteriaCount);
												shouldBeAdded = isInScope && isMyForecast;
											}

											if (shouldBeAdded) {
												// A header row is inserted whenever the local day
												// changes between two kept slots, so hours filtered
												// out overnight do not produce empty days.
												if (yearDay != time.yearDay) {
													yearDay = time.yearDay;
													result.forecastDataViewItemList.add(ForecastDataViewItem
															.newDay(spotData.spotId, time.format(dayFormat)));
												}

												// Pads to two digits: hour 7 becomes "07h" and hour
												// 14 becomes "14h". The label is written onto the
												// item returned by getForecastByHour.
												if (time.hour < 10) {
													forecastDataViewItem.displayHour = "0"
															+ Integer.toString(time.hour) + "h";
												}
												else {
													forecastDataViewItem.displayHour = Integer
															.toString(time.hour) + "h";
												}
												result.forecastDataViewItemList.add(forecastDataViewItem);
											}
										}
									}
									// add footer
									result.forecastDataViewItemList.add(ForecastDataViewItem
											.newFooter(spotData.spotId));
								}
							}
						}

						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread(), true)
				.subscribe(new Observer<Result>() {
					@Override
					public void onComplete() {
						if (activity != null) {
							activity.stopProgressBar();
						}
					}

					@Override
					public void onError(Throwable t) {
						Log.e(FragmentWeatherForecastAllModels.this.getClass().getName(),
								"Error fetching forecast for model!\n" + (t != null ? t.toString() : ""));
						if (activity != null) {
							activity.stopProgressBar();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Kept so onPause can cancel the load. The progress bar runs until
						// onComplete or onError stops it.
						forecastDisposable = d;
						if (activity != null) {
							activity.startProgressBar();
						}
					}

					@Override
					public void onNext(Result result) {
						// Replaces the whole table: clear, set the spot, add each row, set the
						// first-day header, then refresh. The floating label starts at the first
						// day until the list is scrolled.
						if (activity != null) {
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
				});
	}
}
