/*
 * Downloads forecast and model-status JSON from the server and streams it with Jackson into plain
 * data objects. fetchForecasts builds a request for one spot and a list of models, then walks the
 * response token by token. Spot-level fields and the spot's model lists are written straight into
 * the caller's SpotData, while per-model, per-hour values are gathered into one ForecastData per
 * model. fetchModelStatus fetches each model's init and update timestamps, throttled through a
 * shared-preferences timestamp, and its map can be passed to fetchForecasts as modelStatusData.
 * Both methods wrap JSON and stream failures in AppException with ErrorType.JSON_PARSING and close
 * the response stream, when there is one, in a finally block.
 */
package com.cysanex.windguru.data.forecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.cysanex.common.model.ErrorType;
import com.cysanex.common.model.AppException;
import com.cysanex.common.network.HttpExchange;
import com.cysanex.common.network.Fetcher;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state and every method is static; the only state kept between calls is the
 * last-fetch timestamp in the default SharedPreferences, apart from the caller's SpotData that
 * fetchForecasts writes into.
 */
public class ForecastDataSource {

    /**
     * Preference key under which fetchModelStatus stores the UTC epoch milliseconds of its most
     * recent request attempt.
     */
    public static final String MODEL_STATUS_LAST_FETCH_KEY = "last_fetch";
    /**
     * Throttle window for fetchModelStatus: 5 * 60 * 1000 = 300,000 ms, computed in int arithmetic
     * and then widened to long.
     */
    public static final long TIME_BETWEEN_MODEL_STATUS_FETCH_IN_MS = 5 * 60 * 1000;

