/*
 * Lets the user pick weather stations near a spot, shown both as a list and as clustered markers
 * on a map, and saves the changes to the database. onResume loads the spot from the database and
 * then fetches nearby stations; the result goes to both the list adapter and the cluster manager.
 * The map arrives asynchronously, so every map step checks for a null map, and stations that
 * arrive first are applied once the map is ready. Tapping a marker or a list row moves the shared
 * selection, and the OK button writes only the difference against the spot's stored favourites.
 */
package com.cysanex.windguru;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.CoordinateFormatter;
import com.cysanex.common.util.DistanceConverter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;
import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationJson;
import com.cysanex.windguru.databinding.FragmentSearchWeatherStationLayoutBinding;
import com.cysanex.windguru.databinding.WeatherStationInfoBinding;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.SearchWeatherStationsAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchWeatherStations extends BaseFragmentRx
{
	public static final String EXTRA_SPOT_ID = "spotId";
	public static final String STATE_LIST_VIEW = "listview";
	public static final String STATE_MAP_POSITION = "mapPosition";
	public static final String STATE_MAP_TYPE = "mapType";

	/**
	 * View binding created in onCreateView and used by every later callback that touches the list
	 * or buttons.
	 */
	public FragmentSearchWeatherStationLayoutBinding binding;

	public DataSource dataSource;
	public UserInfo userInfo;
	public SearchWeatherStationsAdapter adapter;

	/**
	 * Current map type, cycled by the satellite button and saved with the instance state so it
	 * survives recreation.
	 */
	public int mapType;
	public GoogleMap map;
	/**
	 * Last camera position, updated whenever the camera goes idle and restored after the map or
	 * the fragment is rebuilt.
	 */
	public CameraPosition cameraPosition;

	public SupportMapFragment supportMapFragment;
	public ClusterManager<WeatherStationViewItem> clusterManager;

	/**
	 * Stations from the last successful fetch; null until then, which makes onResume fetch again.
	 */
	public List<WeatherStationViewItem> weatherStationViewItemList;
	public SpotData spotData;
	/**
	 * Adapter selections captured in onSaveInstanceState and handed back to the adapter when the
	 * view is restored.
	 */
	public SparseBooleanArray newSelections;

	/**
	 * Station whose marker shows the selected icon; the renderer compares items against it by
	 * reference.
	 */
	public WeatherStationViewItem selectedWeatherStationViewItem;
	public MyClusterRenderer myClusterRenderer;

	public static FragmentSearchWeatherStations newInstance(int spotId)
	{
		FragmentSearchWeatherStations fragmentSearchWeatherStations = new FragmentSearchWeatherStations();

		Bundle args = new Bundle();
		args.putInt(EXTRA_SPOT_ID, spotId);
		fragmentSearchWeatherStations.setArguments(args);

		return fragmentSearchWeatherStations;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Both objects come from the application instance, so the host activity's application must
		// be a Windguru.
		dataSource = ((Windguru) getActivity().getApplication()).dataSource;
		userInfo = ((Windguru) getActivity().getApplication()).userInfo;
		mapType = GoogleMap.MAP_TYPE_NORMAL;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clears items already in the menu before inflating the search menu, so only this
		// fragment's items are shown.
		menu.clear();
		inflater.inflate(R.menu.search_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentSearchWeatherStationLayoutBinding.inflate(inflater);

		binding.searchOkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// find differences between stations already in db for current spot, and newly selected ones
				final SparseBooleanArray sparseArray = adapter.getNewSelections();
				// Holds only stations whose checkbox the user changed; each key maps to its new
				// checked state.
				int length = sparseArray.size();

				ArrayList<WeatherStationViewItem> toAdd = new ArrayList<>();
				ArrayList<WeatherStationViewItem> toRemove = new ArrayList<>();

				for (int i = 0; i < length; i++)
				{
					final int itemId = sparseArray.keyAt(i);
					final WeatherStationViewItem item = adapter.getItem(itemId);
					final boolean weatherStationInDb = spotData.isWeatherStationFavorite(item.uid);

					// Example: a checked station that is not yet a favourite is added, and an
					// unchecked station that is a favourite is removed. A checked station that is
					// already stored is left alone, as is an unchecked one that is not stored.
					if (sparseArray.get(itemId))
					{
						if (!weatherStationInDb)
							// weatherStation not in db, so it has to be added
							toAdd.add(item);
					}
					else
					{
						if (weatherStationInDb)
							// weatherStation was in db and now in list is not selected, so it has to be removed
							toRemove.add(item);
					}
				}

				// Additions and removals go to the database in one call; the screen closes whether
				// that call succeeds or fails.
				dataSource.dbAdapter.addRemoveWeatherStations(spotData.spotId, toAdd, toRemove)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new CompletableObserver()
					{
						@Override
						public void onSubscribe(Disposable d)
						{
						}

						@Override
						public void onComplete()
						{
							if (activity != null)
								activity.onBackPressed();
						}

						@Override
						public void onError(Throwable e)
						{
							Log.e(FragmentSearchWeatherStations.this.getClass().getName(), "Error adding/removing tides to db!" + ((e != null) ? e.toString() : ""));

							if (activity != null)
								activity.onBackPressed();
						}
					});
			}
		});

		// map
		if (savedInstanceState != null)
		{
			// Values restored here are applied later in onMapReady, because the map does not exist
			// yet at this point.
			cameraPosition = savedInstanceState.getParcelable(STATE_MAP_POSITION);
			mapType = savedInstanceState.getInt(STATE_MAP_TYPE);
		}

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setTitle(getString(R.string.search_activity_name));
		setHasOptionsMenu(true);

		final FragmentManager fm = getChildFragmentManager();
		// After a recreation the child manager may already hold the map fragment, so a new one is
		// added only when none is found.
		supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.search_frame_layout);

		if (supportMapFragment == null)
		{
			supportMapFragment = SupportMapFragment.newInstance();

			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.add(R.id.search_frame_layout, supportMapFragment);
			fragmentTransaction.commit();
		}

		adapter = new SearchWeatherStationsAdapter(activity, userInfo, new TaskConsumer<WeatherStationViewItem>()
		{
			@Override
			public void process(final WeatherStationViewItem item)
			{
				if (map != null)
				{
					// Zoom becomes at least 14, capped by the map's maximum, but never zooms out.
					// Example: at zoom 10 with max 21 it goes to min(14, 21) = 14; at zoom 16 it
					// stays 16.
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(item.getPosition(), Math.max(map.getCameraPosition().zoom, Math.min(14, map.getMaxZoomLevel()))), new GoogleMap.CancelableCallback()
					{
						@Override
						public void onFinish()
						{
							// The marker is highlighted only after the animation ends, when
							// clustering at the new zoom may have rendered it as a single marker.
							selectMarker(item);
						}

						@Override
						public void onCancel()
						{
						}
					});
				}
			}
		});

		// On recreation the adapter is filled from fields held by this instance before it is
		// attached, so the saved list state has rows to restore into.
		if (savedInstanceState != null)
		{
			adapter.populate(spotData, weatherStationViewItemList, newSelections);
			binding.searchListView.setAdapter(adapter);
			binding.searchListView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
		}
		else
		{
			binding.searchListView.setAdapter(adapter);
		}

		supportMapFragment.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				map = googleMap;
				map.setMapType(mapType);

				map.getUiSettings().setMapToolbarEnabled(true);
				map.getUiSettings().setCompassEnabled(false);

				// Keeps cameraPosition current for saving and lets the cluster manager re-cluster
				// for the new zoom. This listener refers to clusterManager, which is created
				// further down in this same callback.
				map.setOnCameraIdleListener(() -> {
					cameraPosition = map.getCameraPosition();
					clusterManager.onCameraIdle();
				});

				binding.searchSatelliteButton.setClickable(true);
				binding.searchSatelliteButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						// Cycles normal, then satellite, then terrain; any other value, terrain
						// included, goes back to normal.
						if (mapType == GoogleMap.MAP_TYPE_NORMAL)
							mapType = GoogleMap.MAP_TYPE_SATELLITE;
						else if (mapType == GoogleMap.MAP_TYPE_SATELLITE)
							mapType = GoogleMap.MAP_TYPE_TERRAIN;
						else
							mapType = GoogleMap.MAP_TYPE_NORMAL;

						map.setMapType(mapType);
					}
				});

				clusterManager = new ClusterManager<>(activity, map);
				// The renderer is kept in a field so selectMarker can look up the markers it
				// created.
				myClusterRenderer = new MyClusterRenderer(activity, map, clusterManager);
				clusterManager.setRenderer(myClusterRenderer);

				// Marker clicks go to the cluster manager, which passes clicks on a single station
				// to onMarker.
				map.setOnMarkerClickListener(clusterManager);
				clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<WeatherStationViewItem>()
				{
					@Override
					public boolean onClusterItemClick(WeatherStationViewItem item)
					{
						return onMarker(item);
					}
				});

				// stations loaded before the map was ready
				if (weatherStationViewItemList != null)
					populateWithWeatherStations(spotData, weatherStationViewItemList);

				// restore previous camera position
				if (cameraPosition != null)
					map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
		});
	}

	/**
	 * Draws each station marker with the selected or plain icon, centred on its position by the
	 * 0.5, 0.5 anchor.
	 */
	public class MyClusterRenderer extends DefaultClusterRenderer<WeatherStationViewItem>
	{
		public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<WeatherStationViewItem> clusterManager)
		{
			super(context, map, clusterManager);
		}

		@Override
		public void onBeforeClusterItemRendered(WeatherStationViewItem item, MarkerOptions markerOptions)
		{
			if (item == selectedWeatherStationViewItem)
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.weather_station_selected)).anchor(0.5f, 0.5f);
			else
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.weather_station)).anchor(0.5f, 0.5f);
		}
	}

	/**
	 * Moves the highlight from the previously selected station to item by swapping icons on
	 * existing markers. A station inside a cluster has no marker of its own, so its icon is not
	 * changed here; the renderer applies the selected icon when that station is drawn on its own.
	 */
	private void selectMarker(WeatherStationViewItem item)
	{
		// set selected weatherStation icon to non-selected
		if (selectedWeatherStationViewItem != null)
		{
			final Marker marker = myClusterRenderer.getMarker(selectedWeatherStationViewItem);
			if (marker != null)
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.weather_station));
		}

		// set new selected weatherStation item and marker icon
		selectedWeatherStationViewItem = item;
		Marker marker = myClusterRenderer.getMarker(selectedWeatherStationViewItem);
		if (marker != null)
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.weather_station_selected));
		else
			Log.e(FragmentSearchWeatherStations.class.getName(), "No marker for selected item!!!");
	}

	/**
	 * Returns true if the marker click has been consumed
	 */
	private boolean onMarker(final WeatherStationViewItem item)
	{
		// set marker selected and scroll list to position
		selectMarker(item);

		// A negative position means the item is not in the adapter, and then the list is not
		// scrolled.
		final int position = adapter.getPosition(item);

		if (position >= 0)
			binding.searchListView.setSelection(position);

		final WeatherStationInfoBinding b = WeatherStationInfoBinding.inflate(getLayoutInflater(), null, false);

		// Airport and public stations keep their city, state and country in different JSON types,
		// so each branch reads its own type.
		if (item.isAirportWeatherStation)
		{
			b.idTitle.setText(R.string.station_info_airport_id);

			final AirportWeatherStationJson airportWeatherStationJson = item.getAirportWeatherStationJson();

			b.cityValue.setText(airportWeatherStationJson.city);

			// Hides the whole state row when the state is null or empty rather than showing a
			// blank value.
			if ((airportWeatherStationJson.state != null) && (airportWeatherStationJson.state.length() != 0))
				b.stateValue.setText(airportWeatherStationJson.state);
			else
				b.stateRow.setVisibility(View.GONE);

			b.countryValue.setText(airportWeatherStationJson.country);
		}
		else
		{
			b.idTitle.setText(R.string.station_info_station_id);

			final PublicWeatherStationJson publicWeatherStationJson = item.getPublicWeatherStationJson();

			b.cityValue.setText(publicWeatherStationJson.city);

			if ((publicWeatherStationJson.state != null) && (publicWeatherStationJson.state.length() != 0))
				b.stateValue.setText(publicWeatherStationJson.state);
			else
				b.stateRow.setVisibility(View.GONE);

			b.countryValue.setText(publicWeatherStationJson.country);
		}

		b.idValue.setText(item.uid);
		b.longitudeValue.setText(CoordinateFormatter.formatLongitude(item.getLongitude()));
		b.latitudeValue.setText(CoordinateFormatter.formatLatitude(item.getLatitude()));
		// The stored distance is in kilometres; it is converted to the user's unit, rounded to one
		// digit and followed by that unit's legend.
		b.distanceValue.setText(DisplayCommon.getRoundedValueOneDigit(DistanceConverter.convertFromKilometers(item.distanceFromSpotInKm, userInfo.distanceKmUnitEnum)) + userInfo.distanceKmUnitLegend);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);

		builder.setTitle(item.title);
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.dialog_box_select), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Select marks the station in the list; nothing is written to the database until
				// the OK button is pressed.
				adapter.selectItem(item);
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(getString(R.string.dialog_box_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		builder.setView(b.getRoot());

		builder.create().show();

		// Always returns true, so the map does not also run its default marker-click behaviour.
		return true;
	}

	public int getSpotId()
	{
		// Returns -1 when the argument is missing; newInstance is the way to set it.
		return getArguments().getInt(EXTRA_SPOT_ID, -1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				activity.onBackPressed();
				return true;
			case R.id.menu_help:
				((ActivityMain) activity).showHelpFragment("http://www.app-help.example/help-category/search/");
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The database adapter is opened here and closed in onPause, so database calls rely on the
		// fragment being resumed.
		dataSource.dbAdapter.open();

		if (spotData == null || weatherStationViewItemList == null)
			populateAdapter();
		else
		{
			// no need to get weatherStations from db, we already have them
			final SparseBooleanArray selections = adapter.getNewSelections();
			populateWithWeatherStations(spotData, weatherStationViewItemList);
			adapter.populate(spotData, weatherStationViewItemList, selections);
			adapter.notifyDataSetChanged();
			if (map != null && cameraPosition != null)
				map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			binding.searchListView.setAdapter(adapter);
		}
	}

	private void populateAdapter()
	{
		// The spot is rebuilt from its id alone; the database query below fills in its stations
		// and location.
		spotData = new SpotData(getSpotId());

		dataSource.dbAdapter.getSpotWithWeatherStations(spotData)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new SingleObserver<SpotData>()
			{
				@Override
				public void onSubscribe(Disposable d)
				{
				}

				@Override
				public void onSuccess(SpotData spotData)
				{
					dataSource.fetchNearbyWeatherStations(spotData.spotId, spotData.spotInfo.latitude, spotData.spotInfo.longitude)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SingleObserver<List<WeatherStationViewItem>>()
						{
							@Override
							public void onSubscribe(Disposable d)
							{
								if (activity != null)
									activity.startProgressBar();
							}

							@Override
							public void onSuccess(List<WeatherStationViewItem> weatherStationViewItems)
							{
								// The list is stored even when the fragment has no activity, so a
								// later onResume reuses it instead of fetching again.
								weatherStationViewItemList = weatherStationViewItems;

								if (activity != null)
								{
									populateWithWeatherStations(spotData, weatherStationViewItems);

									activity.stopProgressBar();
								}
							}

							@Override
							public void onError(Throwable e)
							{
								Log.e(FragmentSearchWeatherStations.this.getClass().getName(), "Error fetching nearby weather stations!" + ((e != null) ? e.toString() : ""));

								if (activity != null)
								{
									// On a failed fetch the list and map are emptied but the spot
									// is kept.
									adapter.populate(spotData, null, null);
									adapter.notifyDataSetChanged();

									if (map != null)
									{
										clusterManager.clearItems();
										clusterManager.cluster();
									}

									activity.stopProgressBar();
								}
							}
						});
				}

				@Override
				public void onError(Throwable e)
				{
					Log.e(FragmentSearchWeatherStations.this.getClass().getName(), "Error getting spot with weather stations!" + ((e != null) ? e.toString() : ""));

					if (activity != null)
					{
						// Without a spot there is nothing to show, so the adapter is cleared
						// entirely.
						adapter.populate(null, null, null);
						adapter.notifyDataSetChanged();
					}
				}
			});
	}

	/**
	 * Fills the list with a fresh selection state, then replaces the map's cluster items and fits
	 * the camera to them. If the map is not ready only the list is updated; onMapReady calls this
	 * again later.
	 */
	private void populateWithWeatherStations(SpotData spotData, List<WeatherStationViewItem> weatherStationViewItems)
	{
		adapter.populate(spotData, weatherStationViewItems, null);
		adapter.notifyDataSetChanged();

		if (map != null)
		{
			clusterManager.clearItems();
			clusterManager.addItems(weatherStationViewItems);
			clusterManager.cluster();

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (WeatherStationViewItem weatherStationViewItem : weatherStationViewItems)
				builder.include(weatherStationViewItem.getPosition());
			// LatLngBounds.Builder.build throws when no point was included, so an empty result
			// leaves the camera where it is. The value 20 is the padding in pixels around the
			// bounds.
			if (!weatherStationViewItems.isEmpty())
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		dataSource.dbAdapter.close();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// save list selections
		outState.putParcelable(STATE_LIST_VIEW, binding.searchListView.onSaveInstanceState());

		// save camera position
		if (map != null)
			outState.putParcelable(STATE_MAP_POSITION, map.getCameraPosition());

		outState.putInt(STATE_MAP_TYPE, mapType);

		// save current selections
		newSelections = adapter.getNewSelections();
	}
}
