/*
 * Shows a list of tide rows for one day for each of the user's saved spots, taken from the customs
 * list when the isCustoms argument is true and from the favorites otherwise. populateAdapter
 * resets spotDataList and viewItemMap, queries the database once per spot, and fills each spot's
 * entry in viewItemMap as its result arrives. populateAdapterFromMap then flattens that map, in
 * spotDataList order, into the TidesAdapter. Tide rows that are not yet fetched are fetched and
 * cached through DataSource, and each one that arrives triggers another redraw. The database
 * adapter is opened in onResume and closed in onPause, so every load started between them can
 * query it.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentTidesLayoutBinding;
import com.cysanex.windguru.databinding.TideAddExpandCollapseListItemBinding;
import com.cysanex.windguru.display.TidesAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTides extends BaseFragmentRx {
    /**
     * Argument key read by isCustoms; true selects userInfo.getCustoms() as the spot list, false
     * or missing selects userInfo.getFavorites().
     */
    public static final String EXTRA_IS_CUSTOMS = "isCustoms";
    /**
     * Bundle key under which the list view's scroll state is saved and restored.
     */
    private static final String STATE_LIST_VIEW = "listview";
    /**
     * Argument key read by isSetMenu; only when true does this fragment add its own options menu.
     */
    private static final String EXTRA_SET_MENU = "setMenu";

    /**
     * Created in onCreateView; the click listeners and populateAdapterFromMap read it, so they
     * depend on the view already existing.
     */
    private FragmentTidesLayoutBinding binding;
    private DataSource dataSource;
    private UserInfo userInfo;
    /**
     * Created on first need and then reused for both the empty-list and last-spot-removed cases;
     * onPause dismisses it.
     */
    private ActivityMain.StartDialogFragment startDialogFragment;
    /**
     * The day on display. The arrow buttons change this single object in place, and every
     * populateAdapter call is passed it, so all loads use the same day.
     */
    private Time currentLocalTime;
    private TidesAdapter adapter;
    /**
     * Expanded flag per spot id. populateAdapter never clears it, so a spot stays expanded across
     * reloads and day changes; ids with no entry read as false through isExpanded.
     */
    private HashMap<Integer, Boolean> isExpandedMap;
    /**
     * Holds the most recently shown row popup so that onPause can reach it.
     */
    private MenuPopupHelper menuPopupHelper;
    private String shareSubjectFormatter;
    private String dateFormat;
    private SharedPreferences sharedPreferences;
    /**
     * Spots in display order; populateAdapterFromMap walks this list, so its order is the order of
     * the rows on screen.
     */
    private List<SpotData> spotDataList;
    /**
     * Rows to show per spot id. Each entry first holds only a title row and is replaced by the
     * spot's full row list when its database result arrives.
     */
    private Map<Integer, ArrayList<TideDataViewItem>> viewItemMap;
    private Disposable populateDisposable;

    /**
     * Both flags go into the arguments bundle, so they survive the fragment being recreated; the
     * readers below treat a missing bundle or key as false.
     */
    public static FragmentTides newInstance(boolean isCustoms, boolean includeCommonMenu) {
        FragmentTides result = new FragmentTides();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CUSTOMS, isCustoms);
        args.putBoolean(EXTRA_SET_MENU, includeCommonMenu);
        result.setArguments(args);
        return result;
    }

    /**
     * Returns false when the fragment was created without arguments.
     */
    public boolean isCustoms() {
        boolean result = false;
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) result = argumentsBundle.getBoolean(EXTRA_IS_CUSTOMS, false);
        return result;
    }

    private boolean isSetMenu() {
        boolean result = false;
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) result = argumentsBundle.getBoolean(EXTRA_SET_MENU, false);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data source, user info and preferences are shared objects held by the Windguru
        // application instance, not per-fragment copies.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        isExpandedMap = new HashMap<>(5);
        // The displayed day starts at the current local time each time the fragment is created.
        currentLocalTime = new Time();
        currentLocalTime.setToNow();
        shareSubjectFormatter = getString(R.string.share_tide_subject);
        dateFormat = getString(R.string.share_date_format);
        spotDataList = new ArrayList<>();
        viewItemMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTidesLayoutBinding.inflate(inflater);

        binding.tidesDay.setText(currentLocalTime.format(getString(R.string.formatter_pattern_arrow_navigator)));

        binding.tidesMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping monthDay and then calling normalize lets Time handle month and year
                // rollover; for example the 1st of March minus one becomes monthDay 0, which
                // normalizes to the last day of February.
                currentLocalTime.monthDay--;
                currentLocalTime.normalize(false);
                binding.tidesDay.setText(currentLocalTime.format(getString(R.string.formatter_pattern_arrow_navigator)));
                // A day change reloads every spot from scratch for the new date and starts any
                // tide fetches it needs.
                populateAdapter((isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites()), currentLocalTime);
            }
        });

        binding.tidesPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rollover rule going forward: December 31 plus one normalizes to January 1
                // of the following year.
                currentLocalTime.monthDay++;
                currentLocalTime.normalize(false);
                binding.tidesDay.setText(currentLocalTime.format(getString(R.string.formatter_pattern_arrow_navigator)));
                populateAdapter((isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites()), currentLocalTime);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.tides_activity_name));

        // The options menu is requested only when the fragment was created with includeCommonMenu
        // set.
        if (isSetMenu()) {
            setHasOptionsMenu(true);
        }

        // The adapter receives the inverse of isCustoms plus four callbacks: a row drop-down menu,
        // removal of a whole spot, opening FragmentSearchTides for a spot, and toggling a spot's
        // expanded state.
        adapter = new TidesAdapter(activity, userInfo, !isCustoms(),
                new TaskConsumer<TideDataViewItem>() {
                    @Override
                    public void process(final TideDataViewItem tideDataViewItem) {
                        // The popup is anchored at the view the row item supplies, so it opens
                        // next to the row that was tapped.
                        final PopupMenu popupMenu = new PopupMenu(activity, tideDataViewItem.dropDownAnchorView);
                        popupMenu.getMenuInflater().inflate(R.menu.tides_drop_down_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menu_share: {
                                        // Sharing builds a separate vertical layout holding a new
                                        // copy of the row plus a share footer, and hands it to
                                        // Windguru.shareView rather than the row on screen.
                                        LinearLayout viewToShare = new LinearLayout(activity);
                                        viewToShare.setOrientation(LinearLayout.VERTICAL);
                                        viewToShare.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        // The row is requested from the adapter at the item's
                                        // viewIndex with no view to reuse, and its binding is read
                                        // from the view's tag.
                                        View view = adapter.getView(tideDataViewItem.viewIndex, null, viewToShare);
                                        TideAddExpandCollapseListItemBinding binding = (TideAddExpandCollapseListItemBinding) view.getTag();
                                        // The floating action menu is hidden while the image is
                                        // produced and set back to its previous visibility
                                        // afterwards.
                                        int oldVisibility = binding.tideListItemFloatingactionmenu.getVisibility();
                                        binding.tideListItemFloatingactionmenu.setVisibility(View.GONE);
                                        viewToShare.addView(view);
                                        viewToShare.addView(getLayoutInflater(null).inflate(R.layout.share_footer_list_item, null, false));
                                        // The time is taken in the spot's own time zone; the
                                        // date-only RFC 3339 form of it becomes part of the file
                                        // name, and the dateFormat form goes into the share
                                        // subject.
                                        Time tideTime = new Time(tideDataViewItem.timeZone);
                                        tideTime.set(currentLocalTime.monthDay, currentLocalTime.month, currentLocalTime.year);
                                        String imageFullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                                + "/windguru11_" + tideTime.format3339(true) + ".jpg";
                                        Windguru.shareView(FragmentTides.this,
                                                imageFullPath,
                                                viewToShare,
                                                getString(R.string.share_tide_chooser),
                                                String.format(shareSubjectFormatter, tideDataViewItem.spotName, tideTime.format(dateFormat)),
                                                null);
                                        binding.tideListItemFloatingactionmenu.setVisibility(oldVisibility);
                                    }
                                    break;
                                    // Removing a tide asks for confirmation first; only the yes
                                    // button touches the database.
                                    case R.id.menu_remove: {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
                                        builder.setTitle(String.format(getString(R.string.weather_remove_title), tideDataViewItem.title));
                                        builder.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                // Passes the spot id, null, and a one-element list
                                                // holding the row's title; once that completes the
                                                // whole list is reloaded for the current day.
                                                dataSource.dbAdapter.addRemoveTides(tideDataViewItem.spotId, null, Collections.singletonList(tideDataViewItem.title))
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new CompletableObserver() {
                                                            @Override
                                                            public void onSubscribe(Disposable d) {
                                                                // The activity field is checked in every callback
                                                                // because the fragment may be detached by the time
                                                                // the callback runs.
                                                                if (activity != null) {
                                                                    activity.startProgressBar();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.e(FragmentTides.this.getClass().getName(), "Error removing tide from db!" + (e != null ? e.toString() : ""));
                                                                if (activity != null) {
                                                                    activity.stopProgressBar();
                                                                }
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                if (activity != null) {
                                                                    activity.stopProgressBar();
                                                                    populateAdapter((isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites()), currentLocalTime);
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                        builder.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                // Do nothing
                                            }
                                        });
                                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        // The popup menu is shown through a MenuPopupHelper so that icons can be
                        // forced visible and the menu aligned to the end of the anchor; the helper
                        // is kept so onPause can reach it.
                        menuPopupHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popupMenu.getMenu(), tideDataViewItem.dropDownAnchorView);
                        menuPopupHelper.setForceShowIcon(true);
                        menuPopupHelper.setGravity(Gravity.END);
                        menuPopupHelper.show();
                    }
                },
                new TaskConsumer<TideDataViewItem>() {
                    @Override
                    public void process(TideDataViewItem tideDataViewItem) {
                        // Removing a spot goes through a shared dialog helper in Windguru; on
                        // success the list is updated locally instead of being reloaded from the
                        // database.
                        Windguru.showRemoveSpotDialogRx(FragmentTides.this, dataSource, userInfo, tideDataViewItem.spotId, tideDataViewItem.spotName, new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (activity != null) {
                                    activity.startProgressBar();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (activity != null) {
                                    // Drops the removed spot from spotDataList;
                                    // populateAdapterFromMap then redraws from the remaining
                                    // spots.
                                    for (int i = 0; i < spotDataList.size(); i++) {
                                        if (spotDataList.get(i).spotId == tideDataViewItem.spotId) {
                                            spotDataList.remove(i);
                                            break;
                                        } else {
                                            viewItemMap.remove(tideDataViewItem.spotId);
                                        }
                                    }
                                    populateAdapterFromMap();
                                    // When the last spot is gone, the start dialog is shown so the
                                    // user can pick new spots; either way the progress bar is
                                    // stopped.
                                    if (spotDataList.size() == 0) {
                                        if (startDialogFragment == null) {
                                            startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_TIDES);
                                        }
                                        startDialogFragment.show(activity.getSupportFragmentManager(), "startDialogFavorites");
                                        activity.stopProgressBar();
                                    } else activity.stopProgressBar();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(FragmentTides.this.getClass().getName(), "Error removing spot from db!" + (e != null ? e.toString() : ""));
                                if (activity != null) {
                                    activity.stopProgressBar();
                                }
                            }
                        });
                    }
                },
                new TaskConsumer<TideDataViewItem>() {
                    @Override
                    public void process(TideDataViewItem tideDataViewItem) {
                        // Opens the tide search for this spot on the back stack and marks the spot
                        // expanded, so when the user comes back onResume reloads it with all of
                        // its tides showing.
                        FragmentSearchTides fragmentSearchTides = FragmentSearchTides.newInstance(tideDataViewItem.spotId);
                        activity.switchContentToBackStack(fragmentSearchTides);
                        isExpandedMap.put(tideDataViewItem.spotId, true);
                    }
                },
                new TaskConsumer<TideDataViewItem>() {
                    @Override
                    public void process(TideDataViewItem tideDataViewItem) {
                        // Flips the spot's expanded flag, treating no entry as false, and reloads
                        // so the row count and the last row's state are computed again.
                        isExpandedMap.put(tideDataViewItem.spotId, !isExpanded(tideDataViewItem.spotId));
                        populateAdapter((isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites()), currentLocalTime);
                    }
                }
        );

        // Draws whatever the maps already hold; the full load starts in onResume.
        populateAdapterFromMap();

        if (savedInstanceState != null) {
            // Restores the list's scroll position from the state saved by onSaveInstanceState.
            binding.tidesListView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The check is needed because state can be saved when no view has been created.
        if (binding != null && binding.tidesListView != null) {
            outState.putParcelable(STATE_LIST_VIEW, binding.tidesListView.onSaveInstanceState());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled, and a toast appears only when the first permission
            // was granted.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity.getApplicationContext(), getString(R.string.share_permission_allowed), Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * Reads a spot's expanded flag, returning false for any spot id not in the map.
     */
    private final Boolean isExpanded(int spotId) {
        Boolean result = isExpandedMap.get(spotId);
        if (result == null) result = false;
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so that items added elsewhere are not shown next to
        // this fragment's items.
        menu.clear();
        inflater.inflate(R.menu.tides_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            case R.id.menu_search:
                ((ActivityMain) activity).showSearchSpotsDialog(ActivityMain.MENU_TIDES);
                return true;
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.forecastapp.example/help-category/tides/");
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database must be opened before populateAdapter queries it; onPause closes it again.
        dataSource.dbAdapter.open();
        populateAdapter((isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites()), currentLocalTime);
        binding.tidesListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the start dialog and the row popup so neither is left showing while the
        // fragment is paused.
        if (startDialogFragment != null) {
            startDialogFragment.dismiss();
        }
        if (menuPopupHelper != null) {
            menuPopupHelper.dismiss();
        }
        dataSource.dbAdapter.close();
    }

    /**
     * Both collections are cleared at the start, but the adapter keeps its old rows until the
     * first spot result is redrawn. A null or empty spot list shows the start dialog and queries
     * nothing.
     */
    private void populateAdapter(List<IdentifiedItem> identifiedItems, final Time forDay) {
        if (populateDisposable != null) {
            populateDisposable.dispose();
        }
        spotDataList.clear();
        viewItemMap.clear();
        if (identifiedItems == null || identifiedItems.size() == 0) {
            if (startDialogFragment == null) {
                startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_TIDES);
            }
            startDialogFragment.show(activity.getSupportFragmentManager(), "startDialog");
        } else {
            // A stored tidesCount of 0 is turned into Integer.MAX_VALUE, so every tide row of a
            // spot is shown; when nothing is stored, the limit is 1.
            int tidesCount = sharedPreferences.getInt("tidesCount", FragmentSettings.PREFERENCE_KEY_TIDES_COUNT_DEFAULT);
            if (tidesCount == 0) {
                tidesCount = Integer.MAX_VALUE;
            }
            final int tidesCountFinal = tidesCount;
            // These preferences are read once per load and applied to every spot; the start and
            // end hours default to 8 and 20.
            final boolean startWithSunrise = sharedPreferences.getBoolean("tides_start_with", true);
            final boolean endWithSunset = sharedPreferences.getBoolean("tides_end_with", true);
            ArrayList<Observable<SpotData>> spotDataxTidesList = new ArrayList<>();
            for (IdentifiedItem identifiedItem : identifiedItems) {
                // Each spot gets a title-only entry straight away, so populateAdapterFromMap can
                // draw a title for spots whose results have not yet arrived.
                final SpotData spotData = new SpotData(identifiedItem.getId(), identifiedItem.getLabel());
                spotDataList.add(spotData);
                ArrayList<TideDataViewItem> items = new ArrayList<>();
                items.add(TideDataViewItem.newTitle(spotData.spotId, spotData.getName()));
                viewItemMap.put(spotData.spotId, items);
                // One database request per spot is built here, in spot order, and collected in a
                // list that the chain below combines.
                spotDataxTidesList.add(dataSource.dbAdapter.getSpotWithTidesAndTideData(spotData, forDay, startWithSunrise, endWithSunset, sharedPreferences.getInt("tides_start", FragmentSettings.FROM_HOUR_DEFAULT), sharedPreferences.getInt("tides_end", FragmentSettings.TO_HOUR_DEFAULT)).toObservable());
            }

            Observable.merge(spotDataxTidesList)
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .map(new Function<SpotData, SpotData>() {
                        @Override
                        public SpotData apply(SpotData spotDataXTidesObservable) throws Exception {
                            // The title row stored by the loop above is taken from the cache and
                            // always becomes the first row of the spot's new list.
                            ArrayList<TideDataViewItem> cache = viewItemMap.get(spotDataXTidesObservable.spotId);
                            if (cache == null) {
                                return spotDataXTidesObservable;
                            }
                            int cacheIndex = 0;
                            ArrayList<TideDataViewItem> tideDataViewItems = new ArrayList<TideDataViewItem>();
                            tideDataViewItems.add(cache.get(cacheIndex++));

                            // Three outcomes: a spot with no xtide locations gets a no-data row; a
                            // spot with locations but no tide list gets an add row; otherwise it
                            // gets its tide rows.
                            if (spotDataXTidesObservable.spotInfo.xtideLocationsCount == 0) {
                                tideDataViewItems.add(TideDataViewItem.newNoData(spotDataXTidesObservable.spotInfo.spotName));
                            } else if (spotDataXTidesObservable.tideDataList == null || spotDataXTidesObservable.tideDataList.size() == 0) {
                                tideDataViewItems.add(TideDataViewItem.newAdd(spotDataXTidesObservable.spotId, spotDataXTidesObservable.getName()));
                            } else {

                                int spotTidesCount = spotDataXTidesObservable.tideDataList.size();
                                final boolean isExpanded = isExpanded(spotDataXTidesObservable.spotId);
                                // Example: 5 tides with tidesCount 2 shows 2 rows when collapsed
                                // and all 5 when expanded. Because tidesCount is at least 1 and
                                // the list is not empty, at least one row is shown.
                                int toDisplayCount = isExpanded ? spotTidesCount : Math.min(spotTidesCount, tidesCountFinal);
                                TideDataViewItem lastTideDataViewItem = null;
                                for (int i = 0; i < toDisplayCount; i++) {
                                    lastTideDataViewItem = spotDataXTidesObservable.tideDataList.get(i);
                                    // This index counts rows within the spot only;
                                    // populateAdapterFromMap assigns a list-wide index later
                                    // through setViewIndex.
                                    lastTideDataViewItem.viewIndex = i;
                                    tideDataViewItems.add(lastTideDataViewItem);
                                }
                                // the last displayed tide also carries the add / expand / collapse controls
                                lastTideDataViewItem.viewType = 3;
                                // Worked cases with tidesCount 2: a spot with 2 tides gets state
                                // 2; a spot with 5 tides gets 0 when expanded and 1 when
                                // collapsed. With the no-limit setting every spot gets 2.
                                if (spotTidesCount <= tidesCountFinal) {
                                    lastTideDataViewItem.addExpandCollapseState = 2;
                                } else if (isExpanded) {
                                    lastTideDataViewItem.addExpandCollapseState = 0;
                                } else {
                                    lastTideDataViewItem.addExpandCollapseState = 1;
                                }

                                ArrayList<Observable<TideDataViewItem>> tideDataXWeatherObservableList = new ArrayList<>();
                                // Only the displayed rows are checked, and only those with
                                // viewType 1 or 3 that are not yet fetched are requested; the last
                                // displayed row was just set to 3, so it qualifies too.
                                for (int i = 0; i < toDisplayCount; i++) {
                                    TideDataViewItem current = spotDataXTidesObservable.tideDataList.get(i);
                                    if ((current.viewType == 1
                                            || current.viewType == 3)
                                            && !current.isFetched()) {
                                        tideDataXWeatherObservableList.add(dataSource.fetchTideDataAndCacheIt(activity, current, forDay, startWithSunrise, endWithSunset, sharedPreferences.getInt("tides_start", FragmentSettings.FROM_HOUR_DEFAULT), sharedPreferences.getInt("tides_end", FragmentSettings.TO_HOUR_DEFAULT)).toObservable());
                                    }
                                }
                                if (tideDataXWeatherObservableList.size() > 0) {
                                    // The whole list is redrawn on the main thread after each
                                    // fetched row, and the progress bar runs from subscription
                                    // until the fetches complete or fail.
                                    Observable.merge(tideDataXWeatherObservableList)
                                            .observeOn(AndroidSchedulers.mainThread(), true)
                                            .subscribe(new Observer<TideDataViewItem>() {

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    if (activity != null) {
                                                        activity.startProgressBar();
                                                    }
                                                }

                                                @Override
                                                public void onNext(TideDataViewItem tideDataViewItem) {
                                                    if (activity != null) {
                                                        populateAdapterFromMap();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e(FragmentTides.this.getClass().getName(), "Error retrieving tide data!" + (e != null ? e.toString() : ""));
                                                    if (activity != null) {
                                                        activity.stopProgressBar();
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {
                                                    if (activity != null) {
                                                        activity.stopProgressBar();
                                                    }
                                                }
                                            });
                                }
                            }

                            // Replaces the spot's title-only entry with its full row list, so the
                            // next redraw shows the spot's rows.
                            viewItemMap.put(spotDataXTidesObservable.spotId, tideDataViewItems);
                            return spotDataXTidesObservable;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new Observer<SpotData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            populateDisposable = d;
                        }

                        @Override
                        public void onNext(SpotData spotDataXTides) {
                            if (activity != null) {
                                // Redrawing after each spot makes spots appear one by one as their
                                // queries finish, while unfinished spots still show only their
                                // title row.
                                populateAdapterFromMap();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(FragmentTides.this.getClass().getName(), "Error getting spot with tides!" + (e != null ? e.toString() : ""));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Rebuilds the whole adapter from spotDataList and viewItemMap, assigning a running index
     * across all spots. For example, spot A with a title and 2 tides gets indexes 0 to 2, and spot
     * B's title gets 3.
     */
    private void populateAdapterFromMap() {
        Parcelable state = null;
        // Scroll state is saved only when rows exist, so the first fill does not restore a
        // position taken from an empty list.
        if (adapter.getCount() > 0) {
            state = binding.tidesListView.onSaveInstanceState();
        }
        adapter.clear();

        int viewIndex = 0;
        if (spotDataList != null && spotDataList.size() > 0) {
            for (SpotData spotData : spotDataList) {
                List<TideDataViewItem> items = viewItemMap.get(spotData.spotId);
                // Every spot in spotDataList needs an entry in viewItemMap; populateAdapter always
                // adds the two together.
                for (TideDataViewItem item : items) {
                    item.setViewIndex(viewIndex++);
                    adapter.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Restoring the saved state after the rebuild keeps the user's scroll position through
        // each refresh.
        if (state != null) {
            binding.tidesListView.onRestoreInstanceState(state);
        }
    }
}
