package com.cysanex.windguru.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.Time;

import com.cysanex.windguru.R;
import com.cysanex.windguru.Windguru;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;

/**
 * This file contains convenience functions used to decide proper icon or arrow colors
 * based on a certain value.
 */
public final class DisplayCommon {
    public final Resources resources;

    public final String minutesAgo;
    public final String oneHourAgo;
    public final String hoursAgo;
    public final String hoursMinutesAgo;

    public final Time currentTime;

    public DisplayCommon(Context context) {
        resources = context.getResources();

        minutesAgo = resources.getString(R.string.weather_timestamp_minutes_ago);
        oneHourAgo = resources.getString(R.string.weather_timestamp_hour_ago);
        hoursAgo = resources.getString(R.string.weather_timestamp_hours_ago);
        hoursMinutesAgo = resources.getString(R.string.weather_timestamp_hours_ago_and_minutes);

        currentTime = new Time("GMT");
    }

    /**
     * Returns gradient drawable for background of a list item based on the value passed
     * as an argument.
     *
     * @param color
     * @return
     */
    public static final GradientDrawable getGradient(int color) {
        int r = Math.min(255, (((0xff << 16) & color) >> 16) + 30);
        int g = Math.min(255, (((0xff << 8) & color) >> 8) + 30);
        int b = Math.min(255, (0xff & color) + 30);

        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.argb(((0xff << 24) & color) >> 24, r, g, b), color});
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValue(Double value) {
        if(value == null) {
            return "";
        }

        return String.valueOf(Math.round(value));
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueOneDigit(Double value) {
        if(value == null) {
            return "";
        }

        return String.valueOf(Math.round(value * 10) / 10.0);
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueOneDigit(String value) {
        try {
            return getRoundedValueOneDigit(Double.valueOf(value));
        } catch(NumberFormatException e) {
            return "";
        }
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueTwoDigits(Double value) {
        if(value == null) {
            return "";
        }

        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueTwoDigits(String value) {
        try {
            return getRoundedValueTwoDigits(Double.valueOf(value));
        } catch(NumberFormatException e) {
            return "";
        }
    }

    /**
     * Returns a rounded with plus value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueTwoDigitsWithSign(Double value) {
        if(value == null) {
            return "";
        }

        double doubleValue = Math.round(value * 100) / 100.0;

        if(doubleValue >= 0.0) {
            return "+" + String.valueOf(doubleValue);
        }

        return String.valueOf(doubleValue);
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueWithoutZero(Double value) {
        if(value == null || value == 0.0)
            return "";

        long longValue = Math.round(value);
        if(longValue == 0L) {
            return "";
        }

        return String.valueOf(longValue);
    }

    /**
     * Returns a rounded value represented by a string.
     *
     * @param value
     * @return
     */
    public static final String getRoundedValueWithoutZeroOneDigit(Double value) {
        if(value == null || value == 0.0)
            return "";

        double doubleValue = Math.round(value * 10) / 10.0;
        if(doubleValue == 0.0) {
            return "";
        }

        return String.valueOf(doubleValue);
    }

    /**
     * Returns gradient drawable for background of a list item based on the value passed
     * as an argument.
     *
     * @param color
     * @return
     */
    public static final ScalableGradientDrawable getScalableGradient(int color, float scale) {
        int r = Math.max(0, (((0xff << 16) & color) >> 16) - 30);
        int g = Math.max(0, (((0xff << 8) & color) >> 8) - 30);
        int b = Math.max(0, (0xff & color) - 30);

        return new ScalableGradientDrawable(ScalableGradientDrawable.Orientation.LEFT_RIGHT, Color.argb(((0xff << 24) & color) >> 24, r, g, b), color, scale);
    }

    /**
     * Decides the color of the icon used to display wind gust based on the wind gust value.
     *
     * @param alpha
     * @param gustSpeed
     * @return
     */
    public static final int renderGustSpeedColor(int alpha, double gustSpeed) {
        if(gustSpeed == ForecastDataViewItem.DEFAULT_WIND_SPEED) {
            return DisplayCommon.strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(gustSpeed < 0.0) {
            return DisplayCommon.strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(gustSpeed <= 5.0) {
            return DisplayCommon.strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(gustSpeed <= 8.9) {
            double v = (gustSpeed - 5.0) / 3.9;
            return DisplayCommon.strRGB(alpha, 255.0 - 152.0 * v, 255.0 - 8.0 * v, 255.0 - 14.0 * v);
        } else if(gustSpeed <= 13.5) {
            double v = (gustSpeed - 8.9) / 4.6;
            return DisplayCommon.strRGB(alpha, 103.0 - 103.0 * v, 247.0 + 8.0 * v, 241.0 - 241.0 * v);
        } else if(gustSpeed <= 18.8) {
            double v = (gustSpeed - 13.5) / 5.3;
            return DisplayCommon.strRGB(alpha, 0.0 + 255.0 * v, 255.0 - 15.0 * v, 0.0);
        } else if(gustSpeed <= 24.7) {
            double v = (gustSpeed - 18.8) / 5.9;
            return DisplayCommon.strRGB(alpha, 255.0, 240.0 - 190.0 * v, 0.0 + 44.0 * v);
        } else if(gustSpeed <= 31.7) {
            double v = (gustSpeed - 24.7) / 7.0;
            return DisplayCommon.strRGB(alpha, 255.0, 50.0 - 40.0 * v, 44.0 + 156.0 * v);
        } else if(gustSpeed <= 38.0) {
            double v = (gustSpeed - 31.7) / 6.3;
            return DisplayCommon.strRGB(alpha, 255.0, 10.0 - 10.0 * v, 200.0 + 55.0 * v);
        } else if(gustSpeed <= 45.0) {
            double v = (gustSpeed - 38.0) / 7.0;
            return DisplayCommon.strRGB(alpha, 255.0 - 105.0 * v, 0.0 + 50.0 * v, 255.0);
        } else if(gustSpeed <= 60.0) {
            double v = (gustSpeed - 45.0) / 15.0;
            return DisplayCommon.strRGB(alpha, 150.0 - 90.0 * v, 50.0 + 10.0 * v, 255.0);
        }

        return DisplayCommon.strRGB(alpha, 60.0, 60.0, 255.0);
    }

    /**
     * Decides the color of the rectangle or cell used to display current rain value.
     *
     * @param alpha
     * @param rain
     * @return
     */
    public static final int renderRain1h(int alpha, double rain) {
        if(rain == ForecastDataViewItem.DEFAULT_RAIN1H) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(rain <= 0.0) {
            return Color.TRANSPARENT;
        } else if(rain <= 3.0) {
            return strRGB(alpha, 255.0 - 150.0 * (rain / 3.0), 255.0 - 150.0 * (rain / 3.0), 255.0);
        }

        return strRGB(alpha, 115.0, 115.0, 255.0);
    }

    /**
     * Decides the color of the cell used to display accumulated rain value.
     *
     * @param alpha
     * @param rain
     * @return
     */
    public static final int renderRain3h(int alpha, double rain) {
        if(rain == -1.0) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(rain <= 0.0) {
            return Color.TRANSPARENT;
        } else if(rain <= 9.0) {
            return strRGB(alpha, 255.0 - 150.0 * (rain / 9.0), 255.0 - 150.0 * (rain / 9.0), 255.0);
        }

        return strRGB(alpha, 115.0, 115.0, 255.0);
    }

    /**
     * Helper for selecting wind forecast rating resource based on the rating value.
     *
     * @param forecastRating
     * @return
     */
    public static final int renderRatings(double forecastRating) {
        if(forecastRating == ForecastDataViewItem.DEFAULT_WIND_SPEED || (forecastRating >= -11 && forecastRating <= 11)) {
            return R.drawable.no_star;
        } else if(forecastRating < -19) {
            return R.drawable.three_brstar;
        } else if(forecastRating < -15) {
            return R.drawable.two_brstar;
        } else if(forecastRating < -11) {
            return R.drawable.one_brstar;
        } else if(forecastRating < 15) {
            return R.drawable.one_rstar;
        } else if(forecastRating < 19) {
            return R.drawable.two_rstar;
        }

        return R.drawable.three_rstar;
    }

    /**
     * Helper for selecting wind forecast rating resource based on the rating value.
     *
     * @param forecastRating
     * @return
     */
    public static final int renderRatingsHorizontal(double forecastRating) {
        if(forecastRating == ForecastDataViewItem.DEFAULT_WIND_SPEED || (forecastRating >= -11 && forecastRating <= 11)) {
            return R.drawable.no_star_h;
        } else if(forecastRating < -19) {
            return R.drawable.three_brstar_h;
        } else if(forecastRating < -15) {
            return R.drawable.two_brstar_h;
        } else if(forecastRating < -11) {
            return R.drawable.one_brstar_h;
        } else if(forecastRating < 15) {
            return R.drawable.one_rstar_h;
        } else if(forecastRating < 19) {
            return R.drawable.two_rstar_h;
        }

        return R.drawable.three_rstar_h;
    }

    /**
     * Helper for selecting wind forecast rating resource based on the rating value.
     *
     * @param forecastRating
     * @return
     */
    public static final int renderRatingsHorizontalSmall(double forecastRating) {
        if(forecastRating == ForecastDataViewItem.DEFAULT_WIND_SPEED || (forecastRating >= -11 && forecastRating <= 11)) {
            return R.drawable.no_star_small_h;
        } else if(forecastRating < -19) {
            return R.drawable.three_brstar_small_h;
        } else if(forecastRating < -15) {
            return R.drawable.two_brstar_small_h;
        } else if(forecastRating < -11) {
            return R.drawable.one_brstar_small_h;
        } else if(forecastRating < 15) {
            return R.drawable.one_rstar_small_h;
        } else if(forecastRating < 19) {
            return R.drawable.two_rstar_small_h;
        }

        return R.drawable.three_rstar_small_h;
    }

    /**
     * Decides the color of the cell used to display relative humidity.
     *
     * @param alpha
     * @param relativeHumidity
     * @return
     */
    public static final int renderRelativeHumidity(final int alpha, final int relativeHumidity) {
        if(relativeHumidity == ForecastDataViewItem.DEFAULT_RELATIVE_HUMIDITY || relativeHumidity < 0) {
            return strRGB(alpha, 171.0, 190.0, 255.0);
        } else if(relativeHumidity <= 50) {
            double v = (double)relativeHumidity / 50.0;
            return strRGB(alpha, 171.0 + 84.0 * v, 190.0 + 65.0 * v, 255.0);
        } else if(relativeHumidity <= 100) {
            return strRGB(alpha, 255.0, 255.0, 255.0 + ((double)relativeHumidity - 50.0) / 50.0 * -255.0);
        }

        return strRGB(alpha, 255.0, 255.0, 0.0);
    }

    /**
     * Decides the color of icon used to display sea level pressure.
     *
     * @param alpha
     * @param seaLevelPressure
     * @return
     */
    public static final int renderSeaLevelPressure(int alpha, int seaLevelPressure) {
        if(seaLevelPressure == ForecastDataViewItem.DEFAULT_SEA_LEVEL_PRESSURE || seaLevelPressure <= 900) {
            return strRGB(alpha, 80.0, 255.0, 220.0);
        } else if(seaLevelPressure <= 1000) {
            double v = (seaLevelPressure - 900.0) / 100.0;
            return strRGB(alpha, 80.0 + 175.0 * v, 255.0, 220.0 + 35.0 * v);
        } else if(seaLevelPressure <= 1070) {
            return strRGB(alpha, 255.0 - 140.0 * ((seaLevelPressure - 1000.0) / 70.0), 255.0 - 140.0 * ((seaLevelPressure - 1000.0) / 70.0), 255.0);
        }

        return strRGB(alpha, 115.0, 115.0, 255.0);
    }

    /**
     * Converts three colors representing a combination of red, green and blue to single integer value.
     */
    public static final int strRGB(int alpha, double r, double g, double b) {
        return Color.argb(alpha, (int)Math.round(r), (int)Math.round(g), (int)Math.round(b));
    }

    /**
     * Decides the color of icon used to display temperature.
     *
     * @param alpha
     * @param temperature
     * @return
     */
    public static final int renderTemperatureColor(final int alpha, final int temperature) {
        if(temperature == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
            return strRGB(alpha, 80.0, 255.0, 220.0);
        } else if(temperature < -25) {
            return strRGB(alpha, 80.0, 255.0, 220.0);
        } else if(temperature <= -15) {
            double v = (temperature + 25) / 10.0;
            return strRGB(alpha, 80.0 + 91.0 * v, 255.0 - 65 * v, 220.0 + 35 * v);
        } else if(temperature <= 0) {
            double v = (temperature + 15.0) / 15.0;
            return strRGB(alpha, 171.0 + 84.0 * v, 190.0 + 65.0 * v, 255.0);
        } else if(temperature <= 10) {
            return strRGB(alpha, 255.0, 255.0, 255.0 - 155.0 * (temperature / 10.0));
        } else if(temperature <= 20) {
            double v = ((double)temperature - 10.0) / 10.0;
            return strRGB(alpha, 255.0, 255.0 - 85.0 * v, 100 - 100.0 * v);
        } else if(temperature <= 30) {
            double v = ((double)temperature - 20.0) / 10.0;
            return strRGB(alpha, 255.0, 170.0 - 120.0 * v, 50.0 * v);
        } else if(temperature <= 35) {
            double v = ((double)temperature - 30.0) / 5.0;
            return strRGB(alpha, 255.0, 50.0 - 50.0 * v, 50.0 + 60.0 * v);
        } else if(temperature <= 40) {
            return strRGB(alpha, 255.0, 0.0, 110.0 + 50.0 * ((temperature - 35.0) / 5.0));
        }

        return strRGB(alpha, 255.0, 0.0, 160.0);
    }

    public static final int renderTemperatureCorrectedColor(int alpha, int temperature) {
        if(temperature == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
            return strRGB(alpha, 80.0, 255.0, 220.0);
        } else if(temperature < -25) {
            return strRGB(alpha, 80.0, 255.0, 220.0);
        } else if(temperature <= -15) {
            double v = ((double)temperature + 25.0) / 10.0;
            return strRGB(alpha, 80.0 + 91.0 * v, 255.0 - 65.0 * v, 220.0 + 35.0 * v);
        } else if(temperature <= 0) {
            double v = ((double)temperature + 15.0) / 15.0;
            return strRGB(alpha, 171.0 + 84.0 * v, 190.0 + 65.0 * v, 255.0);
        } else if(temperature <= 10) {
            return strRGB(alpha, 255.0, 255.0, 255.0 - 155.0 * ((double)temperature / 10.0));
        } else if(temperature <= 20) {
            double v = ((double)temperature - 10.0) / 10.0;
            return strRGB(alpha, 255.0, 255.0 - 85.0 * v, 100.0 - 100.0 * v);
        } else if(temperature <= 30) {
            double v = ((double)temperature - 20.0) / 10.0;
            return strRGB(alpha, 255.0, 170.0 - 120.0 * v, 50.0 * v);
        } else if(temperature <= 35) {
            double v = ((double)temperature - 30.0) / 5.0;
            return strRGB(alpha, 255.0, 50.0 - 50.0 * v, 50.0 + 60.0 * v);
        } else if(temperature <= 40) {
            return strRGB(alpha, 255.0, 0.0, 110.0 + ((double)temperature - 35.0) / 5.0 * 50.0);
        }

        return strRGB(alpha, 255.0, 0.0, 160.0);
    }

    /**
     * Decides the color of the cell used to display total cloud cover amount.
     *
     * @param alpha
     * @param totalCloudCover
     * @return
     */
    public static final int renderTotalCloudCover(int alpha, int totalCloudCover) {
        if(totalCloudCover == ForecastDataViewItem.DEFAULT_TOTAL_CLOUD_COVER) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(totalCloudCover < 0) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(totalCloudCover <= 100) {
            return strRGB(alpha, 200 - 180.0 * ((double)totalCloudCover / 100.0), 200 - 180.0 * ((double)totalCloudCover / 100.0), 255 - 180.0 * ((double)totalCloudCover / 100.0));
        }

        return strRGB(alpha, 135.0, 135.0, 135.0);
    }

    /**
     * Helper for wave direction image used in wave forecast view.
     *
     * @param waveDirection
     * @return
     */
    public static final int renderWaveDirectionResource(final int waveDirection) {
        if(waveDirection == ForecastDataViewItem.DEFAULT_WAVE_DIRECTION) {
            return R.drawable.no_wave_direction;
        }

        return Windguru.ARROW_WAVE_ICONS_DRAWABLE[(int)((Math.floor(waveDirection % 360.0) / 22.5) + 0.5) % 16];
    }

    /**
     * Decides the color of icon used to display wave height.
     *
     * @param alpha
     * @param waveHeight
     * @return
     */
    public static final int renderWaveHeightColor(int alpha, double waveHeight) {
        if(waveHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(waveHeight < 0.0) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(waveHeight <= 0.3) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(waveHeight <= 5.0) {
            double v = (waveHeight - 0.3) / 4.7;
            return strRGB(alpha, 235.0 - 165.0 * v, 235.0 - 165.0 * v, 235.0);
        } else if(waveHeight <= 10.0) {
            double v = (waveHeight - 5.0) / 5.0;
            return strRGB(alpha, 80.0 - 50.0 * v, 80.0 - 50.0 * v, 235.0 - 55 * v);
        }

        return strRGB(alpha, 40.0, 40.0, 200.0);
    }

    /**
     * Helper for wind direction image used in forecast view.
     *
     * @param windDirection
     * @return
     */
    public static final int renderWindDirectionResource(final int windDirection) {
        if(windDirection == ForecastDataViewItem.DEFAULT_WIND_DIRECTION) {
            return R.drawable.no_direction;
        }

        return Windguru.ARROW_ICONS_DRAWABLE[(int)((Math.floor(windDirection % 360.0) / 22.5) + 0.5) % 16];
    }

    /**
     * Decides the color of icon used to display wind speed.
     *
     * @param alpha
     * @param windSpeed
     * @return
     */
    public static final int renderWindSpeedColor(int alpha, double windSpeed) {
        if(windSpeed == ForecastDataViewItem.DEFAULT_WIND_SPEED) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(windSpeed < 0.0) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(windSpeed <= 5.0) {
            return strRGB(alpha, 255.0, 255.0, 255.0);
        } else if(windSpeed <= 8.9) {
            double v = (windSpeed - 5.0) / 3.9;
            return strRGB(alpha, 255.0 - 152.0 * v, 255.0 - 8.0 * v, 255.0 - 14.0 * v);
        } else if(windSpeed <= 13.5) {
            double v = (windSpeed - 8.9) / 4.6;
            return strRGB(alpha, 103.0 - 103.0 * v, 247.0 + 8.0 * v, 241.0 - 241.0 * v);
        } else if(windSpeed <= 18.8) {
            double v = (windSpeed - 13.5) / 5.3;
            return strRGB(alpha, 0.0 + 255.0 * v, 255.0 - 15.0 * v, 0.0);
        } else if(windSpeed <= 24.7) {
            double v = (windSpeed - 18.8) / 5.9;
            return strRGB(alpha, 255.0, 240.0 - 190.0 * v, 0.0 + 44.0 * v);
        } else if(windSpeed <= 31.7) {
            double v = (windSpeed - 24.7) / 7.0;
            return strRGB(alpha, 255.0, 50.0 - 40.0 * v, 44.0 + 156.0 * v);
        } else if(windSpeed <= 38.0) {
            double v = (windSpeed - 31.7) / 6.3;
            return strRGB(alpha, 255.0, 10.0 - 10.0 * v, 200.0 + 55.0 * v);
        } else if(windSpeed <= 45.0) {
            double v = (windSpeed - 38.0) / 7.0;
            return strRGB(alpha, 255.0 - 105.0 * v, 0.0 + 50.0 * v, 255.0);
        } else if(windSpeed <= 60.0) {
            double v = (windSpeed - 45.0) / 15.0;
            return strRGB(alpha, 150.0 - 90.0 * v, 50.0 + 10.0 * v, 255.0);
        }

        return strRGB(alpha, 60.0, 60.0, 255.0);
    }

    /**
     * Returns a string representing timestamp of the last update in minutes, hours or both based
     * on the current difference between now and the time when last update took place.
     *
     * @param timestampMillis
     * @return
     */
    public String getTimestampAgo(long timestampMillis) {
        currentTime.setToNow();

        new Time("GMT").set(timestampMillis);

        long diffMinutes = (currentTime.toMillis(false) - timestampMillis) / (1000 * 60);
        long diffHours = diffMinutes / 60;
        long diffMinutesWithoutHours = diffMinutes % 60;

        if(diffHours == 0) {
            return String.format(minutesAgo, diffMinutesWithoutHours);
        } else if(diffHours == 1 && diffMinutesWithoutHours == 0) {
            return oneHourAgo;
        } else if(diffMinutesWithoutHours == 0) {
            return String.format(hoursAgo, diffHours);
        }

        return String.format(hoursMinutesAgo, diffHours, diffMinutesWithoutHours);
    }
}
