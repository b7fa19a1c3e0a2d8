package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandInTestBase {

    @Test
    public void startsWithTheDrawerAndTheForecastList() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        assertEquals(9, drawer.getAdapter().getCount());
        assertTrue(content(activity) instanceof FragmentWeatherFavorites);
    }

    @Test
    public void theMyForecastExtraOpensMyForecasts() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(ActivityMain.EXTRA_FORCE_OPEN_MYFORECAST, true);
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        waitFor(() -> content(controller.get()) != null);
        assertTrue(content(controller.get()) instanceof FragmentMyForecasts);
    }
}
