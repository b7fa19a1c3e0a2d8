/*
 * Lets the user pick which webcams near one spot are kept as that spot's favorites. The spot id
 * arrives through the fragment arguments. onResume opens the database adapter and, while spotData
 * is null, populateAdapter loads the spot and then the webcams around its coordinates into a
 * SearchWebcamAdapter shown in the list. The OK button compares the adapter's toggled positions
 * with the spot's stored favorites, writes the adds and removes in one database call, and then
 * goes back. onPause closes the database adapter that onResume opened, and the progress bar runs
 * during both the webcam fetch and the save.
 */
package com.cysanex.windguru;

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
import android.widget.ListView;
import android.widget.Toast;

import com.cysanex.common.util.DistanceConverter;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.webcam.WebcamDataSource;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.SearchWebcamAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchWebcams extends BaseFragmentRx {

    /**
     * Taken from the application object in onCreate together with userInfo; the queries, the
     * adapter and the unit conversions all rely on these being set there first.
     */
    public DataSource dataSource;

    public UserInfo userInfo;
    /**
     * Null until populateAdapter runs, and null again after the spot lookup fails. onResume
     * reloads while it is null, and the OK button ignores clicks while it is null. The webcam
     * callbacks use their own spotData parameter, which shadows this field.
     */
    public SpotData spotData;
    /**
     * Result of the last successful webcam fetch, handed back to the adapter when the fragment is
     * restored instead of fetching again.
     */
    public List<WebcamDataViewItem> webcamDataList;
    public SearchWebcamAdapter adapter;
    public ListView listView;

    /**
     * Bundle key under which the ListView's own saved state is stored and later restored.
     */
    public static final String STATE_LIST_VIEW = "listview";

    /**
     * Argument key for the spot id; getSpotId falls back to -1 when the key is absent.
     */
    public static final String EXTRA_SPOT_ID = "spotId";
    /**
     * Snapshot of the adapter's pending check changes, kept in this field rather than in the
     * bundle, so onActivityCreated can reapply it only when this same object is restored.
     */
    public SparseBooleanArray newSelections;

    public FragmentSearchWebcams() {
    }

    private int getSpotId() {
        return getArguments().getInt(EXTRA_SPOT_ID, -1);
    }

    /**
     * Stores the spot id in the arguments, which the framework keeps when it recreates the
     * fragment, so getSpotId still finds it afterwards.
     */
    public static FragmentSearchWebcams newInstance(int spotId) {
        FragmentSearchWebcams fragment = new FragmentSearchWebcams();

        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        fragment.setArguments(args);

        return fragment;
    }

    private void populateAdapter() {
        // A placeholder is assigned before the query starts, so a second onResume during the
        // lookup sees a non-null field and does not start another one. The error path resets the
        // field to null, so the next resume retries.
        spotData = new SpotData(getSpotId());
        dataSource.dbAdapter.getSpotWithWebcams(spotData).subscribe(new SingleObserver<SpotData>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "Could not get spot info for id " + getSpotId() + " from the db!" + (e != null ? e.toString() : ""));
                spotData = null;
            }

            @Override
            public void onSuccess(final SpotData spotData) {
                // Runs only after the spot row is loaded, because the nearby search needs its
                // latitude and longitude. Results are observed on the main thread because the
                // callbacks touch the adapter and the activity.
                dataSource.fetchNearbyWebcams(spotData.spotInfo.latitude, spotData.spotInfo.longitude).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<WebcamDataViewItem>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Show the progress bar to indicate work.
                        if ( activity != null ) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(FragmentSearchWebcams.this.getClass().getName(), "Error fetching nearby webcams!" + (e != null ? e.toString() : ""));
                        if ( activity != null ) {
                            // On failure the adapter still receives the spot and the not-found
                            // text, but with a null webcam list. The text names the search radius,
                            // converted from kilometres into the user's distance unit and rounded,
                            // followed by the unit legend and the spot name.
                            double searchWebcamsMaxDistance = DistanceConverter.convertFromKilometers(WebcamDataSource.WEBCAM_SEARCH_RADIUS, userInfo.distanceKmUnitEnum);
                            adapter.setNotFound(String.format(getString(R.string.forecast_cam_not_found), DisplayCommon.getRoundedValue(searchWebcamsMaxDistance) + userInfo.distanceKmUnitLegend, spotData.getName()));
                            adapter.populate(spotData, null, null);
                            adapter.notifyDataSetChanged();
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(List<WebcamDataViewItem> webcamDataList) {
                        // Kept on the fragment even when the activity is gone, so a later restore
                        // can repopulate the adapter from it.
                        FragmentSearchWebcams.this.webcamDataList = webcamDataList;
                        if ( activity != null ) {
                            double searchWebcamsMaxDistance = DistanceConverter.convertFromKilometers(WebcamDataSource.WEBCAM_SEARCH_RADIUS, userInfo.distanceKmUnitEnum);
                            adapter.setNotFound(String.format(getString(R.string.forecast_cam_not_found), DisplayCommon.getRoundedValue(searchWebcamsMaxDistance) + userInfo.distanceKmUnitLegend, spotData.getName()));
                            adapter.populate(spotData, webcamDataList, null);
                            adapter.notifyDataSetChanged();
                            activity.stopProgressBar();
                        }
                    }

                });
            }

        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.search_activity_name));
        setHasOptionsMenu(true);
        // Set the adapter.
        adapter = new SearchWebcamAdapter(this, userInfo);
        // On restore the list is rebuilt from the fields kept on this object rather than fetched
        // again. The saved ListView state is applied after setAdapter so that it has rows to
        // restore.
        if ( savedInstanceState != null ) {
            double searchWebcamsMaxDistance = DistanceConverter.convertFromKilometers(WebcamDataSource.WEBCAM_SEARCH_RADIUS, userInfo.distanceKmUnitEnum);
            adapter.setNotFound(String.format(getString(R.string.forecast_cam_not_found), DisplayCommon.getRoundedValue(searchWebcamsMaxDistance) + userInfo.distanceKmUnitLegend, spotData.getName()));
            adapter.populate(spotData, webcamDataList, newSelections);
            listView.setAdapter(adapter);
            listView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
        } else {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's application must be a Windguru instance, or these casts throw.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu, so only the search menu's items are shown.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_webcam_layout, container, false);

        // Set list view.
        listView = (ListView) rootView.findViewById(R.id.search_webcam_list_view);

        // Get our ok button.
        final Button okButton = (Button) rootView.findViewById(R.id.search_webcam_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // No spot is loaded yet, or its lookup failed, so there is nothing to save
                // against.
                if (spotData == null) {
                    return;
                }

                SparseBooleanArray checkedItemPositions = adapter.getNewSelections();
                // When getNewSelections returns null, nothing is saved and the screen stays open.
                if (checkedItemPositions != null) {
                    int size = checkedItemPositions.size();
                    final ArrayList<WebcamDataViewItem> toAdd = new ArrayList<>();
                    final ArrayList<Integer> toRemove = new ArrayList<>();

                    // Each key is a list position the user toggled. For example, {2: true, 5:
                    // false} puts item 2 into toAdd if it is not yet a favorite, and item 5's id
                    // into toRemove if it is one. Toggles that match the stored state are dropped.
                    for (int i = 0; i < size; i++) {
                        int position = checkedItemPositions.keyAt(i);
                        final WebcamDataViewItem webcamDataViewItem = adapter.getItem(position);
                        boolean currentlyFavorite = spotData.isWebcamDataFavorite(webcamDataViewItem.getId());
                        boolean newFavorite = checkedItemPositions.get(position);
                        if (newFavorite) {
                            if (currentlyFavorite == false) {
                                // Add to favorites.
                                toAdd.add(webcamDataViewItem);
                            }
                        } else {
                            if (currentlyFavorite) {
                                toRemove.add(webcamDataViewItem.getId());
                            }
                        }
                    }

                    // Adds and removes go in a single call. On completion the fragment navigates
                    // back; on error it stays open and shows a toast, so the selection can be
                    // submitted again.
                    dataSource.dbAdapter.addRemoveWebcams(spotData.spotId, toAdd, toRemove).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                        public void onSubscribe(Disposable disposable) {
                            if (activity != null) {
                                activity.startProgressBar();
                            }
                        }

                        public void onComplete() {
                            if (activity != null) {
                                activity.stopProgressBar();
                                activity.onBackPressed();
                            }
                        }

                        public void onError(Throwable throwable) {
                            Log.e(FragmentSearchWebcams.this.getClass().getName(), "Error saving webcam to db!" + (throwable != null ? throwable.toString() : ""));
                            if (activity != null) {
                                activity.stopProgressBar();
                                Toast.makeText(activity, getText(R.string.error_unknown_title), Toast.LENGTH_LONG).show();
                            }
                        }

                    });
                }
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.weatherapp.example/help-category/search/");
                return true;
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            default:
                // Returning false leaves unhandled items to other handlers.
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is closed here and reopened in onResume, so this fragment's database calls
        // have to happen between those two points.
        dataSource.dbAdapter.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        dataSource.dbAdapter.open();
        // Loads only when nothing is loaded yet, so resuming after a successful load keeps the
        // current list and the user's checks.
        if (spotData == null) {
            populateAdapter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the list view state.
        savedInstanceState.putParcelable(STATE_LIST_VIEW, listView.onSaveInstanceState());
        // Read at save time so that the pending toggles, not only the scroll position, can be
        // reapplied in onActivityCreated.
        newSelections = adapter.getNewSelections();
    }

}
