/*
 * Lists the regions of one country and opens the spot list for the region the user taps. The
 * country id and name are stored in the fragment arguments by newInstance. onResume opens the
 * database adapter and, the first time only, subscribes to fetchRegions. That result is cached in
 * spotRequestResult and added to the ArrayAdapter on the main thread. When the view is rebuilt
 * while that cache is set, onActivityCreated refills the adapter from it instead of fetching
 * again. onPause closes the database adapter, so every open in onResume has a matching close.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.model.MapMarker;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FragmentSearchRegion extends BaseFragmentRx {

    /**
     * Argument keys read back by getCountryId and getCountryName. newInstance writes both, because
     * Bundle.getInt returns 0 and getString returns null for a missing key.
     */
    private static final String EXTRA_COUNTRY_ID = "countryId";
    private static final String EXTRA_COUNTRY_NAME = "countryName";

    // -----------------------------------------------
    // Saved state keys

    private static final String STATE_LIST_VIEW = "listview";

    // -----------------------------------------------
    // UI elements

    private ListView listView;
    /**
     * Built in onActivityCreated, so it is null before then. Both the cache refill and onSuccess
     * add to it, and showSpots reads items back from it by list position.
     */
    private ArrayAdapter<IdentifiedItem> adapter;

    // -----------------------------------------------
    // Data

    private DataSource dataSource;
    /**
     * Last region result that passed isNotRxNull; null means nothing has been fetched yet, and
     * that is what makes onResume start a fetch. It is set only on success, so after a failed
     * fetch the next resume tries again.
     */
    private SpotRequestResult spotRequestResult;
    /**
     * True while a fetchRegions subscription has not yet delivered a result or an error.
     */
    private boolean fetchingRegions;

    /**
     * Stores the country in the arguments bundle, so the values are still available through
     * getArguments when the system recreates the fragment.
     */
    public static FragmentSearchRegion newInstance(int countryId, String countryName) {
        FragmentSearchRegion instance = new FragmentSearchRegion();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COUNTRY_ID, countryId);
        args.putString(EXTRA_COUNTRY_NAME, countryName);
        instance.setArguments(args);
        return instance;
    }

    public int getCountryId() {
        return getArguments().getInt(EXTRA_COUNTRY_ID);
    }

    public String getCountryName() {
        return getArguments().getString(EXTRA_COUNTRY_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application-wide data source; the cast requires the application object to be a
        // Windguru.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_country_layout, container, false);

        // List view
        listView = (ListView) view.findViewById(R.id.search_country_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSpots(position);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set title
        setTitle(getCountryName());

        // set has options menu
        setHasOptionsMenu(true);

        // init adapter
        adapter = new ArrayAdapter<IdentifiedItem>(activity.getApplicationContext(), R.layout.right_arrow_list_item,
                R.id.right_arrow_list_item_text);
        // When the view is rebuilt while this instance still holds a result, the list is filled
        // from it at once; otherwise the list stays empty until onSuccess fills it.
        if (spotRequestResult != null) {
            for (MapMarker spot : spotRequestResult.spots) {
                adapter.add(spot);
            }
        }
        listView.setAdapter(adapter);

        // restore previous state if any
        if (savedInstanceState != null) {
            // list view
            Parcelable state = savedInstanceState.getParcelable(STATE_LIST_VIEW);
            // Scroll state is applied after the adapter is attached and filled, so it refers to
            // rows that exist.
            listView.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // list view
        outState.putParcelable(STATE_LIST_VIEW, listView.onSaveInstanceState());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever menu items are present before inflating the search menu, so only this
        // screen's items show.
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

        // Fetches only once per fragment instance; a cached result is reused on later resumes.
        if (spotRequestResult == null && !fetchingRegions) {
            populateAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataSource.dbAdapter.close();
    }

    // -----------------------------------------------
    // Load spot regions

    private void populateAdapter() {
        // Results are delivered on the main thread because onSuccess changes the adapter and the
        // progress bar.
        dataSource.fetchRegions(getCountryId(), getCountryName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        fetchingRegions = true;
                        // start progress bar
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(SpotRequestResult spotRequestResult) {
                        fetchingRegions = false;
                        // A result that arrives after the fragment has lost its activity is
                        // dropped, together with the progress bar update.
                        if (activity != null) {
                            // save result
                            if (spotRequestResult.isNotRxNull()) {
                                FragmentSearchRegion.this.spotRequestResult = spotRequestResult;

                                for (MapMarker spot : spotRequestResult.spots) {
                                    adapter.add(spot);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // stop progress bar
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        fetchingRegions = false;
                        Log.e(FragmentSearchRegion.this.getClass().getName(), "Subscriber: error fetching regions!"
                                + (ex != null ? ex.toString() : ""));
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                });
    }

    // -----------------------------------------------
    // Fetch spots of clicked region

    private void showSpots(int position) {
        // Skips position -1. The tapped region's id and label become the spots fragment's
        // arguments; for example, a region with id 12 and label "North" leads to
        // FragmentSearchSpots.newInstance(12, "North").
        if (position != -1) {
            // get selected item
            IdentifiedItem selectedItem = adapter.getItem(position);

            // create spots fragment
            FragmentSearchSpots fragment = FragmentSearchSpots.newInstance(selectedItem.getId(),
                    selectedItem.getLabel());

            // switch content
            activity.switchContentToBackStack(fragment);
        }
    }

}
