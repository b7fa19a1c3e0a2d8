/*
 * Covers FragmentTides end to end: a helper adds spot 101, opens the tides screen from drawer
 * position 4, searches the tide stations near the spot and ticks two of them. Each row is then
 * checked against answers fetched directly from the local server's jsonapi endpoint: the tides
 * query gives the day's high and low events, and the tides_plain query over the graph's own time
 * window gives the expected curve. The first test also steps to the next day and collapses and
 * expands the list, so that row views showing other stations are checked again. The second test
 * points the API at a server that answers 503 and checks that the rows keep the earlier day and
 * that no Rx error goes uncaught.
 */
package com.cysanex.windguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.TideAddExpandCollapseListItemBinding;
import com.cysanex.windguru.display.GraphView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The tides screen: a tide station picked for a spot, its day of tides and curve from the stand-in, the day buttons. */
@RunWith(RobolectricTestRunner.class)
public class TidesTest extends StandInTestBase {

    /**
     * rows() keeps only rows whose tag is the tide row binding, so the add row and other rows are
     * left out.
     */
    private static List<TideAddExpandCollapseListItemBinding> tideRows(ActivityMain activity) {
        return rows((ListView) activity.findViewById(R.id.tides_list_view), TideAddExpandCollapseListItemBinding.class);
    }

    /**
     * Spot 101 in the favourites (added as the search screens do on OK), the app started, the tides
     * screen reached from the drawer and, through its add button and the search, Brest and Concarneau picked.
     */
    private static ActivityMain startWithBrestAndConcarneau() throws Exception {
        ActivityMain activity = startWithFavorites(101);

        ListView drawer = activity.findViewById(R.id.left_drawer_listview);
        // Uses the laid-out child at position 4, so the drawer must have been laid out by setup().
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        // The add row shows once the tides screen has loaded; the next step taps it to open the
        // station search.
        waitFor(() -> content(activity) instanceof FragmentTides && content(activity).getView() != null
                && !rows((ListView) activity.findViewById(R.id.tides_list_view), AddListItemBinding.class).isEmpty());
        rows((ListView) activity.findViewById(R.id.tides_list_view), AddListItemBinding.class).get(0).addListItemAddFab.performClick();

        // Exactly three stations must be found near the spot, in the order asserted below.
        waitFor(() -> content(activity) instanceof FragmentSearchTides && content(activity).getView() != null
                && laidOutRows((ListView) activity.findViewById(R.id.search_tides_list_view)).size() == 3);
        List<View> found = laidOutRows((ListView) activity.findViewById(R.id.search_tides_list_view));
        assertEquals("Brest", ((TextView) found.get(0).findViewById(R.id.search_tides_list_item_title)).getText().toString());
        assertEquals("Le Conquet", ((TextView) found.get(1).findViewById(R.id.search_tides_list_item_title)).getText().toString());
        assertEquals("Concarneau", ((TextView) found.get(2).findViewById(R.id.search_tides_list_item_title)).getText().toString());
        // The distance text names the favourite spot the search started from.
        assertTrue(((TextView) found.get(2).findViewById(R.id.search_tides_list_item_distance)).getText().toString().endsWith("from Baie des Sables"));
        ((CheckBox) found.get(0).findViewById(R.id.search_tides_list_item_checkbox)).performClick();
        ((CheckBox) found.get(2).findViewById(R.id.search_tides_list_item_checkbox)).performClick();
        // OK returns to the tides screen, which then lists one row per ticked station.
        activity.findViewById(R.id.search_tides_ok_button).performClick();
        waitFor(() -> content(activity) instanceof FragmentTides && content(activity).getView() != null && tideRows(activity).size() == 2);
        return activity;
    }

    /** What the stand-in answers to the app's jsonapi request q=... */
    private static JsonNode standIn(String q, String location, String from, String to) throws Exception {
        // Builds the jsonapi request with the location and both date-times URL-encoded and a
        // ten-minute step, and returns only its tides object.
        return new ObjectMapper().readTree(new URL(baseUrl + "/int/jsonapi.php?client=android&q=" + q + "&location="
                + URLEncoder.encode(location, "UTF-8") + "&date_from=" + URLEncoder.encode(from, "UTF-8")
                + "&date_to=" + URLEncoder.encode(to, "UTF-8") + "&step=00:10")).get("tides");
    }

