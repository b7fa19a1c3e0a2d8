/*
 * Webcams screen for a user with custom spots: the two tabs (favorites and customs) and the action-bar spinner of
 * FragmentWeatherFavoritesWithCustoms, with FragmentWebcams pages.
 */
package com.cysanex.windguru;

import androidx.fragment.app.Fragment;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.commonads.IOnBackPressedListener;

public class FragmentWebcamsWithCustoms extends FragmentWeatherFavoritesWithCustoms implements IOnBackPressedListener
{
    public FragmentWebcamsWithCustoms()
    {
        titleResource = R.string.webcams_activity_name;
        helpUrl = "http://www.appmaker.example/help/help-category/webcams/";
        searchMenu = ActivityMain.MENU_WEBCAMS;
    }

    public static FragmentWebcamsWithCustoms newInstance()
    {
        return new FragmentWebcamsWithCustoms();
    }

    @Override
    protected BaseFragmentRx newPage(boolean customs)
    {
        return FragmentWebcams.newInstance(customs, false);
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
}
