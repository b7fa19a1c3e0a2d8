package com.cysanex.windguru;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import b.m.a.g_2;
import b.m.a.k;

import c.f.b.a.j.c_2;
import c.f.b.a.j.j;
import app.maps.model.parcel.b_2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentForecastMapLayoutBinding;
import com.cysanex.windguru.databinding.WeatherForecastMapInfoBinding;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.MapWindWaveMarker;

import e.a.t;
import e.a.v.b.a_2;

public class FragmentWeatherForecastMap extends BaseFragmentRx {

	public static final String EXTRA_SPOT_ID = "spotId";
	public static final String EXTRA_MYFORECAST_ID = "alertId";

	public DataSource dataSource;

	public j supportMapFragment;
	public c_2 map;
	public c.f.b.a.d.k.f_2 googleApiClient;

	public int mapType;

	public SpotData spotData;

	public Location userLocation;

	public c.f.b.a.j.m.c_2 roseMarker;

	public MyForecastData myForecastData;

	public FragmentWeatherForecastMap() {

	}

	public static FragmentWeatherForecastMap newInstance(final int spotId, final int myForecastId) {
		FragmentWeatherForecastMap fragment = new FragmentWeatherForecastMap();
		Bundle args = new Bundle();
		args.putInt(EXTRA_SPOT_ID, spotId);
		args.putInt(EXTRA_MYFORECAST_ID, myForecastId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = ((Windguru) getActivity().getApplication()).dataSource;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		FragmentForecastMapLayoutBinding binding = (FragmentForecastMapLayoutBinding) b.l.g_2.a(inflater, R.layout.fragment_forecast_map_layout, container, false);

		mapType = 3;

		binding.weatherForecastMapSatellite.setClickable(true);
		binding.weatherForecastMapSatellite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Cycle through the map types
				if (mapType == 1) {
					mapType = 2;
				} else if (mapType == 2) {
					mapType = 3;
				} else {
					mapType = 1;
				}
				if (map != null) {
					map.a(mapType);
				}
			}
		});

		binding.weatherForecastMapInfo.setClickable(true);
		binding.weatherForecastMapInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				WeatherForecastMapInfoBinding infoBinding = WeatherForecastMapInfoBinding.inflate(getLayoutInflater(), (ViewGroup) activity.findViewById(R.id.map_info_layout), true);
				infoBinding.weatherForecastMapInfoCountry.setText(spotData.spotInfo.spotCountry);
				infoBinding.weatherForecastMapInfoLatitude.setText(c.g.a.l.b_2.a(spotData.spotInfo.latitude));
				infoBinding.weatherForecastMapInfoLongitude.setText(c.g.a.l.b_2.b(spotData.spotInfo.longitude));
				// Altitude
				UserInfo userInfo = ((Windguru) getActivity().getApplication()).userInfo;
				infoBinding.weatherForecastMapInfoAltitude.setText(
						c.g.a.k.g_2.a(c.g.a.k.b_2.a(spotData.spotInfo.altitude, userInfo.getDistanceMUnitEnum())) +
								userInfo.getDistanceMUnitLegend());

				infoBinding.weatherForecastMapInfoTimezone.setText(spotData.spotInfo.timezone);
				Time now = new Time(spotData.spotInfo.timezone);
				now.setToNow();
				infoBinding.weatherForecastMapInfoGmt.setText(now.gmtoff > 0 ? "+" + now.gmtoff / 3600F : Float.toString(now.gmtoff / 3600F));

				if (userLocation == null) {
					infoBinding.weatherForecastMapInfoDistanceLegend.setVisibility(View.GONE);
					infoBinding.weatherForecastMapInfoDistance.setVisibility(View.GONE);
				} else {
					infoBinding.weatherForecastMapInfoDistanceLegend.setVisibility(View.VISIBLE);
					infoBinding.weatherForecastMapInfoDistance.setVisibility(View.VISIBLE);
					Location spotLocation = new Location("spot");
					spotLocation.setLatitude(spotData.spotInfo.latitude);
					spotLocation.setLongitude(spotData.spotInfo.longitude);
					int distanceKm = (int) (spotLocation.distanceTo(userLocation) / 1000.0);
					// Distance
					infoBinding.weatherForecastMapInfoDistance.setText(DisplayCommon.getRoundedValueOneDigit(c.g.a.k.a_2.a(distanceKm, userInfo.distanceKmUnitEnum)) + userInfo.distanceKmUnitLegend);
				}

				b.b.k.c_2.a_2 builder = new b.b.k.c_2.a_2(activity, R.style.alert_dialog_style);
				builder.b(spotData.getName());
				builder.a(false);
				builder.b(getString(R.string.dialog_box_ok), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
				builder.b(infoBinding.getRoot());
				b.b.k.c_2 alert = builder.a();
				alert.show();
			}
		});

		binding.weatherForecastMapRose.setClickable(true);
		binding.weatherForecastMapRose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (roseMarker != null) {
					if (roseMarker.b()) {
						roseMarker.a(false);
					} else {
						roseMarker.a(true);
					}
				}
			}
		});

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// No options menu required
		setHasOptionsMenu(false);

		if (googleApiClient == null) {
			c.f.b.a.d.k.f_2.a_2 builder = new c.f.b.a.d.k.f_2.a_2(activity);
			builder.a((c.f.b.a.d.k.a_2) c.f.b.a.i.d_2.c_4);
			googleApiClient = builder.a();
		}

		// Initialize the map
		g_2 supportFragmentManager = getChildFragmentManager();
		supportMapFragment = (j) supportFragmentManager.a(R.id.weather_forecast_map_placeholder);

		if (supportMapFragment == null) {
			supportMapFragment = j.newInstance();
			k fragmentTransaction = supportFragmentManager.a();
			fragmentTransaction.a(R.id.weather_forecast_map_placeholder, supportMapFragment);
			fragmentTransaction.a();
		}

		supportMapFragment.a(new c.f.b.a.j.e_2() {
			@Override
			public void onMapReady(final c_2 googleMap) {
				map = googleMap;
				map.d().c(true);
				map.a(mapType);
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		googleApiClient.a();
	}

	@Override
	public void onStop() {
		super.onStop();
		googleApiClient.b();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Open DB
		dataSource.dbAdapter.open();
		populateMap();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Close DB
		dataSource.dbAdapter.close();
	}

	public int getSpotId() {
		return getArguments().getInt(EXTRA_SPOT_ID);
	}

	private int getMyForecastId() {
		Bundle args = getArguments();
		return args != null ? args.getInt(EXTRA_MYFORECAST_ID, -1) : -1;
	}

	private void populateMap() {
		if (spotData == null) {
			spotData = new SpotData(getSpotId());
			dataSource.dbAdapter.getSpotWithSpotInfo(spotData)
					.a(e.a.c0.b_2.a())
					.c(new e.a.y.f_2<SpotData, SpotData>() {
						@Override
						public SpotData apply(final SpotData spotData) throws Exception {
							/* If requested for the spot specific to alert, get that from the cache. */
							if (myForecastData == null) {
								int myForecastId = getMyForecastId();
								if (myForecastId != -1) {
									myForecastData = MyForecastDataCache.getMyForecast(dataSource.dbAdapter, myForecastId);
								}
							}
							return spotData;
						}
					})
					.a(a_2.a())
					.a(new t<SpotData>() {
						@Override
						public void onSubscribe(final e.a.w.c_2 d) {

						}

						@Override
						public void onSuccess(final SpotData spotData) {
							if (activity == null || map == null) {
								return;
							}
							LatLng spotLatLng = new LatLng(spotData.spotInfo.latitude, spotData.spotInfo.longitude);
							// Rose
							MarkerOptions roseMarkerOptions = new MarkerOptions()
									.a(spotLatLng)
									.a(0.5f, 0.5f)
									.a(0.6f)
									.a(true)
									.a(b_2.a(R.drawable.rose));
							roseMarker = map.a(roseMarkerOptions);

							// Zoom
							map.b(c.f.b.a.j.b_2.a(spotLatLng, 14f));

							/* If forecast data is present, show it as a marker. */
							if (myForecastData != null) {
								MapWindWaveMarker markerForecastData = new MapWindWaveMarker(activity);
								markerForecastData.setAlertData(myForecastData);
								MarkerOptions forecastDataMarkerOptions = new MarkerOptions()
										.a(spotLatLng)
										.a(0.5f, 0.5f)
										.a(true)
										.a(b_2.a(
												createDrawableFromView(activity, markerForecastData)
										));
								map.a(forecastDataMarkerOptions);
							} else {
								MarkerOptions markerOptions = new MarkerOptions()
										.a(spotLatLng)
										.f(spotData.getName())
										.a(b_2.a(R.drawable.pin_spot));
								map.a(markerOptions)
										.d();
							}
						}

						@Override
						public void onError(final Throwable e) {
							Log.e(FragmentWeatherForecastMap.this.getClass().getName(), "Error getting spot info!\n" + (e != null ? e.toString() : ""));
						}
					});
		}
	}

	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int marker_size = (int) (displayMetrics.density * 300 + 0.5);
		view.measure(marker_size, marker_size);
		view.layout(0, 0, marker_size, marker_size);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(marker_size, marker_size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}
}
