/*
 * Models one weather station both as a list row and as a map clustering item. The two newFromJson
 * factories wrap a public or an airport station from a search response, while newAdd, newTitle and
 * newNoData build rows that carry no station JSON. isAirportWeatherStation decides which JSON
 * object the coordinate and location getters read. uid (station id or ICAO code) drives equals and
 * hashCode, and distanceFromSpotInKm orders items through compareTo.
 */
package com.cysanex.windguru.data.wunderground;

import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.cysanex.windguru.data.TitleViewItem;
import com.cysanex.windguru.data.wunderground.json.conditions.CurrentObservation;
import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationJson;

public class WeatherStationViewItem extends TitleViewItem implements Comparable<WeatherStationViewItem>, ClusterItem {

    /**
     * Row kinds passed to the superclass as viewType; newTitle passes -1, which matches none of
     * these.
     */
    public static final int VIEW_TYPE_DATA = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_DATA_WITH_ADD_EXPAND_COLLAPSE = 3;
    public static final int VIEW_TYPE_DATA_JSON_ONLY = 4;
    public static final int VIEW_TYPE_NO_DATA = 5;

    /**
     * Values for addExpandCollapseState; a new item's field starts at the int default 0, which
     * equals EXPANDED.
     */
    public static final int ADD_EXPAND_COLLAPSE_STATE_EXPANDED = 0;
    public static final int ADD_EXPAND_COLLAPSE_STATE_COLLAPSED = 1;
    public static final int ADD_EXPAND_COLLAPSE_STATE_ADD_ONLY = 2;

    public static final WeatherStationViewItem newAdd(int id, String title) {

        return new WeatherStationViewItem(id, title, VIEW_TYPE_ADD);
    }

    public static final WeatherStationViewItem newTitle(int id, String title) {

        return new WeatherStationViewItem(id, title, -1);
    }

    public static final WeatherStationViewItem newFromJson(int id, PublicWeatherStationJson publicWeatherStationJson) {

        // The superclass constructor is given null; only this class's title field is then set, to
        // the neighborhood.
        WeatherStationViewItem weatherStationViewItem = new WeatherStationViewItem(id, null, VIEW_TYPE_DATA_JSON_ONLY);
        weatherStationViewItem.publicWeatherStationJson = publicWeatherStationJson;
        weatherStationViewItem.isAirportWeatherStation = false;
        weatherStationViewItem.uid = publicWeatherStationJson.id;
        weatherStationViewItem.title = publicWeatherStationJson.neighborhood;
        // distance_km is a whole number of kilometres widened to double, so public stations never
        // carry a fractional distance.
        weatherStationViewItem.distanceFromSpotInKm = weatherStationViewItem.publicWeatherStationJson.distance_km;
        return weatherStationViewItem;
    }

    public static final WeatherStationViewItem newFromJson(String title4User, int id, AirportWeatherStationJson airportWeatherStationJson, Location spotLocation) {
        WeatherStationViewItem weatherStationViewItem = new WeatherStationViewItem(id, null, VIEW_TYPE_DATA_JSON_ONLY);
        weatherStationViewItem.airportWeatherStationJson = airportWeatherStationJson;
        weatherStationViewItem.isAirportWeatherStation = true;
        weatherStationViewItem.uid = airportWeatherStationJson.icao;
        // City, a space, then the caller's label, e.g. city Lyon with label (Airport) gives Lyon
        // (Airport); a null city appears as the text null.
        weatherStationViewItem.title = weatherStationViewItem.airportWeatherStationJson.city + " " + title4User;
        // Airport entries carry no distance, so it is measured from their coordinates to
        // spotLocation.
        weatherStationViewItem.distanceFromSpotInKm = computeDistanceInKmToSpot(weatherStationViewItem.airportWeatherStationJson.lat, weatherStationViewItem.airportWeatherStationJson.lon, spotLocation);
        return weatherStationViewItem;
    }

