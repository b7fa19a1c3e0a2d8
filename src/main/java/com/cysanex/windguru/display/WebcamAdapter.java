/*
 * Binds a mixed list of webcam rows to a ListView: spot title rows (type -1), webcam rows with the
 * floating action menu hidden (type 1) or shown (type 3), and an add row (type 2), with each
 * item's viewType choosing its layout. getView inflates a row's binding once and keeps it in the
 * view tag, then on every call rebinds text, listeners and the image from the item at that
 * position. Clicks never change the list here; they are handed to the TaskConsumer callbacks given
 * to the constructor. Automatic change notification is turned off, so the owner must call
 * notifyDataSetChanged after changing the items.
 */
package com.cysanex.windguru.display;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.DistanceConverter;

import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.FragmentWebcams;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.TitleListItemBinding;
import com.cysanex.windguru.databinding.WebcamAddExpandCollapseListItemBinding;

public class WebcamAdapter extends ArrayAdapter<WebcamDataViewItem> {

    /**
     * Used to look up strings and as the lifecycle owner of every Glide image request.
     */
    public BaseFragmentRx fragment;

    /**
     * When false, title rows hide their remove button and the remove callback can never fire.
     */
    public final boolean isSpotRemoveEnabled;
    public final UserInfo userInfo;
    public final TaskConsumer<WebcamDataViewItem> onDropDownClickCallback;
    public final TaskConsumer<WebcamDataViewItem> onRemoveSpotClickCallback;
    public final TaskConsumer<WebcamDataViewItem> onClickCallback;
    public final TaskConsumer<WebcamDataViewItem> onAddClickCallback;
    public final TaskConsumer<WebcamDataViewItem> onExpandCollapseCallback;

    public final String addDescriptionString;

    public final DisplayCommon displayCommon;
    public final LayoutInflater layoutInflater;
    /**
     * One Location reused for every webcam row: each bind overwrites its coordinates before
     * measuring, so getView must not run for two rows at once, which holds for list binding on the
     * UI thread.
     */
    public final Location webcamLocation;

    /**
     * Format filled with two values, the distance text first and the spot name second.
     */
    public final String distanceFormatString;

    /**
     * Resolves the inflater, strings and helpers once, so getView does no resource lookup per row;
     * fragment.activity must already be set when this runs.
     */
    public WebcamAdapter(BaseFragmentRx fragment, UserInfo userInfo, boolean isSpotRemoveEnabled, TaskConsumer<WebcamDataViewItem> onDropDownClickCallback, TaskConsumer<WebcamDataViewItem> onRemoveSpotClickCallback, TaskConsumer<WebcamDataViewItem> onClickCallback, TaskConsumer<WebcamDataViewItem> onAddSpotClickCallback, TaskConsumer<WebcamDataViewItem> onExpandCollapseCallback) {
        // The -1 layout id is never inflated by this class, because getView builds every row from
        // its own binding.
        super(fragment.activity.getApplicationContext(), -1);

        this.fragment = fragment;
        this.userInfo = userInfo;
        this.isSpotRemoveEnabled = isSpotRemoveEnabled;
        this.onDropDownClickCallback = onDropDownClickCallback;
        this.onRemoveSpotClickCallback = onRemoveSpotClickCallback;
        this.onClickCallback = onClickCallback;
        this.onAddClickCallback = onAddSpotClickCallback;
        this.onExpandCollapseCallback = onExpandCollapseCallback;

        // Adding or clearing items no longer refreshes the list by itself; the owner calls
        // notifyDataSetChanged once after a batch of changes.
        setNotifyOnChange(false);

        layoutInflater = LayoutInflater.from(fragment.activity);

        displayCommon = new DisplayCommon(fragment.activity.getApplicationContext());
        webcamLocation = new Location("webcam");

        distanceFormatString = fragment.getString(R.string.forecast_cam_distance);

        addDescriptionString = fragment.getString(R.string.webcams_start);
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts are told apart, matching the viewType values -1, 1, 2 and 3 handled in
        // getView.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The row layout is decided by the item itself, so whoever fills the list must set
        // viewType on every item.
        return getItem(position).viewType;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row, title and add rows included, counts as enabled for selection and clicks.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int viewType = getItemViewType(position);

        // create a new view if none supplied
        if (convertView == null) {

            // Types 1 and 3 inflate the same layout; they differ only in whether the floating
            // action menu starts hidden, which later decides whether its buttons get wired.
            if (viewType == -1) {

                TitleListItemBinding binding = TitleListItemBinding.inflate(layoutInflater, parent, false);
                convertView = binding.getRoot();

                convertView.setTag(binding); // store binding in a view

            } else if (viewType == 1) {

                WebcamAddExpandCollapseListItemBinding binding = WebcamAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                convertView = binding.getRoot();

                convertView.setTag(binding); // store binding in a view

                // hide floating action menu at first
                binding.webcamListItemFloatingactionmenu.setVisibility(View.GONE);

            } else if (viewType == 2) {

                AddListItemBinding binding = AddListItemBinding.inflate(layoutInflater, parent, false);
                convertView = binding.getRoot();

                // The add row's text never changes, so it is set once at inflation instead of on
                // every bind.
                binding.addListItemDescription.setText(addDescriptionString);
                convertView.setTag(binding); // store binding in a view

            } else if (viewType == 3) { // webcam item with the floating action menu shown

                WebcamAddExpandCollapseListItemBinding binding = WebcamAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                convertView = binding.getRoot();

                convertView.setTag(binding); // store binding in a view
            }
        }

        // recycle existing view
        final WebcamDataViewItem webcamDataViewItem = getItem(position);

        if (viewType == -1) {

            final TitleListItemBinding binding = (TitleListItemBinding) convertView.getTag();

            binding.titleListItemTitle.setText(webcamDataViewItem.spotName);

            if (isSpotRemoveEnabled) {

                // The listener is replaced on each bind so a reused title row removes the spot it
                // shows now, not the one it showed before.
                binding.titleListItemRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRemoveSpotClickCallback.process(webcamDataViewItem);
                    }
                });

