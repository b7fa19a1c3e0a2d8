/*
 * Stores and rebuilds the user's account data, unit choices, forecast options and saved spot lists
 * in the app's default SharedPreferences. getUserInfo builds a UserInfo from the stored keys and
 * hands units, forecast hours, model visibility and the ads flag to the three update methods.
 * Those methods only read preferences and overwrite fields, so they can also be rerun on an
 * existing UserInfo to pick up changed settings. The save methods each write back a separate
 * slice: account and Windguru-side settings, the two spot lists, or the premium flag.
 * resetToAnonymous overwrites the account keys and empties both lists. Units are stored as enum
 * ordinals and spot lists as one delimited string, so readers and writers must change together.
 */
package com.cysanex.windguru.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.FragmentSettings;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.ModelEnum;

import java.util.ArrayList;

public class UserInfoDataCache {
    /**
     * Keys for the Windguru-side account values; the user's own display settings live under the
     * separate "key_..." names read below, and both sets share one preferences file.
     */
    public static final String USER_ID = "com.cysanex.windguru.userinfo.id";
    public static final String USER_USER_NAME = "com.cysanex.windguru.userinfo.name";
    public static final String USER_IS_PREMIUM = "com.cysanex.windguru.userinfo.ispremium";
    public static final String USER_WINDGURU_IS_PRO = "com.cysanex.windguru.userinfo.ispro";
    public static final String USER_WINDGURU_SPEED_UNIT = "com.cysanex.windguru.userinfo.speed";
    public static final String USER_WINDGURU_TEMPERATURE_UNIT = "com.cysanex.windguru.userinfo.temp";
    public static final String USER_WINDGURU_DISTANCE_M_UNIT = "com.cysanex.windguru.userinfo.distance";
    public static final String USER_WINDGURU_FROM_HOUR = "com.cysanex.windguru.userinfo.from";
    public static final String USER_WINDGURU_TO_HOUR = "com.cysanex.windguru.userinfo.to";
    public static final String USER_WINDGURU_FAVORITES = "com.cysanex.windguru.userinfo.favorites";
    public static final String USER_WINDGURU_CUSTOMS = "com.cysanex.windguru.userinfo.customs";

    // Pair separator character
    private static final char SEP_PAIR = '\u00A4';

    // Entry separator character
    private static final char SEP_ENTRY = '|';

    /**
     * Builds the user info object from the stored preferences
     */
    public static final UserInfo getUserInfo(Context iContext) {
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iContext);

        // ** Create user info object and initialize with base values ** //
        UserInfo lUserInfo = new UserInfo();
        // 0 is the value resetToAnonymous writes and also the result when nothing is stored yet.
        lUserInfo.userId = lSharedPreferences.getInt(USER_ID, 0);
        lUserInfo.setUserName(lSharedPreferences.getString(USER_USER_NAME, iContext.getString(R.string
                .user_anonymous)));
        // When isAnonymous reports true, pro is forced off regardless of the stored flag.
        if (lUserInfo.isAnonymous()) {
            lUserInfo.setPro(false);
        } else {
            lUserInfo.setPro(lSharedPreferences.getBoolean(USER_WINDGURU_IS_PRO, false));
        }
        // Premium, unlike pro, is read whether or not the user is anonymous.
        lUserInfo.setPremium(lSharedPreferences.getBoolean(USER_IS_PREMIUM, false));

        // These fill units, forecast hours, model visibility and the ads flag from preferences
        // into the object just built.
        updateUnits(iContext, lUserInfo);
        updateForecastSettings(iContext, lUserInfo);
        updateGeneralSettings(iContext, lUserInfo);

