/*
 * Shows a map screen where the user picks a point and a radius and searches for spots around it.
 * onCreate and onCreateView set defaults and any saved state. onActivityCreated builds the
 * location client and the map, and the map-ready callback wires the camera, the clustering, the
 * marker taps and the first search. Each search replaces the clustered markers with the returned
 * spots. Tapping a marker or cluster opens a dialog where favourites can be toggled. The changes
 * are then sent in one add/remove request.
 */
package com.cysanex.windguru;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.cysanex.common.model.MapMarker;
import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.MapUtils;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.MapOverView;
import com.cysanex.windguru.display.SearchLocationAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;

public class FragmentSearchMap extends BaseFragmentRx {

    /**
     * Bundle keys for the camera, the map type and the radius; all three are written together in
     * onSaveInstanceState and read together in onCreateView.
     */
    private static final String STATE_MAP_POSITION = "mapPosition";
    private static final String STATE_MAP_TYPE = "mapType";
    private static final String STATE_RADIUS = "radius";

    /**
     * The radius seek bar runs from 0 to the maximum, but onProgressChanged snaps any value below
     * the minimum back up, so the usable range is 10–250 km.
     */
    private static final int SEARCH_RADIUS_MAX_KM = 250;
    private static final int SEARCH_RADIUS_MIN_KM = 10;

    private GoogleMap map;
    private GoogleApiClient googleApiClient;
    private SupportMapFragment supportMapFragment;
    private MapOverView mapOverView;
    private Location userLocation;
    private UserInfo userInfo;
    private ImageView satelliteImageView;
    private DataSource dataSource;
    private ClusterManager<MapMarker> clusterManager;
    /**
     * One of the GoogleMap MAP_TYPE constants; the satellite button cycles it, and it survives
     * recreation through the saved state.
     */
    private int mapType;
    /**
     * Has two sources: the saved bundle in onCreateView, and the latest camera after every
     * camera-idle event. onMapReady treats null as "no prior position" and then falls back to the
     * device's last known location.
     */
    private CameraPosition cameraPosition;

    // Search & seekbar
    private ImageView searchImageView;
    /**
     * Last successful search result. It is not saved in the bundle, so it can only refill the
     * markers in onMapReady when the same fragment instance gets a new view. It is set to null on
     * a search error.
     */
    private SpotRequestResult geoSearchResult;
    private SeekBar seekBar;
    /**
     * Radius in kilometres sent with each search and drawn as the overlay circle; defaults to 100
     * and is kept between 10 and 250 by the seek bar.
     */
    private int searchGeoPointRadiusInKm;

    // Dialog
    private boolean allDisabled;
    private AlertDialog dialog;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment FragmentSearchMap.
     */
    public static FragmentSearchMap newInstance() {
        return new FragmentSearchMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        allDisabled = false;
        // The host application must be Windguru; the data source and user preferences are shared
        // app-wide rather than owned by this fragment.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        mapType = GoogleMap.MAP_TYPE_NORMAL;
        cameraPosition = null;
        searchGeoPointRadiusInKm = 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the main layout
        View rootView = inflater.inflate(R.layout.fragment_search_map_layout, container, false);
        satelliteImageView = (ImageView) rootView.findViewById(R.id.search_map_satellite);
        mapOverView = (MapOverView) rootView.findViewById(R.id.search_map_over_view);
        ((Button) rootView.findViewById(R.id.search_map_ok_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // Saved values override the defaults just set in onCreate; on a fresh start the bundle is
        // null and those defaults stand.
        if (savedInstanceState != null) {
            cameraPosition = savedInstanceState.getParcelable(STATE_MAP_POSITION);
            mapType = savedInstanceState.getInt(STATE_MAP_TYPE);
            searchGeoPointRadiusInKm = savedInstanceState.getInt(STATE_RADIUS);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.search_activity_name));
        setHasOptionsMenu(true);

        // Built only once per fragment instance, so a new view on the same instance keeps the
        // existing client.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            // Reading the fused last location needs the runtime location
                            // permission, so it is only read once the permission check passes. The
                            // initial search runs in onMapReady when this callback came first, else
                            // here once the map is ready.
                            if (Windguru.verifyGpsPermissions(FragmentSearchMap.this)) {
                                boolean firstFix = userLocation == null;
                                userLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if (firstFix && map != null && userLocation != null) {
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 8));
                                    search(userLocation.getLatitude(), userLocation.getLongitude());
                                }
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
        }

