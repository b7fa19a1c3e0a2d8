/*
 * My forecasts screen for a user with custom spots: the two tabs (favorites and customs) and the action-bar spinner of
 * FragmentWeatherFavoritesWithCustoms, with FragmentMyForecasts pages.
 */
package com.cysanex.windguru;

import com.cysanex.commonads.BaseFragmentRx;

public class FragmentMyForecastsWithCustoms extends FragmentWeatherFavoritesWithCustoms
{
    public FragmentMyForecastsWithCustoms()
    {
        titleResource = R.string.alerts_activity_name;
        helpUrl = "http://www.appmaker.example/windGURU11/help-category/alerts/";
        searchMenu = ActivityMain.MENU_MY_FORECASTS;
    }

    public static FragmentMyForecastsWithCustoms newInstance()
    {
        return new FragmentMyForecastsWithCustoms();
    }

    @Override
    protected BaseFragmentRx newPage(boolean customs)
    {
        return FragmentMyForecasts.newInstance(customs, false);
    }
}
