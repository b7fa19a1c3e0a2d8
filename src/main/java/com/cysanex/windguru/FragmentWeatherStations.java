/*
 * Lists the weather stations linked to each of the user's favourite or custom spots, as one title
 * row per spot followed by its station rows or an add row. On resume it reads the spot list from
 * userInfo, loads each spot's stations from the database, builds a row list per spot in
 * viewItemMap, then flattens those lists into the adapter in spotDataList order. Current
 * conditions are fetched for visible stations that are not yet fetched, and every result redraws
 * the list. isExpandedMap and the weatherStationCount preference decide how many stations a spot
 * shows. The database is opened in onResume and closed in onPause, where all tracked subscriptions
 * are also disposed.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;
import com.cysanex.windguru.databinding.FragmentWeatherStationsLayoutBinding;
import com.cysanex.windguru.databinding.WeatherStationAddExpandCollapseListItemBinding;
import com.cysanex.windguru.display.WeatherStationsAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment arguments choose between the custom and favourite spot lists and whether the options
 * menu is shown, so instances should come from newInstance.
 */
public class FragmentWeatherStations extends BaseFragmentRx {
    /**
     * Argument key; when true the custom spots are listed, and the adapter receives the inverse of
     * this flag.
     */
    public static final String EXTRA_IS_CUSTOMS = "isCustoms";
    public static final String EXTRA_SET_MENU = "setMenu";
    /**
     * Bundle key for the list view's saved state, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    public static final String STATE_LIST_VIEW = "listview";

    /**
     * Format string for the share subject, filled with the spot name and the formatted date;
     * loaded in onCreate.
     */
    public String shareSubjectFormatter;
    public String dateFormat;

    public DataSource dataSource;
    public UserInfo userInfo;

    public WeatherStationsAdapter adapter;
    public FragmentWeatherStationsLayoutBinding binding;
    public ActivityMain.StartDialogFragment startDialogFragment;
    public SharedPreferences sharedPreferences;
    /**
     * Taken once in onCreate and passed to every repopulation.
     */
    public Time currentLocalTime;
    /**
     * Kept so that onPause can dismiss a row's drop-down menu that is still open.
     */
    public MenuPopupHelper menuPopupHelper;
    /**
     * Holds the load subscriptions; clearing it in onPause disposes them, so no result arrives
     * while paused.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Spots in display order; adapter rows follow this order, not the order in which database
     * results arrive.
     */
    public List<SpotData> spotDataList;
    /**
     * Rows per spot id; the first element of each list is the spot's title row.
     */
    public Map<Integer,ArrayList<WeatherStationViewItem>> viewItemMap;
    /**
     * Expansion flag per spot id; a missing entry counts as collapsed.
     */
    public HashMap<Integer, Boolean> isExpandedMap;

    /**
     * Returns false when the fragment has no arguments.
     */
    private boolean isCustoms() {
        Bundle bundle = this.getArguments();
        return bundle != null && bundle.getBoolean(EXTRA_IS_CUSTOMS, false);
    }

    private boolean isSetMenu() {
        Bundle bundle = this.getArguments();
        return bundle != null && bundle.getBoolean(EXTRA_SET_MENU, false);
    }

