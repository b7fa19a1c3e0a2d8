/*
 * Maps each forecast field to the key its value has in JSON data, and getEnumForFieldName performs
 * the reverse lookup.
 */
package com.cysanex.windguru.data.forecast;

public enum ForecastFieldEnum {
    RAIN_3H("APCP"),
    RAIN_1H("APCP1"),
    CLOUD_COVER("TCDC"),
    TEMPERATURE("TMP"),
    TEMPERATURE_IN_TWO_METERS("TMPE"),
    WINDSPEED("WINDSPD"),
    GUST("GUST"),
    WIND_DIRECTION("WINDDIR"),
    WIND_DIRECTION_NAME("WINDIRNAME"),
    WAVE_HEIGHT("HTSGW"),
    WAVE_DIRECTION("DIRPW"),
    WAVE_DIRECTION_NAME("WAVEDIRNAME"),
    WAVE_PERIOD("PERPW"),
    FREEZING_LEVEL_HEIGHT("FLHGT"),
    SEA_LEVEL_PRESSURE("SLP"),
    HIGH_CLOUD_COVER("HCDC"),
    MIDDLE_CLOUD_COVER("MCDC"),
    LOW_CLOUD_COVER("LCDC"),
    RELATIVE_HUMIDITY("RH"),
    INIT_STAMP("initstamp"),
    INIT_DATE("initdate"),
    MODEL_NAME("model_name"),
    WINDGURU_RATINGS("");

    public final String fieldNameJSON;

    private ForecastFieldEnum(final String fieldNameJSON) {
        this.fieldNameJSON = fieldNameJSON;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key equals
     * fieldName. It returns null when nothing matches, including when fieldName is null, since
     * equals(null) is false. Keys must stay distinct for the lookup to be unambiguous.
     */
    public static ForecastFieldEnum getEnumForFieldName(final String fieldName) {
        for (final ForecastFieldEnum fieldEnum : ForecastFieldEnum.values()) {
            if (fieldEnum.getFieldName().equals(fieldName)) {
                return fieldEnum;
            }
        }

        return null;
    }

    public String getFieldName() {
        return fieldNameJSON;
    }
}
