/*
 * Shows the user's saved forecast entries (MyForecastData) grouped by spot in one scrolling list,
 * for either the customs list or the favourites list depending on a creation argument. On each
 * resume populateAdapter clears the shared spotDataList and viewItemMap, gives every spot a title
 * row, and starts one fetch per spot; each fetched SpotData goes through
 * MyForecastEngine.computeMyForecast, is turned into rows by populateMap, and the whole adapter is
 * then rebuilt by populateAdapterFromMap. The adapter calls back into six consumers: the row
 * drop-down menu, spot removal, adding an entry, expand/collapse, enabling an entry and opening a
 * forecast. Most of these end by running populateAdapter again. The database adapter is opened in
 * onResume and closed in onPause, so the database work here is started between those two calls.
 */
package com.cysanex.windguru;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastEngineResult;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.FragmentWeatherFavoritesLayoutBinding;
import com.cysanex.windguru.display.MyForecastAdapter;
import com.cysanex.windguru.service.MyForecastEngine;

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

/**
 * The adapter is built in onActivityCreated and attached to the list in onResume, so
 * onActivityCreated must run before onResume uses it.
 */
public class FragmentMyForecasts extends BaseFragmentRx {

    private DataSource dataSource;
    private UserInfo userInfo;
    private SharedPreferences sharedPreferences;
    /**
     * Expansion flag per spot id. Entries are only ever put, never cleared, so a spot keeps its
     * state across every repopulation for the life of this fragment instance; a missing key counts
     * as collapsed (see isExpanded).
     */
    private HashMap<Integer, Boolean> isExpandedMap;
    private FragmentWeatherFavoritesLayoutBinding binding;
    private MyForecastAdapter adapter;
    private ActivityMain.StartDialogFragment startDialogFragment;
    /**
     * Maps a spot id to its ordered rows. Index 0 is always the title row that populateAdapter
     * creates, and populateMap copies it forward. Every spot in spotDataList needs a list here,
     * because populateAdapterFromMap iterates the list without a null check.
     */
    private Map<Integer, ArrayList<MyForecastDataViewItem>> viewItemMap;
    /**
     * Spot order in this list is the row order in the adapter; populateAdapter refills it in the
     * order of the IdentifiedItem list it is given.
     */
    private List<SpotData> spotDataList;
    /**
     * The most recent drop-down helper, kept so that onPause can reach it.
     */
    private MenuPopupHelper menuPopupHelper;

    private static final String STATE_LIST_VIEW = "listview";
    private static final String EXTRA_IS_CUSTOMS = "isCustoms";
    private static final String EXTRA_SET_MENU = "setMenu";
    /**
     * Subscription of the latest fetch stream, stored in its onSubscribe; the enable consumer
     * disposes it before saving.
     */
    private Disposable disposable;

