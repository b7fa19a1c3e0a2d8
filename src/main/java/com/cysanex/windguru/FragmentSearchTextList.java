/*
 * Runs a text search for spots and shows the results, page by page, in a list. processSearch turns
 * away queries shorter than three characters and asks the data source for the current page. On the
 * main thread, each result is appended to resultList and to the adapter, with a trailing "more"
 * entry while further pages exist; the adapter's callback removes that entry. resultList and
 * newSelections are kept in fields so that onActivityCreated can refill the adapter when a saved
 * state is present. The database is opened in onResume and closed in onPause.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cysanex.common.model.FlaggedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.display.SearchLocationAdapter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class FragmentSearchTextList extends BaseFragmentRx {

    private static final String STATE_LIST_VIEW = "listview";
    private static final String EXTRA_FROM_WORLD_WEATHER = "fromWorldWeather";

    private DataSource dataSource;
    private UserInfo userInfo;

    private SearchLocationAdapter adapter;
    private ArrayList<SpotRequestResult> resultList;
    private ListView listView;
    /**
     * Taken from the adapter in onSaveInstanceState and handed back when the adapter is refilled;
     * it stays null until the first save.
     */
    private SparseBooleanArray newSelections;
    /**
     * Set to false in onCreate and read by the adapter callback, which removes the last item only
     * while this is false.
     */
    private boolean allDisabled;

    /**
     * Page sent with the next request; it starts at 0, returns to 0 for a new query, and grows only
     * when a result reports spots beyond its own page.
     */
    private int pageNumber;
    private String lastQuery;

    public static FragmentSearchTextList newInstance(boolean fromWorldWeather) {
        FragmentSearchTextList fragment = new FragmentSearchTextList();
        Bundle args = new Bundle();
        // The flag goes into the arguments bundle, which Android restores when the fragment is
        // recreated.
        args.putBoolean(EXTRA_FROM_WORLD_WEATHER, fromWorldWeather);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isFromWorldWeather() {
        return getArguments().getBoolean(EXTRA_FROM_WORLD_WEATHER);
    }

    /* Lifecycle */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.allDisabled = false;
        // The list is created here rather than in onActivityCreated, so that pages fetched earlier
        // remain available to refill the adapter after the view is rebuilt.
        this.resultList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_text_list_layout, container, false);
        this.listView = (ListView) view.findViewById(R.id.search_list_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // from activity
        this.dataSource = ((Windguru)this.activity.getApplication()).dataSource;
        this.userInfo = ((Windguru)this.activity.getApplication()).userInfo;

        // adapter
        this.adapter = new SearchLocationAdapter(this.activity, this.userInfo, new TaskConsumer<Void>() {
            @Override
            public void process(Void arg) {
                // Drops the adapter's last item, which processSearch fills with the "more" entry
                // when a further page exists.
                if (!allDisabled) {
                    // remove more entry
                    FlaggedItem it = adapter.getItem(adapter.getCount() - 1);
                    adapter.remove(it);
                }
            }
        });

        // restore state or create instance
        if (savedInstanceState != null) {
            // refill adapter from resultList
            for(SpotRequestResult spotResult : this.resultList) {
                // Replays every stored page in fetch order and passes the saved selections so that
                // checked states come back.
                this.adapter.insertRequestResult(spotResult, this.newSelections);
            }
            // set adapter
            this.listView.setAdapter(this.adapter);
            // The scroll state is restored only after the adapter is set and filled, so that it
            // applies to the full list.
            this.listView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
        } else {
            // set adapter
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
    public void onResume() {
        super.onResume();
        // open db
        this.dataSource.dbAdapter.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // close db
        this.dataSource.dbAdapter.close();
    }

    public void processSearch(final String query) {
        // For example, "ab" shows the toast and sends no request.
        if (query.length() < 3) {
            Toast.makeText(this.activity.getApplicationContext(), getString(R.string.search_min_3_chars), Toast.LENGTH_LONG).show();
            return;
        }
        if (!query.equals(this.lastQuery)) {
            this.lastQuery = query;
            this.pageNumber = 0;
            this.resultList.clear();
            this.adapter.clear();
        }
        // The empty-result message is formatted with the query before the fetch starts.
        this.adapter.setNotFound(String.format(getString(R.string.search_no_result), query));
        // Callbacks are moved to the main thread because they change the adapter and the progress
        // bar.
        this.dataSource.fetchSearchText(query, pageNumber).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<SpotRequestResult>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (activity != null) {
                    activity.startProgressBar();
                }
            }

            @Override
            public void onSuccess(SpotRequestResult spot) {
                // activity is checked because the result can arrive after the fragment has lost
                // its activity.
                if (activity != null) {
                    if (spot.isNotRxNull()) {
                        // save search in fetched spot list
                        resultList.add(spot);
                        adapter.insertRequestResult(spot, null);
                        // more entry ?
                        if ((spot.pageIndex + 1) * 50 < spot.spotCount) {
                            pageNumber++;
                            adapter.add(new FlaggedItem(-2, String.format(getString(R.string.search_more_legend), spot.spotCount), false));
                        }
                        // notify the adapter
                        adapter.notifyDataSetChanged();
                    } else {
                        // A result that fails isNotRxNull empties the whole list.
                        adapter.clear();
                    }
                    activity.stopProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(FragmentSearchTextList.this.getClass().getName(), "Error fetching text search!" + (e != null ? e.toString() : ""));
                if (activity != null) {
                    activity.stopProgressBar();
                }
            }
        });
    }
}
