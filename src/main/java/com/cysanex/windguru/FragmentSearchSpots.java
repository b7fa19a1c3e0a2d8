/*
 * Shows the spots of a country or region with check boxes and turns the user's changes into a
 * single favorites update. onResume opens the database adapter and, while no result is cached,
 * fetches the spots and hands them to SearchLocationAdapter; onPause closes the database adapter
 * again. The OK button compares each position the adapter reports as changed with
 * userInfo.isFavorite. It sends the additions and removals through fetchAddRemoveFavorites and
 * returns to the first fragment when the update finishes. allDisabled blocks a second submit while
 * an update is running, and newSelections carries unsent check marks from onSaveInstanceState to
 * the next onActivityCreated.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.os.Parcelable;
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

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.display.SearchLocationAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class FragmentSearchSpots extends BaseFragmentRx {

    /**
     * Argument keys written by newInstance; the id is read back with a default of 0.
     */
    private static final String EXTRA_COUNTRY_OR_REGION_ID = "countryOrRegionId";
    private static final String EXTRA_COUNTRY_OR_REGION_NAME = "countryOrRegionName";

    // -----------------------------------------------
    // Saved state keys

    private static final String STATE_LIST_VIEW = "listview";

    // -----------------------------------------------
    // UI elements

    private ListView listView;
    /**
     * Created in onActivityCreated; it holds the spots and tracks which check boxes the user has
     * changed.
     */
    private SearchLocationAdapter adapter;

    // -----------------------------------------------
    // Data

    private DataSource dataSource;
    private UserInfo userInfo;
    /**
     * Filled from the adapter in onSaveInstanceState and passed back to insertRequestResult on
     * restore, so unsent check marks reappear. It is kept in this field, not in the saved bundle,
     * so it lasts only as long as this instance.
     */
    private SparseBooleanArray newSelections;
    /**
     * True from the start of a favorites update until it completes or fails; while it is true, OK
     * clicks do nothing.
     */
    private boolean allDisabled;
    /**
     * Cached spot result; null means nothing has been fetched yet, so onResume starts a fetch.
     */
    private SpotRequestResult spotRequestResult;

    public static FragmentSearchSpots newInstance(int countryOrRegionId, String countryOrRegionName) {
        FragmentSearchSpots instance = new FragmentSearchSpots();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COUNTRY_OR_REGION_ID, countryOrRegionId);
        args.putString(EXTRA_COUNTRY_OR_REGION_NAME, countryOrRegionName);
        instance.setArguments(args);
        return instance;
    }

    public int getCountryOrRegionId() {
        Bundle args = getArguments();
        return args.getInt(EXTRA_COUNTRY_OR_REGION_ID, 0);
    }

    public String getCountryOrRegionName() {
        return getArguments().getString(EXTRA_COUNTRY_OR_REGION_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allDisabled = false;
        final Windguru app = (Windguru) getActivity().getApplication();
        dataSource = app.dataSource;
        userInfo = app.userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_location_layout, container, false);

        // List view
        listView = (ListView) view.findViewById(R.id.search_location_list_view);

        Button okButton = (Button) view.findViewById(R.id.search_location_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allDisabled) {
                    // get elements checked by user
                    SparseBooleanArray positions = adapter.getNewSelections();
                    // A null or empty map means the user changed nothing, so the screen is left
                    // without any request.
                    if (positions == null || positions.size() == 0) {
                        activity.switchBackToFirstFragment();
                        return; // no selections, we take no action
                    }

                    // count selections
                    int nbPositions = positions.size();

                    // prepare
                    ArrayList<Integer> toAdd = new ArrayList<>();
                    ArrayList<Integer> toRemove = new ArrayList<>();

                    // Each key is a list position and its value is the state the user left it in;
                    // only real changes are kept. For example, key 4 checked while isFavorite(4)
                    // is false goes to toAdd, and key 7 unchecked while isFavorite(7) is true goes
                    // to toRemove. A box left in the same state it started in lands in neither
                    // list.
                    for (int i = 0; i < nbPositions; i++) {
                        // get position and state in list
                        int position = positions.keyAt(i);
                        boolean userChoice = positions.get(position);

                        // check old status
                        boolean oldStatus = userInfo.isFavorite(position);

                        if (userChoice) {
                            // checked: add only if it wasn't already
                            if (!oldStatus) {
                                toAdd.add(position);
                            }
                        } else {
                            // unchecked: remove only if it was
                            if (oldStatus) {
                                toRemove.add(position);
                            }
                        }
                    }

                    // if there is actually something to do
                    if (toAdd.size() > 0 || toRemove.size() > 0) {

                        // disallow clicking the list view while we process
                        allDisabled = true;

                        // process update
                        dataSource.fetchAddRemoveFavorites(userInfo, toAdd, toRemove)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {

                                    // By the time this runs, allDisabled is already true. When
                                    // both lists are empty, no request is made at all, allDisabled
                                    // stays false and the screen stays open.
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // start progress bar
                                        if (activity != null) {
                                            activity.startProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The flag and progress bar are reset only while the
                                        // fragment is attached. The screen moves to the first
                                        // fragment only after the update succeeds.
                                        if (activity != null) {
                                            // re-enable clicking and no more processing
                                            allDisabled = false;
                                            activity.stopProgressBar();

                                            // close fragments
                                            activity.switchBackToFirstFragment();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex) {
                                        // On failure the flag is cleared whether or not the
                                        // fragment is attached, so the user can press OK again on
                                        // the same screen with the same check marks.
                                        allDisabled = false;
                                        if (activity != null) {
                                            // stop progress
                                            activity.stopProgressBar();
                                        }
                                    }

                                });
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set title
        setTitle(getCountryOrRegionName());

        // set has options menu
        setHasOptionsMenu(true);

        // init adapter
        adapter = new SearchLocationAdapter(activity, userInfo);

        // restore previous state if any
        if (savedInstanceState != null) {
            // insert items (none yet when the fetch has not ended; onResume fetches them)
            if (spotRequestResult != null)
                adapter.insertRequestResult(spotRequestResult, newSelections);

            // set adapter into list view
            listView.setAdapter(adapter);

            // list view
            Parcelable state = savedInstanceState.getParcelable(STATE_LIST_VIEW);
            // The restore order matters. The cached spots and unsent check marks go into the
            // adapter first, then the adapter is attached, and only then is the saved scroll state
            // applied. spotRequestResult and newSelections are whatever this instance still holds
            // at this point.
            listView.onRestoreInstanceState(state);
        } else {
            // set adapter into list view
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Besides the list state, the unsent check marks are copied into newSelections for the
        // next onActivityCreated.
        super.onSaveInstanceState(outState);

        // list view
        outState.putParcelable(STATE_LIST_VIEW, listView.onSaveInstanceState());

        // save selection list
        newSelections = adapter.getNewSelections();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever menu items are present before inflating the search menu.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;

            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.app-help.example/help-category/search/");
                return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause, so database access is tied to the resumed state.
        dataSource.dbAdapter.open();

        // Fetches only while nothing is cached, so returning to this screen does not repeat the
        // request.
        if (spotRequestResult == null) {
            populateAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataSource.dbAdapter.close();
    }

    // -----------------------------------------------
    // Load spots

    private void populateAdapter() {
        // Results are delivered on the main thread because onSuccess changes the adapter and the
        // progress bar.
        dataSource.fetchSpotsFromCountryOrRegion(getCountryOrRegionId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // start progress bar
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(SpotRequestResult spotRequestResult) {
                        // A result that arrives after the fragment has lost its activity is
                        // dropped.
                        if (activity != null) {
                            // save result
                            if (spotRequestResult.isNotRxNull()) {
                                FragmentSearchSpots.this.spotRequestResult = spotRequestResult;

                                adapter.clear();
                                adapter.insertRequestResult(spotRequestResult, null);
                                adapter.notifyDataSetChanged();
                            }

                            // stop progress bar
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Log.e(FragmentSearchSpots.this.getClass().getName(), "Subscriber: error fetching country or region spots!"
                                + (ex != null ? ex.toString() : ""));
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                });
    }

}