    /**
     * Returns forecasts keyed by model, and as a side effect fills spotData.spotInfo with sunrise,
     * sunset, sea surface temperature, the model and wave-model lists and their init/update
     * timestamp maps. modelStatusData may be null, and then no update timestamps are copied. A
     * non-200 status, a null stream or an empty body yields an empty map, not null.
     */
    public static final Map<ModelEnum, ForecastData> fetchForecasts(Context context, Fetcher client,
            JsonFactory jsonFactory, SpotData spotData, List<ModelEnum> models,
            Map<ModelEnum, ModelStatusData> modelStatusData)
            throws AppException {
        // The endpoint is a query fragment handed to DataSource.createUrl; e.g. spot 12 with
        // models of id 3 and 45 gives forecast&id_spot=12&id_model=3,45 once the trailing comma is
        // trimmed below.
        StringBuilder endpointBuilder = new StringBuilder("forecast&id_spot=");
        endpointBuilder.append(spotData.spotId);
        endpointBuilder.append("&id_model=");
        for (ModelEnum model : models) {
            endpointBuilder.append(Integer.toString(model.getId()));
            endpointBuilder.append(',');
        }
        // Removes the comma after the last id. This relies on at least one model having been
        // appended, since with an empty list the character removed would be the '=' of id_model=.
        endpointBuilder.setLength(endpointBuilder.length() - 1);

        HttpExchange httpResponse = new HttpExchange();
        JsonParser parser = null;
        // Sized to the number of requested models, but entries are added only as models appear
        // under "forecast" in the response, so a requested model absent there has no entry.
        Map<ModelEnum, ForecastData> modelForecastMap = new HashMap<>(models.size());
        try {
            // The call fills httpResponse with the status code and body stream; the finally block
            // below is what closes that stream.
            client.execute(DataSource.createUrl(context, endpointBuilder.toString(), false), httpResponse, true);

            // Any other status, or a missing body, skips parsing and falls through to the final
            // return with the map still empty.
            if (httpResponse.statusCode == HttpURLConnection.HTTP_OK && httpResponse.stream != null) {
                parser = jsonFactory.createJsonParser(httpResponse.stream);
                // With AUTO_CLOSE_SOURCE on, closing the parser in finally also closes the HTTP
                // stream, which is why the finally block closes only one of the two.
                parser.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                // Consumes the root START_OBJECT; a null token means the body had no content,
                // which is returned as an empty map.
                if (parser.nextToken() == null) {
                    return modelForecastMap;
                }

                // Each pass reads one root field: nextToken lands on the FIELD_NAME, the name is
                // taken, and the following nextToken moves onto its value. Every branch must fully
                // consume that value, or skip it, so the next pass starts on a field name.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String field = parser.getCurrentName();
                    parser.nextToken();

                    if ("return".equals(field)) {
                        // The "return" value is handed to DataSource.processError with the parser
                        // positioned on it.
                        DataSource.processError(parser);
                    } else if ("sunrise".equals(field)) {
                        // Stored as the raw token text, with no parsing or validation of the time
                        // format.
                        spotData.spotInfo.sunrise = parser.getText();
                    } else if ("sunset".equals(field)) {
                        spotData.spotInfo.sunset = parser.getText();
                    } else if ("sst".equals(field)) {
                        // Math.rint rounds half to even before the cast, so 18.5 becomes 18 and
                        // 19.5 becomes 20.
                        spotData.spotInfo.seaSurfaceTemperature = (int) Math.rint(parser.getDoubleValue());
                    } else if ("models".equals(field)) {
                        // The value is an array of model ids read via getText, so ids may come as
                        // numbers or numeric strings. A non-numeric id throws
                        // NumberFormatException, a runtime exception the catch blocks below do not
                        // handle.
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            ModelEnum model = ModelEnum.getEnumFromModelId(Integer.valueOf(parser.getText()));

                            // A model is added only if its id resolves and it is in neither list,
                            // so repeated ids, or ids already known to spotInfo, neither duplicate
                            // a list entry nor reset existing timestamps.
                            if (model != null
                                    && !spotData.spotInfo.modelEnums.contains(model)
                                    && !spotData.spotInfo.waveModelEnums.contains(model)) {
                                // Wave and non-wave models go to separate lists and timestamp
                                // maps. Both timestamps start at 0, and are replaced only by an
                                // initstamp under "forecast" and a matching model status.
                                if (ModelEnum.isWaveModel(model)) {
                                    spotData.spotInfo.waveModelEnums.add(model);
                                    spotData.spotInfo.waveModelCycleInitUtcTimestampMap.put(model, 0L);
                                    spotData.spotInfo.waveModelCycleUpdateUtcTimestampMap.put(model, 0L);
                                } else {
                                    spotData.spotInfo.modelEnums.add(model);
                                    spotData.spotInfo.modelCycleInitUtcTimestampMap.put(model, 0L);
                                    spotData.spotInfo.modelCycleUpdateUtcTimestampMap.put(model, 0L);
                                }
                            }
                        }
                    } else if ("forecast".equals(field)) {
                        // "forecast" is an object keyed by model id string, each value being an
                        // object of parameter maps for that model.
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            String modelIdAsString = parser.getCurrentName();
                            parser.nextToken();

                            // The key is parsed with Integer.valueOf, so a non-numeric key throws
                            // NumberFormatException.
                            ModelEnum model = ModelEnum.getEnumFromModelId(Integer.valueOf(modelIdAsString));
                            if (model == null) {
                                // The parser sits on the unresolved model's START_OBJECT;
                                // skipChildren jumps to its matching END_OBJECT so the loop
                                // continues at the next model key.
                                parser.skipChildren();
                                continue;
                            }

                            // Computed once per model, it chooses which pair of spotInfo timestamp
                            // maps, wave or non-wave, receives this model's timestamps.
                            boolean isWaveModelForecast = ModelEnum.isWaveModel(model);

                            ForecastData modelForecast = new ForecastData();
                            // The entry is added before any fields are read, so a model whose
                            // object is empty still appears in the result, just with no hourly
                            // items.
                            modelForecastMap.put(model, modelForecast);

                            // Fields of one model: "initstamp" is a scalar, each listed parameter
                            // is an object mapping hour keys to values, and anything else is
                            // skipped whole.
                            while (parser.nextToken() != JsonToken.END_OBJECT) {
                                field = parser.getCurrentName();
                                parser.nextToken();

                                // Storing model run init timestamp and cycle update timestamp
                                if ("initstamp".equals(field)) {
                                    Long initUtcTimestamp;
                                    // A JSON null or any string counts as no timestamp and stores
                                    // 0, so even a numeric string such as "1200" gives 0. A number
                                    // is taken as seconds, so 1200 becomes 1,200,000 ms.
                                    if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                            || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                        initUtcTimestamp = 0L;
                                    } else {
                                        // Converting in ms
                                        initUtcTimestamp = parser.getLongValue() * 1000;
                                    }

                                    // A model present under "forecast" but missing from spotInfo's
                                    // lists still gets an init timestamp here without being added
                                    // to either list.
                                    if (isWaveModelForecast) {
                                        spotData.spotInfo.waveModelCycleInitUtcTimestampMap.put(model, initUtcTimestamp);
                                    } else {
                                        spotData.spotInfo.modelCycleInitUtcTimestampMap.put(model, initUtcTimestamp);
                                    }

                                    // The update timestamp is copied only when the status entry's
                                    // init timestamp equals the one just read. A status for a
                                    // different run leaves the existing update value in place,
                                    // which is 0 for a model just added from "models".
                                    ModelStatusData modelStatus = modelStatusData == null ? null : modelStatusData.get(model);
                                    if (modelStatus != null && modelStatus.initUtcTimestamp == initUtcTimestamp) {
                                        if (isWaveModelForecast) {
                                            spotData.spotInfo.waveModelCycleUpdateUtcTimestampMap
                                                    .put(model, modelStatus.updateUtcTimestamp);
                                        } else {
                                            spotData.spotInfo.modelCycleUpdateUtcTimestampMap
                                                    .put(model, modelStatus.updateUtcTimestamp);
                                        }
                                    }
                                } else if ("APCP".equals(field)) {
                                    // Each parameter object maps hour keys to values.
                                    // Integer.parseInt on the key means a non-numeric hour key
                                    // throws NumberFormatException, which is not caught below.
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        // Get-or-create by hour, so every parameter for the same
                                        // hour lands on one item, whatever order the parameters
                                        // arrive in.
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        // Null or string values mean missing, so a numeric string
                                        // like "2.5" also counts as missing. For 3-hour rain the
                                        // missing marker is the literal -1.0 rather than a named
                                        // ForecastDataViewItem default.
                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setRain3h(-1.0);
                                        } else {
                                            forecastItem.setRain3h(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("APCP1".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            // Missing 1-hour rain uses DEFAULT_RAIN1H, unlike the
                                            // literal used by the 3-hour branch above.
                                            forecastItem.setRain1h(ForecastDataViewItem.DEFAULT_RAIN1H);
                                        } else {
                                            forecastItem.setRain1h(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("TCDC".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();

                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setTotalCloudCover(ForecastDataViewItem.DEFAULT_TOTAL_CLOUD_COVER);
                                        } else {
                                            // Stored through getIntValue with no rounding step and
                                            // no 0..100 check, unlike TMP's rounding and the range
                                            // check on the three cloud layers below.
                                            forecastItem.setTotalCloudCover(parser.getIntValue());
                                        }
                                    }
                                } else if ("TMP".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();

                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setTemperature(ForecastDataViewItem.DEFAULT_TEMPERATURE);
                                        } else {
                                            // Rounded half to even with Math.rint, so 21.5 gives
                                            // 22 and 22.5 gives 22, the same rounding as sst.
                                            forecastItem.setTemperature((int) Math.rint(parser.getDoubleValue()));
                                        }
                                    }
                                } else if ("WINDSPD".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();

                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWindSpeed(ForecastDataViewItem.DEFAULT_WIND_SPEED);
                                        } else {
                                            // Wind speed and gust keep the full double value, with
                                            // no rounding.
                                            forecastItem.setWindSpeed(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("GUST".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWindGust(ForecastDataViewItem.DEFAULT_WIND_GUST);
                                        } else {
                                            forecastItem.setWindGust(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("WINDDIR".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWindDirection(ForecastDataViewItem.DEFAULT_WIND_DIRECTION);
                                        } else {
                                            // Direction is stored as an int from getIntValue.
                                            forecastItem.setWindDirection(parser.getIntValue());
                                        }
                                    }
                                } else if ("TMPE".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            // A missing TMPE stores the same DEFAULT_TEMPERATURE
                                            // used for a missing TMP, so a missing corrected value
                                            // and one equal to TMP end up identical on the item.
                                            forecastItem.setTemperatureCorrected(ForecastDataViewItem.DEFAULT_TEMPERATURE);
                                        } else {
                                            // Rounded the same way as TMP so the two can be
                                            // compared as ints.
                                            int temperatureCorrected = (int) Math.rint(parser.getDoubleValue());

                                            // A corrected value equal to TMP is stored as the
                                            // default. E.g. TMP 14.4 and TMPE 13.6 both round to
                                            // 14, so the corrected value is dropped, while TMPE
                                            // 16.2 is kept as 16. This sees the hour's TMP only if
                                            // "TMP" came before "TMPE" in the model object;
                                            // otherwise it compares against the value the item was
                                            // created with.
                                            if (forecastItem.getTemperature() == temperatureCorrected) {
                                                forecastItem.setTemperatureCorrected(ForecastDataViewItem.DEFAULT_TEMPERATURE);
                                            } else {
                                                forecastItem.setTemperatureCorrected(temperatureCorrected);
                                            }
                                        }
                                    }
                                } else if ("FLHGT".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setFreezingLevelHeight(ForecastDataViewItem.DEFAULT_FREEZING_LEVEL_HEIGHT);
                                        } else {
                                            // Freezing level height is stored as an int with no
                                            // range check.
                                            forecastItem.setFreezingLevelHeight(parser.getIntValue());
                                        }
                                    }
                                } else if ("SLP".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSeaLevelPressure(ForecastDataViewItem.DEFAULT_SEA_LEVEL_PRESSURE);
                                        } else {
                                            // Sea level pressure is stored as an int from
                                            // getIntValue, without the rounding applied to
                                            // temperatures.
                                            forecastItem.setSeaLevelPressure(parser.getIntValue());
                                        }
                                    }
                                } else if ("HCDC".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setHighCloudCover(ForecastDataViewItem.DEFAULT_HIGH_CLOUD_COVER);
                                        } else {
                                            // Read as long so an out-of-int-range number is
                                            // range-checked rather than narrowed first. Only
                                            // 0..100 inclusive is kept: 100 is stored, while 101
                                            // or -1 becomes DEFAULT_HIGH_CLOUD_COVER.
                                            long cloudCover = parser.getLongValue();

                                            if (cloudCover >= 0 && cloudCover <= 100) {
                                                forecastItem.setHighCloudCover((int) cloudCover);
                                            } else {
                                                // An out-of-range value is treated exactly like a
                                                // missing one.
                                                forecastItem.setHighCloudCover(ForecastDataViewItem.DEFAULT_HIGH_CLOUD_COVER);
                                            }
                                        }
                                    }
                                } else if ("MCDC".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setMiddleCloudCover(ForecastDataViewItem.DEFAULT_MIDDLE_CLOUD_COVER);
                                        } else {
                                            // Same 0..100 check as the high layer, falling back to
                                            // the middle-layer default.
                                            long cloudCover = parser.getLongValue();

                                            if (cloudCover >= 0 && cloudCover <= 100) {
                                                forecastItem.setMiddleCloudCover((int) cloudCover);
                                            } else {
                                                forecastItem.setMiddleCloudCover(ForecastDataViewItem.DEFAULT_MIDDLE_CLOUD_COVER);
                                            }
                                        }
                                    }
                                } else if ("LCDC".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setLowCloudCover(ForecastDataViewItem.DEFAULT_LOW_CLOUD_COVER);
                                        } else {
                                            // Same 0..100 check again, with the low-layer default.
                                            long cloudCover = parser.getLongValue();

                                            if (cloudCover >= 0 && cloudCover <= 100) {
                                                forecastItem.setLowCloudCover((int) cloudCover);
                                            } else {
                                                forecastItem.setLowCloudCover(ForecastDataViewItem.DEFAULT_LOW_CLOUD_COVER);
                                            }
                                        }
                                    }
                                } else if ("RH".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setRelativeHumidity(ForecastDataViewItem.DEFAULT_RELATIVE_HUMIDITY);
                                        } else {
                                            // Relative humidity is stored as an int without the
                                            // range check used for the cloud layers.
                                            forecastItem.setRelativeHumidity(parser.getIntValue());
                                        }
                                    }
                                } else if ("HTSGW".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            // All wave-related branches share DEFAULT_WAVE_HEIGHT,
                                            // DEFAULT_WAVE_DIRECTION and DEFAULT_WAVE_PERIOD for
                                            // missing values.
                                            forecastItem.setWaveHeight(ForecastDataViewItem.DEFAULT_WAVE_HEIGHT);
                                        } else {
                                            forecastItem.setWaveHeight(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("DIRPW".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWaveDirection(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION);
                                        } else {
                                            // Direction is kept as an int and period below as a
                                            // double, the same types used for the wind-wave and
                                            // swell fields.
                                            forecastItem.setWaveDirection(parser.getIntValue());
                                        }
                                    }
                                } else if ("PERPW".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWavePeriod(ForecastDataViewItem.DEFAULT_WAVE_PERIOD);
                                        } else {
                                            forecastItem.setWavePeriod(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("WVHGT".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            // WVHGT, WVDIR and WVPER fill the wind-wave fields,
                                            // kept separate from the HTSGW, DIRPW and PERPW values
                                            // above.
                                            forecastItem.setWindWaveHeight(ForecastDataViewItem.DEFAULT_WAVE_HEIGHT);
                                        } else {
                                            forecastItem.setWindWaveHeight(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("WVDIR".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWindWaveDirection(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION);
                                        } else {
                                            forecastItem.setWindWaveDirection(parser.getIntValue());
                                        }
                                    }
                                } else if ("WVPER".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setWindWavePeriod(ForecastDataViewItem.DEFAULT_WAVE_PERIOD);
                                        } else {
                                            forecastItem.setWindWavePeriod(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("SWELL1".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            // SWELL1/SWDIR1/SWPER1 and the matching ...2 fields
                                            // fill two independent swell slots, with the same null
                                            // handling as the other wave fields.
                                            forecastItem.setSwell1Height(ForecastDataViewItem.DEFAULT_WAVE_HEIGHT);
                                        } else {
                                            forecastItem.setSwell1Height(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("SWDIR1".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSwell1Direction(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION);
                                        } else {
                                            forecastItem.setSwell1Direction(parser.getIntValue());
                                        }
                                    }
                                } else if ("SWPER1".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSwell1Period(ForecastDataViewItem.DEFAULT_WAVE_PERIOD);
                                        } else {
                                            forecastItem.setSwell1Period(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("SWELL2".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSwell2Height(ForecastDataViewItem.DEFAULT_WAVE_HEIGHT);
                                        } else {
                                            forecastItem.setSwell2Height(parser.getDoubleValue());
                                        }
                                    }
                                } else if ("SWDIR2".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSwell2Direction(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION);
                                        } else {
                                            forecastItem.setSwell2Direction(parser.getIntValue());
                                        }
                                    }
                                } else if ("SWPER2".equals(field)) {
                                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                                        field = parser.getCurrentName();
                                        parser.nextToken();
                                        ForecastDataViewItem forecastItem = getForecastDataViewItem(spotData,
                                                modelForecast, model, Integer.parseInt(field));

                                        if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                                || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                            forecastItem.setSwell2Period(ForecastDataViewItem.DEFAULT_WAVE_PERIOD);
                                        } else {
                                            forecastItem.setSwell2Period(parser.getDoubleValue());
                                        }
                                    }
                                } else {
                                    // Unknown parameter: skipChildren skips a whole object or
                                    // array value and does nothing on a scalar, keeping the field
                                    // loop aligned.
                                    parser.skipChildren();
                                }
                            }
                        }
                    } else {
                        // Unknown root fields are skipped the same way.
                        parser.skipChildren();
                    }
                }
            }
        } catch (JsonParseException e) {
            // Parse and stream errors alike surface as JSON_PARSING, and whatever was already
            // written into spotData stays written.
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } catch (IOException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } finally {
            // When a parser exists, closing it also closes the stream through AUTO_CLOSE_SOURCE.
            // When none was created, for a non-200 status or a failed parser creation, the stream
            // is closed directly. Close failures are ignored so they do not replace the method's
            // result or exception.
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            } else {
                if (httpResponse.stream != null) {
                    try {
                        httpResponse.stream.close();
                    } catch (IOException e) {
                        // Do nothing.
                    }
                }
            }
        }

        // Reached after a full parse, or after the status or stream check failed, in which case
        // the map is empty.
        return modelForecastMap;
    }

    /**
     * Returns model statuses keyed by model, or null when nothing was fetched: inside the throttle
     * window while the caller already has data, on a non-200 status, or with no body. It is
     * synchronized on the class, so the read, check and write of the last-fetch preference cannot
     * interleave between two callers of this method.
     */
    public static final synchronized Map<ModelEnum, ModelStatusData> fetchModelStatus(Context context,
            Fetcher client, JsonFactory jsonFactory,
                    Map<ModelEnum, ModelStatusData> modelStatusData) throws AppException {
        // A GMT Time converted with toMillis gives UTC epoch milliseconds, the same unit as the
        // stored last-fetch value.
        Time now = new Time("GMT");
        now.setToNow();
        long nowUtcTimestamp = now.toMillis(false);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when no fetch was ever recorded, which always puts now outside the window.
        long lastFetchUtcTimestamp = spref.getLong(MODEL_STATUS_LAST_FETCH_KEY, 0);

        // Model status was fetched within the last 5 minutes, no new data is requested from the server
        if (modelStatusData != null && nowUtcTimestamp <= lastFetchUtcTimestamp + TIME_BETWEEN_MODEL_STATUS_FETCH_IN_MS) {
            // E.g. a last fetch at 1,000,000 ms and now at 1,250,000 ms gives 1,250,000 <=
            // 1,300,000, so no request is made. With modelStatusData null the window is ignored
            // and a request is always made.
            return null;
        }

        // Setting the last fetch time to now before the request is made
        SharedPreferences.Editor spedit = spref.edit();
        // Because the time is saved before the request, a failing or non-200 request still starts
        // a new 300,000 ms window for callers that pass existing data.
        spedit.putLong(MODEL_STATUS_LAST_FETCH_KEY, nowUtcTimestamp);
        // commit writes synchronously, so the new value is stored before the network call begins.
        spedit.commit();

        HttpExchange httpResponse = new HttpExchange();
        JsonParser parser = null;
        // Unlike fetchForecasts, the non-200 and missing-body cases return null below instead of
        // this empty map.
        Map<ModelEnum, ModelStatusData> modelStatusDataMap = new HashMap<>();
        try {
            // The endpoint fragment is the fixed name model_status, with no spot or model
            // parameters.
            client.execute(DataSource.createUrl(context, "model_status", false), httpResponse, true);

            // Returning early here still runs the finally block, which closes any stream.
            if (httpResponse.statusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }

            if (httpResponse.stream != null) {
                parser = jsonFactory.createJsonParser(httpResponse.stream);
                parser.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                // Consumes the root START_OBJECT; an empty body returns the empty map, not null.
                if (parser.nextToken() == null) {
                    return modelStatusDataMap;
                }

                // Reset for each entry: an entry without a model id is skipped
                ModelEnum model = null;
                // Each root field holds one model-status object. The field name is only checked
                // for "return"; the model itself comes from id_model inside the object.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String field = parser.getCurrentName();
                    parser.nextToken();

                    if ("return".equals(field)) {
                        // Passes a "return" value to DataSource.processError, as fetchForecasts
                        // does.
                        DataSource.processError(parser);
                    }

                    // -1 marks a timestamp field absent from the entry, while 0 marks one present
                    // but null or a string.
                    long initUtcTimestamp = -1, updateUtcTimestamp = -1;
                    model = null;
                    // Reads the entry's scalar fields, and fields other than these three are
                    // passed over by the next nextToken call.
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        field = parser.getCurrentName();
                        parser.nextToken();

                        if ("id_model".equals(field)) {
                            String id = parser.getText();
                            // getText gives "null" for a JSON null, so both that and the string
                            // "null" mean no id. Other non-numeric text throws
                            // NumberFormatException from parseInt.
                            if (id != null && !id.equals("null")) {
                                model = ModelEnum.getEnumFromModelId(Integer.parseInt(id));
                            }
                        } else if ("initstamp".equals(field)) {
                            // As in fetchForecasts, a string here is treated as missing even if
                            // numeric, and a number is read as seconds; e.g. 3600 becomes
                            // 3,600,000 ms.
                            if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                    || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                initUtcTimestamp = 0;
                            } else {
                                // Converting in ms
                                initUtcTimestamp = parser.getLongValue() * 1000;
                            }
                        } else if ("updatestamp".equals(field)) {
                            if (parser.getCurrentToken() == JsonToken.VALUE_NULL
                                    || parser.getCurrentToken() == JsonToken.VALUE_STRING) {
                                updateUtcTimestamp = 0;
                            } else {
                                // Converting in ms
                                updateUtcTimestamp = parser.getLongValue() * 1000;
                            }
                        }
                    }

                    // An entry is kept only with a resolved model and an initstamp field;
                    // updatestamp may be absent and then stays -1. A later entry for the same
                    // model replaces an earlier one.
                    if (initUtcTimestamp != -1 && model != null) {
                        ModelStatusData modelStatus = new ModelStatusData(initUtcTimestamp, updateUtcTimestamp);
                        modelStatusDataMap.put(model, modelStatus);
                    }
                }
            } else {
                return null;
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
                    // Do nothing.
                }
            } else {
                if (httpResponse.stream != null) {
                    try {
                        httpResponse.stream.close();
                    } catch (IOException e) {
                        // Do nothing.
                    }
                }
            }
        }

        // Contains only entries that passed the check above. Parse errors never reach this return
        // because they are rethrown as AppException.
        return modelStatusDataMap;
    }

    /**
     * Returns the single item for this hour, creating it with the spot id and model and
     * registering it on first use. Each hour of a model's ForecastData therefore has one item that
     * every parameter branch writes into; e.g. TMP for hour 6 creates it, and WINDSPD for hour 6
     * then updates the same item.
     */
    public static final ForecastDataViewItem getForecastDataViewItem(SpotData spotData, ForecastData modelForecast, ModelEnum model, int hour) {
        ForecastDataViewItem forecastItem = modelForecast.getForecastByHour(hour);
        if (forecastItem == null) {
            forecastItem = ForecastDataViewItem.newForecast(spotData.spotId, model);
            modelForecast.addForecastByHour(hour, forecastItem);
        }
        return forecastItem;
    }
}
