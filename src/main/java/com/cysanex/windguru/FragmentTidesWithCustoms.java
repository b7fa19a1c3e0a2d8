/*
 * Tides screen for a user with custom spots: the two tabs (favorites and customs) and the action-bar spinner of
 * FragmentWeatherFavoritesWithCustoms, with FragmentTides pages.
 */
package com.cysanex.windguru;

import com.cysanex.commonads.BaseFragmentRx;

public class FragmentTidesWithCustoms extends FragmentWeatherFavoritesWithCustoms
{
    public FragmentTidesWithCustoms()
    {
        titleResource = R.string.tides_activity_name;
        helpUrl = "http://www.forecastapp.example/help-category/tides/";
        searchMenu = ActivityMain.MENU_TIDES;
    }

    public static FragmentTidesWithCustoms newInstance()
    {
        return new FragmentTidesWithCustoms();
    }

    @Override
    protected BaseFragmentRx newPage(boolean customs)
    {
        return FragmentTides.newInstance(customs, false);
    }
}
