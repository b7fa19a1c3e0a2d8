/*
 * Shows two tabs in a ViewPager and keeps them in step with a Spinner in the action bar. Both tabs
 * are FragmentWeatherFavorites pages that differ only in their first flag. Swiping the pager sets
 * the spinner's selection, and choosing a spinner item moves the pager; each side checks the
 * current value first, so the two listeners do not keep triggering each other. The pager is built
 * in onActivityCreated, while the spinner only exists once onCreateOptionsMenu has run. The
 * current page is saved in onPause and restored in onResume.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.os.Handler;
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
import com.cysanex.commonads.BaseFragmentRx;

public class FragmentWeatherFavoritesWithCustoms extends BaseFragmentRx
{
    private PagerAdapter pagerAdapter;
    private StringAdapter navigationAdapter;
    private Spinner viewTypeSpinner;
    private ViewPager viewPager;
    /**
     * Page index saved in onPause and applied again in onResume. The value 0 is the first tab,
     * which is already the default, so nothing is posted for it.
     */
    private int currentPosition;
    /** What the webcams, tides and my-forecasts screens pair the same way change: title, help page and search. */
    protected int titleResource = R.string.weather_activity_name;
    protected String helpUrl = "http://www.help-site.example/app/help-category/favorites/";
    protected Integer searchMenu = ActivityMain.MENU_FORECAST;

    public FragmentWeatherFavoritesWithCustoms()
    {
    }

    public static FragmentWeatherFavoritesWithCustoms newInstance()
    {
        return new FragmentWeatherFavoritesWithCustoms();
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

        setTitle(getString(titleResource));
        setHasOptionsMenu(true);

        // The titles are given in tab order, matching getItem: index 0 is the favorites tab and
        // index 1 the customs tab. getPageTitle reads this array by position, so it must hold at
        // least getCount() entries.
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
                // The spinner is null until the options menu has been created, and pages can be
                // selected before that happens.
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
        // The limit is getCount(), which is 2. Both tab fragments therefore stay alive while the
        // user switches between them, instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears any items already in the menu so this fragment's items are not added a second
        // time on top of them.
        menu.clear();

        inflater.inflate(R.menu.weather_customs_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_view_type);

        // The spinner is the action view of the view-type menu item. The cast assumes the menu
        // layout declares a Spinner there.
        viewTypeSpinner = (Spinner) MenuItemCompat.getActionView(menuItem);

        // Spinner position i stands for pager page i, so the order of the customs_types array must
        // match the tab order used in getItem.
        navigationAdapter = StringAdapter.createFromStrings(activity, R.layout.view_type_spinner_layout,
                R.layout.view_type_spinner_item_layout, getResources().getStringArray(R.array.customs_types));

        viewTypeSpinner.setAdapter(navigationAdapter);
        viewTypeSpinner.setSelection(viewPager.getCurrentItem());

        viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Without this check, a swipe that sets the spinner would call setCurrentItem
                // again on the page that is already showing.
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
                ((ActivityMain) activity).showHelpFragment(helpUrl);
                return true;
            }
            case R.id.menu_search:
            {
                ((ActivityMain) activity).showSearchSpotsDialog(searchMenu);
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
    public void onPause()
    {
        super.onPause();

        // Saves the page while the pager still exists, so onResume can bring the user back to the
        // same tab.
        currentPosition = viewPager.getCurrentItem();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(currentPosition != 0)
        {
            // The page change is posted to the main thread's queue instead of being made directly
            // inside onResume. Passing false jumps to the page without a scroll animation.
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

    /** The page of tab 0 (favorites) or tab 1 (customs). */
    protected BaseFragmentRx newPage(boolean customs)
    {
        return FragmentWeatherFavorites.newInstance(customs, false);
    }

    class PagerAdapter extends FragmentPagerAdapter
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
            // Tab 0 builds the fragment with flags (false, false) and tab 1 with (true, false);
            // the second flag is false for both tabs.
            switch (i)
            {
                case 0:
                {
                    return newPage(false);
                }
                case 1:
                {
                    return newPage(true);
                }
                default:
                {
                    Log.e(getClass().getName(), "Error adapter ...");
                    break;
                }
            }

            // Any index other than 0 or 1 is logged and gets null. getCount returns 2, so the
            // pager only asks for indexes 0 and 1.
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