        // ** Read favorites ** //
        // Each piece holds the label of the current entry and, after the last '|', the index of the next one
        String lFavorites = lSharedPreferences.getString(USER_WINDGURU_FAVORITES, "");
        // An empty string, which resetToAnonymous and saveFavoritesAndCustoms write when there are
        // no entries, yields an empty list rather than one blank entry.
        if (lFavorites.length() == 0) {
            lUserInfo.setFavoriteList(new ArrayList<IdentifiedItem>());
        } else {
            // Limit -1 keeps empty trailing pieces, so an empty last label still produces a piece.
            // Example: entries (5,"A") and (7,"B") are stored as "5¤A|7¤B" and split into "5",
            // "A|7", "B".
            String[] lFavoritePairs = lFavorites.split(String.valueOf(SEP_PAIR), -1);
            // n entries give n+1 pieces, so this capacity covers all of them.
            lUserInfo.setFavoriteList(new ArrayList<IdentifiedItem>(lFavoritePairs.length + 1));

            // Holds the id parsed from the previous piece; it is -1 when no valid id preceded the
            // label about to be added.
            int lIndex = -1;
            int lSepPos;
            for (int i = 0; i < lFavoritePairs.length; i++) {
                String lPair = lFavoritePairs[i];
                // The final piece is a bare label with no id after it, so it is added with the
                // pending id and parsing stops; in the example "B" is added with id 7. The i > 0
                // check sends a single-piece string down the normal path instead.
                if (i > 0 && i == lFavoritePairs.length - 1) {
                    lUserInfo.addFavorite(lIndex, lPair);
                    break;
                }
                lSepPos = lPair.lastIndexOf(SEP_ENTRY);
                // No '|' means a bare id (the first piece) or a string without pair separators; a
                // number only sets the pending id, anything else is added as a label with the
                // current id, which is then reset.
                if (lSepPos == -1) {
                    try {
                        lIndex = Integer.parseInt(lPair);
                    } catch (NumberFormatException nfe) {
                        lUserInfo.addFavorite(lIndex, lPair);
                        lIndex = -1;
                    }
                } else {
                    // Text before the last '|' is the previous entry's label and the rest is the
                    // next entry's id; in the example "A|7" adds (5,"A") and sets the pending id
                    // to 7.
                    lUserInfo.addFavorite(lIndex, lPair.substring(0, lSepPos));
                    lIndex = lSepPos + 1;
                    try {
                        lIndex = Integer.parseInt(lPair.substring(lIndex));
                    } catch (NumberFormatException nfe) {
                        // An unparsable id gives the next label -1 instead of aborting the load.
                        lIndex = -1;
                    }
                }
            }
        }
        // Raised once, after the favorites list is completely rebuilt, rather than per entry.
        lUserInfo.notifyPropertyChanged(1);

        // ** Read custom sites ** //
        String lCustoms = lSharedPreferences.getString(USER_WINDGURU_CUSTOMS, "");
        if (lCustoms.length() == 0) {
            lUserInfo.setCustomList(new ArrayList<IdentifiedItem>());
        } else {
            // Custom sites use the same stored format and parsing as favorites above.
            String[] lCustomPairs = lCustoms.split(String.valueOf(SEP_PAIR), -1);
            lUserInfo.setCustomList(new ArrayList<IdentifiedItem>(lCustomPairs.length + 1));

            int lIndex = -1;
            int lSepPos;
            for (int i = 0; i < lCustomPairs.length; i++) {
                String lPair = lCustomPairs[i];
                if (i > 0 && i == lCustomPairs.length - 1) {
                    lUserInfo.addCustom(lIndex, lPair);
                    break;
                }
                lSepPos = lPair.lastIndexOf(SEP_ENTRY);
                if (lSepPos == -1) {
                    try {
                        lIndex = Integer.parseInt(lPair);
                    } catch (NumberFormatException nfe) {
                        lUserInfo.addCustom(lIndex, lPair);
                        lIndex = -1;
                    }
                } else {
                    lUserInfo.addCustom(lIndex, lPair.substring(0, lSepPos));
                    lIndex = lSepPos + 1;
                    try {
                        lIndex = Integer.parseInt(lPair.substring(lIndex));
                    } catch (NumberFormatException nfe) {
                        lIndex = -1;
                    }
                }
            }
        }
        // Same single notification, after the custom list is rebuilt.
        lUserInfo.notifyPropertyChanged(3);