    public static final double computeDistanceInKmToSpot(double latitude, double longitude, Location spotLocation) {
        Location airportLocation = new Location("station");
        airportLocation.setLatitude(latitude);
        airportLocation.setLongitude(longitude);
        // distanceTo returns metres as a float, divided here by 1000, e.g. 2500 m gives 2.5 km;
        // the provider name is only a label.
        return spotLocation.distanceTo(airportLocation) / 1000d;
    }

    public static final WeatherStationViewItem newNoData(String title4User) {

        return new WeatherStationViewItem(-1, title4User, VIEW_TYPE_NO_DATA);
    }

    public static final WeatherStationViewItem newForDb(int id, String uid, int viewType, String title, String city, String state, int distanceFromSpotInKm, int addExpandCollapseState, long dropDownAnchorViewID) {

        return null;
    }

    public String uid;
    public AirportWeatherStationJson airportWeatherStationJson;
    public PublicWeatherStationJson publicWeatherStationJson;
    public boolean isAirportWeatherStation;
    public CurrentObservation currentObservation;
    /**
     * -1 marks an unknown distance, so items left at -1 sort ahead of every measured station in
     * compareTo.
     */
    public double distanceFromSpotInKm = -1;
    public int addExpandCollapseState;
    public View dropDownAnchorView;
    public LatLng position;
    public String title;

    public WeatherStationViewItem(int id, String title, int viewType) {
        super(id, title, viewType);
        this.title = title;
    }

    public WeatherStationViewItem() {

    }

    /**
     * True once a CurrentObservation has been stored; nothing in this class assigns
     * currentObservation.
     */
    public boolean isFetched() {
        return currentObservation != null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (!(obj instanceof WeatherStationViewItem)) {
            return false;
        }
        WeatherStationViewItem cmp = (WeatherStationViewItem) obj;
        // Items with a uid are equal when uids match, whatever their JSON type; items without one
        // equal only themselves, e.g. two newNoData rows with the same title differ.
        return uid != null ? uid.equals(cmp.uid) : this == cmp;
    }

    @Override
    public int hashCode() {
        // Follows the same branch as equals, so equal items always hash alike.
        return uid != null ? uid.hashCode() : System.identityHashCode(this);
    }

    public double getLatitude() {
        // Needs the JSON object matching isAirportWeatherStation, which only the newFromJson
        // factories set.
        return isAirportWeatherStation ? airportWeatherStationJson.lat : publicWeatherStationJson.lat;
    }

    public double getLongitude() {
        return isAirportWeatherStation ? airportWeatherStationJson.lon : publicWeatherStationJson.lon;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        // Built once from the JSON coordinates and then reused, so later changes to the JSON do
        // not change the returned position.
        if (position == null) {
            position = new LatLng(getLatitude(), getLongitude());
        }
        return position;
    }

    @Override
    public int compareTo(WeatherStationViewItem v) {
        // Ascending distance, e.g. 1.2 before 3.0; two stations at the same distance compare as 0
        // even when their uids differ.
        if (distanceFromSpotInKm == v.distanceFromSpotInKm) {
            return 0;
        } else if (distanceFromSpotInKm < v.distanceFromSpotInKm) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return null;
    }

    public String getLocation() {

        if (isAirportWeatherStation) {
            // The state is appended only when non-null and non-empty, e.g. Austin and TX give
            // Austin, TX, while an empty state gives Austin.
            if (airportWeatherStationJson.state != null && airportWeatherStationJson.state.length() > 0) {
                return airportWeatherStationJson.city + ", " + airportWeatherStationJson.state;
            } else {
                return airportWeatherStationJson.city;
            }
        } else {
            if (publicWeatherStationJson.state != null && publicWeatherStationJson.state.length() > 0) {
                return publicWeatherStationJson.city + ", " + publicWeatherStationJson.state;
            } else {
                return publicWeatherStationJson.city;
            }
        }
    }

    public AirportWeatherStationJson getAirportWeatherStationJson() {
        return airportWeatherStationJson;
    }

    public PublicWeatherStationJson getPublicWeatherStationJson() {
        return publicWeatherStationJson;
    }
}
