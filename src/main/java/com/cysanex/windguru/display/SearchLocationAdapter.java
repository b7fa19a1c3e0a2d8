/*
 * Lists spot search results, each with a favorite checkbox, plus two special rows: a "not found"
 * text row and a row whose button invokes onMoreClick. getItemViewType picks the row type from the
 * item's id, and each type inflates its own layout. Checkbox state lives in newSelections keyed by
 * spot id and is seeded from userInfo favorites the first time a spot is bound; callers read the
 * result through getNewSelections. insertRequestResult has to run before any checkbox row is
 * bound, because it is what creates newSelections.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanex.common.model.FlaggedItem;
import com.cysanex.common.model.MapMarker;
import com.cysanex.common.thread.TaskConsumer;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.UserInfo;

public class SearchLocationAdapter extends ArrayAdapter<FlaggedItem> {

    /**
     * Item ids that mark special rows: -1 for the placeholder added by insertRequestResult, -2 for
     * the row with the more button.
     */
    public final static int CALLBACK_KEY = -2;
    public final static int NOT_FOUND_KEY = -1;

    /**
     * View types must stay within 0 to getViewTypeCount() - 1, which is 0 to 2 here.
     */
    public final static int TYPE_CHECKBOX = 0;
    public final static int TYPE_CALLBACK = 1;
    public final static int TYPE_NOT_FOUND = 2;

    public final UserInfo userInfo;

    /**
     * Keyed by spot id; it stays null until insertRequestResult assigns it.
     */
    public SparseBooleanArray newSelections;
    public LayoutInflater layoutInflater;

    public TaskConsumer<Void> onMoreClick;

    /**
     * While null, no placeholder row is added for an empty result, and an item with id -1 is shown
     * as an ordinary checkbox row.
     */
    public String notFound;

    public SearchLocationAdapter(Context context, UserInfo userInfo) {
        this(context, userInfo, null);
    }

    public SearchLocationAdapter(Context context, UserInfo userInfo,
                                 TaskConsumer<Void> onMoreClick) {
        super(context, -1);

        this.userInfo = userInfo;
        this.onMoreClick = onMoreClick;

        layoutInflater = LayoutInflater.from(context);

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
    public boolean isEnabled(int position) {
        return true;
    }

    public void setNotFound(String notFound) {
        this.notFound = notFound;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FlaggedItem item = getItem(position);
        // An id of -1 counts as the not-found row only while a notFound text is set.
        if (notFound != null && item.getId() == NOT_FOUND_KEY) return TYPE_NOT_FOUND;
        if (item.getId() == CALLBACK_KEY) {
            return TYPE_CALLBACK;
        }
        return TYPE_CHECKBOX;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        FlaggedItem item = getItem(position);
        LocationHolder holder;

        int type = getItemViewType(position);

        // ListView only hands back a convertView of the same view type, so each branch inflates
        // once per recycled view and the later holder cast matches.
        if (v == null) {
            holder = new LocationHolder();
            if (type == TYPE_NOT_FOUND) {
                v = layoutInflater.inflate(R.layout.text_list_item, parent, false);
                holder.nameTextView = (TextView) v.findViewById(R.id.text_list_item_text);
                // The text is set only when the row is inflated, not on later rebinds.
                holder.nameTextView.setText(notFound);
            } else if (type == TYPE_CHECKBOX) {
                v = layoutInflater.inflate(R.layout.image_checkbox_list_item, parent, false);
                holder.nameTextView = (TextView) v.findViewById(R.id.image_checkbox_list_item_text);
                holder.isFavoriteCheckBox = (CheckBox) v.findViewById(R.id.image_checkbox_list_item_checkbox);
                holder.isWindguruOfficialImageView = (ImageView) v.findViewById(R.id.image_checkbox_list_item_image);
                holder.layout = (RelativeLayout) v.findViewById(R.id.image_checkbox_list_item_layout);
            } else {
                v = layoutInflater.inflate(R.layout.text_button_list_item, parent, false);
                holder.nameTextView = (TextView) v.findViewById(R.id.text_button_list_item_text);
                // The label and the button listener are set only at inflation; the listener passes
                // null and does nothing when no callback was given.
                holder.nameTextView.setText(item.getLabel());
                ((Button) v.findViewById(R.id.text_button_list_item_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMoreClick != null) onMoreClick.process(null);
                    }
                });
            }
            v.setTag(holder);
        } else {
            holder = (LocationHolder) v.getTag();
        }

        if (type == TYPE_CHECKBOX) {
            holder.nameTextView.setText(item.getLabel());
            final int spotId = item.getId();
            // A spot's state is seeded only the first time it is bound, e.g. spot 42 gets
            // userInfo.isFavorite(42) once, and after the user toggles it the stored value wins on
            // every rebind.
            if (newSelections.indexOfKey(spotId) < 0)
                newSelections.put(spotId, userInfo.isFavorite(spotId));

            holder.isWindguruOfficialImageView.setImageResource(item.isEnabled() ?
                    R.drawable.windguru_official_spot : R.drawable.no_windguru_official_spot);
            // setChecked does not fire the click listener, so restoring the state here does not
            // write back into newSelections.
            holder.isFavoriteCheckBox.setChecked(newSelections.get(spotId));

            // The anonymous listeners need a final reference to this row's holder.
            final LocationHolder finalHolder = holder;
            // The checkbox toggles itself before onClick runs, so isChecked already returns the
            // new value.
            holder.isFavoriteCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSelections.put(spotId, finalHolder.isFavoriteCheckBox.isChecked());
                }
            });

            // A tap elsewhere on the row does not reach the checkbox, so it is flipped by hand and
            // recorded under the same spot id.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !finalHolder.isFavoriteCheckBox.isChecked();
                    finalHolder.isFavoriteCheckBox.setChecked(isSelected);
                    newSelections.put(spotId, isSelected);
                }
            });
        }

        return v;
    }

    public void insertRequestResult(SpotRequestResult result,
                                    SparseBooleanArray checkboxValues) {
        // Passing earlier checkbox values keeps the user's choices; null starts with no entries,
        // which are then seeded from favorites as rows are bound.
        if (checkboxValues == null) newSelections = new SparseBooleanArray();
        else newSelections = checkboxValues;

        // An empty result clears the list and adds one placeholder only when notFound is set,
        // otherwise nothing changes; a non-empty result is appended without clearing, so repeated
        // calls accumulate spots.
        if (result.spots.length == 0) {
            if (notFound != null) {
                clear();
                // The placeholder has id -1, no label and is flagged not enabled.
                add(new FlaggedItem(NOT_FOUND_KEY, null, false));
            }
        } else {
            for (MapMarker item : result.spots) {
                add(item);
            }
        }
    }

    /**
     * Cached child views of a row; not-found and button rows fill only nameTextView.
     */
    public class LocationHolder {
        public TextView nameTextView;
        public CheckBox isFavoriteCheckBox;
        public ImageView isWindguruOfficialImageView;
        public RelativeLayout layout;
    }
}