    private static double feet(TextView height) {
        // Parses a height shown as, for example, "6.5ft" by dropping the unit; any other suffix
        // makes parseDouble throw.
        return Double.parseDouble(height.getText().toString().replace("ft", ""));
    }

    /** The row shows the day's high and low tides and the curve the stand-in computes for that station and day. */
    private static void assertShowsTheStandInsDay(TideAddExpandCollapseListItemBinding row, Time day) throws Exception {
        // The station title serves both as the query location and as the message of each
        // assertion.
        String station = row.tideListItemTitle.getText().toString();
        // next is the following calendar day; normalize carries month and year ends, so the 31st
        // of January becomes the 1st of February.
        Time next = new Time(day);
        next.monthDay++;
        next.normalize(false);
        List<String> highs = new ArrayList<>(), lows = new ArrayList<>();
        double high = 0, low = 0;
        for (Iterator<Map.Entry<String, JsonNode>> it = standIn("tides", station, day.format("%Y-%m-%d 00:00:00"),
                next.format("%Y-%m-%d 00:00:00")).fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().get("event").asText().equals("high tide")) {
                // Characters 11 to 15 of the key are kept as the shown time; a key of the form
                // yyyy-MM-dd HH:mm:ss gives HH:mm.
                highs.add(e.getKey().substring(11, 16));
                high = e.getValue().get("value").asDouble();
            } else if (e.getValue().get("event").asText().equals("low tide")) {
                lows.add(e.getKey().substring(11, 16));
                low = e.getValue().get("value").asDouble();
            }
        }
        assertEquals(station, day.format("%A %d %B"), row.tideListItemDay.getText().toString());
        assertEquals(station, highs.get(0), row.tideListItemHigh1Date.getText().toString());
        // On a day with a single high tide the second high field is expected to be empty; the same
        // holds for lows.
        assertEquals(station, highs.size() > 1 ? highs.get(1) : "", row.tideListItemHigh2Date.getText().toString());
        assertEquals(station, lows.get(0), row.tideListItemLow1Date.getText().toString());
        assertEquals(station, lows.size() > 1 ? lows.get(1) : "", row.tideListItemLow2Date.getText().toString());
        // 3.28084 turns metres into feet, the unit of the test locale: 2 m must show as about 6.56
        // ft.
        assertEquals(station, high * 3.28084, feet(row.tideListItemHigh1), 0.01); // the locale's units: feet
        assertEquals(station, low * 3.28084, feet(row.tideListItemLow1), 0.01);

