/*
 * Runs the spot-related web requests and turns each JSON reply into MapMarker arrays, a timestamp
 * array or a SpotInfo. Each request method builds a query string, turns it into a URL with
 * DataSource.createUrl, and runs it through the Fetcher, which fills a fresh HttpExchange with a
 * status code and a stream. Replies are read with a streaming Jackson parser only when the status
 * is 200 and the stream is non-null. Parse and I/O failures become JSON_PARSING AppExceptions, and
 * every finally block closes either the parser or the bare stream. The customs, favorites, map and
 * text searches all go through fetchSpots.
 */
package com.cysanex.windguru.data.spot;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cysanex.common.model.ErrorType;
import com.cysanex.common.model.MapMarker;
import com.cysanex.common.model.AppException;
import com.cysanex.common.network.HttpExchange;
import com.cysanex.common.network.Fetcher;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.android.gms.maps.model.LatLng;
import com.cysanex.windguru.data.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SpotDataSource {

    /**
     * Tag for the close errors that some finally blocks log instead of throwing.
     */
    private static final String LOG_TAG = "SpotDataSource";

    /**
     * Delegates to fetchSpots with the fixed query c_spots, so results and failures follow
     * fetchSpots' rules.
     */
    public static final SpotRequestResult fetchCustomsFromNetwork(Context context, Fetcher client, JsonFactory jsonFactory) throws AppException {
        return fetchSpots(context, client, jsonFactory, "c_spots");
    }

    /**
     * Same as fetchCustomsFromNetwork but with the query f_spots.
     */
    public static final SpotRequestResult fetchFavoritesFromNetwork(Context context, Fetcher client, JsonFactory jsonFactory) throws AppException {
        return fetchSpots(context, client, jsonFactory, "f_spots");
    }

    /**
     * Sends add_f_spot with the spot id and never reads the reply body; it only closes the stream.
     * Any exception from execute becomes a SERVER AppException.
     */
    public static final void addSpotToWindguruAccount(Context context, Fetcher client, int spotId) throws AppException {
        HttpExchange httpResponse = new HttpExchange();

        try {
            // Passes false to createUrl, as fetchSpots and fetchSpotInfo do, while the two geo
            // requests pass true.
            client.execute(DataSource.createUrl(context, "add_f_spot&id_spot=" + spotId, false), httpResponse, true);
        } catch (Exception ex) {
            throw new AppException(ErrorType.SERVER, "Error removing favorite!", ex);
        } finally {
            // The stream is null when execute failed before opening one. A close error is only
            // logged, so it cannot replace the AppException already being thrown.
            if (httpResponse.stream != null) {
                try {
                    httpResponse.stream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Stream close error " + e.toString());
                }
            }
        }
    }

    /**
     * Mirrors addSpotToWindguruAccount, but sends the remove_f_spot query.
     */
    public static final void removeSpotFromWindguruAccount(Context context, Fetcher client, int spotId) throws AppException {
        HttpExchange httpResponse = new HttpExchange();

        try {
            client.execute(DataSource.createUrl(context, "remove_f_spot&id_spot=" + spotId, false), httpResponse, true);
        } catch (Exception ex) {
            throw new AppException(ErrorType.SERVER, "Error removing favorite!", ex);
        } finally {
            if (httpResponse.stream != null) {
                try {
                    httpResponse.stream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Stream close error " + e.toString());
                }
            }
        }
    }

    /**
     * Reads a flat object whose keys are numeric ids and whose values are names. For example,
     * {"12":"A","3":"B"} gives markers 12 and 3, which are then sorted. Returns RX_NULL for an
     * error reply and null when the status is not 200.
     */
    public static final SpotRequestResult fetchGeoCountryRegion(Context context, Fetcher client, JsonFactory jsonFactory, String requestQuery) throws AppException {
        HttpExchange httpResponse = new HttpExchange();
        JsonParser jp = null;
        SpotRequestResult spotRequestResult = null;

        try {
            client.execute(DataSource.createUrl(context, requestQuery, true), httpResponse, true);

            if (httpResponse.statusCode == 200 && httpResponse.stream != null) {

                jp = jsonFactory.createJsonParser(httpResponse.stream);
                // AUTO_CLOSE_SOURCE makes jp.close() close the HTTP stream too, which is why the
                // finally block closes only one of the two.
                jp.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                List<MapMarker> spotsList = new ArrayList<MapMarker>();

                // This first call consumes START_OBJECT. An empty body returns null here and
                // yields an empty, non-null result.
                if (jp.nextToken() != null) {
                    String fieldName;
                    MapMarker spot;
                    // On each pass the current token is a field name, and the inner nextToken
                    // moves to its value.
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        fieldName = jp.getCurrentName();

                        // At end of input nextToken returns null, which never equals END_OBJECT,
                        // so without this break a truncated reply would keep the loop running.
                        if (jp.nextToken() == null)
                            break;

                        // A "return" key marks an error reply: processError handles it, and no
                        // partial list is returned.
                        if ("return".equals(fieldName)) {
                            DataSource.processError(jp);
                            return SpotRequestResult.RX_NULL;
                        } else {
                            // The key itself is the id. A key that is not an integer throws
                            // NumberFormatException, which neither catch clause handles, so it
                            // reaches the caller.
                            spot = new MapMarker(
                                    Integer.parseInt(fieldName),
                                    jp.getText(),
                                    false
                            );
                            spotsList.add(spot);
                        }
                    }
                }

                // toArray fills this presized array in place, so spots holds the list order until
                // the sort below.
                spotRequestResult = new SpotRequestResult(new MapMarker[spotsList.size()]);
                spotsList.toArray(spotRequestResult.spots);

                // Arrays.sort on objects uses MapMarker's natural ordering.
                Arrays.sort(spotRequestResult.spots);

            }

        } catch (JsonParseException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } catch (IOException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } finally {
            // Closing the parser also closes the stream. The stream is closed directly only when
            // no parser was created, such as on a non-200 status.
            if (jp != null) {
                try {
                    jp.close();

                } catch (IOException e) {
                }
            } else if (httpResponse.stream != null)
                try {
                    httpResponse.stream.close();

                } catch (IOException e) {
                }
        }

        return spotRequestResult;
    }

    /**
     * Returns three timestamps: index 0 for countries_update, 1 for regions_update and 2 for
     * geo_regions_update. An entry stays 0 when its key is absent, holds null or a string, or the
     * status is not 200.
     */
    public static final long[] fetchGeoListsTimestamps(Context context, Fetcher client, JsonFactory jsonFactory) throws AppException {
        HttpExchange httpResponse = new HttpExchange();
        JsonParser jp = null;

        // A new long array starts as all zeros, which is the value returned for any list the reply
        // does not mention.
        long[] geoListsTimestamps = new long[3];
        String query = "list_status";

        try {
            client.execute(DataSource.createUrl(context, query, true), httpResponse, true);

            if (httpResponse.statusCode == 200 && httpResponse.stream != null) {

                jp = jsonFactory.createJsonParser(httpResponse.stream);
                jp.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                String fieldName;

                // The while loop is the body of this braceless if, so an empty body skips parsing
                // and returns the zeros.
                if (jp.nextToken() != null)
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        fieldName = jp.getCurrentName();
                        jp.nextToken();

                        // Unlike fetchSpots, an error reply does not end the call: after
                        // processError, parsing moves on to the next field.
                        if ("return".equals(fieldName)) {
                            DataSource.processError(jp);
                            continue;
                        }

                        // Each update entry is a nested object that is scanned to its END_OBJECT.
                        // For example, {"countries_update":{"timestamp":1500}} sets index 0 to
                        // 1500.
                        if ("countries_update".equals(fieldName)) {
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                jp.nextToken();

                                if ("timestamp".equals(fieldName)) {
                                    // A null or string timestamp is stored as 0 rather than read
                                    // with getLongValue.
                                    if (jp.getCurrentToken() == JsonToken.VALUE_NULL || jp.getCurrentToken() == JsonToken.VALUE_STRING)
                                        geoListsTimestamps[0] = 0;
                                    else
                                        geoListsTimestamps[0] = jp.getLongValue();
                                }
                            }
                        } else if ("regions_update".equals(fieldName)) {
                            // Same nested-object scan as countries_update, but it writes index 1.
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                jp.nextToken();

                                if ("timestamp".equals(fieldName)) {
                                    if (jp.getCurrentToken() == JsonToken.VALUE_NULL || jp.getCurrentToken() == JsonToken.VALUE_STRING)
                                        geoListsTimestamps[1] = 0;
                                    else
                                        geoListsTimestamps[1] = jp.getLongValue();
                                }
                            }
                        } else if ("geo_regions_update".equals(fieldName)) {
                            // Same scan again, writing index 2.
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                fieldName = jp.getCurrentName();
                                jp.nextToken();

                                if ("timestamp".equals(fieldName)) {
                                    if (jp.getCurrentToken() == JsonToken.VALUE_NULL || jp.getCurrentToken() == JsonToken.VALUE_STRING)
                                        geoListsTimestamps[2] = 0;
                                    else
                                        geoListsTimestamps[2] = jp.getLongValue();
                                }
                            }
                        }
                    }

            }

        } catch (JsonParseException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } catch (IOException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } finally {
            if (jp != null) {
                try {
                    jp.close();

                } catch (IOException e) {
                    // A parser close error is logged, not thrown, so a result or exception already
                    // produced is kept.
                    Log.e(LOG_TAG, "Parser close error " + e.toString());
                }
            } else if (httpResponse.stream != null)
                try {
                    httpResponse.stream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Stream close error " + e.toString());
                }
        }

        return geoListsTimestamps;
    }

    /**
     * Builds, for example with lat 45.5, lon 13.25 and radius 20, the query
     * spots&radius=20&ref_latlon=45.5,13.25. Doubles are appended in Java's default form, so 45
     * appears as 45.0.
     */
    public static SpotRequestResult fetchSearchMap(Context context, Fetcher client, JsonFactory jsonFactory, double lat, double lon, int spotRadius) throws AppException {
        StringBuilder query = new StringBuilder();
        query.append("spots")
                .append("&radius=").append(spotRadius)
                .append("&ref_latlon=").append(lat).append(",").append(lon);

        return fetchSpots(context, client, jsonFactory, query.toString());
    }

    /**
     * Uri.encode percent-encodes the search text so that spaces or & in it stay inside the search
     * parameter. The page size is fixed at 50.
     */
    public static final SpotRequestResult fetchSearchText(Context context, Fetcher client, JsonFactory jsonFactory, String searchText, int pageIndex) throws AppException {
        StringBuilder query = new StringBuilder();
        query.append("search_spots")
                .append("&search=").append(Uri.encode(searchText))
                .append("&limit=50")
                .append("&page=").append(pageIndex);

        SpotRequestResult spotRequestResult = fetchSpots(context, client, jsonFactory, query.toString());

        // The requested page index is copied onto any non-null result, including a result with no
        // spots.
        if (spotRequestResult != null)
            spotRequestResult.pageIndex = pageIndex;

        return spotRequestResult;
    }

    /**
     * Expects an object with an optional "count" and a "spots" array of spot objects. Returns
     * RX_NULL for an error reply and null when the status is not 200 or the stream is missing.
     */
    public static final SpotRequestResult fetchSpots(Context context, Fetcher client, JsonFactory jsonFactory, String requestQuery) throws AppException {
        HttpExchange httpResponse = new HttpExchange();
        JsonParser jp = null;
        SpotRequestResult spotRequestResult = null;

        try {
            client.execute(DataSource.createUrl(context, requestQuery, false), httpResponse, true);

            if (httpResponse.statusCode == 200 && httpResponse.stream != null) {

                jp = jsonFactory.createJsonParser(httpResponse.stream);
                jp.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                String fieldName;
                List<MapMarker> spotsList = new ArrayList<MapMarker>();
                MapMarker spot;

                // Stays -1 when the reply has no count field, which lets callers tell a missing
                // count from zero.
                int spotCount = -1;

                if (jp.nextToken() != null) {
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        fieldName = jp.getCurrentName();
                        jp.nextToken();

                        if ("return".equals(fieldName)) {
                            DataSource.processError(jp);
                            return SpotRequestResult.RX_NULL;
                        } else if ("count".equals(fieldName)) {
                            spotCount = jp.getIntValue();
                        } else if ("spots".equals(fieldName)) {
                            // Each array element is one spot object, and the per-spot defaults
                            // below are reset for every element.
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                int spotId = -1;
                                boolean wgUserSpotOwner = false;
                                String spotName = null;
                                double spotLat = 0;
                                double spotLon = 0;
                                // Set when either lat or lon is present, so a spot with only
                                // "lat":"10.5" gets LatLng(10.5, 0).
                                boolean isLocationValid = false;

                                while (jp.nextToken() != JsonToken.END_OBJECT) {
                                    fieldName = jp.getCurrentName();
                                    jp.nextToken();

                                    if ("id_spot".equals(fieldName)) {
                                        // Reading the text and then parsing it accepts the id as
                                        // either a JSON string or a number. lat, lon and id_user
                                        // are read the same way.
                                        spotId = Integer.parseInt(jp.getText());
                                    } else if ("spotname".equals(fieldName)) {
                                        spotName = jp.getText();
                                    } else if ("lat".equals(fieldName)) {
                                        spotLat = Double.parseDouble(jp.getText());
                                        isLocationValid = true;
                                    } else if ("lon".equals(fieldName)) {
                                        spotLon = Double.parseDouble(jp.getText());
                                        isLocationValid = true;
                                    } else if ("id_user".equals(fieldName)) {
                                        // The owner flag is true only when id_user parses to
                                        // exactly 169.
                                        wgUserSpotOwner = Integer.parseInt(jp.getText()) == 169;
                                    }
                                }

                                // A spot object without id_spot or spotname still produces a
                                // marker, with id -1 or a null name.
                                spot = new MapMarker(spotId, spotName, wgUserSpotOwner,
                                        isLocationValid ? new LatLng(spotLat, spotLon) : null);
                                spotsList.add(spot);
                            }
                        }
                    }
                }

                // Built even when no spots were parsed, giving an empty array with the count
                // copied below.
                spotRequestResult = new SpotRequestResult(new MapMarker[spotsList.size()]);
                spotsList.toArray(spotRequestResult.spots);

                spotRequestResult.spotCount = spotCount;
            }

        } catch (JsonParseException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } catch (IOException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } finally {
            if (jp != null) {
                try {
                    jp.close();

                } catch (IOException e) {
                }
            } else if (httpResponse.stream != null)
                try {
                    httpResponse.stream.close();

                } catch (IOException e) {
                }
        }

        return spotRequestResult;
    }

    /**
     * Reads one spot's details into a SpotInfo, which is created once the first token exists.
     * Fields the reply omits keep SpotInfo's defaults. Returns null on a non-200 status or an
     * empty body.
     */
    public static final SpotInfo fetchSpotInfo(Context context, Fetcher client, JsonFactory jsonFactory, int spotId) throws AppException {
        HttpExchange httpResponse = new HttpExchange();
        JsonParser jp = null;
        SpotInfo spotInfo = null;

        try {
            client.execute(DataSource.createUrl(context, "spot&id_spot=" + spotId, false), httpResponse, true);

            if (httpResponse.statusCode == 200 && httpResponse.stream != null) {

                jp = jsonFactory.createJsonParser(httpResponse.stream);
                jp.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                String fieldName;
                JsonToken token;

                if (jp.nextToken() != null) {
                    spotInfo = new SpotInfo();

                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        fieldName = jp.getCurrentName();
                        token = jp.nextToken();

                        if ("return".equals(fieldName)) {
                            // The error reply is handed to processError, and the remaining fields
                            // are still read into spotInfo.
                            DataSource.processError(jp);
                        } else if ("spotname".equals(fieldName)) {
                            spotInfo.spotName = jp.getText();
                        } else if ("country".equals(fieldName)) {
                            spotInfo.spotCountry = jp.getText();
                        } else if ("lat".equals(fieldName)) {
                            // Only numeric tokens are read as doubles. A string or null latitude
                            // becomes 0, and lon and alt follow the same rule.
                            if (token.isNumeric())
                                spotInfo.latitude = jp.getDoubleValue();
                            else
                                spotInfo.latitude = 0D;
                        } else if ("lon".equals(fieldName)) {
                            if (token.isNumeric())
                                spotInfo.longitude = jp.getDoubleValue();
                            else
                                spotInfo.longitude = 0D;
                        } else if ("alt".equals(fieldName)) {
                            if (token.isNumeric())
                                spotInfo.altitude = jp.getDoubleValue();
                            else
                                spotInfo.altitude = 0D;
                        } else if ("tz".equals(fieldName)) {
                            spotInfo.timezone = jp.getText();
                        } else if ("sunrise".equals(fieldName)) {
                            spotInfo.sunrise = jp.getText();
                        } else if ("sunset".equals(fieldName)) {
                            spotInfo.sunset = jp.getText();
                        } else if ("sst".equals(fieldName)) {
                            // Math.rint rounds half to even, so 18.5 becomes 18 and 19.5 becomes
                            // 20.
                            spotInfo.seaSurfaceTemperature = (int) Math.rint(jp.getDoubleValue());
                        } else if ("models".equals(fieldName)) {
                            // Each "models" key replaces all six collections, so a second
                            // occurrence discards the models read earlier.
                            spotInfo.modelEnums = new ArrayList<ModelEnum>();
                            spotInfo.modelCycleInitUtcTimestampMap = new HashMap<ModelEnum, Long>();
                            spotInfo.modelCycleUpdateUtcTimestampMap = new HashMap<ModelEnum, Long>();

                            spotInfo.waveModelEnums = new ArrayList<ModelEnum>();
                            spotInfo.waveModelCycleInitUtcTimestampMap = new HashMap<ModelEnum, Long>();
                            spotInfo.waveModelCycleUpdateUtcTimestampMap = new HashMap<ModelEnum, Long>();

                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                // Integer.valueOf on the text accepts the id as a string or a
                                // number.
                                ModelEnum modelEnum = ModelEnum.getEnumFromModelId(Integer.valueOf(jp.getText()));

                                // An id already held in either list is skipped, so [3,3] adds
                                // model 3 only once. A null enum is skipped as well.
                                if (modelEnum != null &&
                                        !spotInfo.modelEnums.contains(modelEnum) &&
                                        !spotInfo.waveModelEnums.contains(modelEnum))

                                    if (ModelEnum.isWaveModel(modelEnum)) {
                                        spotInfo.waveModelEnums.add(modelEnum);
                                        // Every model starts with init and update timestamps of 0
                                        // in its own pair of maps.
                                        spotInfo.waveModelCycleInitUtcTimestampMap.put(modelEnum, 0L);
                                        spotInfo.waveModelCycleUpdateUtcTimestampMap.put(modelEnum, 0L);
                                    } else {
                                        spotInfo.modelEnums.add(modelEnum);
                                        spotInfo.modelCycleInitUtcTimestampMap.put(modelEnum, 0L);
                                        spotInfo.modelCycleUpdateUtcTimestampMap.put(modelEnum, 0L);
                                    }
                            }
                        } else if ("tides".equals(fieldName)) {

                            // Text that is not an integer, such as "2.5", stores -1 instead of
                            // failing the whole request.
                            try {
                                spotInfo.xtideLocationsCount = Integer.parseInt(jp.getText());
                            } catch (NumberFormatException nfe) {
                                spotInfo.xtideLocationsCount = -1;
                            }
                        }
                    }
                }
            }

        } catch (JsonParseException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } catch (IOException ex) {
            throw new AppException(ErrorType.JSON_PARSING, null, ex);
        } finally {
            // Same closing rule as the other requests: the parser closes the stream, and the
            // stream is closed directly only when no parser exists.
            if (jp != null) {
                try {
                    jp.close();

                } catch (IOException e) {
                    Log.e(LOG_TAG, "Parser close error " + e.toString());
                }
            } else if (httpResponse.stream != null)
                try {
                    httpResponse.stream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Stream close error " + e.toString());
                }
        }

        // Holds whatever fields were read, even when the reply contained a "return" error.
        return spotInfo;
    }

}
