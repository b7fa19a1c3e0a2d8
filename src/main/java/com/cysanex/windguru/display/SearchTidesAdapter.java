/*
 * Lists tide stations near a spot with a title, a distance converted to the user's unit and a
 * checkbox marking it favorite for that spot, or a single "no data" row when there are none. Each
 * item's viewType field picks its row type. Checkbox states live in newSelections keyed by list
 * position and are seeded from spotData.isTideDataFavorite by title the first time a row is bound.
 * populate has to run before checkbox rows are bound, since it sets the spotData those rows query.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanex.common.util.DistanceConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.user.UserInfo;

import java.util.List;

public class SearchTidesAdapter extends ArrayAdapter<TideDataViewItem> {

    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle the no-data row.
     */
    public static final int TYPE_NOT_FOUND = -1;
    public static final int TYPE_CHECKBOX = 1;

    public final UserInfo userInfo;

    /**
     * Keyed by list position rather than by station id, so the keys line up with the order of the
     * items added by populate.
     */
    public SparseBooleanArray newSelections;
    public LayoutInflater layoutInflater;

    public String distanceFormatString;
    public String noDataFormatString;

    public SpotData spotData;

    public SearchTidesAdapter(Context context, UserInfo userInfo) {
        super(context, -1);

        this.userInfo = userInfo;

        layoutInflater = LayoutInflater.from(context);

        // Created here so getNewSelections never returns null before populate, which replaces it.
        newSelections = new SparseBooleanArray();

        // The distance format takes the distance text first and the spot name second.
        distanceFormatString = context.getString(R.string.forecast_cam_distance);
        noDataFormatString = context.getString(R.string.tides_no_spot);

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
        // The type comes straight from the item, so every item must carry one of the two constants
        // above.
        return getItem(position).viewType;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final TideHolder holder;
        final int itemViewType = getItemViewType(position);

        if (v == null) {
            holder = new TideHolder();
            if (itemViewType == TYPE_NOT_FOUND) {
                v = layoutInflater.inflate(R.layout.text_list_item, parent, false);
                holder.titleTextView = (TextView) v.findViewById(R.id.text_list_item_text);
            } else if (itemViewType == TYPE_CHECKBOX) {
                v = layoutInflater.inflate(R.layout.search_tides_list_item, parent, false);
                holder.titleTextView = (TextView) v.findViewById(R.id.search_tides_list_item_title);
                holder.distanceTextView = (TextView) v.findViewById(R.id.search_tides_list_item_distance);
                holder.isSelectedCheckBox = (CheckBox) v.findViewById(R.id.search_tides_list_item_checkbox);
                holder.layout = (RelativeLayout) v.findViewById(R.id.search_tides_list_item_layout);
            }
            v.setTag(holder);
        } else {
            holder = (TideHolder) v.getTag();
        }

        final TideDataViewItem item = getItem(position);
        if (itemViewType == TYPE_NOT_FOUND) {
            // The no-data row shows the spot name in the "no spot" message.
            holder.titleTextView.setText(String.format(noDataFormatString, item.spotName));
        } else if (itemViewType == TYPE_CHECKBOX) {
            holder.titleTextView.setText(item.title);
            // The item's distance in km is converted to the user's distance unit, rounded by
            // DisplayCommon, followed by the unit legend, and then placed into the format string
            // together with the spot name.
            holder.distanceTextView.setText(String.format(distanceFormatString,
                    DisplayCommon.getRoundedValue(DistanceConverter.convertFromKilometers(item.distanceFromSpotInKm,
                            userInfo.distanceKmUnitEnum)) + userInfo.distanceKmUnitLegend,
                    item.spotName));
            // Seeded once per position from the spot's favorites, matched by title; after that the
            // user's toggles in newSelections take priority.
            if (newSelections.indexOfKey(position) < 0)
                newSelections.put(position, spotData.isTideDataFavorite(item.title));
            holder.isSelectedCheckBox.setChecked(newSelections.get(position));
            // Android toggles the checkbox before this runs, so isChecked is already the new
            // state.
            holder.isSelectedCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSelections.put(position, holder.isSelectedCheckBox.isChecked());
                }
            });
            // A tap on the row flips the checkbox by hand and stores the new state under the same
            // position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !holder.isSelectedCheckBox.isChecked();
                    holder.isSelectedCheckBox.setChecked(isSelected);
                    newSelections.put(position, isSelected);
                }
            });
        }

        return v;
    }

    public void populate(SpotData spotData, List<TideDataViewItem> items, SparseBooleanArray checkboxValues) {
        this.spotData = spotData;

        // No items yields one no-data item tagged with TYPE_NOT_FOUND; the list is not cleared
        // first, so items are appended to whatever is already there.
        if (items.size() == 0) {
            TideDataViewItem noDataItem = TideDataViewItem.newNoData(spotData.getName());
            noDataItem.viewType = TYPE_NOT_FOUND;
            add(noDataItem);
        } else {
            for (TideDataViewItem item : items)
                add(item);
        }

        // Selections are replaced after the items are added; null starts with no entries, which
        // are seeded from favorites as rows are bound.
        if (checkboxValues == null) newSelections = new SparseBooleanArray();
        else newSelections = checkboxValues;
    }

    /**
     * Cached child views of a row; no-data rows fill only titleTextView.
     */
    public class TideHolder {
        public TextView titleTextView;
        public TextView distanceTextView;
        public CheckBox isSelectedCheckBox;
        public RelativeLayout layout;
    }

}
