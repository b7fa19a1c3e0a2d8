/*
 * Shows one forecast spot on a Google map, with a compass-rose overlay, a spot pin or a rendered
 * wind/wave marker, and an info dialog. The spot id and optional forecast id arrive as fragment
 * arguments from newInstance. The database adapter is opened in onResume and closed in onPause, so
 * populateMap is only called while resumed. Drawing needs both a ready map and a loaded spot, and
 * those arrive in either order. A GoogleApiClient is built once, connected between onStart and
 * onStop, and supplies the last user location for the dialog's distance row.
 */
package com.cysanex.windguru;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cysanex.common.util.CoordinateFormatter;
import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.LengthConverter;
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

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Lifecycle order matters here: onActivityCreated builds the location client and requests the map,
 * onStart connects the client, and onResume opens the database and draws.
 */
public class FragmentWeatherForecastMap extends BaseFragmentRx {

	public static final String EXTRA_SPOT_ID = "spotId";
	public static final String EXTRA_MYFORECAST_ID = "alertId";

	public DataSource dataSource;

	public SupportMapFragment supportMapFragment;
	public GoogleMap map;
	public GoogleApiClient googleApiClient;

	/**
	 * Passed unchanged to GoogleMap.setMapType; the satellite button cycles it through 1, 2 and 3,
	 * and onCreateView starts it at 3.
	 */
	public int mapType;

	/**
	 * Stays null until populateMap starts a load; it is also the guard that stops populateMap from
	 * loading twice.
	 */
	public SpotData spotData;

	/**
	 * Filled by the client's onConnected callback only when fine-location permission is granted;
	 * while null, the info dialog hides the distance row.
	 */
	public Location userLocation;

	/**
	 * Set on the first successful draw; until then the rose button does nothing.
	 */
	public Marker roseMarker;

	/**
	 * Loaded at most once, off the main thread, inside populateMap's stream, and only when a
	 * forecast id other than -1 was passed.
	 */
	public MyForecastData myForecastData;

	public FragmentWeatherForecastMap() {

	}

	/**
	 * Both ids go into the arguments bundle, so they survive the fragment being recreated by the
	 * system.
	 */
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
		// The application object is cast to Windguru, so this fragment only works inside that
		// application.
		dataSource = ((Windguru) getActivity().getApplication()).dataSource;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		FragmentForecastMapLayoutBinding binding = (FragmentForecastMapLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_forecast_map_layout, container, false);