                binding.titleListItemRemove.setVisibility(View.VISIBLE);

            } else {

                binding.titleListItemRemove.setVisibility(View.GONE);
            }

        } else if (viewType == 1 || viewType == 3) {

            final WebcamAddExpandCollapseListItemBinding binding = (WebcamAddExpandCollapseListItemBinding) convertView.getTag();

            // Only type 3 rows pass this check: type 1 rows set the menu to GONE when inflated and
            // nothing in this method makes it visible again.
            if (binding.webcamListItemFloatingactionmenu.getVisibility() != View.GONE) {

                // State 1 shows the expand icon, 0 the collapse icon and 2 hides the button; any
                // other value leaves the button as the previous bind left it.
                switch (webcamDataViewItem.addExpandCollapseState) {

                    case 1:

                        binding.webcamListItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onExpandCollapseCallback.process(webcamDataViewItem);
                                // The menu is closed once the action has been handed to the
                                // callback.
                                binding.webcamListItemFloatingactionmenu.collapse();
                            }
                        });

                        binding.webcamListItemExpandCollapseFab.setIcon(R.drawable.ic_action_expand);
                        binding.webcamListItemExpandCollapseFab.setVisibility(View.VISIBLE);
                        break;

                    case 0:

                        binding.webcamListItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onExpandCollapseCallback.process(webcamDataViewItem);
                                binding.webcamListItemFloatingactionmenu.collapse();
                            }
                        });

                        binding.webcamListItemExpandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                        binding.webcamListItemExpandCollapseFab.setVisibility(View.VISIBLE);
                        break;

                    case 2:

                        binding.webcamListItemExpandCollapseFab.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }

                binding.webcamListItemAddFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddClickCallback.process(webcamDataViewItem);
                        binding.webcamListItemFloatingactionmenu.collapse();
                    }
                });
            }

            binding.webcamListItemTitle.setText(webcamDataViewItem.getTitle());

            binding.webcamListItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDropDownClickCallback.process(webcamDataViewItem);
                }
            });
            // The item keeps a reference to the button it is bound to at this moment; it is set
            // again on every bind.
            webcamDataViewItem.dropDownAnchorView = binding.webcamListItemButton;

            // Coordinates are stored as millionths of a degree, e.g. 45500000 gives 45.5; the int
            // is cast to float before dividing, so the result has float precision.
            webcamLocation.setLatitude((float) webcamDataViewItem.getLatitudeE6() / 1000000);
            webcamLocation.setLongitude((float) webcamDataViewItem.getLongitudeE6() / 1000000);

            // distanceTo gives metres from the spot to the webcam, divided down to kilometres,
            // e.g. 1500 m gives 1.5.
            float distanceKm = webcamDataViewItem.spotLocation.distanceTo(webcamLocation) / 1000f;

            // The description is the image age, computed from the seconds timestamp times 1000L to
            // get milliseconds, then the format string filled with the distance converted from km
            // to the user's unit, rounded and followed by the unit legend, and with the spot name.
            binding.webcamListItemDescription.setText(displayCommon.getTimestampAgo(webcamDataViewItem.getUtcTimestampS() * 1000L) + ", " + String.format(distanceFormatString, DisplayCommon.getRoundedValue(DistanceConverter.convertFromKilometers(distanceKm, userInfo.distanceKmUnitEnum)) + " " + userInfo.distanceKmUnitLegend, webcamDataViewItem.spotName));

            if (webcamDataViewItem.getCurrentUrlImage() != null) {

                // Clearing the old bitmap keeps a recycled row from showing the previous webcam's
                // picture before the new request starts.
                binding.webcamListItemImage.setImageBitmap(null);
                binding.webcamListItemImage.setVisibility(View.VISIBLE);

                binding.webcamListItemImage.setDrawingCacheEnabled(true);

                binding.webcamListItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCallback.process(webcamDataViewItem);
                    }
                });

                // The cache signature joins the title and the image timestamp, so the same URL is
                // fetched again whenever the timestamp changes while a repeat bind with the same
                // timestamp can use the cache; the webcam icon shows while loading and the warning
                // icon on failure.
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_action_webcam).error(R.drawable.ic_action_warning).
                        signature(new ObjectKey(new ObjectKey(webcamDataViewItem.getTitle() + Long.toString(webcamDataViewItem.getUtcTimestampS()))));

                // Glide.with(fragment) ties the request to the fragment's lifecycle, and loading
                // into the same ImageView replaces any request an earlier bind started on it.
                Glide.with(fragment).load(webcamDataViewItem.getCurrentUrlImage()).
                        apply(requestOptions).
                        listener(new RequestListener<Drawable>() {
                            // Returning false from both listener methods lets Glide go on with its
                            // normal handling, showing the loaded image or the error drawable.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).
                        transition(DrawableTransitionOptions.withCrossFade(FragmentWebcams.GLIDE_CROSS_FADE_DURATION_MS)).
                        into(binding.webcamListItemImage);

            } else {

                // Rows without an image URL hide the image view and set up neither a load nor an
                // image click listener.
                binding.webcamListItemImage.setVisibility(View.GONE);
            }

        } else if (viewType == 2) {

            AddListItemBinding binding = (AddListItemBinding) convertView.getTag();

            // The add row hands its own item to the same add callback used by the webcam rows' add
            // button.
            binding.addListItemAddFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClickCallback.process(webcamDataViewItem);
                }
            });

        }

        return convertView;
    }
}
