/*
 * Lets the user pick tides near a spot and saves the picks as that spot's favourites. On the first
 * resume, populateAdapter loads the spot and its stored tides from the database, then fetches
 * nearby tides and fills the adapter on the main thread. If either step fails, a single no-data
 * row is shown. The OK button compares the adapter's new selections with the spot's current
 * favourites and sends only the real changes to addRemoveTides, then goes back whether that write
 * finishes or fails. spotData, tideDataViewItemList and newSelections are held in fields so that a
 * saved state can refill the adapter; the database is opened in onResume and closed in onPause.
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

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.display.SearchTidesAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchTides extends BaseFragmentRx {

    private static final String STATE_LIST_VIEW = "listview";

    private static final String EXTRA_SPOT_ID = "spotId";

    private DataSource dataSource;
    private UserInfo userInfo;

    private ListView listView;
    private SearchTidesAdapter adapter;

    /**
     * Taken from the adapter in onSaveInstanceState and passed to populate when a saved state is
     * restored.
     */
    private SparseBooleanArray newSelections;
    /**
     * Built in populateAdapter; once it is non-null, onResume skips loading again.
     */
    private SpotData spotData;
    /**
     * The nearby tides from the last successful fetch, kept so that the adapter can be refilled.
     */
    private List<TideDataViewItem> tideDataViewItemList;

    public static FragmentSearchTides newInstance(int spotId) {
        FragmentSearchTides fragment = new FragmentSearchTides();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spotId);
        fragment.setArguments(args);
        return fragment;
    }

    public int getSpotId() {
        // Returns -1 if the fragment was created without a spot id.
        return getArguments().getInt(EXTRA_SPOT_ID, -1);
    }

    /* Lifecycle */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data source and userinfo
        this.dataSource = ((Windguru)getActivity().getApplication()).dataSource;
        this.userInfo = ((Windguru)getActivity().getApplication()).userInfo;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_search_tides_layout, container, false);
        // list view
        listView = (ListView) layout.findViewById(R.id.search_tides_list_view);
        // ok button
        Button okButton = (Button) layout.findViewById(R.id.search_tides_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // see what new selection has been made
                SparseBooleanArray newSelections = adapter.getNewSelections();
                // Keys are list positions, each mapped to its current checked state; this local
                // variable hides the field of the same name.
                int size = newSelections.size();
                // the buffers to populate
                ArrayList<TideDataViewItem> delayedAdd = new ArrayList<>();
                ArrayList<String> delayedRemovel = new ArrayList<>();
                // iterate
                for (int i = 0; i < size; i++) {
                    // get the key and so the item object
                    int key = newSelections.keyAt(i);
                    TideDataViewItem tideData = adapter.getItem(key);
                    // Example: a checked tide that is not yet a favourite is queued for adding, an
                    // unchecked favourite is queued for removal, and a checked favourite or an
                    // unchecked non-favourite causes no change.
                    boolean isAlreadyFavorite = spotData.isTideDataFavorite(tideData.title);
                    if (newSelections.get(key)) {
                        // buffer additions
                        if (!isAlreadyFavorite) {
                            delayedAdd.add(tideData);
                        }
                    } else {
                        // buffer deletions
                        if (isAlreadyFavorite) {
                            delayedRemovel.add(tideData.title);
                        }
                    }
                }
                // add and remove
                dataSource.dbAdapter.addRemoveTides(spotData.spotId, delayedAdd, delayedRemovel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // nothing
                        }

                        @Override
                        public void onError(Throwable ex) {
                            Log.e(FragmentSearchTides.this.getClass().getName(), "Error adding/removing tides to db!" + (ex != null ? ex.toString() : ""));
                            if (activity != null) {
                                // Both outcomes close the screen, so a failed write is only
                                // logged.
                                activity.onBackPressed();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    });
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.search_activity_name));
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        // set adapter
        this.adapter = new SearchTidesAdapter(this.activity, userInfo);

        // restore state or create instance
        if (savedInstanceState != null) {
            // Refills the adapter from the fields kept from the earlier fetch and the selections
            // saved in onSaveInstanceState; a fetch still running fills it when it ends.
            if (this.tideDataViewItemList != null)
                this.adapter.populate(this.spotData, this.tideDataViewItemList, this.newSelections);
            this.listView.setAdapter(this.adapter);
            this.listView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
        } else {
            this.listView.setAdapter(this.adapter);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the state of list view and its items
        outState.putParcelable(STATE_LIST_VIEW, this.listView.onSaveInstanceState());
        // save the new selections
        this.newSelections = this.adapter.getNewSelections();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already placed in the menu before inflating the search menu, so that only
        // its entries appear.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                this.activity.onBackPressed();
                // Returning true marks the item as handled; other ids fall through to return
                // false.
                return true;

            case R.id.menu_help:
                ((ActivityMain) this.activity).showHelpFragment("http://www.helpsite.example/help-category/search/");
                return true;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // open db
        this.dataSource.dbAdapter.open();
        // populate adapter only once
        if (this.spotData == null) {
            this.populateAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // close db
        this.dataSource.dbAdapter.close();
    }

    private void populateAdapter() {
        // Starts as a SpotData that holds only the id from the arguments; the database call fills
        // in the spot.
        this.spotData = new SpotData(getSpotId());
        // Both this result and the nested fetch's callbacks are moved to the main thread.
        this.dataSource.dbAdapter.getSpotWithTides(this.spotData).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<SpotData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // nothing
            }

            @Override
            public void onSuccess(SpotData spotData) {
                // Nearby tides are fetched only after the spot has loaded, because the fetch takes
                // the loaded spot as input.
                dataSource.fetchNearbyTides(spotData).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<TideDataViewItem>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(List<TideDataViewItem> tides) {
                        // The list is stored even when the activity is gone, so that a later
                        // restore can still refill the adapter.
                        tideDataViewItemList = tides;
                        if (activity != null) {
                            adapter.populate(spotData, tides, null);
                            adapter.notifyDataSetChanged();
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Log.e(FragmentSearchTides.this.getClass().getName(), "Error fetching nearby tides!" + (ex != null ? ex.toString() : ""));
                        if (activity != null) {
                            adapter.clear();
                            // On failure the whole list is replaced by one no-data row that
                            // carries the spot's name.
                            TideDataViewItem it = TideDataViewItem.newNoData(spotData.getName());
                            it.viewType = -1;
                            adapter.add(it);
                            adapter.notifyDataSetChanged();
                            activity.stopProgressBar();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.e(FragmentSearchTides.this.getClass().getName(), "Error getting spot with tides!" + (e != null ? e.toString() : ""));
                if (activity != null) {
                    adapter.clear();
                    // Here spotData is the field built from the id alone, since this callback gets
                    // no loaded spot; the progress bar is not stopped because it starts only in
                    // the nested subscribe.
                    TideDataViewItem it = TideDataViewItem.newNoData(spotData.getName());
                    it.viewType = -1;
                    adapter.add(it);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
