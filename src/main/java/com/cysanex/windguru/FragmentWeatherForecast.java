/*
 * Shows one spot's forecast as a ViewPager with one page per forecast model and an optional map
 * page, mirrored by a Spinner in the action bar. newInstance stores the spot id, an optional model
 * and the saved-forecast id in the arguments bundle, and private getters read them back, returning
 * -1 or null when a value is missing. Each onResume opens the database adapter and loads the spot
 * asynchronously. The result fills the spinner entries and then gives the same spot data and entry
 * count to the pager adapter, so spinner position i and page i describe the same model. A second
 * query fetches the saved-forecast name for the title, and onPause closes the database.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.adapter.StringAdapter;
import com.cysanex.common.model.KeyValue;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.spot.SpotInfo;
import com.cysanex.windguru.data.user.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentWeatherForecast extends BaseFragmentRx
{
    private static final String EXTRA_SPOT_ID = "spotId";
    /**
     * Despite the key's name, the value stored is the ModelEnum ordinal. It depends on the order
     * in which the enum constants are declared, and the key is left out entirely when no model is
     * given.
     */
    private static final String EXTRA_SELECTED_MODEL_ENUM = "modelIndex";
    private static final String EXTRA_MYFORECAST_ID = "myForecastId";
    /**
     * Static, so every instance shares it. Each onActivityCreated overwrites it, and
     * populateAdapters reads it to decide whether to add the map entry.
     */
    private static boolean isMapAvailable;

    private StringAdapter navigationAdapter;
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Spinner viewTypeSpinner;
    private DataSource dataSource;
    private UserInfo userInfo;
    /**
     * Last known pager page, or -1 before any page is known. It is set only in onCreate, so it
     * lasts as long as this fragment instance, even when the view is rebuilt.
     */
    private int currentPagerPosition;

    public FragmentWeatherForecast()
    {
    }

    public static FragmentWeatherForecast newInstance(int spotId, ModelEnum modelEnum, int myForecastId)
    {
        FragmentWeatherForecast fragmentWeatherForecast = new FragmentWeatherForecast();

        Bundle arguments = new Bundle();

        arguments.putInt(EXTRA_SPOT_ID, spotId);
        // A null model leaves the key out, and getSelectedModelEnum reads the missing key back as
        // null.
        if(modelEnum != null)
        {
            arguments.putInt(EXTRA_SELECTED_MODEL_ENUM, modelEnum.ordinal());
        }
        arguments.putInt(EXTRA_MYFORECAST_ID, myForecastId);

        fragmentWeatherForecast.setArguments(arguments);

        return fragmentWeatherForecast;
    }

    private int getSpotId()
    {
        Bundle arguments = getArguments();

        if(arguments != null)
        {
            // -1 means no spot id was supplied, and onActivityCreated checks for that value.
            return arguments.getInt(EXTRA_SPOT_ID, -1);
        }

        return -1;
    }

    private ModelEnum getSelectedModelEnum()
    {
        Bundle arguments = getArguments();

        if(arguments != null)
        {
            int modelIndex = arguments.getInt(EXTRA_SELECTED_MODEL_ENUM, -1);

            if(modelIndex == -1)
            {
                return null;
            }
            else
            {
                // Reverses ordinal(). For example, a stored 0 yields ModelEnum.values()[0].
                return ModelEnum.values()[modelIndex];
            }
        }

        return null;
    }

    private int getMyForecastId()
    {
        Bundle arguments = getArguments();

        if(arguments != null)
        {
            return arguments.getInt(EXTRA_MYFORECAST_ID, -1);
        }

        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        currentPagerPosition = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_weather_forecast_layout, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.weather_forecast_pager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        dataSource = ((Windguru) activity.getApplication()).dataSource;
        userInfo = ((Windguru) activity.getApplication()).userInfo;
        isMapAvailable = Windguru.isMapAvailable(activity);

        int spotId = getSpotId();

        // Without a spot id there is no spot to load, so the fragment asks the activity to go
        // back.
        if(spotId == -1)
        {
            Log.e(getClass().getName(), "Spot id=" + spotId + "!");
            activity.onBackPressed();
        }

        setHasOptionsMenu(true);

        // The adapter starts empty; populateAdapters fills it once the spot has loaded.
        navigationAdapter = StringAdapter.create(activity, R.layout.view_type_spinner_layout, R.layout.view_type_spinner_item_layout);
        // The pager adapter reports 0 pages until setData gives it a count.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), userInfo);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                if(viewTypeSpinner != null)
                {
                    viewTypeSpinner.setSelection(i);
                }
                // Records swipes so that a rebuilt menu can restore the same page.
                currentPagerPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();

        inflater.inflate(R.menu.weather_forecast_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_view_type);

        viewTypeSpinner = (Spinner) MenuItemCompat.getActionView(menuItem);

        viewTypeSpinner.setAdapter(navigationAdapter);

        viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // This check stops the pager from being moved again when onPageSelected has just
                // set the spinner to the page already shown.
                if(viewPager.getCurrentItem() != i)
                {
                    viewPager.setCurrentItem(i);
                    currentPagerPosition = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // When a model was requested and no page is known yet, the code looks for the spinner
        // entry whose value is that enum constant and selects it. The selection listener then
        // moves the pager. Otherwise the last known page is restored. If the spot
        // has not loaded yet, the adapter count is 0 and nothing is selected; populateAdapters
        // has the menu built again once it has loaded.
        ModelEnum selectedModelEnum = getSelectedModelEnum();

        if(selectedModelEnum != null && currentPagerPosition < 0)
        {
            int count = navigationAdapter.getCount();

            for(int i = 0; i < count; i++)
            {
                KeyValue keyValue = navigationAdapter.getItem(i);

                // Enum constants are single instances, so comparing references is enough to match
                // them.
                if(keyValue.value == selectedModelEnum)
                {
                    viewTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
        else if(currentPagerPosition >= 0)
        {
            viewPager.setCurrentItem(currentPagerPosition, false);
            if(currentPagerPosition < navigationAdapter.getCount())
            {
                viewTypeSpinner.setSelection(currentPagerPosition);
            }
        }

        // Records the page that is current after the selection or restore above, once the pager
        // has pages.
        if(pagerAdapter.getCount() > 0)
        {
            currentPagerPosition = viewPager.getCurrentItem();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                activity.onBackPressed();
                return true;
            }
            case R.id.menu_help:
            {
                ((ActivityMain) activity).showHelpFragment("http://www.help-site.example/app/help-category/forecast/");
                return true;
            }
            default:
            {
                break;
            }
        }

        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The database stays open from here until onPause, which covers the queries that
        // populateAdapters starts.
        dataSource.dbAdapter.open();

        populateAdapters();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        dataSource.dbAdapter.close();
    }

    private void populateAdapters()
    {
        // The spot is looked up using a SpotData that carries only its id. Results arrive on the
        // main thread because they update views and adapters.
        dataSource.dbAdapter.getSpotWithSpotInfo(new SpotData(getSpotId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SpotData>()
                {
                    @Override
                    public void onSubscribe(Disposable disposable)
                    {
                    }

                    @Override
                    public void onSuccess(final SpotData spotData)
                    {
                        // When activity is null, the spot result is dropped without touching the
                        // UI.
                        if(activity != null)
                        {
                            setTitle(spotData.getName());

                            // Clearing first means that each resume rebuilds the list instead of
                            // adding to it.
                            navigationAdapter.clear();
                            // In this mode only the first model in the spot's list is offered, and
                            // PagerAdapter.getItem builds page 0 from that same model.
                            if(userInfo.showOnlyMostPreciseModel)
                            {
                                navigationAdapter.add(new KeyValue(spotData.spotInfo.modelEnums.get(0).getShortName(), spotData.spotInfo.modelEnums.get(0)));
                            }
                            else
                            {
                                for(ModelEnum modelEnum : getModelEnums(spotData.spotInfo))
                                {
                                    // NWW3_100 never gets its own entry here, nor a page in
                                    // PagerAdapter (getModelEnums leaves it out).
                                    if(ModelEnum.NWW3_100 != modelEnum)
                                    {
                                        navigationAdapter.add(new KeyValue(modelEnum.getShortName(), modelEnum));
                                    }
                                }
                            }
                            // The map entry is always last and holds a null value, so it never
                            // matches a model in onCreateOptionsMenu.
                            if(userInfo.showMap && isMapAvailable)
                            {
                                navigationAdapter.add(new KeyValue(getString(R.string.weather_forecast_map_tab_name), null));
                            }
                            navigationAdapter.notifyDataSetChanged();

                            // The pager's page count is taken from the spinner's entry count.
                            // Example: models [GFS, WRF_9_EU] and wave models [GWAM_27, NWW3_100]
                            // with the map shown give the entries GFS, WRF_9_EU, GWAM_27 and map,
                            // a count of 4. The pager then makes model pages for i < 3 and the
                            // map page at i = 3.
                            pagerAdapter.setData(spotData, getMyForecastId(), navigationAdapter.getCount());
                            pagerAdapter.notifyDataSetChanged();
                            // Keeps every page alive, so switching models does not rebuild the
                            // forecast fragments.
                            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                            // The menu is built again now that the entries exist, so that a
                            // requested model is selected.
                            activity.invalidateOptionsMenu();

                            // The second query runs only after the spot has loaded, because the
                            // two-part title needs the spot's name.
                            dataSource.dbAdapter.getMyForecast(getMyForecastId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<MyForecastData>()
                                    {
                                        @Override
                                        public void onSubscribe(Disposable disposable)
                                        {
                                        }

                                        @Override
                                        public void onSuccess(MyForecastData myForecastData)
                                        {
                                            if(activity != null)
                                            {
                                                setTitle(spotData.getName(), myForecastData.myForecastName);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable)
                                        {
                                            // On failure the error is only logged, and the title
                                            // keeps just the spot name.
                                            Log.e(FragmentWeatherForecast.this.getClass().getName(), "Error getting myForecast " + getMyForecastId() + "!\n" + (throwable != null ? throwable.toString() : ""));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        // On failure the spinner and pager keep their previous contents, which are
                        // empty on the first load.
                        Log.e(FragmentWeatherForecast.this.getClass().getName(), "Error getting spot info!\n" + (throwable != null ? throwable.toString() : ""));
                    }
                });
    }

    /**
     * The spot's weather models followed by its wave models, without NWW3_100: the order of the
     * spinner's model entries and of the pager's model pages.
     */
    private static List<ModelEnum> getModelEnums(SpotInfo spotInfo)
    {
        List<ModelEnum> modelEnums = new ArrayList<>(spotInfo.modelEnums);
        if(spotInfo.hasWaveForecast())
        {
            modelEnums.addAll(spotInfo.waveModelEnums);
        }
        modelEnums.remove(ModelEnum.NWW3_100);
        return modelEnums;
    }

    static class PagerAdapter extends FragmentPagerAdapter
    {
        private final UserInfo userInfo;
        private SpotData spotData;
        private int myForecastId;
        /**
         * Set only by setData and 0 until then. A pager with no pages asks for no items, so
         * getItem does not run before spotData is set.
         */
        private int count;

        public PagerAdapter(FragmentManager fragmentManager, UserInfo userInfo)
        {
            super(fragmentManager);

            this.userInfo = userInfo;

            count = 0;
        }

        public void setData(SpotData spotData, int myForecastId, int count)
        {
            this.spotData = spotData;
            this.myForecastId = myForecastId;
            this.count = count;
        }

        @Override
        public BaseFragmentRx getItem(int i)
        {
            // In this mode page 0 is the first model and page 1 is the map. populateAdapters adds
            // at most these two entries.
            if(userInfo.showOnlyMostPreciseModel)
            {
                if(i == 0)
                {
                    // Each group of models picks a different page class. The classes receive the
                    // spot id, the wave flag, the model and the forecast id.
                    switch(spotData.spotInfo.modelEnums.get(0))
                    {
                        case GFS:
                        case NAM12:
                        case WRF_3_ECS:
                        case WRF_3_CAS:
                        case WRF_3_CZ:
                        case WRF_3_GB:
                        case WRF_9_EU:
                        case WRF_9_CANARY:
                        case WRF_9_EGYPT:
                        case WRF_9_EA:
                        case WRF_9_SF:
                        case WRF_12:
                        case WRF_27:
                        case NAM3:
                        case ICON_7:
                        case ICON_13:
                        case COSMO_2_2:
                        {
                            return FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    spotData.spotInfo.modelEnums.get(0), myForecastId);
                        }
                        case HRW_4:
                        case HRW_5:
                        case HRW_5_PR:
                        case HRWe:
                        case HRWw:
                        {
                            return FragmentWeatherForecastHrw.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    spotData.spotInfo.modelEnums.get(0), myForecastId);
                        }
                        case HIRLAM_7_5:
                        case AROME_1_3:
                        case AROME_2_5:
                        case HARMONIE_2_5:
                        {
                            return FragmentWeatherForecastAllModels.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    spotData.spotInfo.modelEnums.get(0), myForecastId);
                        }
                        // Any other first model drops out of the switch. It then fails the i == 1
                        // test, is logged, and getItem returns null.
                        default:
                        {
                            break;
                        }
                    }
                }

                if(i == 1)
                {
                    return FragmentWeatherForecastMap.newInstance(spotData.spotId, myForecastId);
                }

                Log.e(getClass().getName(), "Error adapter most precise model...");
            }
            else
            {
                // The model pages follow the spinner's entries: the weather models, then the
                // wave models, without NWW3_100.
                List<ModelEnum> modelEnums = getModelEnums(spotData.spotInfo);
                int maxValue = modelEnums.size();

                if(i < maxValue)
                {
                    switch(modelEnums.get(i))
                    {
                        case GFS:
                        case NAM12:
                        case WRF_3_ECS:
                        case WRF_3_CAS:
                        case WRF_3_CZ:
                        case WRF_3_GB:
                        case WRF_9_EU:
                        case WRF_9_CANARY:
                        case WRF_9_EGYPT:
                        case WRF_9_EA:
                        case WRF_9_SF:
                        case WRF_12:
                        case WRF_27:
                        case NAM3:
                        case ICON_7:
                        case ICON_13:
                        case COSMO_2_2:
                        {
                            return FragmentWeatherForecastGfsNam12WrfNam3IconCosmo2_8.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    modelEnums.get(i), myForecastId);
                        }
                        case HRW_4:
                        case HRW_5:
                        case HRW_5_PR:
                        case HRWe:
                        case HRWw:
                        {
                            return FragmentWeatherForecastHrw.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    modelEnums.get(i), myForecastId);
                        }
                        case HIRLAM_7_5:
                        case AROME_1_3:
                        case AROME_2_5:
                        case HARMONIE_2_5:
                        {
                            return FragmentWeatherForecastAllModels.newInstance(spotData.spotId, spotData.spotInfo.hasWaveForecast(),
                                    modelEnums.get(i), myForecastId);
                        }
                        case EWAM_5:
                        case GWAM_27:
                        case NWW3_50:
                        {
                            return FragmentWeatherForecastWaves.newInstance(spotData.spotId, modelEnums.get(i), myForecastId);
                        }
                        // A model that no group covers drops out of the switch and is given the
                        // map page below.
                        default:
                        {
                            break;
                        }
                    }
                }

                // Any index beyond the model pages, such as the final map entry, gets the map
                // fragment.
                return FragmentWeatherForecastMap.newInstance(spotData.spotId, myForecastId);
            }

            return null;
        }

        @Override
        public int getCount()
        {
            return count;
        }
    }
}
