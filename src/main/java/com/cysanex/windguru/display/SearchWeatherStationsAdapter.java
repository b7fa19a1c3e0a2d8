/*
 * Lists weather stations near a spot with title, location, converted distance and a favorite
 * checkbox, or a single "not found" row when there are none. Not-found rows keep a small Holder in
 * their tag, and checkbox rows keep a generated view binding there. Checkbox states live in
 * newSelections keyed by list position and are seeded from spotData.isWeatherStationFavorite by
 * uid. A tap on the row body hands the item to onClickCallback instead of toggling the checkbox,
 * and selectItem lets the caller mark an item as selected.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.DistanceConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;
import com.cysanex.windguru.databinding.SearchWeatherStationsListItemBinding;

import java.util.List;

public class SearchWeatherStationsAdapter extends ArrayAdapter<WeatherStationViewItem> {

    /**
     * Both types stay inside 0 to getViewTypeCount() - 1, which is 0 to 1 here.
     */
    public static final int TYPE_CHECKBOX = 0;
    public static final int TYPE_NOT_FOUND = 1;

    public final UserInfo userInfo;

    public SparseBooleanArray newSelections;
    public LayoutInflater layoutInflater;

    public String distanceFormatString;
    public String noDataFormatString;

    public SpotData spotData;

    /**
     * May be null; row taps then do nothing.
     */
    public TaskConsumer<WeatherStationViewItem> onClickCallback;

    public SearchWeatherStationsAdapter(Context context,
                                        UserInfo userInfo,
                                        TaskConsumer<WeatherStationViewItem> onClickCallback) {
        super(context, -1);

        this.userInfo = userInfo;
        this.onClickCallback = onClickCallback;

        layoutInflater = LayoutInflater.from(context);

        // Created here so getNewSelections never returns null before populate, which replaces it.
        newSelections = new SparseBooleanArray();

        distanceFormatString = context.getString(R.string.forecast_cam_distance);
        noDataFormatString = context.getString(R.string.weather_stations_not_found);

        setNotifyOnChange(false);
    }

    public SparseBooleanArray getNewSelections() {
        return newSelections;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        WeatherStationViewItem item = getItem(position);
        // items of view type 5 are shown as the "not found" row
        return item.viewType == 5 ? TYPE_NOT_FOUND : TYPE_CHECKBOX;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);

        // ListView only hands back a convertView of the same view type, so the tag cast in each
        // branch matches what that branch stored.
        if (itemViewType == TYPE_NOT_FOUND) {
            final Holder holder;
            if (v == null) {
                v = layoutInflater.inflate(R.layout.text_list_item, parent, false);
                holder = new Holder();
                holder.titleTextView = (TextView) v.findViewById(R.id.text_list_item_text);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }

            final WeatherStationViewItem item = getItem(position);
            holder.titleTextView.setText(String.format(noDataFormatString, item.spotName));
        } else {
            final SearchWeatherStationsListItemBinding binding;
            if (v == null) {
                // The generated binding gives direct access to the row's views and is stored as
                // the tag, so recycled rows skip the lookups.
                binding = SearchWeatherStationsListItemBinding.inflate(layoutInflater, parent, false);
                v = binding.getRoot();
                v.setTag(binding);
            } else {
                binding = (SearchWeatherStationsListItemBinding) v.getTag();
            }

            final WeatherStationViewItem item = getItem(position);
            binding.searchWeatherStationsListItemTitle.setText(item.title);
            binding.searchWeatherStationsListItemLocation.setText(item.getLocation());
            // The spot name comes from spotData, not from the item, so spotData must be set before
            // checkbox rows are bound.
            binding.searchWeatherStationsListItemDistance.setText(String.format(distanceFormatString,
                    DisplayCommon.getRoundedValue(DistanceConverter.convertFromKilometers(item.distanceFromSpotInKm,
                            userInfo.distanceKmUnitEnum)) + userInfo.distanceKmUnitLegend,
                    spotData.getName()));

            // Seeded once per position from the spot's favorites, matched by station uid; after
            // that the user's toggles take priority.
            if (newSelections.indexOfKey(position) < 0)
                newSelections.put(position, spotData.isWeatherStationFavorite(item.uid));
            binding.searchWeatherStationsListItemCheckbox.setChecked(newSelections.get(position));
            // Android toggles the checkbox before this runs, so isChecked is already the new
            // state.
            binding.searchWeatherStationsListItemCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSelections.put(position, binding.searchWeatherStationsListItemCheckbox.isChecked());
                }
            });
            // Unlike the tides list, a tap on the row body does not change the checkbox.
            binding.searchWeatherStationsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallback != null) onClickCallback.process(item);
                }
            });
        }

        return v;
    }

    public void populate(SpotData spotData,
                         List<WeatherStationViewItem> items,
                         SparseBooleanArray checkboxValues) {
        this.spotData = spotData;

        // Clearing first makes each call replace the list instead of appending to it.
        clear();

        if (items == null || items.size() == 0) {
            // A null or empty list becomes one no-data item, with an empty name when spotData is
            // null.
            add(WeatherStationViewItem.newNoData(spotData == null ? "" : spotData.getName()));
        } else {
            for (WeatherStationViewItem item : items) add(item);
        }

        if (checkboxValues == null) newSelections = new SparseBooleanArray();
        else newSelections = checkboxValues;
    }

    public void selectItem(WeatherStationViewItem item) {
        // getPosition returns -1 when the item is not in the list, and then nothing is stored; a
        // stored true wins over the favorites seed, and the checkbox shows it the next time that
        // row is bound.
        int position = getPosition(item);
        if (position >= 0) newSelections.put(position, true);
    }

    /**
     * Holder for not-found rows only; checkbox rows keep their binding in the tag instead.
     */
    public class Holder {
        public TextView titleTextView;
    }

}
