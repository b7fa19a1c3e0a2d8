/*
 * Runs a paged free-text spot search from the action bar SearchView and lets the user mark results
 * as favorites. Submitting a query resets pageNumber to 0, clears the adapter and resultList and calls
 * processSearch. Each successful page is appended to resultList and to the adapter. While more
 * results remain, a FlaggedItem row is appended; tapping it removes that row and fetches the next
 * page with the current query. The OK button turns changed check marks into one favorites update
 * and then goes back. allDisabled blocks new searches, more-row taps and submits while that update
 * runs.
 */
package com.cysanex.windguru;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.cysanex.common.model.FlaggedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentSearchTextListLayoutBinding;
import com.cysanex.windguru.display.SearchLocationAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Search spots with a text.
 */
public class FragmentSearchText extends BaseFragmentRx {

    // -----------------------------------------------
    // Saved state keys

    private static final String STATE_LIST_VIEW = "listview";
    /**
     * Key for the query text, which onActivityCreated keeps in restoredQuery until
     * onCreateOptionsMenu puts it back into the SearchView.
     */
    private static final String STATE_SEARCH_VIEW_QUERY = "query";

    // -----------------------------------------------
    // Constants

    public static final int ITEMS_PER_PAGE = 50;

    // -----------------------------------------------
    // UI elements

    private SearchLocationAdapter adapter;
    /**
     * Created in onCreateOptionsMenu. processSearch, the more-row handler and the submit listener
     * all use it; onSaveInstanceState checks it for null.
     */
    private SearchView searchView;
    private String restoredQuery;

    // -----------------------------------------------
    // Data

    private FragmentSearchTextListLayoutBinding binding;
    private DataSource dataSource;
    private UserInfo userInfo;
    /**
     * Unsent check marks copied from the adapter in onSaveInstanceState and replayed into a new
     * adapter in onActivityCreated.
     */
    private SparseBooleanArray newSelections;
    /**
     * True while a favorites update runs. It makes OK clicks, query submits and more-row taps do
     * nothing.
     */
    private boolean allDisabled;
    /**
     * Page requested by the next processSearch call, counted from 0. It is reset to 0 on submit and incremented
     * only when another page exists.
     */
    private int pageNumber;
    /**
     * Every page of the current query, in arrival order. onActivityCreated replays all of them
     * into the new adapter when the view is rebuilt.
     */
    private ArrayList<SpotRequestResult> resultList;