        FragmentManager fm = getChildFragmentManager();
        // A map fragment restored by the child fragment manager is reused; a new one is created
        // and committed only when none exists, which avoids stacking duplicates after recreation.
        supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.search_map_frame_layout);

        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.search_map_frame_layout, supportMapFragment).commit();
        }

        supportMapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

                map = googleMap;
                map.setMapType(mapType);
                map.getUiSettings().setZoomControlsEnabled(true);
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setMapToolbarEnabled(false);

                if (Windguru.verifyGpsPermissions(FragmentSearchMap.this)) {
                    map.setMyLocationEnabled(true);
                }

                map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Recomputes the overlay circle for the current zoom. For example, 100 km
                        // becomes 100000.0 metres, then the pixel width of that distance at the
                        // camera target. clusterManager.onCameraIdle then re-clusters the markers
                        // for the new view.
                        cameraPosition = map.getCameraPosition();
                        mapOverView.setRadiusInPixels(MapUtils.pixelWidthForDistance(map, cameraPosition.target, (double) searchGeoPointRadiusInKm * 1000.0));
                        mapOverView.invalidate();
                        clusterManager.onCameraIdle();
                    }
                });

                // The search runs around the user's own position only when the location client has
                // already supplied a location and no camera position is to be restored.
                if (userLocation != null && cameraPosition == null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                            .zoom(8)
                            .build());

                    map.moveCamera(cameraUpdate);

                    search(userLocation.getLatitude(), userLocation.getLongitude());
                }

                satelliteImageView.setClickable(true);
                satelliteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cycles normal → satellite → terrain → normal. Any other stored value,
                        // such as a type not in this cycle, also resets to normal.
                        if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                            mapType = GoogleMap.MAP_TYPE_SATELLITE;
                        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                            mapType = GoogleMap.MAP_TYPE_TERRAIN;
                        } else {
                            mapType = GoogleMap.MAP_TYPE_NORMAL;
                        }
                        map.setMapType(mapType);
                    }
                });

                clusterManager = new ClusterManager<MapMarker>(activity, map);

                // Point the map's listeners at the listeners implemented by the cluster
                // manager.
                clusterManager.setRenderer(new MyClusterRenderer(activity, map, clusterManager));
                map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);

                // A cluster tap passes all of the cluster's spots to the dialog, while a single
                // marker is wrapped in a one-element list. The boolean from onMarker, always true,
                // marks the tap as handled.
                clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MapMarker>() {
                    @Override
                    public boolean onClusterClick(Cluster<MapMarker> cluster) {
                        return onMarker(cluster.getItems());
                    }
                });
                clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapMarker>() {
                    @Override
                    public boolean onClusterItemClick(MapMarker clusterItem) {
                        ArrayList<MapMarker> collection = new ArrayList<>(1);
                        collection.add(clusterItem);
                        return onMarker(collection);
                    }
                });

                // Null here means no saved position and no earlier camera-idle on this instance,
                // so the camera is moved to the last fix from the best enabled provider.
                if (cameraPosition == null) {
                    // Try to get the last known location
                    LocationManager locationManager =
                            (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    // The second argument true restricts the choice to enabled providers. If none
                    // is enabled the result is null and the camera is left where it is.
                    String provider = locationManager.getBestProvider(new Criteria(), true);

                    if (provider != null) {
                        // Get the location from the given provider
                        try {
                            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                            if (lastKnownLocation != null) {
                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                        .newLatLng(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                                map.moveCamera(cameraUpdate);
                                cameraUpdate = CameraUpdateFactory.zoomTo(8);
                                map.animateCamera(cameraUpdate);
                            }
                        } catch (SecurityException ignored) {
                        }
                    }
                } else {
                    // Restore from state
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Cleared once used; the next camera-idle event sets it again from the live
                    // map.
                    cameraPosition = null;

                    // Only set when this instance has already searched, for example when its view
                    // was destroyed and rebuilt. The markers from that result are put back without
                    // a new request.
                    if (geoSearchResult != null) {
                        for (MapMarker mapMarker : geoSearchResult.spots) {
                            clusterManager.addItem(mapMarker);
                        }
                        clusterManager.cluster();
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Before the map is ready there is no camera to save. The restore then finds no position
        // and falls back to the last known location.
        if (map != null) {
            outState.putParcelable(STATE_MAP_POSITION, map.getCameraPosition());
        }
        outState.putInt(STATE_MAP_TYPE, mapType);
        outState.putInt(STATE_RADIUS, searchGeoPointRadiusInKm);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        // Only request code 2 is acted on, and only when the map exists and the first requested
        // permission was granted.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (map != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other fragments or the activity before inflating this screen's own
        // menu.
        menu.clear();
        inflater.inflate(R.menu.search_map_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_map);
        // The action view holding the seek bar and search button only appears once the item is
        // expanded, so it is expanded before its children are looked up.
        MenuItemCompat.expandActionView(searchItem);
        View searchView = searchItem.getActionView();
        seekBar = (SeekBar) searchView.findViewById(R.id.search_map_seekbar);
        searchImageView = (ImageView) searchView.findViewById(R.id.search_map_button);
        final TextView seekBarLegend = (TextView) searchView.findViewById(R.id.search_map_seekbar_legend);
        seekBar.setMax(SEARCH_RADIUS_MAX_KM);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Calling setProgress from inside the listener fires this listener again with the
                // snapped value. getProgress below therefore reads 10, not the dragged value. For
                // example, dragging to 4 stores a radius of 10.
                if (progress < SEARCH_RADIUS_MIN_KM) {
                    seekBar.setProgress(SEARCH_RADIUS_MIN_KM);
                }
                searchGeoPointRadiusInKm = seekBar.getProgress();

                // The radius is kept in kilometres but shown in the user's chosen distance unit
                // and rounded, followed by that unit's label.
                seekBarLegend.setText(getString(R.string.search_radius_new) + " " +
                        DisplayCommon.getRoundedValue(DistanceConverter
                                .convertFromKilometers(searchGeoPointRadiusInKm, userInfo.distanceKmUnitEnum)) + " " +
                        userInfo.distanceKmUnitLegend);

                if (map != null) {
                    CameraPosition cameraPosition = map.getCameraPosition();
                    mapOverView.setRadiusInPixels(MapUtils
                            .pixelWidthForDistance(map, cameraPosition.target,
                                    (double) searchGeoPointRadiusInKm * 1000.0));
                    mapOverView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set after the listener is attached so that a change in progress runs the listener, which
        // fills in the legend and the overlay.
        seekBar.setProgress(searchGeoPointRadiusInKm);
        searchImageView.setClickable(true);
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button and the seek bar stay disabled while a request runs, so the
                // radius cannot change mid-search and searches cannot overlap. Both handlers in
                // search() turn them back on.
                searchImageView.setClickable(false);
                seekBar.setEnabled(false);
                if (map != null) {
                    CameraPosition cameraPosition = map.getCameraPosition();
                    search(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://help.appmaker.example/help-category/search/");
                return true;
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called in onStart and paired with disconnect() in onStop, so the client's use follows the
        // fragment's visible lifetime.
        googleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database adapter is opened in onResume and closed in onPause, so it is only open
        // while the fragment is in the foreground.
        dataSource.dbAdapter.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        dataSource.dbAdapter.close();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Fetches spots within searchGeoPointRadiusInKm of the given point. The progress bar starts on
     * subscription and stops in both outcomes, and every UI step is guarded against the fragment
     * having lost its activity.
     */
    private void search(double latitude, double longitude) {

        dataSource.fetchSearchMap(latitude, longitude, searchGeoPointRadiusInKm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotRequestResult>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(SpotRequestResult requestResult) {

                        // Only a result passing isNotRxNull replaces the markers; otherwise the
                        // previous markers stay but the controls are still re-enabled.
                        if (requestResult.isNotRxNull()) {
                            geoSearchResult = requestResult;
                            if (activity != null) {
                                clusterManager.clearItems();
                                for (MapMarker mapMarker : geoSearchResult.spots) {
                                    clusterManager.addItem(mapMarker);
                                }
                                clusterManager.cluster();
                            }
                        }
                        if (activity != null) {
                            searchImageView.setClickable(true);
                            seekBar.setEnabled(true);
                            activity.stopProgressBar();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(FragmentSearchMap.this.getClass().getName(), "Error feteching map search!" + (e != null ? e.toString() : ""));
                        // Clearing the stored result keeps a later map rebuild from restoring
                        // markers of a search that has since failed.
                        geoSearchResult = null;
                        if (activity != null) {
                            clusterManager.clearItems();
                            clusterManager.cluster();

                            searchImageView.setClickable(true);
                            seekBar.setEnabled(true);
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    /**
     * Lists the tapped spots in a dialog whose rows can be marked as favourites. Returns true so
     * the cluster manager treats the tap as consumed.
     */
    private boolean onMarker(Collection<MapMarker> itemCollection) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
        final SearchLocationAdapter adapter = new SearchLocationAdapter(activity, userInfo);
        adapter.insertRequestResult(new SpotRequestResult(itemCollection), null);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View mapView = inflater.inflate(R.layout.dialog_map_search_list_layout, null);
        ListView listView = (ListView) mapView.findViewById(R.id.search_map_dialog_list_view);
        listView.setAdapter(adapter);

        builder.setView(mapView);
        builder.setPositiveButton(R.string.dialog_box_ok, null);
        dialog = builder.create();
        dialog.show();

        // -1 is AlertDialog's positive button, which only exists after show(). Setting its
        // listener here replaces the builder's null listener, so the dialog is no longer dismissed
        // on every tap. This code closes it itself, after any favourites request finishes.
        dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (allDisabled) {
                    return;
                }

                // Maps spot keys to the checked state the user set in the list; null or empty
                // means nothing was toggled.
                SparseBooleanArray newValues = adapter.getNewSelections();

                if (newValues == null || newValues.size() == 0) {
                    // Nothing to update
                    dialog.dismiss();
                    return;
                }

                // Add/remove changes
                int size = newValues.size();
                ArrayList<Integer> addList = new ArrayList<>();
                ArrayList<Integer> removeList = new ArrayList<>();

                // Turns the selections into a diff against the current favourites. A checked key
                // that is not yet a favourite goes to addList, an unchecked key that is a
                // favourite goes to removeList, and any key already in its chosen state is
                // skipped. For example, checking a non-favourite 42 gives addList [42].
                for (int i = 0; i < size; i++) {
                    int key = newValues.keyAt(i);
                    boolean isFavorite = userInfo.isFavorite(key);
                    if (newValues.get(key)) {
                        if (!isFavorite) {
                            addList.add(key);
                        }
                    } else {
                        if (isFavorite) {
                            removeList.add(key);
                        }
                    }
                }

                // Sends one request only if something actually changes; otherwise the dialog just
                // closes. allDisabled stays set until the request completes or fails.
                if (addList.size() > 0 || removeList.size() > 0) {
                    allDisabled = true;
                    dataSource.fetchAddRemoveFavorites(userInfo, addList, removeList)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CompletableObserver() {

                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    if (activity != null) {
                                        activity.startProgressBar();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (activity != null) {
                                        // Reset only when the fragment still has an activity, so a
                                        // completion after detach leaves the flag set.
                                        allDisabled = false;
                                        activity.stopProgressBar();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Log.e(FragmentSearchMap.this.getClass().getName(), "Error add/remove favorites!" + (e != null ? e.toString() : ""));
                                    // On failure the flag is always reset and the dialog always
                                    // closed, whether or not the activity is still there.
                                    allDisabled = false;
                                    if (activity != null) {
                                        activity.stopProgressBar();
                                    }
                                    dialog.dismiss();
                                }
                            });
                } else {
                    dialog.dismiss();
                }

            }

        });

        return true;
    }

    /**
     * Draws every single spot with the same pin_spot icon. Clusters keep the default renderer's
     * look.
     */
    private class MyClusterRenderer extends DefaultClusterRenderer<MapMarker> {

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MapMarker> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MapMarker item, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_spot));
        }

        @Override
        protected void onClusterItemRendered(MapMarker item, Marker marker) {
            super.onClusterItemRendered(item, marker);
        }

    }
}
