/*
 * Holds one user's account flags, display units, visible hours, model visibility and two ordered
 * lists of identified items: favorite spots and custom models. For each quantity a flag picks
 * whether the getters return the server-side windguru* value or the user-side value.
 * setSettingsFromUser copies another instance into this one. The logo, name and online-status
 * setters notify data-binding observers so bound views refresh. Each list is guarded by its own
 * lock object, and every list method below synchronizes on it.
 */
package com.cysanex.windguru.data.user;

import androidx.databinding.BaseObservable;

import com.cysanex.common.model.IdentifiedItem;

import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.ModelEnum;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfo extends BaseObservable {

    /**
     * isAnonymous compares userId with the literal 0, which equals this value.
     */
    public final static int ANONYMOUS_ID = 0;

    /**
     * Shared sentinel instances that hold only default field values; they are told apart by
     * reference, as isNotRxNull does for RX_NULL.
     */
    public static final UserInfo RX_NULL = new UserInfo();
    public static final UserInfo ERROR_UNKNOWN_USERNAME = new UserInfo();
    public static final UserInfo ERROR_INVALID_PASSWORD = new UserInfo();

    /**
     * Favorites and customs have separate locks, so work on one list never blocks the other.
     */
    public Object favoriteListLock = new Object();
    public ArrayList<IdentifiedItem> favoriteList;

    public Object customListLock = new Object();
    public ArrayList<IdentifiedItem> customList;

    public OnlineStatusEnum onlineStatusEnum = OnlineStatusEnum.OFFLINE;

    public int userId;
    public String userName;
    /**
     * The plain logo matches the defaults of isPro and isPremium, both false.
     */
    public int logoImgSrc = R.drawable.main;

    public boolean isPro = false;
    public boolean isPremium = false;

    /**
     * When true, getSpeedUnitEnum and getSpeedUnitLegend return the windguru* fields and ignore
     * the user-side ones; the flags below work the same way for their quantities.
     */
    public boolean isSpeedUnitFromWindguru;
    public String speedUnitLegend;
    public SpeedConverter.SpeedUnit speedUnitEnum;

    public boolean isTemperatureFromWindguru;
    public String temperatureUnitLegend;
    public TemperatureConverter.TemperatureUnit temperatureUnitEnum;

    public boolean isDistanceMFromWindguru;
    public String distanceMUnitLegend;
    public LengthConverter.LengthUnit distanceMUnitEnum;

    public boolean isFromToHourFromWindguru;
    public int fromHour;
    public int toHour;

    // User side
    public String distanceKmUnitLegend;
    public DistanceConverter.DistanceUnit distanceKmUnitEnum;

    public String distanceMmUnitLegend;
    public SmallLengthConverter.SmallLengthUnit distanceMmUnitEnum;


    // Windguru settings
    public String windguruSpeedUnitLegend;
    public SpeedConverter.SpeedUnit windguruSpeedUnitEnum;

    public String windguruTemperatureUnitLegend;
    public TemperatureConverter.TemperatureUnit windguruTemperatureUnitEnum;

    public String windguruDistanceMUnitLegend;
    public LengthConverter.LengthUnit windguruDistanceMUnitEnum;

    public int windguruFromHour;
    public int windguruToHour;

    public boolean showAds;
    public boolean showMap;
    public boolean showOnlyMostPreciseModel;

    /**
     * setSettingsFromUser merges into this map rather than replacing it.
     */
    public HashMap<ModelEnum, Boolean> showModelMap = new HashMap<>();




    public int getLogoImgSrc() { return logoImgSrc; }

    /**
     * Every logo change goes through here, so views bound to the logo are notified.
     */
    public void setLogoImgSrc(int _logoImgSrc) {
        this.logoImgSrc = _logoImgSrc;
        notifyPropertyChanged(4);
    }

    /**
     * The logo follows both flags: premium and pro gives main_premium_pro, premium only gives
     * main_premium, pro only gives main_pro, neither gives main. The field is assigned before the
     * choice because the choice reads it.
     */
    public void setPremium(boolean _isPremium) {
        this.isPremium = _isPremium;
        setLogoImgSrc(isPremium() ? (isPro ? R.drawable.main_premium_pro : R.drawable.main_premium) : (isPro ? R.drawable.main_pro : R.drawable.main));
    }

    /**
     * Same table as setPremium; assigning isPro directly, as setWindguruSettingsFromUser does,
     * leaves the logo unchanged.
     */
    public void setPro(boolean _isPro) {
        this.isPro = _isPro;
        setLogoImgSrc(isPremium() ? (isPro ? R.drawable.main_premium_pro : R.drawable.main_premium) : (isPro ? R.drawable.main_pro : R.drawable.main));
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isPro() {
        return isPro;
    }

    public boolean isAnonymous() {
        return userId == 0;
    }


    /**
     * The comparison is by reference, so a separate instance with identical default fields still
     * counts as not RX_NULL.
     */
    public boolean isNotRxNull() {
        return this != RX_NULL;
    }



    public SpeedConverter.SpeedUnit getSpeedUnitEnum() {
        return isSpeedUnitFromWindguru ? windguruSpeedUnitEnum : speedUnitEnum;
    }


    public String getSpeedUnitLegend() {
        return isSpeedUnitFromWindguru ? windguruSpeedUnitLegend : speedUnitLegend;
    }


    public TemperatureConverter.TemperatureUnit getTemperatureUnitEnum() {
        return isTemperatureFromWindguru ? windguruTemperatureUnitEnum : temperatureUnitEnum;
    }


    public String getTemperatureUnitLegend() {
        return isTemperatureFromWindguru ? windguruTemperatureUnitLegend : temperatureUnitLegend;
    }


    public LengthConverter.LengthUnit getDistanceMUnitEnum() {
        return isDistanceMFromWindguru ? windguruDistanceMUnitEnum : distanceMUnitEnum;
    }


    public String getDistanceMUnitLegend() {
        return isDistanceMFromWindguru ? windguruDistanceMUnitLegend : distanceMUnitLegend;
    }


    /**
     * Both hours share the isFromToHourFromWindguru flag, so getFromHour and getToHour always read
     * from the same source.
     */
    public int getFromHour() {
        return isFromToHourFromWindguru ? windguruFromHour : fromHour;
    }


    public int getToHour() {
        return isFromToHourFromWindguru ? windguruToHour : toHour;
    }

    public OnlineStatusEnum getOnlineStatusEnum() {
        return onlineStatusEnum;
    }

    public void setOnlineStatusEnum(OnlineStatusEnum _onlineStatusEnum) {
        onlineStatusEnum = _onlineStatusEnum;
        notifyPropertyChanged(6);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String _userName) {
        userName = _userName;
        notifyPropertyChanged(5);
    }


    /**
     * Copies identity and server-side unit and hour settings only. Premium, logo, user-side units
     * and lists are untouched. userName is assigned directly, so no name-change notification
     * fires.
     */
    private void setWindguruSettingsFromUser(UserInfo user) {

        userId = user.userId;
        userName = user.userName;

        isPro = user.isPro;

        windguruSpeedUnitLegend = user.windguruSpeedUnitLegend;
        windguruSpeedUnitEnum = user.windguruSpeedUnitEnum;

        windguruTemperatureUnitLegend = user.windguruTemperatureUnitLegend;
        windguruTemperatureUnitEnum = user.windguruTemperatureUnitEnum;

        windguruDistanceMUnitLegend = user.windguruDistanceMUnitLegend;
        windguruDistanceMUnitEnum = user.windguruDistanceMUnitEnum;

        windguruFromHour = user.windguruFromHour;
        windguruToHour = user.windguruToHour;
    }


    /**
     * After this call both instances hold the same favorite and custom ArrayList objects, because
     * the references are passed through setFavoriteList and setCustomList.
     */
    public void setSettingsFromUser(UserInfo user) {

        // This must run before setPremium. It sets isPro without touching the logo, and setPremium
        // then picks the logo from the new pro and premium values together.
        setWindguruSettingsFromUser(user);

        setPremium(user.isPremium);

        isSpeedUnitFromWindguru = user.isSpeedUnitFromWindguru;
        speedUnitLegend = user.speedUnitLegend;
        speedUnitEnum = user.speedUnitEnum;

        isTemperatureFromWindguru = user.isTemperatureFromWindguru;
        temperatureUnitLegend = user.temperatureUnitLegend;
        temperatureUnitEnum = user.temperatureUnitEnum;

        isDistanceMFromWindguru = user.isDistanceMFromWindguru;
        distanceMUnitLegend = user.distanceMUnitLegend;
        distanceMUnitEnum = user.distanceMUnitEnum;

        isFromToHourFromWindguru = user.isFromToHourFromWindguru;
        fromHour = user.fromHour;
        toHour = user.toHour;

        distanceKmUnitLegend = user.distanceKmUnitLegend;
        distanceKmUnitEnum = user.distanceKmUnitEnum;

        distanceMmUnitLegend = user.distanceMmUnitLegend;
        distanceMmUnitEnum = user.distanceMmUnitEnum;

        showAds = user.showAds;
        showMap = user.showMap;
        // Entries from user overwrite matching keys, but keys that exist only in this map are
        // kept.
        for (ModelEnum modelEnum : user.showModelMap.keySet()) {
            showModelMap.put(modelEnum, user.showModelMap.get(modelEnum));
        }
        showOnlyMostPreciseModel = user.showOnlyMostPreciseModel;

        setFavoriteList(user.favoriteList);

        setCustomList(user.customList);
    }



    //region Favorites and customs

    public boolean hasFavorites() {
        // A null list counts as having no favorites.
        synchronized (favoriteListLock) {
            return favoriteList != null && favoriteList.size() > 0;
        }
    }

    public void setFavoriteList(ArrayList<IdentifiedItem> _favoriteList) {
        synchronized (favoriteListLock) {
            favoriteList = _favoriteList;
        }
    }

    /**
     * Linear scan comparing ids; the first match wins.
     */
    public boolean isFavorite(int spotId) {
        synchronized (favoriteListLock) {
            if (favoriteList.size() > 0) {
                for (IdentifiedItem baseItem : favoriteList) {
                    if (baseItem.getId() == spotId) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void addFavorite(int spotId, String name) {
        // An id that is already a favorite is not added a second time.
        if (!isFavorite(spotId)) {
            synchronized (favoriteListLock) {
                favoriteList.add(new IdentifiedItem(spotId, name));
            }
        }
    }

    public IdentifiedItem removeFavorite(int spotId) {
        synchronized (favoriteListLock) {
            // Only the first item with a matching id is removed. The method returns right after
            // the removal, so the cached count never runs past the shrunken list. It returns null
            // when the id is absent.
            for (int i = 0, cnt = favoriteList.size(); i < cnt; ++i) {
                IdentifiedItem baseItem = favoriteList.get(i);
                if (baseItem.getId() == spotId) {
                    favoriteList.remove(i);
                    return baseItem;
                }
            }
            return null;
        }
    }

    /**
     * toPos is an index into the list after removal. Example: with [A,B,C], moving A to 2 gives
     * [B,C] after removal and [B,C,A] after the insert. A toPos above the remaining size makes add
     * throw IndexOutOfBoundsException.
     */
    public void updateFavoriteOrder(int spotId, int toPos) {
        IdentifiedItem baseItem = removeFavorite(spotId);
        synchronized (favoriteListLock) {
            favoriteList.add(toPos, baseItem);
        }
    }


    /**
     * Returns a new list copied under the lock, so callers can iterate without holding it; the
     * items themselves are shared, not copied.
     */
    public ArrayList<IdentifiedItem> getFavorites() {
        synchronized (favoriteListLock) {
            int count = favoriteList.size();
            ArrayList<IdentifiedItem> list = new ArrayList<>(count);
            if (count > 0) {
                list.addAll(favoriteList);
            }
            return list;
        }
    }

    /**
     * Lists are cleared in place, so any other UserInfo sharing these references through
     * setSettingsFromUser sees them emptied too. Null lists are skipped.
     */
    public void clearFavoritesAndCustoms() {
        synchronized (favoriteListLock) {
            if (favoriteList != null) {
                favoriteList.clear();
            }
        }
        synchronized (customListLock) {
            if (customList != null) {
                customList.clear();
            }
        }
    }



    public void setCustomList(ArrayList<IdentifiedItem> _customList) {
        synchronized (customListLock) {
            customList = _customList;
        }
    }

    /**
     * A null list counts as having no customs.
     */
    public boolean hasCustoms() {
        synchronized (customListLock) {
            return customList != null && customList.size() > 0;
        }
    }

    /**
     * Customs mirror favorites exactly, but are keyed by model id and guarded by customListLock.
     */
    public boolean isCustom(int modelId) {
        synchronized (customListLock) {
            if (customList.size() > 0) {
                for (IdentifiedItem baseItem : customList) {
                    if (baseItem.getId() == modelId) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void addCustom(int modelId, String name) {
        if (!isCustom(modelId)) {
            synchronized (customListLock) {
                customList.add(new IdentifiedItem(modelId, name));
            }
        }
    }

    public IdentifiedItem removeCustom(int modelId) {
        synchronized (customListLock) {
            for (int i = 0, cnt = customList.size(); i < cnt; ++i) {
                IdentifiedItem baseItem = customList.get(i);
                if (baseItem.getId() == modelId) {
                    customList.remove(i);
                    return baseItem;
                }
            }
            return null;
        }
    }

    /**
     * Works like updateFavoriteOrder: toPos indexes the list after removal, so moving the first of
     * three items to 2 puts it last.
     */
    public void updateCustomOrder(int modelId, int toPos) {
        IdentifiedItem baseItem = removeCustom(modelId);
        synchronized (customListLock) {
            customList.add(toPos, baseItem);
        }
    }

    /**
     * Like getFavorites, this returns a snapshot taken under the lock; later changes to customList
     * do not show up in it.
     */
    public ArrayList<IdentifiedItem> getCustoms() {
        synchronized (customListLock) {
            int count = customList.size();
            ArrayList<IdentifiedItem> list = new ArrayList<>(count);
            if (count > 0) {
                list.addAll(customList);
            }
            return list;
        }
    }

    //endregion

}
