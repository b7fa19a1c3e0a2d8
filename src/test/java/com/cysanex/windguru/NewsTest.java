package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import java.util.List;

/**
 * News: the drawer's entry lists the news groups, a group its feeds, a feed its items newest first with their
 * images, as the stand-in serves them (the feed lines of the data file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsTest.ShadowXml.class)
public class NewsTest extends StandInTestBase {

    /**
     * The device's android.util.Xml parses with its native Expat, which Robolectric lacks: the JDK's namespace-aware
     * SAX parser takes its place, giving the handler the same local names.
     */
    @Implements(Xml.class)
    public static class ShadowXml {
        @Implementation
        protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
            try {
                javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance(
                        "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(handler);
                InputSource source = new InputSource(in);
                source.setEncoding(encoding.name().replace('_', '-'));
                reader.parse(source);
            } catch (javax.xml.parsers.ParserConfigurationException e) {
                throw new SAXException(e);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedFromTheDrawerListsItsItemsNewestFirstWithTheirImages() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> content(activity) != null);
        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        waitFor(() -> content(activity) instanceof FragmentNewsGroups && content(activity).getView() != null);
        ListView groups = (ListView) content(activity).getView();
        List<View> shownGroups = laidOutRows(groups);
        assertEquals(6, shownGroups.size());
        assertEquals("Boards UK (en)", text(shownGroups.get(0), R.id.right_arrow_list_item_text));

        groups.performItemClick(shownGroups.get(0), 0, 0);
        waitFor(() -> content(activity) instanceof FragmentNewsGroup && content(activity).getView() != null);
        ListView feeds = (ListView) content(activity).getView();
        feeds.performItemClick(laidOutRows(feeds).get(0), 0, 0);
        waitFor(() -> content(activity) instanceof FragmentNewsFeed && content(activity).getView() != null);

        // the stand-in's /feed serves them in the order 2 October, 20 September, 10 October
        ListView items = (ListView) content(activity).getView();
        waitFor(() -> items.getAdapter().getCount() == 3);
        String[] titles = {"Local club hosts beginner week", "Autumn swell season opens", "Wetsuit care in ten steps"};
        String[] dates = {"10 Oct 2026 12:00", "02 Oct 2026 08:30", "20 Sep 2026 17:05"};
        for (int i = 0; i < 3; i++) {
            // scrolled into view, the row shows its image once loaded
            int position = i;
            items.setSelection(position);
            waitFor(() -> shownRow(items, position) != null && showsBitmap(shownRow(items, position)));
            assertEquals(titles[i], text(shownRow(items, i), R.id.news_feed_list_item_title));
            assertEquals(dates[i], text(shownRow(items, i), R.id.news_feed_list_item_publishing_date));
        }
        assertTrue(text(shownRow(items, 2), R.id.news_feed_list_item_description).startsWith("Rinse in fresh water"));

        shownRow(items, 2).findViewById(R.id.news_feed_list_item_description).performClick();
        waitFor(() -> content(activity) instanceof FragmentUrlReader);
        assertEquals("http://news.invalid/wetsuit-care", content(activity).getArguments().getString(FragmentUrlReader.EXTRA_URL));
    }

    /** Whether the row's image view shows a loaded picture (cross-faded from the placeholder, or at once from the cache). */
    private static boolean showsBitmap(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.news_feed_list_item_image)).getDrawable();
        return image instanceof BitmapDrawable
                || image instanceof TransitionDrawable && ((TransitionDrawable) image).getDrawable(1) instanceof BitmapDrawable;
    }

    /** The row the list shows for the item at the position, or null while it is out of view. */
    private static View shownRow(ListView list, int position) {
        int index = position - list.getFirstVisiblePosition();
        return index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
    }
}