        return lUserInfo;
    }

    /**
     * Writes the account identity, the Windguru-side units as enum ordinals, the Windguru hour
     * range and the pro flag; premium and the spot lists are saved by their own methods.
     */
    public static final void saveWindguruSettings(Context iContext, UserInfo iUserInfo) {
        SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(iContext).edit();

        lEditor.putInt(USER_ID, iUserInfo.userId);
        lEditor.putString(USER_USER_NAME, iUserInfo.getUserName());
        // updateUnits indexes these ordinals back into values(), so reordering the enum constants
        // changes what stored values mean.
        lEditor.putInt(USER_WINDGURU_SPEED_UNIT, iUserInfo.windguruSpeedUnitEnum.ordinal());
        lEditor.putInt(USER_WINDGURU_TEMPERATURE_UNIT, iUserInfo.windguruTemperatureUnitEnum.ordinal());
        lEditor.putInt(USER_WINDGURU_DISTANCE_M_UNIT, iUserInfo.windguruDistanceMUnitEnum.ordinal());
        lEditor.putInt(USER_WINDGURU_FROM_HOUR, iUserInfo.windguruFromHour);
        lEditor.putInt(USER_WINDGURU_TO_HOUR, iUserInfo.windguruToHour);
        lEditor.putBoolean(USER_WINDGURU_IS_PRO, iUserInfo.isPro());

        // commit writes synchronously and returns a success flag, which is ignored here.
        lEditor.commit();
    }

    /**
     * Replaces stored account data with anonymous values and empties both spot lists.
     */
    public static final void resetToAnonymous(Context iContext) {
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iContext);
        // Called before the reads below, which copy the local display settings into the
        // Windguru-side keys.
        FragmentSettings.setAnonymousDefaultSettings(lSharedPreferences);
        SharedPreferences.Editor lEditor = lSharedPreferences.edit();

        lEditor.putInt(USER_ID, 0);
        lEditor.putString(USER_USER_NAME, iContext.getString(R.string.user_anonymous));

        lEditor.putBoolean(USER_WINDGURU_IS_PRO, false);
        lEditor.putBoolean(USER_IS_PREMIUM, false);

        // Local unit settings reserve 0 for "use Windguru's unit", so setting k maps to enum
        // ordinal k-1; the default speed setting 3 stores ordinal 2, and the default 1 for
        // temperature and distance stores ordinal 0.
        int lSpeed = lSharedPreferences.getInt("key_speed", 3);
        lEditor.putInt(USER_WINDGURU_SPEED_UNIT, lSpeed - 1);
        int lTemperature = lSharedPreferences.getInt("key_temp", 1);
        lEditor.putInt(USER_WINDGURU_TEMPERATURE_UNIT, lTemperature - 1);
        int lDistance = lSharedPreferences.getInt("key_distance", 1);
        lEditor.putInt(USER_WINDGURU_DISTANCE_M_UNIT, lDistance - 1);

        // The hour range is copied from the local settings, falling back to the same defaults
        // updateForecastSettings uses.
        lEditor.putInt(USER_WINDGURU_FROM_HOUR, lSharedPreferences.getInt("key_from", FragmentSettings.FROM_HOUR_DEFAULT));
        lEditor.putInt(USER_WINDGURU_TO_HOUR, lSharedPreferences.getInt("key_to", FragmentSettings.TO_HOUR_DEFAULT));

        // getUserInfo reads these empty strings back as empty lists.
        lEditor.putString(USER_WINDGURU_FAVORITES, "");
        lEditor.putString(USER_WINDGURU_CUSTOMS, "");

        lEditor.commit();
    }

    /**
     * Serialises each list as id, pair separator, label, entry separator for every entry;
     * favorites (5,"A") and (7,"B") become "5¤A|7¤B" once the trailing separator is removed.
     */
    public static final void saveFavoritesAndCustoms(Context iContext, UserInfo iUserInfo) {
        SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(iContext).edit();

        // ** Save favorites ** //
        if (!iUserInfo.hasFavorites()) {
            lEditor.putString(USER_WINDGURU_FAVORITES, "");
        } else {
            StringBuilder lBuilder = new StringBuilder();

            for (IdentifiedItem lBaseItem : iUserInfo.getFavorites()) {
                lBuilder.append(lBaseItem.getId());
                lBuilder.append(SEP_PAIR);
                lBuilder.append(lBaseItem.getLabel());
                lBuilder.append(SEP_ENTRY);
            }

            // Drops the final '|' so the last piece after splitting is a bare label, which is what
            // the reader's last-piece branch expects.
            lBuilder.setLength(lBuilder.length() - 1);
            lEditor.putString(USER_WINDGURU_FAVORITES, lBuilder.toString());
        }

        // ** Save custom sites ** //
        if (!iUserInfo.hasCustoms()) {
            lEditor.putString(USER_WINDGURU_CUSTOMS, "");
        } else {
            StringBuilder lBuilder = new StringBuilder();

            for (IdentifiedItem lBaseItem : iUserInfo.getCustoms()) {
                lBuilder.append(lBaseItem.getId());
                lBuilder.append(SEP_PAIR);
                lBuilder.append(lBaseItem.getLabel());
                lBuilder.append(SEP_ENTRY);
            }

            lBuilder.setLength(lBuilder.length() - 1);
            lEditor.putString(USER_WINDGURU_CUSTOMS, lBuilder.toString());
        }

        lEditor.commit();
    }

    /**
     * Premium is saved on its own because saveWindguruSettings does not write it.
     */
    public static final void saveIsPremium(Context iContext, UserInfo iUserInfo) {
        SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(iContext).edit();
        lEditor.putBoolean(USER_IS_PREMIUM, iUserInfo.isPremium());
        lEditor.commit();
    }

    /**
     * Resolves each unit setting to an enum and its short legend; the legend arrays are indexed by
     * enum ordinal, so their order must match the enum order.
     */
    public static final void updateUnits(Context iContext, UserInfo iUserInfo) {
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iContext);
        Resources lResources = iContext.getResources();

        String[] lSpeedUnitShorts = lResources.getStringArray(R.array.preferences_speed_unit_short_entries);
        String[] lDistanceUnitShorts = lResources.getStringArray(R.array.settings_distance_millimeters_unit_short_entries);
        String[] lDistanceMUnitShorts = lResources.getStringArray(R.array.preferences_distance_unit_short_entries);
        String[] lDistanceKmUnitShorts = lResources.getStringArray(R.array
                .preferences_distance_km_unit_short_entries);
        String[] lTemperatureUnitShorts = lResources.getStringArray(R.array
                .preferences_temperature_unit_short_entries);

        // Speed
        int lSpeed = lSharedPreferences.getInt("key_speed", 3);
        // A local value of 0 means the Windguru unit is used; the flag records that, and
        // speedUnitEnum and speedUnitLegend are then left as they were.
        iUserInfo.isSpeedUnitFromWindguru = lSpeed == 0;
        // The Windguru unit comes from the ordinal written by saveWindguruSettings or
        // resetToAnonymous, or from the converter default when none is stored.
        iUserInfo.windguruSpeedUnitEnum = SpeedConverter.SpeedUnit.values()[lSharedPreferences.getInt
                (USER_WINDGURU_SPEED_UNIT, SpeedConverter.getDefaultUnitIndex())];
        iUserInfo.windguruSpeedUnitLegend = lSpeedUnitShorts[iUserInfo.windguruSpeedUnitEnum.ordinal()];
        if (lSpeed > 0) {
            // Example: the default setting 3 selects enum index 2 and the legend at index 2.
            iUserInfo.speedUnitEnum = SpeedConverter.SpeedUnit.values()[lSpeed - 1];
            iUserInfo.speedUnitLegend = lSpeedUnitShorts[lSpeed - 1];
        }

        // Temperature
        int lTemperature = lSharedPreferences.getInt("key_temp", 1);
        // Temperature follows the speed scheme: 0 for the Windguru unit, k for enum index k-1; the
        // default 1 selects index 0.
        iUserInfo.isTemperatureFromWindguru = lTemperature == 0;
        iUserInfo.windguruTemperatureUnitEnum = TemperatureConverter.TemperatureUnit.values()[lSharedPreferences
                .getInt(USER_WINDGURU_TEMPERATURE_UNIT, TemperatureConverter.getDefaultUnitIndex())];
        iUserInfo.windguruTemperatureUnitLegend = lTemperatureUnitShorts[iUserInfo
                .windguruTemperatureUnitEnum.ordinal()];
        if (lTemperature > 0) {
            iUserInfo.temperatureUnitEnum = TemperatureConverter.TemperatureUnit.values()[lTemperature - 1];
            iUserInfo.temperatureUnitLegend = lTemperatureUnitShorts[lTemperature - 1];
        }

        // Distance in meters
        int lDistance = lSharedPreferences.getInt("key_distance", 1);
        // Metre distance uses the same 0-means-Windguru scheme, and its default 1 selects index 0.
        iUserInfo.isDistanceMFromWindguru = lDistance == 0;
        iUserInfo.windguruDistanceMUnitEnum = LengthConverter.LengthUnit.values()[lSharedPreferences.getInt
                (USER_WINDGURU_DISTANCE_M_UNIT, LengthConverter.getDefaultUnitIndex())];
        iUserInfo.windguruDistanceMUnitLegend = lDistanceMUnitShorts[iUserInfo
                .windguruDistanceMUnitEnum.ordinal()];
        if (lDistance > 0) {
            iUserInfo.distanceMUnitEnum = LengthConverter.LengthUnit.values()[lDistance - 1];
            iUserInfo.distanceMUnitLegend = lDistanceMUnitShorts[lDistance - 1];
        }

        // Distance in millimeters
        int lMmDistance = lSharedPreferences.getInt("key_mm_distance", 0);
        // Millimetre and kilometre units have no Windguru option; the stored value is the enum
        // index itself, default 0.
        iUserInfo.distanceMmUnitEnum = SmallLengthConverter.SmallLengthUnit.values()[lMmDistance];
        iUserInfo.distanceMmUnitLegend = lDistanceUnitShorts[lMmDistance];

        // Kilometer distance
        int lKmDistance = lSharedPreferences.getInt("key_km_distance", 0);
        iUserInfo.distanceKmUnitEnum = DistanceConverter.DistanceUnit.values()[lKmDistance];
        iUserInfo.distanceKmUnitLegend = lDistanceKmUnitShorts[lKmDistance];
    }

    /**
     * Loads both the Windguru and the local hour ranges; isFromToHourFromWindguru, default false,
     * records which one the user chose.
     */
    public static final void updateForecastSettings(Context iContext, UserInfo iUserInfo) {
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iContext);
        iUserInfo.isFromToHourFromWindguru = lSharedPreferences.getBoolean("key_from_windguru", false);
        iUserInfo.windguruFromHour = lSharedPreferences.getInt(USER_WINDGURU_FROM_HOUR, FragmentSettings.FROM_HOUR_DEFAULT);
        iUserInfo.windguruToHour = lSharedPreferences.getInt(USER_WINDGURU_TO_HOUR, FragmentSettings.TO_HOUR_DEFAULT);
        iUserInfo.fromHour = lSharedPreferences.getInt("key_from", FragmentSettings.FROM_HOUR_DEFAULT);
        iUserInfo.toHour = lSharedPreferences.getInt("key_to", FragmentSettings.TO_HOUR_DEFAULT);
        // The map is shown unless the user turned it off.
        iUserInfo.showMap = lSharedPreferences.getBoolean("key_enable_map", true);
        iUserInfo.showOnlyMostPreciseModel = lSharedPreferences.getBoolean("key_most_precise_model",
                false);
        // Each model's visibility is keyed by its full name and defaults to true, so a model with
        // no stored setting is shown; existing map entries are overwritten.
        for (ModelEnum lModelEnum : ModelEnum.sortedModelEnums) {
            iUserInfo.showModelMap.put(lModelEnum, lSharedPreferences.getBoolean(lModelEnum
                    .getFullName(), true));
        }
    }

    public static final void updateGeneralSettings(Context iContext, UserInfo iUserInfo) {
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iContext);
        // Ads stay off unless the stored flag is true.
        iUserInfo.showAds = lSharedPreferences.getBoolean("key_ads", false);
    }
}
