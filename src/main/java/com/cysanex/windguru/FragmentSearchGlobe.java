/*
 * Shows the top-level geographic areas and, when one is tapped, pushes a FragmentSearchCountry
 * built from that area's id and label. onCreate takes the shared DataSource from the application,
 * and onActivityCreated builds the adapter from any cached result, restores the list state and
 * starts a separate timestamp and clean-up call whose result is ignored. onResume opens the
 * database adapter and fetches the areas only when nothing is cached. The fetch's Disposable is
 * kept in geoAreasDisposable and disposed in onPause, just before the database adapter is closed.
 */
package com.cysanex.windguru;

import android.os.Bundle;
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

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FragmentSearchGlobe extends BaseFragmentRx
{
    public DataSource dataSource;
    public ListView listView;
    public ArrayAdapter<IdentifiedItem> adapter;
    /**
     * Cached areas result; while it is non-null, onResume does not fetch again and
     * onActivityCreated refills the list from it.
     */
    public SpotRequestResult spotRequestResult;
    /**
     * Captured in onSubscribe, so onPause can cancel a fetch that is still running.
     */
    private Disposable geoAreasDisposable;

    public static final String STATE_LIST_VIEW = "listview";

    public static FragmentSearchGlobe newInstance()
    {
        return new FragmentSearchGlobe();
    }

    private void populateAdapter()
    {
        // Callbacks run on the main thread because of observeOn, as the adapter needs.
        dataSource.fetchGeographicalAreas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotRequestResult>()
                {

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        geoAreasDisposable = d;
                        // activity can be null once the fragment is detached, so UI calls are
                        // guarded.
                        if (activity != null)
                            activity.startProgressBar();
                    }

                    @Override
                    public void onSuccess(SpotRequestResult result)
                    {
                        if (activity != null)
                        {
                            // Only a result passing isNotRxNull is cached and added; the progress
                            // bar stops either way while attached.
                            if (result.isNotRxNull())
                            {
                                // Save the result
                                spotRequestResult = result;

                                // Populate the adapter using the result
                                for (MapMarker spot : result.spots)
                                    adapter.add(spot);
                                // The adapter is not cleared before this loop, so entries are
                                // appended to whatever it already holds.
                                adapter.notifyDataSetChanged();
                            }
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // After an error spotRequestResult stays null, so the next onResume
                        // fetches again.
                        String log = e != null ? e.toString() : "";
                        Log.e(FragmentSearchGlobe.this.getClass().getName(), "Subscriber: error fetching geo locations!" + log);
                        if (activity != null)
                            activity.stopProgressBar();
                    }
                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Uses a fixed string resource as the title, as this screen has no arguments.
        setTitle(getString(R.string.search_activity_name));

        // Enable the fragment option menu
        setHasOptionsMenu(true);

        // Created here, before onResume can call populateAdapter, which adds to it.
        adapter = new ArrayAdapter<>(activity, R.layout.right_arrow_list_item, R.id.right_arrow_list_item_text);

        if (spotRequestResult != null)
            for (MapMarker spot : spotRequestResult.spots)
                adapter.add(spot);

        listView.setAdapter(adapter);

        // Applied after setAdapter so the saved position refers to a list that already has its
        // items.
        if (savedInstanceState != null)
            listView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));

        // Runs on each onActivityCreated with no observeOn; success and completion do nothing and
        // errors are only logged, and no Disposable is kept, so onPause cannot cancel it.
        dataSource.fetchListsTimestampAndCleanUp().subscribe(new MaybeObserver<Boolean>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // Nothing to do here!
            }

            @Override
            public void onSuccess(Boolean result)
            {

            }

            @Override
            public void onError(Throwable e)
            {
                String log = e != null ? e.toString() : "";
                Log.e(FragmentSearchGlobe.this.getClass().getName(), "Subscriber: error fetching geo timestamps list!\n" + log);
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The cast throws unless the application object is a Windguru.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Start from a clean slate
        menu.clear();

        // Inflate the menu layout
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_globe_layout, container, false);

        // Initialise view related members
        listView = (ListView) view.findViewById(R.id.search_globe_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Navigates straight away with no fetch; the country screen fetches its own list in
            // its onResume.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Get the menu item from the position
                final IdentifiedItem item = adapter.getItem(position);

                // Launch the current fragment
                FragmentSearchCountry fragment = FragmentSearchCountry.newInstance(item.getId(), item.getLabel());
                activity.switchContentToBackStack(fragment);
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment(
                        "http://www.appmaker.example/help-category/search/");
                return true;

            // The action-bar Up button acts the same as Back.
            case android.R.id.home:
                activity.onBackPressed();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Null until populateAdapter has subscribed at least once.
        if (geoAreasDisposable != null)
            geoAreasDisposable.dispose();

        // Pairs with the open in onResume.
        dataSource.dbAdapter.close();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Open the dbAdapter
        dataSource.dbAdapter.open();

        // If the rx objects are null
        if (spotRequestResult == null)
            // populate adapter
            populateAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Read back in onActivityCreated under the same key.
        outState.putParcelable(STATE_LIST_VIEW, listView.onSaveInstanceState());
    }
}