    public static FragmentSearchText newInstance() {
        return new FragmentSearchText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allDisabled = false;
        final Windguru app = (Windguru) getActivity().getApplication();
        dataSource = app.dataSource;
        userInfo = app.userInfo;
        resultList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchTextListLayoutBinding.inflate(inflater);

        binding.searchOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allDisabled) {
                    // get elements checked by user
                    SparseBooleanArray positions = adapter.getNewSelections();
                    // No changed check marks: the screen is left without any request.
                    if (positions == null || positions.size() == 0) {
                        activity.onBackPressed();
                        return; // no selections, we take no action
                    }

                    // count selections
                    int nbPositions = positions.size();

                    // prepare
                    ArrayList<Integer> toAdd = new ArrayList<>();
                    ArrayList<Integer> toRemove = new ArrayList<>();

                    // Each key is a list position with the state the user left it in; only changes
                    // from isFavorite are kept. For example, key 3 checked while not a favorite
                    // goes to toAdd, and key 9 unchecked while a favorite goes to toRemove.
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

                                    // By the time this runs, allDisabled is already true. If both
                                    // lists are empty, no request is made and the screen stays
                                    // open.
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // start progress bar
                                        if (activity != null) {
                                            activity.startProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // After a successful update, the flag and progress bar are
                                        // reset and the screen goes back.
                                        if (activity != null) {
                                            // re-enable clicking and no more processing
                                            allDisabled = false;
                                            activity.stopProgressBar();

                                            // close fragments
                                            activity.onBackPressed();
                                        }
                                    }

                                    // The error is logged and the screen goes back just as it does
                                    // after a success.
                                    @Override
                                    public void onError(Throwable ex) {
                                        Log.e(FragmentSearchText.this.getClass().getName(), "Error add/remove favorites!\n"
                                                + (ex != null ? ex.toString() : ""));
                                        if (activity != null) {
                                            // stop progress
                                            activity.stopProgressBar();
                                            activity.onBackPressed();
                                        }
                                    }

                                });
                    }
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set title
        setTitle(getString(R.string.search_activity_name));

        // set has options menu
        setHasOptionsMenu(true);

        // init adapter and set more clicked
        adapter = new SearchLocationAdapter(activity, userInfo, new TaskConsumer<Void>() {
            // Runs when the more row is tapped. processSearch appended that row last, so it is
            // removed here before the next page is appended at the end. The current SearchView
            // text is searched with the pageNumber raised by the previous success.
            @Override
            public void process(Void input) {
                if (!allDisabled) {
                    // remove "more items" item
                    int pos = adapter.getCount() - 1;
                    // The cast requires the last row to be the FlaggedItem marker.
                    FlaggedItem itemView = adapter.getItem(pos);
                    adapter.remove(itemView);

                    // process new search
                    String query = searchView.getQuery().toString();
                    processSearch(query);
                }
            }
        });

        // restore previous state if any
        if (savedInstanceState != null) {
            // insert items
            for (SpotRequestResult result : resultList) {
                // Replays every stored page with the unsent check marks before the adapter is
                // attached, and only then is the scroll state restored.
                adapter.insertRequestResult(result, newSelections);
            }
            // the "more" row comes back while the last page has further ones (pageNumber was raised past it)
            if (!resultList.isEmpty() && pageNumber > resultList.get(resultList.size() - 1).pageIndex) {
                adapter.add(new FlaggedItem(-2, String.format(getString(R.string.search_more_legend),
                        resultList.get(resultList.size() - 1).spotCount), false));
            }

            // set adapter into list view
            binding.searchListView.setAdapter(adapter);

            // list view
            Parcelable state = savedInstanceState.getParcelable(STATE_LIST_VIEW);
            binding.searchListView.onRestoreInstanceState(state);

            // re-inject query in searchView
            final String query = savedInstanceState.getString(STATE_SEARCH_VIEW_QUERY);
            if (query != null && query.length() > 0) {
                // The SearchView is made later, in onCreateOptionsMenu, which puts the text back
                // without submitting it, so no search runs again.
                restoredQuery = query;
            }
        } else {
            // set adapter into list view
            binding.searchListView.setAdapter(adapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // list view
        outState.putParcelable(STATE_LIST_VIEW, binding.searchListView.onSaveInstanceState());
        // Unsent check marks are kept in a field, not in outState.
        newSelections = adapter.getNewSelections();

        // search view
        if (searchView != null) {
            // The SearchView exists only after the options menu has been created, hence the null
            // check.
            outState.putString(STATE_SEARCH_VIEW_QUERY, searchView.getQuery().toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Clears whatever menu items are present before inflating this screen's menu, which holds
        // the search action.
        inflater.inflate(R.menu.search_text_menu, menu);

        // search view
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search_text);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getString(R.string.search_edit_text_hint));
        // Expands the action view at once, so the search field is open when the screen appears.
        MenuItemCompat.expandActionView(searchMenuItem);
        if (restoredQuery != null) {
            searchView.setQuery(restoredQuery, false);
            restoredQuery = null;
        }

        // search processing
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves typing to the SearchView's default handling; searches run
                // only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit starts a new search from page 0 in an emptied adapter. While a
                // favorites update runs, it returns false and leaves the submit to the
                // SearchView's default handling.
                if (!allDisabled) {
                    // first page (0) for future search more clicking
                    pageNumber = 0;

                    // clean adapter and the pages kept for a restore
                    adapter.clear();
                    resultList.clear();

                    // get query from view
                    query = searchView.getQuery().toString();

                    // run search
                    processSearch(query);

                    // hide keyboard
                    hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager keyboardManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The list's window token is used; it belongs to the same window as the search field.
        keyboardManager.hideSoftInputFromWindow(binding.searchListView.getWindowToken(), 0);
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
        dataSource.dbAdapter.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        dataSource.dbAdapter.close();
    }

    // -----------------------------------------------
    // Fetch spots using a text search

    /**
     * Call API to get spots search result from a string.
     *
     * @param searchString Free form text, not an ID.
     */
    private void processSearch(String searchString) {
        // A query shorter than 3 characters only shows a toast and changes nothing. For example,
        // "ab" shows the toast, while "abc" requests page pageNumber.
        if (searchString.length() < 3) {
            Toast.makeText(activity.getApplicationContext(), getString(R.string.search_min_3_chars), Toast.LENGTH_LONG).show();
        } else {
            // disable search
            searchView.setEnabled(false);
            // The SearchView stays disabled until onSuccess re-enables it in either of its
            // branches.
            searchView.setClickable(false);

            // prepare "not found" if case
            adapter.setNotFound(String.format(getString(R.string.search_no_result), searchString));

            // call API
            dataSource.fetchSearchText(searchString, pageNumber)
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
                            // More pages exist when the rows up to this page, (pageIndex + 1) *
                            // ITEMS_PER_PAGE, are still below spotCount. With pageIndex 0 and
                            // spotCount 120, 50 < 120, so pageNumber goes up and a FlaggedItem
                            // marker with id -2 showing the total count is added. With pageIndex
                            // 2, 150 is not below 120, so no marker is added.
                            if (activity != null) {
                                // A page that fails isNotRxNull clears the whole adapter,
                                // including rows from earlier pages, and is not stored in
                                // resultList.
                                if (spotRequestResult.isNotRxNull()) {
                                    // add to list
                                    resultList.add(spotRequestResult);

                                    // feed adapter (a further page keeps the check marks of the earlier ones)
                                    adapter.insertRequestResult(spotRequestResult,
                                            spotRequestResult.pageIndex > 0 ? adapter.getNewSelections() : null);

                                    // more items
                                    if (((spotRequestResult.pageIndex + 1) * ITEMS_PER_PAGE) < spotRequestResult.spotCount) {
                                        // increment page
                                        pageNumber++;

                                        // add "more items" marker to adapter
                                        adapter.add(new FlaggedItem(
                                                -2,
                                                String.format(getString(R.string.search_more_legend), spotRequestResult.spotCount),
                                                false
                                        ));
                                    }

                                    // notify changes
                                    adapter.notifyDataSetChanged();

                                    // re-enable search
                                    searchView.setEnabled(true);
                                    searchView.setClickable(true);
                                } else {
                                    // clean adapter that was loading
                                    adapter.clear();

                                    // re-enable search
                                    searchView.setEnabled(true);
                                    searchView.setClickable(true);
                                }

                                // stop progress bar
                                activity.stopProgressBar();
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            Log.e(FragmentSearchText.this.getClass().getName(), "Error fetching text search!"
                                    + (ex != null ? ex.toString() : ""));
                            if (activity != null) {
                                activity.stopProgressBar();
                            }
                        }

                    });
        }
    }

}
