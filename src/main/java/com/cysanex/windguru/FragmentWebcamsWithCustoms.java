/*
 * Webcams screen for a user with custom spots: a ViewPager with a favorites tab and a customs tab
 * (FragmentWebcams pages), kept in step with a Spinner in the action bar, as
 * FragmentWeatherFavoritesWithCustoms does for the forecast lists.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StringAdapter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.commonads.IOnBackPressedListener;

public class FragmentWebcamsWithCustoms extends BaseFragmentRx implements IOnBackPressedListener
{
    private PagerAdapter pagerAdapter;
    private StringAdapter navigationAdapter;
    private Spinner viewTypeSpinner;
    private ViewPager viewPager;
    private int currentPosition;

    public FragmentWebcamsWithCustoms()
    {
    }

    public static FragmentWebcamsWithCustoms newInstance()
    {
        return new FragmentWebcamsWithCustoms();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.with_customs_layout, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.with_customs_pager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.webcams_activity_name));
        setHasOptionsMenu(true);

        pagerAdapter = new PagerAdapter(getChildFragmentManager(), new String[]{getString(R.string.weather_favorites_tab),
                                                                                getString(R.string.weather_customs_tab)});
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
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();

        inflater.inflate(R.menu.weather_customs_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_view_type);

        viewTypeSpinner = (Spinner) MenuItemCompat.getActionView(menuItem);

        navigationAdapter = StringAdapter.createFromStrings(activity, R.layout.view_type_spinner_layout,
                R.layout.view_type_spinner_item_layout, getResources().getStringArray(R.array.customs_types));

        viewTypeSpinner.setAdapter(navigationAdapter);

        viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(viewPager.getCurrentItem() != i)
                {
                    viewPager.setCurrentItem(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.menu_help:
            {
                ((ActivityMain) activity).showHelpFragment("http://www.appmaker.example/help/help-category/webcams/");
                return true;
            }
            case R.id.menu_search:
            {
                ((ActivityMain) activity).showSearchSpotsDialog(ActivityMain.MENU_WEBCAMS);
                return true;
            }
            default:
            {
                break;
            }
        }

        return false;
    }

    /**
     * The activity asks only this fragment: Back first leaves a page's full-screen snapshot.
     */
    @Override
    public boolean onBackPressed()
    {
        for(Fragment page : getChildFragmentManager().getFragments())
        {
            if(page instanceof FragmentWebcams && ((FragmentWebcams) page).onBackPressed())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        currentPosition = viewPager.getCurrentItem();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(currentPosition != 0)
        {
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    viewPager.setCurrentItem(currentPosition, false);
                }
            });
        }
    }

    static class PagerAdapter extends FragmentPagerAdapter
    {
        private final String[] titles;

        public PagerAdapter(FragmentManager fragmentManager, String[] titles)
        {
            super(fragmentManager);

            this.titles = titles;
        }

        @Override
        public BaseFragmentRx getItem(int i)
        {
            switch (i)
            {
                case 0:
                {
                    return FragmentWebcams.newInstance(false, false);
                }
                case 1:
                {
                    return FragmentWebcams.newInstance(true, false);
                }
                default:
                {
                    Log.e(getClass().getName(), "Error adapter ...");
                    break;
                }
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }
}