		// Each new view starts from the same map type, even if the user cycled it before the view
		// was recreated.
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
				// The map may not be ready yet; the chosen type is still kept and applied in
				// onMapReady.
				if (map != null) {
					map.setMapType(mapType);
				}
			}
		});

		binding.weatherForecastMapInfo.setClickable(true);
		binding.weatherForecastMapInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				WeatherForecastMapInfoBinding infoBinding = WeatherForecastMapInfoBinding.inflate(getLayoutInflater(), (ViewGroup) activity.findViewById(R.id.map_info_layout), true);
				// Reads spotData.spotInfo directly, so the dialog relies on the spot having been
				// loaded by populateMap.
				infoBinding.weatherForecastMapInfoCountry.setText(spotData.spotInfo.spotCountry);
				infoBinding.weatherForecastMapInfoLatitude.setText(CoordinateFormatter.formatLatitude(spotData.spotInfo.latitude));
				infoBinding.weatherForecastMapInfoLongitude.setText(CoordinateFormatter.formatLongitude(spotData.spotInfo.longitude));
				// Altitude
				UserInfo userInfo = ((Windguru) getActivity().getApplication()).userInfo;
				// Altitude is stored in meters and converted to the user's chosen length unit,
				// then followed by that unit's legend.
				infoBinding.weatherForecastMapInfoAltitude.setText(
						DisplayCommon.getRoundedValue(LengthConverter.convertFromMeters(spotData.spotInfo.altitude, userInfo.getDistanceMUnitEnum())) +
								userInfo.getDistanceMUnitLegend());

				infoBinding.weatherForecastMapInfoTimezone.setText(spotData.spotInfo.timezone);
				Time now = new Time(spotData.spotInfo.timezone);
				now.setToNow();
				// gmtoff is in seconds and is shown in hours: 7200 becomes "+2.0" and -12600
				// becomes "-3.5". A zero offset takes the else branch and prints "0.0" without a
				// sign.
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
					// distanceTo returns meters, so 2500 m becomes 2.5 km before conversion to the
					// user's distance unit.
					double distanceKm = spotLocation.distanceTo(userLocation) / 1000.0;
					// Distance
					infoBinding.weatherForecastMapInfoDistance.setText(DisplayCommon.getRoundedValueOneDigit(DistanceConverter.convertFromKilometers(distanceKm, userInfo.distanceKmUnitEnum)) + userInfo.distanceKmUnitLegend);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
				builder.setTitle(spotData.getName());
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.dialog_box_ok), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// The dialog is not cancelable, so this button is the only way to dismiss
						// it.
						dialog.cancel();
					}
				});
				builder.setView(infoBinding.getRoot());
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		binding.weatherForecastMapRose.setClickable(true);
		binding.weatherForecastMapRose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Null until populateMap has drawn the spot, so taps before then are ignored.
				if (roseMarker != null) {
					if (roseMarker.isVisible()) {
						roseMarker.setVisible(false);
					} else {
						roseMarker.setVisible(true);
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

		// The client is kept across view recreation and built only once; onStart and onStop depend
		// on it existing.
		if (googleApiClient == null) {
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
			builder.addApi(LocationServices.API);
			// The info dialog's distance row needs the user's last location; it is read only when
			// the location permission was already given (the search map asks for it).
			builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
				@Override
				public void onConnected(Bundle bundle) {
					if (ContextCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						userLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
					}
				}

				@Override
				public void onConnectionSuspended(int i) {
				}
			});
			googleApiClient = builder.build();
		}

		// Initialize the map
		FragmentManager supportFragmentManager = getChildFragmentManager();
		// After a configuration change the child map fragment is restored by the fragment manager,
		// so a new one is added only when none is found.
		supportMapFragment = (SupportMapFragment) supportFragmentManager.findFragmentById(R.id.weather_forecast_map_placeholder);

		if (supportMapFragment == null) {
			supportMapFragment = SupportMapFragment.newInstance();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.weather_forecast_map_placeholder, supportMapFragment);
			fragmentTransaction.commit();
		}

		supportMapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap googleMap) {
				map = googleMap;
				map.getUiSettings().setZoomControlsEnabled(true);
				map.setMapType(mapType);
				// The database is opened only in onResume, so drawing is left to onResume when the
				// map becomes ready earlier.
				if (isResumed()) {
					populateMap();
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Connecting triggers onConnected, which refreshes userLocation each time the fragment
		// starts.
		googleApiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		googleApiClient.disconnect();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Open DB
		dataSource.dbAdapter.open();
		// Runs after the open so the spot query has a usable database.
		populateMap();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Close DB
		dataSource.dbAdapter.close();
	}

	public int getSpotId() {
		// Uses getInt's default of 0 when the key is absent; unlike getMyForecastId, it expects
		// the arguments bundle to exist.
		return getArguments().getInt(EXTRA_SPOT_ID);
	}

	private int getMyForecastId() {
		Bundle args = getArguments();
		// -1 means no forecast marker, whether the bundle or the key is missing.
		return args != null ? args.getInt(EXTRA_MYFORECAST_ID, -1) : -1;
	}

	private void populateMap() {
		// spotData is set before the query so that repeated calls from onResume and onMapReady do
		// not start a second load while one is pending.
		if (spotData == null) {
			spotData = new SpotData(getSpotId());
			// The spot row is read, then the forecast is loaded on a computation thread, and the
			// result is delivered on the main thread because markers may only be added there.
			dataSource.dbAdapter.getSpotWithSpotInfo(spotData)
					.observeOn(Schedulers.computation())
					.map(new Function<SpotData, SpotData>() {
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
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleObserver<SpotData>() {
						@Override
						public void onSubscribe(final Disposable d) {

						}

						@Override
						public void onSuccess(final SpotData spotData) {
							// A load can finish before the map is ready or after the fragment
							// leaves its activity. Clearing spotData lets the next populateMap
							// call reload and draw instead of being blocked by the guard.
							if (activity == null || map == null) {
								// Loaded again by populateMap once the map is ready or on the next resume.
								FragmentWeatherForecastMap.this.spotData = null;
								return;
							}
							LatLng spotLatLng = new LatLng(spotData.spotInfo.latitude, spotData.spotInfo.longitude);
							// Rose
							MarkerOptions roseMarkerOptions = new MarkerOptions()
									.position(spotLatLng)
									.anchor(0.5f, 0.5f)
									.alpha(0.6f)
									.flat(true)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.rose));
							// The rose is flat and half transparent, centred on the spot so it
							// lies under the spot marker.
							roseMarker = map.addMarker(roseMarkerOptions);

							// Zoom
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(spotLatLng, 14f));

							/* If forecast data is present, show it as a marker. */
							if (myForecastData != null) {
								MapWindWaveMarker markerForecastData = new MapWindWaveMarker(activity);
								markerForecastData.setAlertData(myForecastData);
								MarkerOptions forecastDataMarkerOptions = new MarkerOptions()
										.position(spotLatLng)
										.anchor(0.5f, 0.5f)
										.flat(true)
										.icon(BitmapDescriptorFactory.fromBitmap(
												createDrawableFromView(activity, markerForecastData)
										));
								map.addMarker(forecastDataMarkerOptions);
							} else {
								MarkerOptions markerOptions = new MarkerOptions()
										.position(spotLatLng)
										.title(spotData.getName())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_spot));
								map.addMarker(markerOptions)
										.showInfoWindow();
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
		// 300 density-independent pixels converted to physical pixels and rounded: at density 2.0
		// this gives 600 px. The view is laid out and drawn at that size.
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
