/*
 * Shows the webcams near one spot as checkable rows, each with the webcam's distance from the spot
 * and a thumbnail, and keeps the checkbox states in a SparseBooleanArray keyed by list position.
 * populate must run before the list is drawn: it stores the spot, moves spotLocation to the spot's
 * coordinates, adds the items (or one not-found placeholder), and installs the selection map.
 * getView then fills that map the first time each position is drawn, using the spot's favorites,
 * and updates it on every click. setNotFound has to be called before populate for the placeholder
 * to be added, and because change notifications are off, the caller refreshes the list itself
 * after populate.
 */
package com.cysanex.windguru.display;

import android.location.Location;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.cysanex.common.util.DistanceConverter;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.FragmentWebcams;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;

import java.util.List;

/**
 * Contains local cache used to remember selections
 */
public class SearchWebcamAdapter extends ArrayAdapter<WebcamDataViewItem> {

    /**
     * View type values returned by getItemViewType; they must stay between 0 and
     * getViewTypeCount() - 1 for ListView recycling to work.
     */
    public static final int TYPE_CHECKBOX = 0;
    public static final int TYPE_NOT_FOUND = 1;

    /**
     * Text of the placeholder row; while it is null, populate adds no placeholder and
     * getItemViewType never reports TYPE_NOT_FOUND.
     */
    public String notFound;

    public LayoutInflater layoutInflater;
    public final BaseFragmentRx fragment;
    public final UserInfo userInfo;
    public SpotData spotData;

    /**
     * Position to checked state; it stays null until populate runs, so getView must not be reached
     * before then.
     */
    public SparseBooleanArray newSelections;

    /**
     * These two Location objects are reused across rows: spotLocation is set once per populate,
     * and webcamLocation is overwritten for every row bound.
     */
    public final Location spotLocation;
    public final Location webcamLocation;
    public String distanceFormatString;

    public SearchWebcamAdapter(BaseFragmentRx fragment, UserInfo userInfo) {
        // The resource id is -1 because getView is overridden and inflates its own layouts.
        super(fragment.activity, -1);
        this.fragment = fragment;
        this.userInfo = userInfo;
        spotLocation = new Location("spot");
        webcamLocation = new Location("webcam");

        layoutInflater = LayoutInflater.from(fragment.activity);
        distanceFormatString = fragment.getString(R.string.forecast_cam_distance);

        // Without this, every add in populate would refresh the list on its own.
        setNotifyOnChange(false);
    }

