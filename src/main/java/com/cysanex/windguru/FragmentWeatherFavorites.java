/*
 * Shows the user's favorite spots, or their custom spots when the isCustoms argument is set, each
 * with a short run of upcoming forecast rows. onResume rebuilds spotDataList and viewItemMap from
 * userInfo and starts one fetch per spot. As each spot's data comes back, its entry in viewItemMap
 * is rewritten, and populateAdapterFromMap flattens the map into the adapter in spotDataList order
 * while keeping the list's scroll position. A per-spot drop-down removes, reorders or shares a
 * spot, and tapping a row opens the full forecast. onActivityCreated must run before onResume,
 * because it sets dataSource, userInfo, sharedPreferences and adapter.
 */
package com.cysanex.windguru;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import androidx.databinding.Observable.OnPropertyChangedCallback;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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
import com.cysanex.common.util.MapUtils;
import com.cysanex.common.util.TemperatureConverter;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.databinding.FragmentWeatherFavoritesLayoutBinding;
import com.cysanex.windguru.display.DisplayCommon;
import com.cysanex.windguru.display.WeatherFavoritesAdapter;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FragmentWeatherFavorites extends BaseFragmentRx {
    private static final String STATE_LIST_VIEW = "listview";
    private static final String EXTRA_IS_CUSTOMS = "isCustoms";
    private static final String EXTRA_SET_MENU = "setMenu";

    private UserInfo userInfo;
    private SharedPreferences sharedPreferences;

    private DataSource dataSource;

    private WeatherFavoritesAdapter adapter;

    /**
     * Created once and reused: both the empty-list path in populateAdapter and the
     * last-spot-removed path show it, and onPause dismisses it.
     */
    private ActivityMain.StartDialogFragment startDialogFragment;

    private String shareSubjectFormatter;
    private String dateFormat;
    private String dayFormatter;

    /**
     * Holds the most recent drop-down so onPause can reach it after the user leaves the screen.
     */
    private MenuPopupHelper menuPopupHelper;
    private OnPropertyChangedCallback userChangeCallBack;

    private FragmentWeatherFavoritesLayoutBinding binding;
    private DisplayCommon displayCommon;

    /**
     * Spots in display order. populateAdapterFromMap walks this list, not the map, so its order
     * alone decides row order; the Up and Down menu items reorder it in place.
     */
    private List<SpotData> spotDataList;
    /**
     * Rows per spot id. Each entry starts as a title row plus a progress row, and the fetch result
     * later replaces it with a title, day headers, hour rows and a footer.
     */
    private Map<Integer, ArrayList<ForecastDataViewItem>> viewItemMap;
    private Disposable fetchDisposable;

    public FragmentWeatherFavorites() {
    }

    /**
     * Keeps both flags in the fragment arguments, so they are still there when the framework
     * recreates the fragment with the no-argument constructor.
     */
    public static FragmentWeatherFavorites newInstance(boolean isCustoms, boolean setMenu) {
        FragmentWeatherFavorites fragment = new FragmentWeatherFavorites();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CUSTOMS, isCustoms);
        args.putBoolean(EXTRA_SET_MENU, setMenu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read from the arguments on every call; a missing arguments bundle counts as false, which
     * means favorites mode.
     */
    private boolean isCustoms() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(EXTRA_IS_CUSTOMS, false);
        }
        return false;
    }

    private boolean isSetMenu() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(EXTRA_SET_MENU, false);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Format strings are read once here and reused by the share action and by the day headers
        // built for each fetched spot.
        shareSubjectFormatter = getString(R.string.share_forecast_subject);
        dateFormat = getString(R.string.share_date_format);

        spotDataList = new ArrayList<>();
        viewItemMap = new ConcurrentHashMap<>();

        displayCommon = new DisplayCommon(getActivity().getApplicationContext());
        dayFormatter = getString(R.string.formatter_pattern_arrow_navigator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWeatherFavoritesLayoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These come from the Windguru application object and are shared with the rest of the app;
        // onResume and the menu handlers rely on them being set here first.
        dataSource = ((Windguru) activity.getApplication()).dataSource;
        userInfo = ((Windguru) activity.getApplication()).userInfo;
        sharedPreferences = ((Windguru) activity.getApplication()).sharedPreferences;

        binding.weatherLegendWindUnit.setText(userInfo.getSpeedUnitLegend());
        binding.weatherLegendGustUnit.setText(userInfo.getSpeedUnitLegend());
        binding.weatherLegendWaveHeightUnit.setText(userInfo.getDistanceMUnitLegend());
        binding.weatherLegendWavePeriodUnit.setText("s");
        binding.weatherTemperatureUnit.setText(userInfo.getTemperatureUnitLegend());
        binding.weatherCloudCoverUnit.setText("%");
        binding.weatherPrecipitationUnit.setText(userInfo.distanceMmUnitLegend);

        setTitle(getString(R.string.weather_activity_name));

        // The options menu (search and help) only appears when the caller asked for it in
        // newInstance.
        if (isSetMenu()) {
            setHasOptionsMenu(true);
        }

        // The first callback gets the tapped row and opens that spot's drop-down, anchored on the
        // row's dropDownAnchorView. The second callback gets a spot id and opens the full
        // forecast.
        adapter = new WeatherFavoritesAdapter(activity, userInfo, new TaskConsumer<ForecastDataViewItem>() {
                    @Override
                    public void process(final ForecastDataViewItem viewItem) {
                        final PopupMenu popup = new PopupMenu(activity, viewItem.dropDownAnchorView);
                        popup.getMenuInflater().inflate(R.menu.favorites_drop_down_menu, popup.getMenu());

                        // Up is hidden for the first spot and Down for the last. This keeps the i
                        // - 1 and i + 1 insert positions below in range: with spots A, B, C,
                        // tapping A offers only Down and tapping C only Up.
                        if (viewItem.spotId == spotDataList.get(0).spotId) {
                            popup.getMenu().removeItem(R.id.menu_up);
                        }
                        if (viewItem.spotId == spotDataList.get(spotDataList.size() - 1).spotId) {
                            popup.getMenu().removeItem(R.id.menu_down);
                        }
                        // Custom spots cannot be removed from this screen, so only favorites get
                        // the Remove item.
                        if (isCustoms()) {
                            popup.getMenu().removeItem(R.id.menu_remove);
                        }

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menu_remove:
                                        // The dialog and the removal run in
                                        // Windguru.showRemoveSpotDialogRx. This observer only
                                        // drives the progress bar and updates the local lists once
                                        // the removal completes.
                                        Windguru.showRemoveSpotDialogRx(FragmentWeatherFavorites.this, dataSource, userInfo, viewItem.spotId, viewItem.spotName, new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                                if (activity != null) {
                                                    activity.startProgressBar();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                // activity is checked because the fragment may have
                                                // been detached before removal finished. The spot is
                                                // dropped from spotDataList by id, and the adapter
                                                // is then rebuilt from what is left.
                                                if (activity != null) {
                                                    for (int i = 0; i < spotDataList.size(); i++) {
                                                        if (spotDataList.get(i).spotId == viewItem.spotId) {
                                                            spotDataList.remove(i);
                                                            break;
                                                        }
                                                        viewItemMap.remove(viewItem.spotId);
                                                    }
                                                    populateAdapterFromMap();
                                                    // When the last spot is gone, the start dialog
                                                    // replaces the empty list; either way the
                                                    // progress bar is stopped.
                                                    if (spotDataList.size() == 0) {
                                                        if (startDialogFragment == null) {
                                                            startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_FORECAST);
                                                        }
                                                        startDialogFragment.show(activity.getSupportFragmentManager(), "startDialogFavorites");
                                                        activity.stopProgressBar();
                                                    } else {
                                                        activity.stopProgressBar();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e(FragmentWeatherFavorites.this.getClass().getName(), "Error removing spot!\n" + (e != null ? e.toString() : ""));
                                                if (activity != null) {
                                                    activity.stopProgressBar();
                                                }
                                            }
                                        });
                                        return true;
                                    case R.id.menu_up:
                                        // Moves the spot one place up: it is removed at i and
                                        // reinserted at i - 1. For example, [A, B, C] with B
                                        // tapped becomes [B, A, C], and B's stored order becomes
                                        // 0. The new position goes into the custom or favorite
                                        // order to match the mode, and both lists are saved to the
                                        // cache. viewItemMap is left as it is, because only the
                                        // order changes.
                                        for (int i = 0; i < spotDataList.size(); i++) {
                                            SpotData spotData = spotDataList.get(i);
                                            if (viewItem.spotId == spotData.spotId) {
                                                spotDataList.remove(i);
                                                spotDataList.add(i - 1, spotData);
                                                if (isCustoms()) {
                                                    userInfo.updateCustomOrder(spotData.spotId, i - 1);
                                                } else {
                                                    userInfo.updateFavoriteOrder(spotData.spotId, i - 1);
                                                }
                                                UserInfoDataCache.saveFavoritesAndCustoms(activity.getApplicationContext(), userInfo);
                                                break;
                                            }
                                        }
                                        populateAdapterFromMap();
                                        return true;
                                    case R.id.menu_down:
                                        // Mirror of Up: removing at i and inserting at i + 1 turns
                                        // [A, B, C] with B tapped into [A, C, B], and B's stored
                                        // order becomes 2.
                                        for (int i = 0; i < spotDataList.size(); i++) {
                                            SpotData spotData = spotDataList.get(i);
                                            if (viewItem.spotId == spotData.spotId) {
                                                spotDataList.remove(i);
                                                spotDataList.add(i + 1, spotData);
                                                if (isCustoms()) {
                                                    userInfo.updateCustomOrder(spotData.spotId, i + 1);
                                                } else {
                                                    userInfo.updateFavoriteOrder(spotData.spotId, i + 1);
                                                }
                                                UserInfoDataCache.saveFavoritesAndCustoms(activity.getApplicationContext(), userInfo);
                                                break;
                                            }
                                        }
                                        populateAdapterFromMap();
                                        return true;
                                    case R.id.menu_share:
                                        // Builds a standalone vertical layout from this spot's
                                        // rows plus a share footer. Each row view is made with the
                                        // viewIndex that populateAdapterFromMap gave it, so the
                                        // indexes must be current, then the layout is handed to
                                        // Windguru.shareView with a file path and a subject.
                                        final ArrayList<ForecastDataViewItem> viewItems = viewItemMap.get(viewItem.spotId);
                                        final LinearLayout whole = new LinearLayout(activity);
                                        whole.setOrientation(LinearLayout.VERTICAL);
                                        whole.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        for (ForecastDataViewItem temp : viewItems) {
                                            whole.addView(adapter.getView(temp.viewIndex, null, whole));
                                        }
                                        whole.addView(getLayoutInflater(null).inflate(R.layout.share_footer_list_item, null, false));
                                        // Both the file name and the subject date use the spot's
                                        // own time zone rather than the device's; the file name
                                        // uses the RFC 3339 form of that time.
                                        final Time shareTime = new Time(viewItem.timeZone);
                                        shareTime.setToNow();
                                        final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/windguru11_" + shareTime.format3339(true) + ".jpg";
                                        Windguru.shareView(FragmentWeatherFavorites.this , path, whole, getString(R.string.share_forecast_chooser), String.format(shareSubjectFormatter, viewItem.spotName, shareTime.format(dateFormat)), null);
                                        break;
                                }
                                return false;
                            }
                        });
                        // The popup is shown through MenuPopupHelper so the items can show their
                        // icons and line up with the end edge of the anchor.
                        menuPopupHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), viewItem.dropDownAnchorView);
                        menuPopupHelper.setForceShowIcon(true);
                        menuPopupHelper.setGravity(Gravity.END);
                        menuPopupHelper.show();
                    }
                },
                new TaskConsumer<Integer>() {
                    @Override
                    public void process(Integer spotId) {
                        showForecast(spotId);
                    }
                });
        // Rebuilds the adapter from whatever the lists hold now; the ListView only receives the
        // adapter in onResume.
        populateAdapterFromMap();
        // Restores the saved scroll position. A failure here is logged and ignored, so a bad saved
        // state cannot stop the screen from opening.
        if (savedInstanceState != null) {
            try {
                binding.weatherListView.onRestoreInstanceState(savedInstanceState.getParcelable(STATE_LIST_VIEW));
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error restoring state!\n" + (e == null ? "" : e.toString()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // binding is null if the view was never created, so the list state is only saved when the
        // list exists.
        if (binding != null && binding.weatherListView != null) {
            outState.putParcelable(STATE_LIST_VIEW, binding.weatherListView.onSaveInstanceState());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and the toast appears only when at least one result came
        // back and the first one was granted.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity.getApplicationContext(), getString(R.string.share_permission_allowed), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so only this fragment's items show.
        menu.clear();
        inflater.inflate(R.menu.weather_favorites_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Both items cast the host to ActivityMain, so this fragment assumes it is hosted by
            // that activity.
            case R.id.menu_search:
                ((ActivityMain) activity).showSearchSpotsDialog(ActivityMain.MENU_FORECAST);
                return true;
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.forecast-help.example/help-category/favorites/");
                return true;
        }
        return false;
    }

    /**
     * Opens the forecast screen through the back stack, so Back returns to this list.
     */
    private void showForecast(int spotId) {
        FragmentWeatherForecast weatherForecastFragment = FragmentWeatherForecast.newInstance(spotId, null, -1);
        activity.switchContentToBackStack(weatherForecastFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database is opened here and closed in onPause; the fetches started below run while
        // it is open.
        dataSource.dbAdapter.open();

        // The list is rebuilt from userInfo on every resume, which brings in spots added, removed
        // or reordered elsewhere.
        populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());

        // The adapter is attached after populateAdapter has cleared and reseeded the lists, so the
        // list never shows rows from a previous visit.
        binding.weatherListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The start dialog and any open drop-down are closed so they do not stay on screen after
        // the fragment pauses.
        if (startDialogFragment != null) {
            startDialogFragment.dismiss();
        }
        if (menuPopupHelper != null) {
            menuPopupHelper.dismiss();
        }
        userInfo.removeOnPropertyChangedCallback(userChangeCallBack);
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
            fetchDisposable = null;
        }

        dataSource.dbAdapter.close();
    }

    /**
     * Starts from empty lists. With no spots, or a null list, it shows the start dialog and
     * fetches nothing.
     */
    private void populateAdapter(List<IdentifiedItem> idItems) {
        spotDataList.clear();
        viewItemMap.clear();

        if (idItems == null || idItems.size() == 0) {
            if (startDialogFragment == null) {
                startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_FORECAST);
            }
            startDialogFragment.show(activity.getSupportFragmentManager(), "startDialogFavorites");
            return;
        }

        // One GMT timestamp is taken for the whole refresh. Every spot's fetch and every
        // forecast-hour lookup uses the same moment.
        final Time time = new Time("GMT");
        time.setToNow();
        final long timeMs = time.toMillis(false);
        final List<Observable<SpotData>> observableList = new ArrayList<>();

        // Each spot gets a title row and a progress row straight away, so the list shows every
        // spot in order before any data arrives.
        for (IdentifiedItem item : idItems) {
            SpotData spotData = new SpotData(item.getId(), item.getLabel());
            spotDataList.add(spotData);
            ArrayList<ForecastDataViewItem> viewItems = new ArrayList<>();
            viewItems.add(ForecastDataViewItem.newTitle(spotData.spotId, spotData.getName(), spotData.getName()));
            viewItems.add(ForecastDataViewItem.newProgress(spotData.spotId));
            viewItemMap.put(spotData.spotId, viewItems);
            observableList.add(dataSource.fetchSpotWithMyForecastAndAllForecastsFromCacheThenNetwork(userInfo, spotData, timeMs));
        }

        // How many hours of forecast rows to show per spot, 6 if the setting is unset. With 6
        // hours and a 3-hour model step, max is 6 / 3 = 2 rows; with a 1-hour step it is 6 rows.
        final int forecastsHours = sharedPreferences.getInt("key_fav_hours", 6);
        // The fetches for all spots are combined. The function below runs once for each SpotData
        // that arrives and replaces that spot's rows in viewItemMap; the observer then refreshes
        // the adapter for each result.
        Observable.merge(observableList)
                .observeOn(Schedulers.computation())
                .map(new Function<SpotData, SpotData>() {
                    // Models are tried in spotInfo order, skipping NWW3_100 and any model without
                    // forecast data. Only the first model that has a forecast at the current hour
                    // is used; the break at the end of the loop body stops the search.
                    public SpotData apply(SpotData spotData) throws Exception {
                        ArrayList<ForecastDataViewItem> tempItems = viewItemMap.get(spotData.spotId);
                        if (tempItems == null) {
                            return spotData;
                        }
                        ArrayList<ForecastDataViewItem> viewItems = new ArrayList<>();

                        ForecastData forecastData = null;
                        for (ModelEnum modelEnum : spotData.spotInfo.modelEnums) {
                            if (modelEnum == ModelEnum.NWW3_100) {
                                continue;
                            }
                            forecastData = spotData.modelForecastDataMap.get(modelEnum);
                            if (forecastData == null) {
                                continue;
                            }
                            long cycleInitUtc = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum);
                            // The current hour offset is measured from this model's cycle start.
                            // For NAM3, an offset of 0 is moved to 1.
                            int hour = SpotData.getForecastHourOffset(timeMs, modelEnum, cycleInitUtc);
                            if (hour == 0 && modelEnum == ModelEnum.NAM3) {
                                hour = 1;
                            }
                            ForecastDataViewItem firstForecast = forecastData.getForecastByHour(hour);
                            if (firstForecast == null) {
                                continue;
                            }

                            // The seeded title row is reused and given the spot's time zone,
                            // followed by a day header for the spot's local date today.
                            ForecastDataViewItem titleItem = tempItems.get(0);
                            titleItem.setTimeZone(spotData.spotInfo.timezone);
                            viewItems.add(titleItem);

                            Time spotTime = new Time(spotData.spotInfo.timezone);
                            spotTime.setToNow();
                            viewItems.add(ForecastDataViewItem.newDay(spotData.spotId, spotTime.format(dayFormatter)));

                            // spotTime becomes the local time of the first row: cycle start plus
                            // hour, normalized so overflow carries into the next day. For example,
                            // a cycle start of 18h local plus hour 7 gives 25h, which normalizes
                            // to 01h on the next day with yearDay one higher.
                            spotTime.set(cycleInitUtc);
                            spotTime.hour += hour;
                            spotTime.normalize(false);

                            // Adds up to max rows, one model step apart, and stops early at the
                            // first hour with no forecast. lastDay starts at the first row's day,
                            // so a new day header only appears when a later row crosses midnight.
                            int increment = modelEnum.getHourIncrement();
                            int max = forecastsHours / increment;
                            int lastDay = spotTime.yearDay;
                            for (int i = 0; i < max; i++) {
                                ForecastDataViewItem fcstDataViewItem = forecastData.getForecastByHour(hour);
                                if (fcstDataViewItem == null) {
                                    break;
                                }
                                if (lastDay != spotTime.yearDay) {
                                    viewItems.add(ForecastDataViewItem.newDay(spotData.spotId, spotTime.format(dayFormatter)));
                                    lastDay = spotTime.yearDay;
                                }
                                // Pads the hour to two digits, so 7 becomes "07h" and 14 stays
                                // "14h".
                                if (spotTime.hour < 10) {
                                    fcstDataViewItem.displayHour = "0" + spotTime.hour + "h";
                                } else {
                                    fcstDataViewItem.displayHour = spotTime.hour + "h";
                                }
                                fcstDataViewItem.modelEnum = modelEnum;
                                viewItems.add(fcstDataViewItem);

                                hour += increment;
                                spotTime.hour += increment;
                                spotTime.normalize(false);
                            }

                            // The last row added is taken out of the list and kept as the footer's
                            // lastViewItem. That is the last hour row, or the day header if no
                            // hour row was added.
                            ForecastDataViewItem footerItem = ForecastDataViewItem.newFooter(spotData.spotId);
                            int lastIndex = viewItems.size() - 1;
                            footerItem.lastViewItem = viewItems.get(lastIndex);
                            viewItems.remove(lastIndex);

                            footerItem.sunHours = spotData.spotInfo.sunrise + "-" + spotData.spotInfo.sunset;
                            // Sea surface temperature is converted from Celsius to the user's unit
                            // and shown as a whole number with the unit legend; it is left unset
                            // when the stored value is -500.
                            if (spotData.spotInfo.seaSurfaceTemperature != -500) {
                                footerItem.seaSurfaceTemperature = MapUtils.formatWhole(TemperatureConverter.convertFromCelsius(spotData.spotInfo.seaSurfaceTemperature, userInfo.getTemperatureUnitEnum())) + " " + userInfo.getTemperatureUnitLegend();
                            }
                            // The model label carries the age of the last update only when an
                            // update time exists and is not zero.
                            Long cycleUpdateUtc = spotData.spotInfo.modelCycleUpdateUtcTimestampMap.get(modelEnum);
                            if (cycleUpdateUtc == null || cycleUpdateUtc == 0) {
                                footerItem.modelDescription = modelEnum.getShortName();
                            } else {
                                footerItem.modelDescription = modelEnum.getShortName() + " (" + displayCommon.getTimestampAgo(cycleUpdateUtc) + ")";
                            }
                            viewItems.add(footerItem);
                            break;
                        }

                        // No model produced rows. forecastData holds whatever the last model tried
                        // gave. If it is null, the spot still shows a progress row; otherwise it
                        // shows an "unavailable" row built as a day header.
                        if (viewItems.size() == 0) {
                            ForecastDataViewItem titleItem = tempItems.get(0);
                            titleItem.setTimeZone(spotData.spotInfo.timezone);
                            viewItems.add(titleItem);
                            if (forecastData == null) {
                                viewItems.add(ForecastDataViewItem.newProgress(spotData.spotId));
                            } else {
                                viewItems.add(ForecastDataViewItem.newDay(spotData.spotId, getString(R.string.forecast_unavailable)));
                            }
                        }
                        // Replaces the seeded rows. Results can arrive in any order, but the
                        // display order still comes from spotDataList.
                        viewItemMap.put(spotData.spotId, viewItems);
                        return spotData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<SpotData>() {
                    // Every callback checks activity so a result that arrives after the fragment
                    // is detached does not touch the UI.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        fetchDisposable = disposable;
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onNext(SpotData spotData) {
                        if (activity != null) {
                            populateAdapterFromMap();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(FragmentWeatherFavorites.this.getClass().getName(), "Error fetching spot with most accurate forecast!\n" + (e != null ? e.toString() : ""));
                        fetchDisposable = null;
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        fetchDisposable = null;
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    /**
     * Saves the scroll state only when there are rows to lose, then refills the adapter and
     * restores the state after notifying. Every spot in spotDataList must have an entry in
     * viewItemMap. Rows get consecutive viewIndex values across spots: two spots with 4 and 3 rows
     * get 0–3 and 4–6, and the share action reads these indexes back.
     */
    private void populateAdapterFromMap() {
        Parcelable listViewState = null;
        if (adapter.getCount() > 0) {
            listViewState = binding.weatherListView.onSaveInstanceState();
        }

        adapter.clear();

        if (spotDataList != null && spotDataList.size() > 0) {
            int viewIndex = 0;
            for (SpotData spotData : spotDataList) {
                for (ForecastDataViewItem viewItem : viewItemMap.get(spotData.spotId)) {
                    viewItem.setViewIndex(viewIndex++);
                    adapter.add(viewItem);
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (listViewState != null) {
            binding.weatherListView.onRestoreInstanceState(listViewState);
        }
    }
}
