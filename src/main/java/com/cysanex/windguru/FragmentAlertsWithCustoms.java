/*
 * Hosts two FragmentAlerts pages in a ViewPager, favorites first and customs second, with tab
 * titles taken from string resources. The child fragment manager owns the pages. The offscreen
 * limit equals the page count, so both lists stay alive while swiping and keep their running
 * tasks.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cysanex.commonads.BaseFragment;

public class FragmentAlertsWithCustoms extends BaseFragment {

  public static FragmentAlertsWithCustoms newInstance() {
    return new FragmentAlertsWithCustoms();
  }
  
  private ViewPager pager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.with_customs_layout, container, false);
    pager = (ViewPager)view.findViewById(R.id.with_customs_pager);
    return view;    
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AlertsPagerAdapter adapter = new AlertsPagerAdapter(getChildFragmentManager(), 
        new String[] { 
          getString(R.string.weather_favorites_tab),
          getString(R.string.weather_customs_tab)
        }
    );
    pager.setAdapter(adapter);
    pager.setOffscreenPageLimit(adapter.getCount());
  }
  
  static class AlertsPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    public AlertsPagerAdapter(FragmentManager fm, String[] titles) {
      super(fm);
      this.titles = titles;
    }
    /**
     * Positions other than 0 and 1 are logged and return null. getCount keeps the pager from
     * asking for them.
     */
    public BaseFragment getFragment(final int index) {
      switch(index) {
      case 0:
        return FragmentAlerts.newInstance(false);
      case 1:
        return FragmentAlerts.newInstance(true);
      default:
        Log.e(getClass().getName(), "Error adapter ...");
        return null;
      }
    }
    @Override
    public Fragment getItem(int index) {
      return getFragment(index);
    }
    @Override
    public int getCount() {
      return 2;
    }
    @Override
    public CharSequence getPageTitle(int index) {
      // titles must hold an entry for each of the two positions, favorites first.
      return titles[index];
    }
  }
  
}
