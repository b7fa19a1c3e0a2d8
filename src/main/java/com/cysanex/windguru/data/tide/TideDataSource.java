/*
 * Fetches tide data for a spot from a web service with Jackson's streaming parser and wraps the
 * results in TideDataViewItem objects. fetchNearbyTides turns the nearby-location list into one
 * data item per location. fetchTideData makes two requests in order. The first reads sun, moon and
 * low/high tide events for the whole day into a TideInfo, and the second uses that day's sunrise
 * and sunset, or the fallback hours, to pick a window of tide heights at a 10-minute step for a
 * TideRawData. Each request closes its parser or stream in a finally block, and JSON or I/O
 * failures are rethrown as AppException with ErrorType.JSON_PARSING.
 */
package com.cysanex.windguru.data.tide;

import android.content.Context;
import android.net.Uri;
import android.text.format.Time;

import com.cysanex.common.model.AppException;
import com.cysanex.common.model.ErrorType;
import com.cysanex.common.network.Fetcher;
import com.cysanex.common.network.HttpExchange;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.cysanex.windguru.data.DataSource;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TideDataSource {

    public static final String TIDE_DATE_PARSER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Builds one VIEW_TYPE_DATA item per element of the "locations" array, in response order; a
     * non-200 status, a missing stream or an empty body yields an empty list rather than an error.
     */
    public static final List<TideDataViewItem> fetchNearbyTides(
            final Context context, final Fetcher httpClient, final JsonFactory jsonFactory,
            final int idSpot, final String spotName) throws AppException {
        HttpExchange response = new HttpExchange();
        JsonParser parser = null;
        List<TideDataViewItem> list = new ArrayList<TideDataViewItem>();
        try {
            httpClient.execute(DataSource.createUrl(context,
                    "nearby_xtide_locations&id_spot=" + idSpot, false), response, true);
            if (response.statusCode == 200 && response.stream != null) {
                parser = jsonFactory.createJsonParser(response.stream);
                // With AUTO_CLOSE_SOURCE set, closing the parser also closes the response stream,
                // so the finally block closes the stream directly only when no parser was created.
                parser.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                // The first token is the root START_OBJECT; the loop then reads top-level field
                // name and value pairs until the matching END_OBJECT.
                if (parser.nextToken() != null) {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        final String name = parser.getCurrentName();
                        // Moves from the field name onto its value, so each branch below reads the
                        // value token or, for "locations", starts at START_ARRAY.
                        parser.nextToken();
                        if ("return".equals(name)) {
                            // A "return" field makes the method hand the parser to
                            // DataSource.processError and then stop with the list gathered so far.
                            DataSource.processError(parser);
                            return list;
                        } else if ("count".equals(name)) {
                            // A count of "0" ends early with the empty list; a count that isn't an
                            // integer raises NumberFormatException, which neither catch below
                            // handles.
                            if (Integer.parseInt(parser.getText()) == 0) {
                                return list;
                            }
                        } else if ("locations".equals(name)) {
                            // Each nextToken here lands on an element's START_OBJECT, or on
                            // END_ARRAY once all elements are read.
                            while (parser.nextToken() != JsonToken.END_ARRAY) {
                                String location = null;
                                // Defaults stay in place when a field is absent, so an item can
                                // have a null location, a distance of -1 or zero coordinates.
                                double distance = -1.0;
                                int latitudeE6 = 0;
                                int longitudeE6 = 0;
                                while (parser.nextToken() != JsonToken.END_OBJECT) {
                                    final String fieldName = parser.getCurrentName();
                                    parser.nextToken();
                                    if ("location".equals(fieldName)) {
                                        location = parser.getText();
                                    } else if ("lon".equals(fieldName)) {
                                        // Converts degrees to integer microdegrees, e.g. 12.5
                                        // becomes 12500000; the cast truncates toward zero.
                                        longitudeE6 = (int) (Double.parseDouble(parser.getText()) * 1E6);
                                    } else if ("lat".equals(fieldName)) {
                                        latitudeE6 = (int) (Double.parseDouble(parser.getText()) * 1E6);
                                    } else if ("distance".equals(fieldName)) {
                                        distance = Double.parseDouble(parser.getText());
                                    }
                                }
                                final TideDataViewItem dataItem = TideDataViewItem.newData(
                                        idSpot, spotName, location, distance,
                                        latitudeE6, longitudeE6);
                                list.add(dataItem);
                            }
                        }
                    }
                }
            }
        } catch (JsonParseException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } catch (IOException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                    // Ignore
                }
            } else if (response.stream != null) {
                try {
                    response.stream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return list;
    }

    /**
     * Fills dataItem with the day's tide info and sampled heights, then returns the same item. It
     * returns null, leaving the item untouched, when either response has a "return" field. On a
     * non-200 status or empty body the empty TideInfo and TideRawData are still attached.
     */
    public static final TideDataViewItem fetchTideData(
            final Context context, final Fetcher httpClient, final JsonFactory jsonFactory,
            final TideDataViewItem dataItem,
            final Time atTime, final boolean fromSunrise, final boolean toSunset,
            final int fallbackStartHour, final int fallbackEndHour) throws AppException {

        // Midnight of atTime's day in atTime's time zone; it is the base for both requests and
        // later becomes the start of the sampled window.
        final Time dayTime = new Time(atTime);
        dayTime.hour = 0;
        dayTime.minute = 0;
        dayTime.second = 0;
        dayTime.normalize(false);

        HttpExchange response = new HttpExchange();
        JsonParser parser = null;
        TideInfo tideInfo = new TideInfo();
        TideRawData rawData = new TideRawData();

        try {
            final String encodedLocation = Uri.encode(dataItem.title);
            // The first request spans midnight to the next midnight; normalize carries a monthDay
            // past the month's end into the next month, e.g. day 31 becomes day 1.
            Time dayTime1 = new Time(dayTime);
            final String encodedDay1 = Uri.encode(dayTime1.format("%Y-%m-%d 00:00:00"));
            ++dayTime1.monthDay;
            dayTime1.normalize(false);
            final String encodedDay2 = Uri.encode(dayTime1.format("%Y-%m-%d 00:00:00"));
            httpClient.execute(DataSource.createUrl(context,
                    "tides&location=" + encodedLocation +
                            "&moon=1&sun=1&date_from=" + encodedDay1 + "&date_to=" + encodedDay2,
                    false), response, true);
            if (response.statusCode == 200 && response.stream != null) {
                parser = jsonFactory.createJsonParser(response.stream);
                parser.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                if (parser.nextToken() != null) {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        final String name = parser.getCurrentName();
                        parser.nextToken();
                        if ("return".equals(name)) {
                            DataSource.processError(parser);
                            return null;
                        } else if ("tides".equals(name)) {
                            final SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat(TIDE_DATE_PARSER_FORMAT, Locale.US);
                            // Timestamps are parsed in the day's time zone so they match the local
                            // times used to build the request.
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(dayTime.timezone));
                            // "tides" is an object keyed by timestamp, with each value an object
                            // holding "event" and "value" fields.
                            while (parser.nextToken() != JsonToken.END_OBJECT) {
                                final String day = parser.getCurrentName();
                                Date date;
                                try {
                                    date = simpleDateFormat.parse(day);
                                } catch (ParseException e) {
                                    // The walk of the tides object ends at the first key that
                                    // isn't a timestamp in TIDE_DATE_PARSER_FORMAT.
                                    break;
                                }
                                parser.nextToken();
                                String event = null;
                                // -500 is the sentinel for an event without a height; it stays set
                                // when "value" is absent, empty or not a number.
                                float value = -500.0f;
                                while (parser.nextToken() != JsonToken.END_OBJECT) {
                                    final String fieldName = parser.getCurrentName();
                                    parser.nextToken();
                                    if ("event".equals(fieldName)) {
                                        event = parser.getText();
                                    } else if ("value".equals(fieldName)) {
                                        final String valueStr = parser.getText();
                                        // An empty or unparsable value marks a sun or moon event
                                        if (valueStr.length() == 0) {
                                            value = -500.0f;
                                        } else {
                                            try {
                                                value = Float.parseFloat(valueStr);
                                            } catch (NumberFormatException e) {
                                                value = -500.0f;
                                            }
                                        }
                                    }
                                }
                                // Events with the sentinel are only matched against the sun and
                                // moon names; any other name is dropped.
                                if (value == -500.0f) {
                                    if ("moonrise".equals(event)) {
                                        // Copying atTime keeps its time zone before set() loads
                                        // the event's instant.
                                        tideInfo.moonrise = new Time(atTime);
                                        tideInfo.moonrise.set(date.getTime());
                                    } else if ("moonset".equals(event)) {
                                        tideInfo.moonset = new Time(atTime);
                                        tideInfo.moonset.set(date.getTime());
                                    } else if ("sunrise".equals(event)) {
                                        tideInfo.sunrise = new Time(atTime);
                                        tideInfo.sunrise.set(date.getTime());
                                    } else if ("sunset".equals(event)) {
                                        tideInfo.sunset = new Time(atTime);
                                        tideInfo.sunset.set(date.getTime());
                                    }
                                } else if ("low tide".equals(event)) {
                                    // The first low tide fills slot 1 and each later one
                                    // overwrites slot 2, so with three low tides the third
                                    // replaces the second; high tides below follow the same rule.
                                    if (tideInfo.lowTide1 == null) {
                                        tideInfo.lowTide1 = new Time(atTime);
                                        tideInfo.lowTide1.set(date.getTime());
                                        tideInfo.lowTideValue1 = value;
                                    } else {
                                        tideInfo.lowTide2 = new Time(atTime);
                                        tideInfo.lowTide2.set(date.getTime());
                                        tideInfo.lowTideValue2 = value;
                                    }
                                } else if ("high tide".equals(event)) {
                                    if (tideInfo.highTide1 == null) {
                                        tideInfo.highTide1 = new Time(atTime);
                                        tideInfo.highTide1.set(date.getTime());
                                        tideInfo.highTideValue1 = value;
                                    } else {
                                        tideInfo.highTide2 = new Time(atTime);
                                        tideInfo.highTide2.set(date.getTime());
                                        tideInfo.highTideValue2 = value;
                                    }
                                }
                            }
                        }
                    }
                    // The day is recorded only when the body had at least one token.
                    tideInfo.day = new Time(dayTime);
                }
            }
        } catch (JsonParseException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } catch (IOException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                    // Ignore
                }
            } else if (response.stream != null) {
                try {
                    response.stream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        // Start of the window: sunrise truncated to its hour, e.g. 06:47 becomes 06:00, or
        // midnight moved to fallbackStartHour when sunrise is not used or not known.
        if (fromSunrise && tideInfo.sunrise != null) {
            dayTime.set(tideInfo.sunrise);
            dayTime.minute = 0;
            dayTime.second = 0;
            dayTime.normalize(false);
        } else {
            dayTime.hour = fallbackStartHour;
            dayTime.normalize(false);
        }

        final Time tmpTime;
        if (toSunset && tideInfo.sunset != null) {
            tmpTime = new Time(tideInfo.sunset);
            // Sunset is rounded up to the next full hour, e.g. 19:20 becomes 20:00; a sunset in
            // the 23rd hour is kept as it is so the end stays on the same day.
            if (tmpTime.hour < 23) {
                // Add an extra hour after sunset
                tmpTime.hour++;
                tmpTime.minute = 0;
                tmpTime.second = 0;
                tmpTime.normalize(false);
            }
        } else {
            // The fallback end is fallbackEndHour on atTime's date.
            tmpTime = new Time(atTime);
            tmpTime.hour = fallbackEndHour;
            tmpTime.minute = 0;
            tmpTime.second = 0;
            tmpTime.normalize(false);
        }

        // If the start falls after the end, e.g. start 22:00 and end 20:00, the end moves to
        // midnight after the start's day.
        if (dayTime.after(tmpTime)) {
            tmpTime.monthDay = dayTime.monthDay + 1;
            tmpTime.hour = 0;
            tmpTime.minute = 0;
            tmpTime.second = 0;
            tmpTime.normalize(false);
        }

        // A fresh exchange and a null parser keep the finally block below from closing the first
        // request's objects again.
        response = new HttpExchange();
        parser = null;
        try {
            // The range runs from the start hour to one minute past the end hour, sampled every 10
            // minutes, with sun and moon events left out.
            httpClient.execute(DataSource.createUrl(context, "tides_plain&location=" +
                            Uri.encode(dataItem.title) + "&moon=0&sun=0" +
                            "&date_from=" + Uri.encode(dayTime.format("%Y-%m-%d %H:00:00")) +
                            "&date_to=" + Uri.encode(tmpTime.format("%Y-%m-%d %H:01:00")) +
                            "&step=00:10"
                    , false), response, true);
            if (response.statusCode == 200 && response.stream != null) {
                parser = jsonFactory.createJsonParser(response.stream);
                parser.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                if (parser.nextToken() != null) {
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        final String name = parser.getCurrentName();
                        parser.nextToken();
                        if ("return".equals(name)) {
                            DataSource.processError(parser);
                            return null;
                        } else if ("tides".equals(name)) {
                            final SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat(TIDE_DATE_PARSER_FORMAT, Locale.US);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(dayTime.timezone));
                            // Clearing keeps the minute and value lists index-aligned, one entry
                            // per sample.
                            rawData.minuteList.clear();
                            rawData.valueList.clear();
                            // Sample times are stored as minutes from this instant, the start of
                            // the window.
                            final long startMillis = dayTime.toMillis(false);
                            while (parser.nextToken() != JsonToken.END_OBJECT) {
                                final String day = parser.getCurrentName();
                                Date date;
                                try {
                                    date = simpleDateFormat.parse(day);
                                } catch (ParseException e) {
                                    break;
                                }
                                parser.nextToken();
                                // Here each value is a plain number string; a non-numeric one
                                // raises NumberFormatException, which is not caught here.
                                final float value = Float.parseFloat(parser.getText());
                                rawData.minuteList.add(
                                        (int) (((date.getTime() - startMillis) / 60000.0f) + 0.5f));
                                rawData.valueList.add(value);
                            }
                        }
                    }
                    // startTime shares the dayTime object, so the minute offsets above are
                    // measured from it.
                    rawData.startTime = dayTime;
                }
            }
        } catch (JsonParseException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } catch (IOException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                    // Ignore
                }
            } else if (response.stream != null) {
                try {
                    response.stream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        // Both fields are set under the item's lock so code that locks the same item sees either
        // both old values or both new ones.
        synchronized (dataItem) {
            dataItem.tideInfo = tideInfo;
            dataItem.tideRawData = rawData;
        }
        return dataItem;
    }

}