        GraphView graph = row.tideListGraph;
        // The graph must start on the requested day; its startTime and chartEndTime then bound the
        // curve request, so the comparison uses the range the app drew.
        assertEquals(station, day.yearDay, graph.startTime.yearDay);
        JsonNode curve = standIn("tides_plain", station, graph.startTime.format("%Y-%m-%d %H:%M:00"),
                graph.chartEndTime.format("%Y-%m-%d %H:%M:00"));
        List<Float> values = new ArrayList<>();
        // Values come as text and are parsed to Float, so the list comparison checks every point,
        // its order and the count.
        curve.elements().forEachRemaining(v -> values.add(Float.parseFloat(v.asText())));
        assertEquals(station, values, graph.tideRawData.valueList);
        // the scale is this station's own: from 0 to the foot above its highest point
        assertEquals(station, (int) Math.floor(Collections.max(values) * 3.28084) + 1, graph.maxChartScaleValue);
    }

    @Test
    @Config(qualifiers = "h3000dp") // a screen that holds every row, so that the list reuses the rows' views
    public void aStationPickedForASpotShowsTheDaysTidesAndTheNextDay() throws Exception {
        ActivityMain activity = startWithBrestAndConcarneau();
        Time day = new Time();
        day.setToNow();
        // Rows are filled asynchronously; an empty day label means the row has not received its
        // data yet.
        waitFor(() -> tideRows(activity).stream().allMatch(r -> r.tideListItemDay.getText().length() > 0));
        assertEquals(day.format("%A %d %B"), ((TextView) activity.findViewById(R.id.tides_day)).getText().toString());
        List<TideAddExpandCollapseListItemBinding> shown = tideRows(activity);
        assertEquals("Brest", shown.get(0).tideListItemTitle.getText().toString());
        assertEquals("Concarneau", shown.get(1).tideListItemTitle.getText().toString());
        for (TideAddExpandCollapseListItemBinding row : shown) {
            assertShowsTheStandInsDay(row, day);
        }

        // The plus button moves one day on; the header label changes at once, so it is asserted
        // before waiting for the rows to reload.
        activity.findViewById(R.id.tides_plus).performClick();
        // The expected day is advanced the same way, with normalize carrying month ends.
        day.monthDay++;
        day.normalize(false);
        String nextDay = day.format("%A %d %B");
        assertEquals(nextDay, ((TextView) activity.findViewById(R.id.tides_day)).getText().toString());
        // Both the row count and every row's day label must match, so rows still showing the
        // earlier day keep the wait going.
        waitFor(() -> tideRows(activity).size() == 2
                && tideRows(activity).stream().allMatch(r -> r.tideListItemDay.getText().toString().equals(nextDay)));
        for (TideAddExpandCollapseListItemBinding row : tideRows(activity)) {
            assertShowsTheStandInsDay(row, day);
        }

        // collapse to the first station (tidesCount 1) and expand again: the rows' views now show other stations
        tideRows(activity).get(1).tideListItemExpandCollapseFab.performClick();
        // Waiting on the row count lets the collapse finish before the remaining row's button is
        // tapped.
        waitFor(() -> tideRows(activity).size() == 1);
        tideRows(activity).get(0).tideListItemExpandCollapseFab.performClick();
        waitFor(() -> tideRows(activity).size() == 2);
        // Checking again after the expand catches row views that keep the data of the station they
        // showed before.
        for (TideAddExpandCollapseListItemBinding row : tideRows(activity)) {
            assertShowsTheStandInsDay(row, day);
        }
    }

    @Test
    public void aFailedTideRequestShowsNoTidesForTheDayAndDoesNotCrash() throws Exception {
        // an uncaught error in the app's Rx work (which ends the app on a device) is kept here
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Collects errors that RxJava would otherwise pass to the thread's uncaught handler; the
        // finally block resets the plugins so later tests are not affected.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // the tide service stops answering: every request gets 503
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free port, and a backlog of 0 takes the system default.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            ActivityMain activity = startWithBrestAndConcarneau();
            // The first day is loaded from the working server before the URL changes, so only the
            // next day's requests fail.
            waitFor(() -> tideRows(activity).stream().allMatch(r -> r.tideListItemDay.getText().length() > 0));
            // The test depends on the app reading this property for each new request;
            // pointAppAtStandIn sets it back before the next test.
            System.setProperty("app.api.url", "http://127.0.0.1:" + down.getAddress().getPort());

            activity.findViewById(R.id.tides_plus).performClick();
            String nextDay = ((TextView) activity.findViewById(R.id.tides_day)).getText().toString();
            waitFor(() -> requests.get() >= 4); // tides and tides_plain for each station
            // After the four requests, one more second of looper idling lets late error handling
            // run before the checks.
            long settle = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settle);

            // The assertion message lists every collected error.
            assertTrue(uncaught.toString(), uncaught.isEmpty());
            assertTrue(content(activity) instanceof FragmentTides);
            assertEquals(2, tideRows(activity).size());
            for (TideAddExpandCollapseListItemBinding row : tideRows(activity)) {
                // None of the next day's data arrived, so no row may show its label.
                assertTrue(!row.tideListItemDay.getText().toString().equals(nextDay));
            }
        } finally {
            // Stops the failing server and resets the Rx plugins even when an assertion fails.
            down.stop(0);
            RxJavaPlugins.reset();
        }
    }
}
