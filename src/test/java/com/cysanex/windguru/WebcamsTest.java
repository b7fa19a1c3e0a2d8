/*
 * Drives the app's webcams screens end to end under Robolectric against the test server at
 * baseUrl, with each test starting from startWithFavorites(101). pickTwoWebcams goes from the
 * drawer to FragmentWebcams, through its add button to FragmentSearchWebcams, ticks two of the
 * three results and confirms back to the list. The tests then check titles, distances, images
 * (compared pixel by pixel with the server's own files), the full-screen view, the refresh of
 * stale cached rows and the two-page layout a user with custom spots gets. The tests share the
 * Windguru application's database and userInfo.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.TitleListItemBinding;
import com.cysanex.windguru.databinding.WebcamAddExpandCollapseListItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.time.Instant;
import java.util.List;
import javax.imageio.ImageIO;

/** The webcams screen: webcams picked near a favourite spot, their images from the stand-in, the refresh rule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decode the stand-in's images for real
public class WebcamsTest extends StandInTestBase {

    private static List<WebcamAddExpandCollapseListItemBinding> webcamRows(ActivityMain activity) {
        // Passing the binding class picks out the webcam item rows; the add row is fetched the
        // same way with AddListItemBinding.
        return rows((ListView) activity.findViewById(R.id.webcams_list_view), WebcamAddExpandCollapseListItemBinding.class);
    }

    /** From the drawer to the webcams screen, then through its add button to the search, where webcams 5001 and 5003 are ticked. */
    private static void pickTwoWebcams(ActivityMain activity) throws Exception {
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // The test relies on drawer position 3 opening FragmentWebcams; position and id are both
        // given as 3.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // The list fills asynchronously, so the add row is waited for; get(0) on an empty list
        // would throw.
        waitFor(() -> content(activity) instanceof FragmentWebcams && content(activity).getView() != null
                && !rows((ListView) activity.findViewById(R.id.webcams_list_view), AddListItemBinding.class).isEmpty());
        rows((ListView) activity.findViewById(R.id.webcams_list_view), AddListItemBinding.class).get(0).addListItemAddFab.performClick();

        // The search lists the three webcams near the spot in a fixed order, checked next.
        waitFor(() -> content(activity) instanceof FragmentSearchWebcams && content(activity).getView() != null
                && laidOutRows((ListView) activity.findViewById(R.id.search_webcam_list_view)).size() == 3);
        List<View> found = laidOutRows((ListView) activity.findViewById(R.id.search_webcam_list_view));
        assertEquals("Baie des Sables beach", ((TextView) found.get(0).findViewById(R.id.search_webcam_list_item_title)).getText().toString());
        assertEquals("Brest harbour", ((TextView) found.get(1).findViewById(R.id.search_webcam_list_item_title)).getText().toString());
        assertEquals("Le Conquet lighthouse", ((TextView) found.get(2).findViewById(R.id.search_webcam_list_item_title)).getText().toString());
        ((CheckBox) found.get(0).findViewById(R.id.search_webcam_list_item_checkbox)).performClick();
        ((CheckBox) found.get(2).findViewById(R.id.search_webcam_list_item_checkbox)).performClick();
        // Confirming returns to FragmentWebcams; two rows there show that only the two ticked
        // results, 0 and 2, were added.
        activity.findViewById(R.id.search_webcam_ok_button).performClick();
        waitFor(() -> content(activity) instanceof FragmentWebcams && content(activity).getView() != null && webcamRows(activity).size() == 2);
    }

    /** The bitmap an image view shows once Glide has put it there (the cross-fade's last layer), or null. */
    private static Bitmap shownBitmap(ImageView view) {
        Drawable d = view.getDrawable();
        // Glide's cross-fade wraps the placeholder and the loaded image in a TransitionDrawable;
        // with two layers, index 1 is the image.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        // Returns null while only a placeholder or nothing is set, so waitFor keeps polling.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The top-left colour of the image the stand-in serves for a webcam. */
    private static int standInColour(int webcamId) throws Exception {
        // Reads the same file straight from the server, giving a reference that does not depend on
        // the app's loading path.
        BufferedImage image = ImageIO.read(new URL(baseUrl + "/images/webcams/original/" + webcamId + ".jpg"));
        // getRGB packs ARGB the same way as Android's getPixel, so the two ints compare directly.
        return image.getRGB(2, 2);
    }

    @Test
    public void webcamsPickedNearASpotShowWithTheirImages() throws Exception {
        ActivityMain activity = startWithFavorites(101);
        pickTwoWebcams(activity);

        List<WebcamAddExpandCollapseListItemBinding> shown = webcamRows(activity);
        assertEquals("Baie des Sables beach", shown.get(0).webcamListItemTitle.getText().toString());
        assertEquals("Le Conquet lighthouse", shown.get(1).webcamListItemTitle.getText().toString());
        assertTrue(shown.get(0).webcamListItemDescription.getText().toString().endsWith("1 mi from Baie des Sables")); // under a kilometre away, not 0
        assertTrue(shown.get(1).webcamListItemDescription.getText().toString().endsWith("7 mi from Baie des Sables")); // measured from the spot
        // Both images must be decoded before their pixels can be read.
        waitFor(() -> shownBitmap(shown.get(0).webcamListItemImage) != null && shownBitmap(shown.get(1).webcamListItemImage) != null);
        assertEquals(standInColour(5001), shownBitmap(shown.get(0).webcamListItemImage).getPixel(2, 2));
        assertEquals(standInColour(5003), shownBitmap(shown.get(1).webcamListItemImage).getPixel(2, 2));

        // a tap on an image shows it full screen; Back brings the list again
        shown.get(1).webcamListItemImage.performClick();
        // The full-screen image lives in the same fragment: the list is hidden rather than the
        // screen being replaced.
        FragmentWebcams webcams = (FragmentWebcams) content(activity);
        assertEquals(View.GONE, webcams.binding.webcamsListView.getVisibility());
        waitFor(() -> shownBitmap(webcams.binding.webcamsTouchimageview) != null);
        assertEquals(standInColour(5003), shownBitmap(webcams.binding.webcamsTouchimageview).getPixel(2, 2));
        // Back first closes the full-screen image, so the list returns and the fragment stays.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, webcams.binding.webcamsListView.getVisibility());
        assertTrue(content(activity) instanceof FragmentWebcams);
    }

    @Test
    public void aWebcamCachedMoreThanFiveMinutesAgoIsRefreshedFromTheApi() throws Exception {
        ActivityMain activity = startWithFavorites(101);
        pickTwoWebcams(activity);
        // the cached webcams were last updated two hours ago
        DbAdapter db = ((Windguru) RuntimeEnvironment.getApplication()).dataSource.dbAdapter;
        db.open();
        // last_update holds epoch seconds, as the check below compares it with
        // Instant.now().getEpochSecond(); subtracting 7200 makes each cached webcam two hours old.
        db.db.execSQL("UPDATE Cam SET last_update = last_update - 7200");
        db.close();

        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // Opening the screen again from the drawer creates a fresh FragmentWebcams, which reads
        // the cache and then asks the API.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // a new screen shows the first webcam (webcamsCount 1): from the cache, then as the API gives it now
        waitFor(() -> content(activity) instanceof FragmentWebcams && content(activity).getView() != null && webcamRows(activity).size() == 1
                && webcamRows(activity).get(0).webcamListItemDescription.getText().toString().matches("\\d min ago, .*"));
        db.open();
        Cursor c = db.db.rawQuery("SELECT MIN(last_update) FROM Cam", null);
        c.moveToFirst();
        // Taking MIN covers every cached row: had any row kept its time from two hours ago, the
        // difference would be at least 7200, not under 600.
        assertTrue(Instant.now().getEpochSecond() - c.getLong(0) < 600);
        c.close();
        db.close();
    }

    @Test
    public void aUserWithCustomSpotsGetsTheFavouritesAndCustomsPages() throws Exception {
        // a signed-in user's custom spot, as the account brings it
        ((Windguru) RuntimeEnvironment.getApplication()).userInfo.addCustom(105, "Les Salins");
        ActivityMain activity = startWithFavorites(101);
        // Opens the webcams menu directly instead of through the drawer.
        activity.updateContent(ActivityMain.MENU_WEBCAMS);
        // With a custom spot the screen becomes a FragmentWebcamsWithCustoms holding two child
        // pages; the test waits until both exist.
        waitFor(() -> content(activity) instanceof FragmentWebcamsWithCustoms
                && content(activity).getChildFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = content(activity).getChildFragmentManager().getFragments();
        // Page 0 holds the favourites and page 1 the customs.
        assertTrue(!((FragmentWebcams) pages.get(0)).isCustoms() && ((FragmentWebcams) pages.get(1)).isCustoms());
        ListView favourites = pages.get(0).getView().findViewById(R.id.webcams_list_view);
        waitFor(() -> !rows(favourites, AddListItemBinding.class).isEmpty());
        // The first laid-out row of the favourites page is the title row of spot 101; it is read
        // through the TitleListItemBinding kept in its plain tag.
        assertEquals("Baie des Sables", ((TitleListItemBinding) laidOutRows(favourites).get(0).getTag())
                .titleListItemTitle.getText().toString());
    }
}
