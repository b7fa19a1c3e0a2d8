/*
 * Shows two local HTML help pages in a ViewPager that stays in step with an action-bar Spinner:
 * swiping a page sets the spinner selection, and picking in the spinner sets the pager item.
 * onCreateView only finds the pager, onActivityCreated builds the spinner adapter and the
 * PagerAdapter, and onCreateOptionsMenu then wires the spinner, so viewTypeSpinner is set only
 * once the options menu is built. The nested PagerAdapter creates a FragmentUrlReader for each
 * position, pointing at an asset file.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.StringAdapter;

import com.cysanex.common.model.KeyValue;
import com.cysanex.commonads.BaseFragmentRx;

/**
 * A fragment that displays help pages such as "Windguru" and "About". The action bar shows a spinner with the list
 * of available pages.
 *
 */
public class FragmentHelp extends BaseFragmentRx {
  private StringAdapter navigationAdapter;

  private ViewPager       viewPager;
  private Spinner         viewTypeSpinner;


  public static FragmentHelp newInstance() {
    FragmentHelp fragment = new FragmentHelp();
    return fragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuses with_customs_layout only for its pager view.
    View view = inflater.inflate(R.layout.with_customs_layout, container, false);
    viewPager = (ViewPager)view.findViewById(R.id.with_customs_pager);
    return view;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(getString(R.string.help_activity_name));
    setHasOptionsMenu(true);

    // Adapter - list of pages
    navigationAdapter = StringAdapter.create(activity, R.layout.view_type_spinner_layout, R.layout.view_type_spinner_item_layout);
    navigationAdapter.add(new KeyValue(getString(R.string.help_windguru_tab), 0));
    navigationAdapter.add(new KeyValue(getString(R.string.help_about_tab), 1));

    // PagerAdapter
    PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), getString(R.string.help_activity_name));
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
      @Override
      public void onPageSelected(int position) {
        // Keeps the spinner in step with swipes. The current-item check in the spinner listener
        // stops the two listeners from setting each other again and again.
        if (viewTypeSpinner != null) {
          viewTypeSpinner.setSelection(position);
        }
      }
      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Set number of pages off screen to the PagerAdapter count, so the ViewPager keeps all pages alive.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();            // IMPORTANT - make sure to remove any previous action bar items from Fragment(s) before adding.  This prevents duplicates from being added.
    inflater.inflate(R.menu.help_menu, menu);

    //spinner view type
    viewTypeSpinner = (Spinner)MenuItemCompat.getActionView(menu.findItem(R.id.menu_view_type));
    viewTypeSpinner.setAdapter(navigationAdapter);
    viewTypeSpinner.setSelection(viewPager.getCurrentItem());
    viewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Changes the page only when it differs from the current one, which ends the loop started
        // by onPageSelected.
        if (viewPager.getCurrentItem() != position) {
          viewPager.setCurrentItem(position);
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }


  static class PagerAdapter extends FragmentPagerAdapter {
    private String title;

    public PagerAdapter(FragmentManager fragmentManager, String title) {
      super(fragmentManager);
      this.title = title;
    }

    /*
     * 0  - Windguru
     * 1  - About
     */
    @Override
    public BaseFragmentRx getItem(int position) {
      // Position 0 loads windguru.html and position 1 loads about.html, both with true as the
      // third argument. Any other position is logged and returns null, but getCount keeps
      // positions at 0 and 1.
      BaseFragmentRx fragment = null;
      switch (position) {
        case 0:
          fragment = FragmentUrlReader.newInstance(title, "file:///android_asset/windguru.html", true);
          break;
        case 1:
          fragment = FragmentUrlReader.newInstance(title, "file:///android_asset/about.html", true);
          break;
        default:
          Log.e(getClass().getName(), "Error adapter ...");
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      // Must equal the number of cases in getItem and of spinner entries. It also sets the
      // offscreen page limit, so both pages stay alive.
      return 2;
    }
  }

}