    /**
     * Stores both flags as arguments so they survive the fragment being recreated.
     */
    public static FragmentWeatherStations newInstance(boolean isCustoms, boolean isSetMenu) {
        FragmentWeatherStations fragment = new FragmentWeatherStations();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_CUSTOMS, isCustoms);
        bundle.putBoolean(EXTRA_SET_MENU, isSetMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity.getApplicationContext(), getString(R.string.share_permission_allowed), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Rebuilds everything from the given spots: both collections are cleared, each spot gets a
     * title-only row list, and one database query per spot is merged. Each spot result replaces
     * its row list and triggers a redraw. With no spots, the start dialog is shown instead.
     */
    private void populateAdapter(List<IdentifiedItem> spotDataList, final Time currentTime) {
        this.spotDataList.clear();
        this.viewItemMap.clear();
        if (spotDataList == null || spotDataList.size() == 0) {
            if(startDialogFragment == null)
                startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_WEATHER_STATIONS);
            startDialogFragment.show(this.activity.getSupportFragmentManager(), "startDialog");
        } else {
            SpotData spotData;
            // A stored 0 means no limit; for example a spot with 5 stations and a count of 0 shows
            // all 5 even when collapsed.
            int weatherStationsDefaultCount = this.sharedPreferences.getInt("weatherStationCount", 1);
            if(weatherStationsDefaultCount == 0) {
                weatherStationsDefaultCount = Integer.MAX_VALUE;
            }
            final int weatherStationsDefaultCountFinal = weatherStationsDefaultCount;
            // Raw list because merge takes an Iterable of observables of SpotData.
            ArrayList observableList = new ArrayList<>();
            for (IdentifiedItem baseItem : spotDataList) {
                spotData = new SpotData(baseItem.getId(), baseItem.getLabel());
                this.spotDataList.add(spotData);
                final ArrayList<WeatherStationViewItem> weatherStationViewItemList = new ArrayList<>();
                weatherStationViewItemList.add(WeatherStationViewItem.newTitle(spotData.spotId, spotData.getName()));
                // The title-only entry is what the map step below reuses as row 0; a spot with no
                // entry there is passed through without changing its rows.
                this.viewItemMap.put(spotData.spotId, weatherStationViewItemList);
                observableList.add(dataSource.dbAdapter.getSpotWithWeatherStations(spotData).toObservable());
            }
            // merge emits each spot as its query completes, in any order. The map runs after
            // observeOn, on the main thread, where it reads and writes viewItemMap and
            // isExpandedMap. Passing true delays errors until queued items are delivered.
            Observable
                .merge(observableList)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(final SpotData spotData) throws Exception {
                        final ArrayList<WeatherStationViewItem> currentList = viewItemMap.get(spotData.spotId);
                        if (currentList == null) {
                            return spotData;
                        }
                        // A new list is built and swapped in at the end, so the list that
                        // populateAdapterFromMap reads is never half filled.
                        final ArrayList<WeatherStationViewItem> list = new ArrayList<>();
                        // don't forget to add the title!
                        list.add(currentList.get(0));
                        // A spot without stations gets an add row under its title.
                        if (spotData.weatherStationList == null || spotData.weatherStationList.size() == 0) {
                            list.add(WeatherStationViewItem.newAdd(spotData.spotId, spotData.getName()));
                        } else {
                            int count = spotData.weatherStationList.size();
                            boolean isExpanded = isExpanded(spotData.spotId);
                            int loopCount;
                            // Expanded shows every station; collapsed shows at most the default
                            // count. With 5 stations and a count of 3, that is 5 rows or 3 rows.
                            if (isExpanded)
                                loopCount = count;
                            else
                                loopCount = Math.min(count, weatherStationsDefaultCountFinal);
                            WeatherStationViewItem item = null;
                            // Spot name and time zone are copied onto each row because the share
                            // action reads them from the row alone.
                            for (int i = 0; i < loopCount; ++i) {
                                item = spotData.weatherStationList.get(i);
                                // This is the position within the spot only;
                                // populateAdapterFromMap later calls setViewIndex with the
                                // position in the whole list.
                                item.viewIndex = i;
                                item.viewType = 1;
                                // rows read from the database know neither their spot's name nor its time zone (share uses both)
                                item.spotName = spotData.getName();
                                item.setTimeZone(spotData.spotInfo.timezone);
                                list.add(item);
                            }
                            // The last row shown becomes type 3, the row that carries the add and
                            // expand/collapse controls.
                            item.viewType = 3;

                            // State 2 means every station already fits, so there is nothing to
                            // toggle; 0 means expanded past the limit; 1 means collapsed with
                            // stations hidden. With a count of 3: 2 stations give 2; 5 stations
                            // give 0 when expanded and 1 when collapsed.
                            if (count <= weatherStationsDefaultCountFinal) {
                                item.addExpandCollapseState = 2;
                            } else if (isExpanded) {
                                item.addExpandCollapseState = 0;
                            } else {
                                item.addExpandCollapseState = 1;
                            }

                            // only fetch current conditions for visible items
                            ArrayList currentConditionsObservableList = new ArrayList<>();
                            for (int i = 0; i < loopCount; ++i) {
                                if (spotData.weatherStationList.get(i).viewType == 1 || spotData.weatherStationList.get(i).viewType == 3) {
                                        if(!spotData.weatherStationList.get(i).isFetched())
                                            currentConditionsObservableList.add(dataSource.fetchWeatherStationCurrentConditions(spotData.weatherStationList.get(i)).toObservable());
                                }
                            }
                            // The progress bar starts on subscribe and stops on completion or
                            // error; each fetched station redraws the whole list.
                            if (currentConditionsObservableList.size() > 0) {
                                Observable
                                    .merge(currentConditionsObservableList)
                                    .observeOn(AndroidSchedulers.mainThread(), true)
                                    .subscribe(new Observer<WeatherStationViewItem>() {
                                        @Override
                                        public void onComplete() {
                                            if (activity != null)
                                                activity.stopProgressBar();
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
                                            if (activity != null)
                                                activity.startProgressBar();
                                        }

                                        @Override
                                        public void onNext(WeatherStationViewItem spotData) {
                                            // The item is not used directly, because the fetch
                                            // updates the row that the map already holds.
                                            if (activity != null)
                                                populateAdapterFromMap();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(FragmentWeatherStations.this.getClass().getName(), "Error retrieving weather station!" + ((e != null) ? e.toString() : ""));
                                            if (activity != null)
                                                activity.stopProgressBar();
                                        }
                                    })
                                ;
                            }
                        }
                        // Replaces the title-only list, so the next redraw shows this spot's
                        // stations.
                        viewItemMap.put(spotData.spotId, list);
                        return spotData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<SpotData>() {
                    @Override
                    public void onNext(SpotData tideStationSpotData) {
                        // Redraws after each spot, so rows fill in spot by spot; the activity
                        // check skips this once the fragment is detached.
                        if (activity != null)
                            populateAdapterFromMap();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(FragmentWeatherStations.this.getClass().getName(), "Error getting spot with weather stations!" + ((e != null) ? e.toString() : ""));
                    }

                    @Override
                    public void onComplete() {
                    }
                })
            ;
        }
    }

