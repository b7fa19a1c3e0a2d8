/*
 * Lists the children of one geographic area, whose id and name come from the arguments set in
 * newInstance, and on a tap fetches the tapped entry's children to choose the next screen.
 * onCreate takes the shared DataSource from the application and onCreateView wires the list click.
 * onActivityCreated builds the adapter, refills it from any cached spotRequestResult and restores
 * the list state. onResume opens the database adapter and fetches only when nothing is cached,
 * with results delivered on the main thread. onPause closes the database adapter, so every open in
 * onResume has a matching close.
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

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FragmentSearchCountry extends BaseFragmentRx
{
    /**
     * Set from the Windguru application object in onCreate; its dbAdapter is opened in onResume
     * and closed in onPause.
     */
    public DataSource dataSource;
    public ListView listView;
    public ArrayAdapter<IdentifiedItem> adapter;
    /**
     * Last result that passed isNotRxNull; kept on the fragment instance so that when the same
     * instance is shown again, onActivityCreated refills the list from it and onResume skips the
     * fetch.
     */
    public SpotRequestResult spotRequestResult;

    /**
     * Bundle key for the ListView's own saved state, such as its scroll position.
     */
    public static final String STATE_LIST_VIEW = "listview";

    public static final String EXTRA_GEO_ID = "geoId";
    public static final String EXTRA_GEO_NAME = "geoName";

    /**
     * Arguments go in a Bundle rather than in fields, so a fragment the framework recreates can
     * still read them through getGeoId and getGeoName.
     */
    public static FragmentSearchCountry newInstance(int geoId, String geoName)
    {
        FragmentSearchCountry fragment = new FragmentSearchCountry();

        // Create a new Bundle and add the parameters
        Bundle args = new Bundle();
        args.putInt(EXTRA_GEO_ID, geoId);
        args.putString(EXTRA_GEO_NAME, geoName);
        fragment.setArguments(args);

        return fragment;
    }

    private void populateAdapter()
    {
        // observeOn delivers the callbacks on the main thread, which the adapter and progress bar
        // changes below need.
        dataSource.fetchCountries(getGeoId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotRequestResult>()
                {

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // activity can be null once the fragment is detached, so each UI call in
                        // these callbacks is guarded.
                        if (activity != null)
                            activity.startProgressBar();
                    }

                    @Override
                    public void onSuccess(SpotRequestResult result)
                    {
                        if (activity != null)
                        {
                            // A result that fails isNotRxNull is neither cached nor shown, but the
                            // progress bar is still stopped.
                            if (result.isNotRxNull())
                            {
                                // Save the result
                                spotRequestResult = result;

                                // Populate the adapter using the result
                                adapter.clear();
                                // Because the adapter is cleared first, a repeated fetch replaces
                                // the list instead of appending a second copy.
                                for (MapMarker spot : result.spots)
                                    adapter.add(spot);
                                adapter.notifyDataSetChanged();
                            }
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // After an error spotRequestResult stays null, so the next onResume tries
                        // the fetch again.
                        String log = e != null ? e.toString() : "";
                        Log.e(FragmentSearchCountry.this.getClass().getName(), "Error fetching countries!" + log);
                        if (activity != null)
                            activity.stopProgressBar();
                    }
                });

    }

    private void showRegionsOrSpots(int position)
    {
        // -1 is AdapterView.INVALID_POSITION, which has no adapter item to look up.
        if (position != -1)
        {
            final IdentifiedItem item = adapter.getItem(position);

            listView.setClickable(false);

            // The tapped item's children are not shown here; they only decide which fragment is
            // launched next.
            dataSource.fetchRegions(item.getId(), item.getLabel())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<SpotRequestResult>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            // Nothing to do here!
                        }

                        @Override
                        public void onSuccess(SpotRequestResult result)
                        {
                            // The next fragment is launched only for a result passing isNotRxNull
                            // while the fragment is still attached; an error is only logged.
                            if (result.isNotRxNull())
                                if (activity != null)
                                    launchFragment(result, item.getId(), item.getLabel());
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            String log = e != null ? e.toString() : "";
                            Log.e(FragmentSearchCountry.this.getClass().getName(), "Error fetching regions!" + log);
                        }
                    });
        }
    }

    /**
     * Picks the next screen from the first child's id: if it is 12, the region list opens with
     * geoID unchanged; if it is 0 or -5, the spot list opens with the sign flipped, so geoID 7 is
     * passed as -7. A null result or an empty spots array launches nothing.
     */
    private void launchFragment(SpotRequestResult result, int geoID, String geoName)
    {
        BaseFragmentRx fragment = null;

        if (result != null)
            if (result.spots != null && result.spots.length > 0)
            {
                // A positive index on the first entry means the geo area has regions, otherwise it holds spots
                if (result.spots[0].getId() > 0)
                    fragment =  FragmentSearchRegion.newInstance(geoID, geoName);
                else
                    fragment =  FragmentSearchSpots.newInstance(-geoID, geoName);

                activity.switchContentToBackStack(fragment);
            }
    }

    /**
     * getArguments() is null if the fragment was not made through newInstance, and this call would
     * then throw.
     */
    public int getGeoId()
    {
        return getArguments().getInt(EXTRA_GEO_ID);
    }

    public String getGeoName()
    {
        return getArguments().getString(EXTRA_GEO_NAME);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setTitle(getGeoName());

        // Enable the fragment option menu
        setHasOptionsMenu(true);

        // Built again each time the activity is created; it must exist before onResume runs
        // populateAdapter, which adds to it.
        adapter = new ArrayAdapter<>(activity, R.layout.right_arrow_list_item, R.id.right_arrow_list_item_text);

        if (spotRequestResult != null)
            for (MapMarker spot : spotRequestResult.spots)
                adapter.add(spot);

        listView.setAdapter(adapter);

        // Restored after setAdapter so that the saved position applies to a list that already has
        // its items.
        if (savedInstanceState != null)
            listView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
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
        View view = inflater.inflate(R.layout.fragment_search_country_layout, container, false);

        // Initialise view related members
        listView = (ListView) view.findViewById(R.id.search_country_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each tap goes through showRegionsOrSpots, which does a fetch before any
                // navigation.
                showRegionsOrSpots(position);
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