    /**
     * Both flags go into the arguments bundle rather than fields, so they are still there when the
     * fragment is re-created; isCustoms and isSetMenu read them back.
     */
    public static FragmentMyForecasts newInstance(boolean _isCustoms, boolean setMenu) {
        FragmentMyForecasts fragmentMyForecasts = new FragmentMyForecasts();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_CUSTOMS, _isCustoms);
        args.putBoolean(EXTRA_SET_MENU, setMenu);
        fragmentMyForecasts.setArguments(args);
        return fragmentMyForecasts;
    }

    /**
     * Returns false when no arguments were set. True makes every repopulation read
     * userInfo.getCustoms() instead of getFavorites(), and the negated value is passed to the
     * adapter.
     */
    public boolean isCustoms() {
        Bundle args = getArguments();
        boolean isCustoms = false;
        if (args != null) {
            isCustoms = args.getBoolean(EXTRA_IS_CUSTOMS, false);
        }
        return isCustoms;
    }

    /**
     * Returns false when no arguments were set, and then no options menu is requested.
     */
    private boolean isSetMenu() {
        final Bundle args = getArguments();
        boolean setMenu = false;
        if (args != null) {
            setMenu = args.getBoolean(EXTRA_SET_MENU, false);
        }
        return setMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The 10 is only an initial capacity; the map grows as spots are toggled.
        isExpandedMap = new HashMap<>(10);
        // Data source, user settings and preferences are taken from the shared application object
        // rather than created here.
        dataSource = ((Windguru) getActivity().getApplication()).dataSource;
        userInfo = ((Windguru) getActivity().getApplication()).userInfo;
        sharedPreferences = ((Windguru) getActivity().getApplication()).sharedPreferences;
        // Created once per fragment instance, so the lists outlive view re-creation and
        // onActivityCreated can rebuild rows from what they still hold.
        spotDataList = new ArrayList<>();
        viewItemMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentWeatherFavoritesLayoutBinding.inflate(inflater);

        // Legend labels follow the user's unit settings: wind and gust share the speed unit, and
        // wave height uses the metre-scale distance unit.
        binding.weatherLegendWindUnit.setText(userInfo.getSpeedUnitLegend());
        binding.weatherLegendGustUnit.setText(userInfo.getSpeedUnitLegend());
        binding.weatherLegendWaveHeightUnit.setText(userInfo.getDistanceMUnitLegend());
        // Wave period and cloud cover have fixed units, seconds and percent, no matter what the
        // user's settings are.
        binding.weatherLegendWavePeriodUnit.setText("s");
        binding.weatherTemperatureUnit.setText(userInfo.getTemperatureUnitLegend());
        binding.weatherCloudCoverUnit.setText("%");
        // Precipitation reads the millimetre legend from a field rather than a getter, unlike the
        // other units.
        binding.weatherPrecipitationUnit.setText(userInfo.distanceMmUnitLegend);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The menu is only requested when the creation flag asks for it; otherwise
        // onCreateOptionsMenu is not called for this fragment.
        setTitle(getString(R.string.alerts_activity_name));
        if (isSetMenu()) {
            setHasOptionsMenu(true);
        }

        // The third argument is true for the favourites list and false for customs. The consumers
        // that follow, in order, handle the row drop-down, removing a spot, adding an entry for a
        // spot id, toggling a spot's expansion, enabling an entry and opening an entry's forecast.
        adapter = new MyForecastAdapter(activity, userInfo, !isCustoms(),
                new TaskConsumer<MyForecastDataViewItem>() {
                    @Override
                    public void process(final MyForecastDataViewItem myForecastDataViewItem) {
                        // Builds a popup menu from the shared layout for the row the user tapped,
                        // anchored on that row's drop-down view.
                        PopupMenu p = new PopupMenu(activity, myForecastDataViewItem.dropDownAnchorView);
                        p.getMenuInflater().inflate(R.menu.myforecast_drop_down_menu, p.getMenu());
                        // An entry that is already disabled loses the disable item; turning it
                        // back on goes through the separate enable consumer instead.
                        if (!myForecastDataViewItem.myForecastData.isEnabled) {
                            p.getMenu().removeItem(R.id.menu_disable);
                        }
                        // The copy-to submenu is filled from every spot currently loaded, so it
                        // only offers spots that populateAdapter has listed.
                        final MenuItem copyToItem = p.getMenu().findItem(R.id.menu_copy_to);
                        if (spotDataList != null) {
                            int i = 1;
                            for (final SpotData spotData : spotDataList) {
                                final int spotId = spotData.spotId;
                                // The entry's own spot is given order 0 and every other spot gets
                                // 1, 2, and so on, so the own spot sorts first. For example, with
                                // spots 5, 7 and 9 and the entry on spot 7, the orders are 7→0,
                                // 5→1 and 9→2.
                                if (spotId == myForecastDataViewItem.spotId) {
                                    copyToItem.getSubMenu().add(0, spotId, 0, spotData.spotName).setOnMenuItemClickListener(
                                            new android.view.MenuItem.OnMenuItemClickListener() {
                                                @Override
                                                public boolean onMenuItemClick(android.view.MenuItem item) {
                                                    // For premium users, the editor opens with the
                                                    // source spot, the target spot and the entry id. The
                                                    // target spot is also marked expanded, so all of its
                                                    // entries, disabled ones included, are listed when
                                                    // the user comes back.
                                                    if (userInfo.isPremium()) {
                                                        final FragmentNewMyForecast fragment = FragmentNewMyForecast.newInstance(
                                                                myForecastDataViewItem.myForecastData.spotId,
                                                                spotId, myForecastDataViewItem.myForecastData.id);
                                                        activity.switchContentToBackStack(fragment);
                                                        isExpandedMap.put(spotId, true);
                                                    } else {
                                                        // Users without premium get an upgrade prompt
                                                        // instead; yes opens FragmentPremium with
                                                        // switchContent, so it is not put on the back stack,
                                                        // and no only closes the dialog.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                        builder.setMessage(getString(R.string.alert_become_premium))
                                                                .setTitle(getString(R.string.alert_unlimited));
                                                        builder.setPositiveButton(R.string.dialog_yes,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                        final FragmentPremium fragmentPremium = FragmentPremium.newInstance();
                                                                        activity.switchContent(fragmentPremium);
                                                                    }
                                                                }
                                                        );
                                                        builder.setNegativeButton(R.string.dialog_no,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        );

                                                        builder.create().show();
                                                    }
                                                    return true;
                                                }
                                            });
                                } else {
                                    // Same copy action for every other spot; the post-increment
                                    // gives these spots consecutive orders starting at 1.
                                    copyToItem.getSubMenu().add(0, spotId, i++, spotData.spotName).setOnMenuItemClickListener(
                                            new android.view.MenuItem.OnMenuItemClickListener() {
                                                @Override
                                                public boolean onMenuItemClick(android.view.MenuItem item) {
                                                    // Same premium rule as for the entry's own spot:
                                                    // editor with source spot, target spot and entry id,
                                                    // or the upgrade prompt.
                                                    if (userInfo.isPremium()) {
                                                        final FragmentNewMyForecast fragment = FragmentNewMyForecast.newInstance(
                                                                myForecastDataViewItem.myForecastData.spotId,
                                                                spotId, myForecastDataViewItem.myForecastData.id);
                                                        activity.switchContentToBackStack(fragment);
                                                        isExpandedMap.put(spotId, true);
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                        builder.setMessage(getString(R.string.alert_become_premium))
                                                                .setTitle(getString(R.string.alert_unlimited));
                                                        builder.setPositiveButton(R.string.dialog_yes,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                        final FragmentPremium fragmentPremium = FragmentPremium.newInstance();
                                                                        activity.switchContent(fragmentPremium);
                                                                    }
                                                                }
                                                        );
                                                        builder.setNegativeButton(R.string.dialog_no,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        );
                                                        builder.create().show();
                                                    }
                                                    return true;
                                                }
                                            });
                                }
                            }
                        }
                        // This listener only handles the top-level items; the copy-to submenu
                        // entries carry their own click listeners set above.
                        p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menu_edit:
                                        // Edit uses the two-argument editor form, spot and entry
                                        // id, unlike the three-argument copy form.
                                        final FragmentNewMyForecast fragmentNewMyForecast = FragmentNewMyForecast.newInstance(
                                                myForecastDataViewItem.myForecastData.spotId,
                                                myForecastDataViewItem.myForecastData.id);
                                        activity.switchContentToBackStack(fragmentNewMyForecast);
                                        return true;
                                    case R.id.menu_disable:
                                        // The flag is changed on the in-memory entry before the
                                        // save. On completion the whole list is fetched and
                                        // rebuilt again; on error the failure is only logged and
                                        // nothing is repopulated.
                                        myForecastDataViewItem.myForecastData.isEnabled = false;
                                        dataSource.dbAdapter.saveMyForecastEnabled(myForecastDataViewItem.myForecastData)
                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                // All UI work in these callbacks is skipped when
                                                // activity is null, because they can arrive after
                                                // the fragment has lost its activity.
                                                if (activity != null) {
                                                    populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e(FragmentMyForecasts.this.getClass().getName(), "Error updating enabled/disabled in myForecast!" +
                                                        (e != null ? e.toString() : ""));
                                            }
                                        });
                                        return true;
                                    case R.id.menu_remove:
                                        // Build dialog for confirmation
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_style);
                                        builder.setTitle(String.format(getString(R.string.weather_remove_title),
                                                myForecastDataViewItem.myForecastData.myForecastName));
                                        builder.setPositiveButton(getString(R.string.dialog_yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Deletes by entry id, then refetches and rebuilds
                                                        // the whole list when the deletion completes;
                                                        // failures are only logged.
                                                        dataSource.dbAdapter.removeMyForecast(myForecastDataViewItem.
                                                                myForecastData.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

                                                            @Override
                                                            public void onSubscribe(Disposable d) {

                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                if (activity != null) {
                                                                    populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.e(FragmentMyForecasts.this.getClass().getName(), "Error removing a myForecast!" + (e != null ? e.toString() : ""));
                                                            }
                                                        });
                                                    }
                                                });
                                        // The no button has an empty handler, so it only closes
                                        // the dialog.
                                        builder.setNegativeButton(getString(R.string.dialog_no),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                                        builder.create().show();
                                        return true;
                                }
                                // Returns false for any id not handled above, including the
                                // copy-to parent item, so normal menu handling goes on for it.
                                return false;
                            }
                        });
                        // The helper is built from the popup's own menu, cast to MenuBuilder, and
                        // the same anchor view. It is stored in the field so that onPause can
                        // reach the one currently shown.
                        menuPopupHelper = new MenuPopupHelper(getContext(), (MenuBuilder) p.getMenu(), myForecastDataViewItem.dropDownAnchorView);
                        menuPopupHelper.setForceShowIcon(true);
                        menuPopupHelper.setGravity(Gravity.END);
                        menuPopupHelper.show();
                    }
                },
                new TaskConsumer<MyForecastDataViewItem>() {
                    @Override
                    public void process(final MyForecastDataViewItem myForecastDataViewItem) {
                        // The confirmation and the database removal happen inside
                        // Windguru.showRemoveSpotDialogRx; this observer only reacts, starting the
                        // progress bar when it subscribes.
                        Windguru.showRemoveSpotDialogRx(FragmentMyForecasts.this, dataSource,
                                userInfo, myForecastDataViewItem.spotId, myForecastDataViewItem.spotName,
                                new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        if (activity != null) {
                                            activity.startProgressBar();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (activity != null) {
                                            // Drops the spot from spotDataList and rebuilds the
                                            // rows from the maps already in memory, without
                                            // another fetch.
                                            for (int i = 0; i < spotDataList.size(); ++i) {
                                                if (spotDataList.get(i).spotId == myForecastDataViewItem.spotId) {
                                                    spotDataList.remove(i);
                                                    break;
                                                } else {
                                                    viewItemMap.remove(myForecastDataViewItem.spotId);
                                                }
                                            }
                                            populateAdapterFromMap();
                                            // When the last spot is gone, the start dialog is
                                            // created lazily once and reused afterwards; either way
                                            // the progress bar is stopped.
                                            if (spotDataList.size() == 0) {
                                                if (startDialogFragment == null) {
                                                    startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_MY_FORECASTS);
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
                                        // On failure the error is logged and the progress bar is
                                        // stopped; the list is left as it was.
                                        Log.e(FragmentMyForecasts.this.getClass().getName(), "Error removing spot from db!" + (e != null ? e.toString() : ""));
                                        if (activity != null) {
                                            activity.stopProgressBar();
                                        }
                                    }
                                });
                    }
                },
                new TaskConsumer<Integer>() {
                    @Override
                    public void process(Integer myForecastDataViewItem) {
                        // Free users may only create an entry while no loaded spot has any entries
                        // yet. For example, two spots with zero entries each open the editor,
                        // while one spot with a single entry shows the upgrade prompt.
                        if (!userInfo.isPremium()) {
                            boolean hasForecast = false;
                            for (SpotData spotData : spotDataList) {
                                if (spotData.myForecastDataList != null && spotData.myForecastDataList.size() > 0) {
                                    hasForecast = true;
                                    break;
                                }
                            }
                            if (hasForecast) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(getString(R.string.alert_become_premium))
                                        .setTitle(getString(R.string.alert_unlimited));
                                builder.setPositiveButton(R.string.dialog_yes,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                final FragmentPremium fragmentPremium = FragmentPremium.newInstance();
                                                activity.switchContent(fragmentPremium);
                                            }
                                        }
                                );
                                builder.setNegativeButton(R.string.dialog_no,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }
                                );
                                builder.create().show();
                            } else {
                                // The Integer here is a spot id. The editor opens for that spot,
                                // and the spot is marked expanded so the new entry is visible on
                                // return.
                                final FragmentNewMyForecast fragmentNewMyForecast = FragmentNewMyForecast.newInstance(myForecastDataViewItem);
                                activity.switchContentToBackStack(fragmentNewMyForecast);
                                isExpandedMap.put(myForecastDataViewItem, true);
                            }
                        } else {
                            // Premium users always go straight to the editor, with the same
                            // expansion marking.
                            final FragmentNewMyForecast fragmentNewMyForecast = FragmentNewMyForecast.newInstance(myForecastDataViewItem);
                            activity.switchContentToBackStack(fragmentNewMyForecast);
                            isExpandedMap.put(myForecastDataViewItem, true);
                        }
                    }

                },
                new TaskConsumer<Integer>() {
                    @Override
                    public void process(Integer myForecastDataViewItem) {
                        // Flips the spot's flag, then runs populateAdapter, which fetches and
                        // rebuilds every spot, not only the toggled one.
                        isExpandedMap.put(myForecastDataViewItem, !isExpanded(myForecastDataViewItem));
                        // Make new data
                        populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());

                        // Notify the adapter that the data has changed
                        adapter.notifyDataSetChanged();
                    }
                }, new TaskConsumer<MyForecastData>() {
            @Override
            public void process(MyForecastData myForecastData) {
                // Marks the entry enabled in memory and disposes the running fetch stream before
                // saving. The repopulation that follows a successful save starts a new stream.
                myForecastData.isEnabled = true;
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                dataSource.dbAdapter.saveMyForecastEnabled(myForecastData).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                if (activity != null) {
                                    populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a failed save the error is only logged, and the entry stays
                                // enabled in memory without a list rebuild.
                                Log.e(FragmentMyForecasts.this.getClass().getName(), "Error updating enabled/disabled in myForecast!" +
                                        (e != null ? e.toString() : ""));
                            }
                        });
            }
        }, new TaskConsumer<MyForecastData>() {
            @Override
            public void process(MyForecastData myForecastData) {
                // Opens the forecast screen for the entry's spot with the model from its engine
                // result and the entry id. myForecastEngineResult is dereferenced here, so this
                // expects an entry that has a computed result.
                final FragmentWeatherForecast fragment = FragmentWeatherForecast.newInstance(myForecastData.spotId,
                        myForecastData.myForecastEngineResult.modelEnum, myForecastData.id);
                activity.switchContentToBackStack(fragment);
            }
        });

        // Rebuilds the rows from whatever the lists hold; on first creation they are empty, so the
        // adapter ends up empty until onResume fetches.
        populateAdapterFromMap();

        // The saved list position is applied after the adapter is filled; any exception is logged
        // and not rethrown, so a bad saved state only loses the scroll position.
        if (savedInstanceState != null) {
            try {
                Parcelable wl = savedInstanceState.getParcelable(STATE_LIST_VIEW);
                binding.weatherListView.onRestoreInstanceState(wl);
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error restoring state!\n" + (e == null ? "" : e.toString()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because this can be called when no view binding exists.
        if (binding != null && binding.weatherListView != null) {
            Parcelable wl = binding.weatherListView.onSaveInstanceState();
            outState.putParcelable(STATE_LIST_VIEW, wl);
        }
    }

    /**
     * A spot with no entry in the map counts as collapsed; for example, a spot never toggled
     * returns false.
     */
    private final Boolean isExpanded(int spotId) {
        Boolean ret = isExpandedMap.get(spotId);
        if (ret == null) {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first, so only this fragment's menu items are shown.
        menu.clear();
        inflater.inflate(R.menu.alerts_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_search:
                ((ActivityMain) activity).showSearchSpotsDialog(ActivityMain.MENU_MY_FORECASTS);
                return true;
            case R.id.menu_help:
                ((ActivityMain) activity).showHelpFragment("http://www.appmaker.example/windGURU11/help-category/alerts/");
                return true;
            // The home button behaves like the system back button.
            case android.R.id.home:
                activity.onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The database is opened before populateAdapter, since the fetches and saves started from
        // this fragment use dbAdapter.
        dataSource.dbAdapter.open();

        // Every resume refetches all spots; populateAdapter returns before any result arrives, and
        // rows are added later as each spot is processed.
        populateAdapter(isCustoms() ? userInfo.getCustoms() : userInfo.getFavorites());

        // Setting the adapter after the fetch starts is enough, since populateAdapterFromMap later
        // fills this same adapter instance.
        binding.weatherListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open dialogs and the drop-down are closed before the database is closed.
        if (startDialogFragment != null) {
            startDialogFragment.dismiss();
        }
        if (menuPopupHelper != null) {
            menuPopupHelper.dismiss();
        }
        // The fetch stream is disposed here too; onResume starts a new one.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        dataSource.dbAdapter.close();
    }

    /**
     * Clears spotDataList and viewItemMap first. A null or empty item list shows the start dialog
     * and returns without starting a fetch; the dialog is created once and reused on later calls.
     */
    private void populateAdapter(final List<IdentifiedItem> items) {

        // The previous stream would fill the new lists with old rows.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        spotDataList.clear();
        viewItemMap.clear();

        if (items == null || items.size() == 0) {
            if (startDialogFragment == null) {
                startDialogFragment = ActivityMain.StartDialogFragment.newInstance(ActivityMain.MENU_MY_FORECASTS);
            }
            startDialogFragment.show(activity.getSupportFragmentManager(), "startDialogMyForecasts");
            return;
        }

        // Current time taken in GMT, in milliseconds, and the same timestamp is passed to every
        // spot's fetch.
        final Time myTime = new Time("GMT");
        myTime.setToNow();

        final List<Observable<SpotData>> observables = new ArrayList<>();
        final long currentTime = myTime.toMillis(false);
        for (IdentifiedItem item : items) {

            // Each spot gets a list holding only its title row before any fetch, so
            // populateAdapterFromMap can show every spot and populateMap can copy row 0 forward.
            final SpotData spotData = new SpotData(item.getId(), item.getLabel());
            spotDataList.add(spotData);
            final ArrayList<MyForecastDataViewItem> myForecastDataViewItemArrayList = new ArrayList<>();
            myForecastDataViewItemArrayList.add(MyForecastDataViewItem.newTitle(spotData.spotId, spotData.getName()));
            viewItemMap.put(spotData.spotId, myForecastDataViewItemArrayList);
            // One fetch observable is collected per spot; none of them runs until the combined
            // stream below is subscribed.
            observables.add(dataSource.fetchSpotWithMyForecastAndAllForecastsFromCacheThenNetwork(
                    userInfo, spotData, currentTime));
        }

        Observable.merge(observables)
                .observeOn(Schedulers.computation())
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        if (spotData.myForecastDataList != null &&
                                spotData.myForecastDataList.size() > 0) {
                            final Map<MyForecastData, MyForecastEngineResult> myForecastEngineResultMap =
                                    MyForecastEngine.computeMyForecast(userInfo, spotData,
                                            FragmentSettingsAlerts.getForecastRangeInHours(sharedPreferences.getInt("alerts_range", 0)),
                                            getString(R.string.formatter_pattern_arrow_navigator));
                            // Results are matched to entries by using the MyForecastData object as
                            // the key; an entry missing from the map gets null and shows a
                            // no-forecast row. When the whole map is null, entries keep whatever
                            // result they already had.
                            if (myForecastEngineResultMap != null) {
                                for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                                    myForecastData.myForecastEngineResult = myForecastEngineResultMap.get(myForecastData);
                                }
                            }
                        }
                        return spotData;
                    }
                }).observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<SpotData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so the enable consumer can dispose it, and the
                        // progress bar starts when the stream is subscribed.
                        disposable = d;
                        if (activity != null) {
                            activity.startProgressBar();
                        }
                    }

                    @Override
                    public void onNext(SpotData spotData) {
                        // Each spot that arrives writes its rows into viewItemMap (on the main
                        // thread, which reads that map) and triggers a full rebuild of the adapter
                        // from the map, so rows fill in spot by spot while the others still show
                        // only their title.
                        if (activity != null) {
                            populateMap(spotData);
                            populateAdapterFromMap();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is logged and the progress bar is stopped; spots already
                        // processed keep their rows.
                        Log.e(FragmentMyForecasts.this.getClass().getName(), "Error fetching spot with myForecasts and all forecasts!" +
                                (e != null ? e.toString() : ""));
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Normal completion only stops the progress bar; the rows were already
                        // added in onNext.
                        if (activity != null) {
                            activity.stopProgressBar();
                        }
                    }
                });
    }

    /**
     * Replaces one spot's rows in viewItemMap, keeping the existing title row at index 0. A spot
     * without entries gets the title and an add row. A spot removed since populateAdapter seeded
     * its list is skipped.
     */
    private void populateMap(SpotData spotData) {
        final ArrayList<MyForecastDataViewItem> myForecastDataViewItemArrayList = viewItemMap.get(spotData.spotId);
        if (myForecastDataViewItemArrayList == null) {
            return;
        }
        ArrayList<MyForecastDataViewItem> newMyForecastDataViewItemArrayList = new ArrayList<>();

        newMyForecastDataViewItemArrayList.add(myForecastDataViewItemArrayList.get(0));

        if (spotData.myForecastDataList == null || spotData.myForecastDataList.size() == 0) {
            newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newAdd(spotData.spotId, spotData.getName()));
        } else {
            MyForecastDataViewItem last = null;
            boolean isExpanded = isExpanded(spotData.spotId);
            // The "alertsCount" preference chooses the layout: 1 lists every entry, 0 lists
            // enabled entries and adds disabled ones only when the spot is expanded, and any other
            // value n lists up to n−1 enabled entries when collapsed and all entries when
            // expanded.
            int alertsCount = sharedPreferences.getInt("alertsCount", 0);
            if (alertsCount == 1) {
                // All enabled forecasts, then all disabled ones
                for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                    // In this mode all enabled entries come first, each with a header row,
                    // followed by every disabled entry, regardless of expansion.
                    if (myForecastData.isEnabled) {
                        // Header
                        newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                        // Forecast
                        if (myForecastData.myForecastEngineResult == null ||
                                !myForecastData.myForecastEngineResult.isOn) {
                            // Show no forecasts
                            last = MyForecastDataViewItem.newNoForecast(spotData.spotId, spotData.spotName);
                            newMyForecastDataViewItemArrayList.add(last);
                        } else {
                            // Show forecasts
                            for (ForecastDataViewItem forecastDataViewItem : myForecastData.myForecastEngineResult.forecastDataViewItemList) {
                                // Within one engine result, items with viewType 3 become day rows
                                // and every other item becomes a forecast row tied to this entry.
                                if (forecastDataViewItem.viewType == 3) {
                                    newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newDay(
                                            spotData.spotId, spotData.spotName, forecastDataViewItem.day, myForecastData));
                                } else {
                                    last = MyForecastDataViewItem.newForecast(spotData.spotId, spotData.spotName,
                                            forecastDataViewItem, myForecastData);
                                    newMyForecastDataViewItemArrayList.add(last);
                                }
                            }
                            // The final forecast row of each enabled entry is marked 9 and carries
                            // the SpotData; if that row also ends the spot's list, the switch
                            // below turns the 9 into 3.
                            last.viewType = 9;
                            last.spotData = spotData;
                        }
                    }
                }
                for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                    if (!myForecastData.isEnabled) {
                        // Header
                        newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                        // Disabled
                        last = MyForecastDataViewItem.newDisabled(myForecastData);
                        newMyForecastDataViewItemArrayList.add(last);
                    }
                }
                // Only the spot's final row is remapped: 4 becomes 5, 8 becomes 10 and 9 becomes
                // 3, and any other value is left as it is.
                switch (last.viewType) {
                    case 4:
                        last.viewType = 5;
                        break;
                    case 8:
                        last.viewType = 10;
                        break;
                    case 9:
                        last.viewType = 3;
                        break;
                }
                // In this mode the final row always gets expand/collapse state 2, since nothing is
                // hidden.
                last.addExpandCollapseState = 2;
            } else if (alertsCount == 0) {
                // All enabled forecasts, disabled ones only when expanded
                last = null;
                // Counts enabled entries so the expand/collapse state below can tell whether any
                // disabled entry is hidden.
                int enabledCount = 0;
                for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                    if (myForecastData.isEnabled) {
                        ++enabledCount;
                        // Header
                        newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                        // Forecasts
                        if (myForecastData.myForecastEngineResult == null ||
                                !myForecastData.myForecastEngineResult.isOn) {
                            // Show no forecasts
                            last = MyForecastDataViewItem.newNoForecast(spotData.spotId, spotData.spotName);
                            newMyForecastDataViewItemArrayList.add(last);
                        } else {
                            // Show forecasts
                            for (ForecastDataViewItem forecastDataViewItem : myForecastData.myForecastEngineResult.forecastDataViewItemList) {
                                if (forecastDataViewItem.viewType == 3) {
                                    newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newDay(
                                            spotData.spotId, spotData.spotName, forecastDataViewItem.day, myForecastData));
                                } else {
                                    last = MyForecastDataViewItem.newForecast(spotData.spotId, spotData.spotName,
                                            forecastDataViewItem, myForecastData);
                                    newMyForecastDataViewItemArrayList.add(last);
                                }
                            }
                            last.viewType = 9;
                            last.spotData = spotData;
                        }
                    }
                }
                // Disabled entries are added after all enabled ones, and only when the spot is
                // expanded.
                if (isExpanded) {
                    for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                        if (!myForecastData.isEnabled) {
                            // Header
                            newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                            // Disabled
                            last = MyForecastDataViewItem.newDisabled(myForecastData);
                            newMyForecastDataViewItemArrayList.add(last);
                        }
                    }
                }
                // When nothing was added, because every entry is disabled and the spot is
                // collapsed, the first entry is shown as a header plus a disabled row, so the spot
                // still has an entry row to expand from.
                if (last == null) {
                    // Header
                    newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(spotData.myForecastDataList.get(0)));
                    last = MyForecastDataViewItem.newDisabled(spotData.myForecastDataList.get(0));
                    newMyForecastDataViewItemArrayList.add(last);
                }
                switch (last.viewType) {
                    case 4:
                        last.viewType = 5;
                        break;
                    case 8:
                        last.viewType = 10;
                        break;
                    case 9:
                        last.viewType = 3;
                        break;
                }
                // A single entry, or all entries enabled, gives state 2; otherwise expanded gives
                // 0 and collapsed gives 1. For example, 3 entries with 2 enabled and the spot
                // collapsed gives 1.
                int numberMyForecasts = spotData.myForecastDataList.size();
                if (numberMyForecasts == 1) {
                    last.addExpandCollapseState = 2;
                } else if (enabledCount == numberMyForecasts) {
                    last.addExpandCollapseState = 2;
                } else if (isExpanded) {
                    last.addExpandCollapseState = 0;
                } else {
                    last.addExpandCollapseState = 1;
                }
            } else {
                // Up to alertsCount - 1 enabled forecasts when collapsed, all forecasts when expanded
                int numberMyForecasts = spotData.myForecastDataList.size();
                // Sets how many enabled entries to show. For example, alertsCount 3 with 5 entries
                // gives min(2, 5) = 2 when collapsed and 5 when expanded.
                int upToNumberMyForecasts = isExpanded ? numberMyForecasts : Math.min(alertsCount - 1, numberMyForecasts);
                int numberShownAlerts = 0;
                int currentIndex = 0;
                last = null;
                // Scans entries in order and skips disabled ones without counting them, stopping
                // after enough enabled ones or at the end of the list. For example, [disabled,
                // enabled, enabled, enabled] with a limit of 2 shows indexes 1 and 2 and leaves
                // currentIndex at 3.
                while (numberShownAlerts < upToNumberMyForecasts && currentIndex < numberMyForecasts) {
                    // NOTE : numberShownAlerts incremented in if statement
                    final MyForecastData myForecastData = spotData.myForecastDataList.get(currentIndex++);
                    if (myForecastData.isEnabled) {
                        ++numberShownAlerts;
                        // Header
                        newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                        // Forecast
                        if (myForecastData.myForecastEngineResult == null ||
                                !myForecastData.myForecastEngineResult.isOn) {
                            // Show no forecasts
                            last = MyForecastDataViewItem.newNoForecast(spotData.spotId, spotData.spotName);
                            newMyForecastDataViewItemArrayList.add(last);
                        } else {
                            // Show forecasts
                            for (ForecastDataViewItem forecastDataViewItem : myForecastData.myForecastEngineResult.forecastDataViewItemList) {
                                if (forecastDataViewItem.viewType == 3) {
                                    newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newDay(
                                            spotData.spotId, spotData.spotName, forecastDataViewItem.day, myForecastData));
                                } else {
                                    last = MyForecastDataViewItem.newForecast(spotData.spotId,
                                            spotData.spotName,
                                            forecastDataViewItem, myForecastData);
                                    newMyForecastDataViewItemArrayList.add(last);
                                }
                            }
                            last.viewType = 9;
                            last.spotData = spotData;
                        }
                    }
                }
                // When expanded, every disabled entry is appended after the enabled ones, whatever
                // the limit.
                if (isExpanded) {
                    for (final MyForecastData myForecastData : spotData.myForecastDataList) {
                        if (!myForecastData.isEnabled) {
                            // Header
                            newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(myForecastData));
                            // Disabled
                            last = MyForecastDataViewItem.newDisabled(myForecastData);
                            newMyForecastDataViewItemArrayList.add(last);
                        }
                    }
                }
                // Same placeholder as in mode 0: when no row was added, the first entry is shown
                // as disabled.
                if (last == null) {
                    // Header
                    newMyForecastDataViewItemArrayList.add(MyForecastDataViewItem.newHeader(spotData.myForecastDataList.get(0)));
                    last = MyForecastDataViewItem.newDisabled(spotData.myForecastDataList.get(0));
                    newMyForecastDataViewItemArrayList.add(last);
                }
                switch (last.viewType) {
                    case 4:
                        last.viewType = 5;
                        break;
                    case 8:
                        last.viewType = 10;
                        break;
                    case 9:
                        last.viewType = 3;
                        break;
                }
                // State 2 only when every entry was shown and the count fits within alertsCount −
                // 1. For example, alertsCount 3 with 2 enabled entries gives shown 2 = 2 and 2 ≥
                // 2, so 2; with 4 entries and the spot collapsed, shown 2 ≠ 4, so 1.
                if (numberShownAlerts == numberMyForecasts &&
                        alertsCount - 1 >= numberShownAlerts) {
                    last.addExpandCollapseState = 2;
                } else if (isExpanded) {
                    last.addExpandCollapseState = 0;
                } else {
                    last.addExpandCollapseState = 1;
                }
            }
        }
        // The new list replaces the old one, but row 0 is the same title object that
        // populateAdapter created.
        viewItemMap.put(spotData.spotId, newMyForecastDataViewItemArrayList);
    }

    /**
     * Rebuilds the whole adapter from viewItemMap in spotDataList order and gives every row a
     * consecutive index across spots; for example, spot A with 3 rows and spot B with 2 get
     * indexes 0–2 and 3–4. The list's scroll state is saved only when the adapter already had
     * rows, and it is restored after refilling, so the rebuild does not jump back to the top.
     */
    private void populateAdapterFromMap() {

        // Get the state of the list view (scroll position)
        Parcelable wl = null;
        if (adapter.getCount() > 0) {
            wl = binding.weatherListView.onSaveInstanceState();
        }

        // Clearing and re-adding every row on each call means any spot whose list is missing from
        // viewItemMap makes the loop fail, so callers keep the two collections in step.
        adapter.clear();

        // Add all items
        if (spotDataList != null && spotDataList.size() > 0) {
            int numberInAdapter = 0;
            for (SpotData spotData : spotDataList) {
                final ArrayList<MyForecastDataViewItem> myForecastDataViewItemArrayList =
                        viewItemMap.get(spotData.spotId);
                for (MyForecastDataViewItem myForecastDataViewItem : myForecastDataViewItemArrayList) {
                    myForecastDataViewItem.setViewIndex(numberInAdapter);
                    adapter.add(myForecastDataViewItem);
                    ++numberInAdapter;
                }
            }
        }

        // Restore the state of the list view
        if (wl != null) {
            binding.weatherListView.onRestoreInstanceState(wl);
        }

        // Notify the adapter that the data has changed
        adapter.notifyDataSetChanged();
    }
}