    /**
     * Flattens viewItemMap into the adapter in spotDataList order and numbers the rows globally.
     * For example, spot A with a title and 2 stations takes indices 0 to 2, and spot B with a
     * title and an add row takes 3 and 4. The scroll state is saved only when rows already exist
     * and is restored after the data change, which keeps the list position.
     */
    private void populateAdapterFromMap() {
        Parcelable state = null;
        if(adapter.getCount() > 0) {
            state = binding.weatherStationsListView.onSaveInstanceState();
        }
        adapter.clear();
        if(spotDataList != null && spotDataList.size() > 0) {
            int i = 0;
            for (SpotData spotData : spotDataList) {
                // Each spot in spotDataList is given its map entry in the same loop in
                // populateAdapter.
                ArrayList<WeatherStationViewItem> list = viewItemMap.get(spotData.spotId);
                for (WeatherStationViewItem item : list) {
                    item.setViewIndex(i);
                    adapter.add(item);
                    ++i;
                }
            }
        }
        adapter.notifyDataSetChanged();
        if(state != null)
            binding.weatherStationsListView.onRestoreInstanceState(state);
    }

    /**
     * An absent entry reads as false, so spots start collapsed.
     */
    private final Boolean isExpanded(int spotId) {
        Boolean val = isExpandedMap.get(spotId);
        return (val == null) ? false : val;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Windguru windguru = (Windguru) (activity.getApplication());
        dataSource = windguru.dataSource;
        userInfo = windguru.userInfo;
        sharedPreferences = windguru.sharedPreferences;

        setTitle(getString(R.string.weather_stations_activity_name));
        // The options menu is shown only when the setMenu argument is true.
        if (isSetMenu())
            setHasOptionsMenu(true);
        adapter = new WeatherStationsAdapter(activity, userInfo, !isCustoms(), new TaskConsumer<WeatherStationViewItem>() {
            @Override
            public void process(final WeatherStationViewItem item) {
                // The PopupMenu only inflates the menu; it is displayed through MenuPopupHelper
                // further down so that icons can be forced.
                final PopupMenu popup = new PopupMenu(FragmentWeatherStations.this.activity, item.dropDownAnchorView);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.weather_stations_drop_down_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        if (id == R.id.menu_remove) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FragmentWeatherStations.this.activity, R.style.alert_dialog_style);
                            builder.setTitle(String.format(FragmentWeatherStations.this.getString(R.string.weather_remove_title), item.title));
                            builder.setPositiveButton(FragmentWeatherStations.this.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes this one station, with null for the stations to add;
                                    // on success the whole list is reloaded from user info.
                                    FragmentWeatherStations.this.dataSource.dbAdapter.addRemoveWeatherStations(item.spotId, null, Collections.singletonList(item))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable disposable) {

                                                    if (FragmentWeatherStations.this.activity != null)
                                                        FragmentWeatherStations.this.activity.startProgressBar();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e(FragmentWeatherStations.this.getClass().getName(), "Error removing weather station from db!" + ((e != null) ? e.toString() : ""));
                                                    if (FragmentWeatherStations.this.activity != null)
                                                        FragmentWeatherStations.this.activity.stopProgressBar();
                                                }

                                                @Override
                                                public void onComplete() {
                                                    if (activity != null)
                                                        populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites(), currentLocalTime);
                                                }
                                            });
                                }
                            });
                            builder.setNegativeButton(FragmentWeatherStations.this.getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.create().show();
                            return true;
                        } else if (id == R.id.menu_share) {
                            // Builds an off-screen layout of this row plus a share footer for
                            // rendering into an image. The floating action menu is hidden during
                            // rendering and then restored to its earlier visibility.
                            LinearLayout linearLayout = new LinearLayout(FragmentWeatherStations.this.activity);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            // With a null convertView the adapter inflates a fresh row; its tag is
                            // cast to the expand/collapse row binding.
                            View view = adapter.getView(item.viewIndex, null, linearLayout);
                            WeatherStationAddExpandCollapseListItemBinding mBinding = (WeatherStationAddExpandCollapseListItemBinding) view.getTag();
                            int fabVisible = mBinding.listItemFloatingactionmenu.getVisibility();
                            mBinding.listItemFloatingactionmenu.setVisibility(View.GONE);
                            linearLayout.addView(view);
                            linearLayout.addView(getLayoutInflater(null).inflate(R.layout.share_footer_list_item, null, false));

                            // The current time in the station's time zone, set when the rows were
                            // built, is used in both the file name and the subject.
                            Time currentTime = new Time(item.timeZone);
                            currentTime.setToNow();
                            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "windguru11_" + currentTime.format3339(true) + ".jpg";

                            Windguru.shareView(FragmentWeatherStations.this, filePath, linearLayout, getString(R.string.share_tide_chooser), String.format(FragmentWeatherStations.this.shareSubjectFormatter, item.spotName, currentTime.format(dateFormat)), null);
                            mBinding.listItemFloatingactionmenu.setVisibility(fabVisible);
                            return false;
                        }
                        return false;
                    }
                });

                // The popup's menu is cast to MenuBuilder so the helper can show its icons at the
                // end gravity; it is stored so onPause can dismiss it.
                FragmentWeatherStations.this.menuPopupHelper = new MenuPopupHelper(getContext(), (MenuBuilder)popup.getMenu(), item.dropDownAnchorView);
                FragmentWeatherStations.this.menuPopupHelper.setForceShowIcon(true);
                FragmentWeatherStations.this.menuPopupHelper.setGravity(Gravity.END);
                FragmentWeatherStations.this.menuPopupHelper.show();
            }
        }, new TaskConsumer<WeatherStationViewItem>() {
            @Override
            public void process(WeatherStationViewItem weatherStationViewItem) {
                // The remove-spot dialog comes from Windguru. On completion the spot is dropped
                // locally and the list is redrawn without a new database read.
                Windguru.showRemoveSpotDialogRx(FragmentWeatherStations.this, dataSource, userInfo, weatherStationViewItem.spotId, weatherStationViewItem.spotName, new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (FragmentWeatherStations.this.activity != null)
                            FragmentWeatherStations.this.activity.startProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(FragmentWeatherStations.this.getClass().getName(), "Error removing spot from db!" + ((e != null) ? e.toString() : ""));
                        if (FragmentWeatherStations.this.activity != null)
                            FragmentWeatherStations.this.activity.stopProgressBar();
                    }

                    @Override
                    public void onComplete() {
                        if (FragmentWeatherStations.this.activity != null) {
                            // Walks spotDataList until the entry with this spot id is found and
                            // removed.
                            int i = 0;
                            boolean found = false;
                            while (i < spotDataList.size() && !found) {
                                if (spotDataList.get(i).spotId == weatherStationViewItem.spotId) {
                                    spotDataList.remove(i);
                                    found = true;
                                } else {
                                    viewItemMap.remove(weatherStationViewItem.spotId);
                                    ++i;
                                }
                            }
                            populateAdapterFromMap();
                            // When the last spot is gone, the start dialog is shown under a
                            // different tag than in populateAdapter, and the progress bar stops in
                            // both branches.
                            if (spotDataList.size() == 0) {
                                if (startDialogFragment == null)
                                    startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_WEATHER_STATIONS);
                                startDialogFragment.show(FragmentWeatherStations.this.activity.getSupportFragmentManager(), "startDialogFavorites");
                                FragmentWeatherStations.this.activity.stopProgressBar();
                            } else {
                                FragmentWeatherStations.this.activity.stopProgressBar();
                            }
                        }
                    }
                });
            }
        }, new TaskConsumer<WeatherStationViewItem>() {
            @Override
            public void process(WeatherStationViewItem item) {
                // Opens the station search for this spot on the back stack. The spot is marked
                // expanded so the repopulation in onResume on return shows all of its stations.
                FragmentSearchWeatherStations fragmentSearchWeatherStations = FragmentSearchWeatherStations.newInstance(item.spotId);
                activity.switchContentToBackStack(fragmentSearchWeatherStations);
                isExpandedMap.put(item.spotId, true);
            }
        }, new TaskConsumer<WeatherStationViewItem>() {
            @Override
            public void process(WeatherStationViewItem item) {
                // Flips the flag and reloads from the database, because the number of rows and
                // which stations need fetching depend on it.
                isExpandedMap.put(item.spotId, !isExpanded(item.spotId));
                populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites(), currentLocalTime);
            }
        });
        // Draws whatever the map already holds, which is nothing on first creation, then restores
        // the saved scroll state.
        populateAdapterFromMap();
        if (savedInstanceState != null)
            binding.weatherStationsListView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isExpandedMap = new HashMap<>(5);
        currentLocalTime = new Time();
        currentLocalTime.setToNow();
        shareSubjectFormatter = getString(R.string.share_tide_subject);
        dateFormat = getString(R.string.share_date_format);
        spotDataList = new ArrayList<>();
        viewItemMap = new HashMap<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.weather_stations_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container; the returned root is the fragment's view.
        binding = FragmentWeatherStationsLayoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                retValue = true;
                break;
            case R.id.menu_help:
                ((ActivityMain) this.activity).showHelpFragment("http://www.helpdocs.example/windGURU11/help-category/weather-stations/");
                retValue = true;
                break;
            case R.id.menu_search: {
                ((ActivityMain) this.activity).showSearchSpotsDialog(ActivityMain.MENU_WEATHER_STATIONS);
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (startDialogFragment != null)
            startDialogFragment.dismiss();
        if (menuPopupHelper != null)
            menuPopupHelper.dismiss();
        disposables.clear();
        dataSource.dbAdapter.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        dataSource.dbAdapter.open();
        populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites(), currentLocalTime);
        binding.weatherStationsListView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(binding != null && binding.weatherStationsListView != null)
            outState.putParcelable(STATE_LIST_VIEW, binding.weatherStationsListView.onSaveInstanceState());
    }
}