    @Override
    public int getItemViewType(int position) {
        // An item with id -11 counts as the placeholder only while notFound is set.
        WebcamDataViewItem item = getItem(position);

        // placeholder item shown when nothing was found
        if (notFound != null && item.getId() == -11) {
            return TYPE_NOT_FOUND;
        }

        return TYPE_CHECKBOX;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Returns the same map that getView and the click listeners change, not a snapshot.
     */
    public SparseBooleanArray getNewSelections() {
        return newSelections;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WebcamHolder holder;
        View view;
        final WebcamDataViewItem item = getItem(position);
        int type = getItemViewType(position);

        // The placeholder text is set only when its row is inflated, so a recycled placeholder row
        // keeps the text it was created with.
        if (convertView == null) {
            holder = new WebcamHolder();

            if (type == TYPE_NOT_FOUND) {
                view = layoutInflater.inflate(R.layout.text_list_item, parent, false);

                holder.titleTextView = (TextView) view.findViewById(R.id.text_list_item_text);
                holder.titleTextView.setText(notFound);

            } else {
                view = layoutInflater.inflate(R.layout.webcam_search_list_item, parent, false);

                holder.titleTextView = (TextView) view.findViewById(R.id.search_webcam_list_item_title);
                holder.distanceTextView = (TextView) view.findViewById(R.id.search_webcam_list_item_distance);
                holder.isSelectedCheckBox = (CheckBox) view.findViewById(R.id.search_webcam_list_item_checkbox);
                holder.thumbnailImageView = (ImageView) view.findViewById(R.id.search_webcam_list_item_thumbnail);
                holder.layout = (RelativeLayout) view.findViewById(R.id.search_webcam_list_item_layout);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WebcamHolder) view.getTag();
        }

        if (type != TYPE_NOT_FOUND) {
            holder.titleTextView.setText(item.getTitle());

            // Coordinates are stored as millionths of a degree, e.g. 45123456 becomes 45.123456.
            webcamLocation.setLatitude(item.getLatitudeE6()/1e6f);
            webcamLocation.setLongitude(item.getLongitudeE6()/1e6f);
            // distanceTo returns metres and dividing by 1e3 gives kilometres, the unit
            // convertFromKilometers expects: 2500 m becomes 2.5.
            double distanceM = spotLocation.distanceTo(webcamLocation)/1e3;
            double distanceWithUnitOfMeasure = DistanceConverter.convertFromKilometers(distanceM, userInfo.distanceKmUnitEnum);
            // The unit legend is appended directly after the rounded number, and the spot name
            // fills the second slot of the format string.
            String distanceM2 = DisplayCommon.getRoundedValue(distanceWithUnitOfMeasure) + userInfo.distanceKmUnitLegend;
            holder.distanceTextView.setText(String.format(distanceFormatString, distanceM2, spotData.getName()));

            if (item.getDaylightUrlThumbnail() != null) {
                // Building the signature from the title and the snapshot timestamp changes Glide's
                // cache key whenever the timestamp changes, so a newer image at the same URL is
                // fetched instead of being served from cache.
                RequestOptions options = new RequestOptions()
                        .centerCrop().placeholder(R.drawable.ic_action_webcam)
                        .error(R.drawable.ic_action_warning)
                        .signature(new ObjectKey(item.getTitle() + Long.toString(item.getUtcTimestampS())));

                Glide.with(fragment)
                        .load(item.getDaylightUrlThumbnail())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(FragmentWebcams.GLIDE_CROSS_FADE_DURATION_MS))
                        .into(holder.thumbnailImageView);
            } else {
                // Clearing cancels any load still pending from the row this recycled view showed
                // before, so a late thumbnail cannot land here.
                Glide.with(fragment).clear(holder.thumbnailImageView);
                holder.thumbnailImageView.setImageResource(R.drawable.ic_action_webcam);
            }

            // Each position is seeded from the spot's favorites only on its first bind; after that
            // the user's choice survives scrolling. Because keys are positions, the map only
            // matches the item order populate produced.
            if (newSelections.indexOfKey(position) < 0) {
                newSelections.put(position, spotData.isWebcamDataFavorite(item.getId()));
            }

            holder.isSelectedCheckBox.setChecked(newSelections.get(position));

            // Listeners are set again on every bind because the holder's views are reused for
            // other positions, and each listener captures the current position.
            holder.isSelectedCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                newSelections.put(position, holder.isSelectedCheckBox.isChecked());
            }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // A tap on the row toggles the checkbox by hand, so the row and the checkbox
                // record the same state.
                boolean isChecked = !holder.isSelectedCheckBox.isChecked();

                holder.isSelectedCheckBox.setChecked(isChecked);
                newSelections.put(position, isChecked);
            }
            });

        }

        return view;
    }

    public void setNotFound(String notFound) {

        this.notFound = notFound;
    }

    /**
     * Items are appended to whatever the adapter already holds; nothing here clears earlier items.
     */
    public void populate(SpotData spotData, List<WebcamDataViewItem> items, SparseBooleanArray newSelections) {
        this.spotData = spotData;

        spotLocation.setLatitude(spotData.spotInfo.latitude);
        spotLocation.setLongitude(spotData.spotInfo.longitude);

        // A null or empty list gets the single placeholder when notFound is set; a null list with
        // no notFound adds nothing.
        if (items == null) {
            if (notFound != null) {
                add(WebcamDataViewItem.newNotFound());
            }
        } else {

            if (notFound != null && items.size() == 0) {
                add(WebcamDataViewItem.newNotFound());
            } else {
                for (WebcamDataViewItem item : items) {
                    add(item);
                }
            }
        }

        // A caller-supplied map is used as is, so earlier selections carry over; otherwise the
        // adapter starts with an empty one.
        if (newSelections == null) {
            this.newSelections = new SparseBooleanArray();
        } else {
            this.newSelections = newSelections;
        }
    }

    /**
     * Caches view lookups per row; a placeholder row's holder fills in only titleTextView.
     */
    public class WebcamHolder {
        public TextView titleTextView;
        public TextView distanceTextView;
        public CheckBox isSelectedCheckBox;
        public ImageView thumbnailImageView;
        public RelativeLayout layout;
    }
}
