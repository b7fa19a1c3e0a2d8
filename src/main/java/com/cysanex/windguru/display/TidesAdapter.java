/*
 * Renders a mixed tide list whose row layout is chosen by each item's viewType: a spot title (-1),
 * a tide station without its action menu (1), an add button (2), a tide station with a floating
 * action menu (3), or a no-data text (4). The generated view binding is stored as the view's tag,
 * so a recycled view skips inflation and is only rebound. Clicks hand the row's item to one of
 * four TaskConsumer callbacks, and the adapter changes no list data itself. Distances and tide
 * heights are converted to the units held in UserInfo, and all format strings are loaded once in
 * the constructor.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.tide.TideInfo;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.TextListItemBinding;
import com.cysanex.windguru.databinding.TideAddExpandCollapseListItemBinding;
import com.cysanex.windguru.databinding.TitleListItemBinding;

public class TidesAdapter extends ArrayAdapter<TideDataViewItem> {
    /**
     * Decides on every bind whether title rows show their remove button.
     */
    public final boolean isSpotRemoveEnabled;

    public final LayoutInflater layoutInflater;
    public final String tideDateFormat;
    public final String distanceFormatString;
    public final String dayFormatter;
    public final String noDataFormatString;
    public final String addDescriptionString;
    public final UserInfo userInfo;

    /**
     * Each callback receives the TideDataViewItem of the row whose control was clicked.
     */
    public final TaskConsumer<TideDataViewItem> onDropDownClickCallback;
    public final TaskConsumer<TideDataViewItem> onRemoveSpotClickCallback;
    public final TaskConsumer<TideDataViewItem> onAddClickCallback;
    public final TaskConsumer<TideDataViewItem> onExpandCollapseCallback;

    public TidesAdapter(Context context, UserInfo userInfo, boolean isSpotRemoveEnabled, TaskConsumer<TideDataViewItem> onDropDownClickCallback, TaskConsumer<TideDataViewItem> onRemoveSpotClickCallback, TaskConsumer<TideDataViewItem> onAddClickCallback, TaskConsumer<TideDataViewItem> onExpandCollapseCallback) {
        // The resource id is -1 because getView is overridden and inflates every layout itself.
        super(context, -1);
        this.userInfo = userInfo;
        this.isSpotRemoveEnabled = isSpotRemoveEnabled;
        this.onDropDownClickCallback = onDropDownClickCallback;
        this.onRemoveSpotClickCallback = onRemoveSpotClickCallback;
        this.onAddClickCallback = onAddClickCallback;
        this.onExpandCollapseCallback = onExpandCollapseCallback;

        // Change notifications are off, so whoever adds items must refresh the list afterwards.
        setNotifyOnChange(false);
        layoutInflater = LayoutInflater.from(context);

        tideDateFormat = context.getString(R.string.tides_date_format);
        distanceFormatString = context.getString(R.string.forecast_cam_distance);
        dayFormatter = context.getString(R.string.formatter_pattern_arrow_navigator);
        noDataFormatString = context.getString(R.string.tides_no_spot);
        addDescriptionString = context.getString(R.string.tides_start);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own viewType field alone decides which layout its row uses.
        return getItem(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // Inflation happens only without a recycled view; binding below assumes ListView returns a
        // recycled view of the same type, since it casts the tag to that type's binding.
        if (view == null) {
            if (viewType == -1) {
                // spot title
                TitleListItemBinding binding = TitleListItemBinding.inflate(layoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else if (viewType == 1) {
                // tide item without the floating action menu
                TideAddExpandCollapseListItemBinding binding = TideAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
                // Type 1 hides its menu once, at inflation, and the visibility test during binding
                // is how types 1 and 3 are told apart, because they share one layout.
                binding.tideListItemFloatingactionmenu.setVisibility(View.GONE);
            } else if (viewType == 2) {
                // add button
                AddListItemBinding binding = AddListItemBinding.inflate(layoutInflater, parent, false);
                view = binding.getRoot();
                // This description never changes, so it is set only when the row is inflated.
                binding.addListItemDescription.setText(addDescriptionString);
                view.setTag(binding);
            } else if (viewType == 3) {
                // tide item with the floating action menu
                TideAddExpandCollapseListItemBinding binding = TideAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else if (viewType == 4) {
                // no data text
                TextListItemBinding binding = TextListItemBinding.inflate(layoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            }
        }

        final TideDataViewItem tideDataViewItem = getItem(position);

        if (viewType == -1) {
            TitleListItemBinding binding = (TitleListItemBinding) view.getTag();

            binding.titleListItemTitle.setText(tideDataViewItem.spotName);

            // The listener and the visibility are both set on every bind because a recycled title
            // view may have shown another spot under a different setting.
            if (isSpotRemoveEnabled) {
                binding.titleListItemRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRemoveSpotClickCallback.process(tideDataViewItem);
                    }
                });
                binding.titleListItemRemove.setVisibility(View.VISIBLE);
            } else {
                binding.titleListItemRemove.setVisibility(View.GONE);
            }
        } else if (viewType == 1 || viewType == 3) {
            final TideAddExpandCollapseListItemBinding binding = (TideAddExpandCollapseListItemBinding) view.getTag();
            // Rows whose menu is hidden, i.e. type 1, skip all floating-button wiring.
            if (binding.tideListItemFloatingactionmenu.getVisibility() != View.GONE) {
                // addExpandCollapseState 0 shows the collapse icon, 1 shows the expand icon, and 2
                // hides the button. States 0 and 1 call the same callback, which must do the
                // toggling itself. Any other value leaves the button as it was last bound.
                switch (tideDataViewItem.addExpandCollapseState) {
                case 0:
                    binding.tideListItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onExpandCollapseCallback.process(tideDataViewItem);
                            // The menu is closed right after the callback runs, so it does not
                            // stay open over the row.
                            binding.tideListItemFloatingactionmenu.collapse();
                        }
                    });
                    binding.tideListItemExpandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                    binding.tideListItemExpandCollapseFab.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    binding.tideListItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onExpandCollapseCallback.process(tideDataViewItem);
                            binding.tideListItemFloatingactionmenu.collapse();
                        }
                    });
                    binding.tideListItemExpandCollapseFab.setIcon(R.drawable.ic_action_expand);
                    binding.tideListItemExpandCollapseFab.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.tideListItemExpandCollapseFab.setVisibility(View.GONE);
                    break;
                }

                // The add button is wired for every state, including 2.
                binding.tideListItemAddFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddClickCallback.process(tideDataViewItem);
                        binding.tideListItemFloatingactionmenu.collapse();
                    }
                });
            }

            binding.tideListItemTitle.setText(tideDataViewItem.title);

            // The item keeps a reference to this row's button; the reference moves whenever the
            // item is bound to another recycled view.
            tideDataViewItem.dropDownAnchorView = binding.tideListItemButton;

            binding.tideListItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDropDownClickCallback.process(tideDataViewItem);
                }
            });

            // distanceFromSpotInKm is converted to the user's distance unit, and unlike the
            // heights below, a space separates the value from the unit legend.
            double distance = DistanceConverter.convertFromKilometers(tideDataViewItem.distanceFromSpotInKm, userInfo.distanceKmUnitEnum);
            String distanceValue = String.format(distanceFormatString, DisplayCommon.getRoundedValue(distance) + " " + userInfo.distanceKmUnitLegend, tideDataViewItem.spotName);
            binding.tideListItemDescription.setText(distanceValue);

            // Every field is set in both branches, because a recycled view may still show a
            // previous item's tides.
            if (tideDataViewItem.isFetched()) {
                // tideDataViewItem.tideInfo should be valid
                TideInfo tideInfo = tideDataViewItem.tideInfo;

                // Each of the five tide slots is handled on its own: a null time clears the text
                // and background of both its views, so a missing second low or high tide leaves a
                // blank cell.
                if (tideInfo.day == null) {
                    binding.tideListItemDay.setText(null);
                } else {
                    binding.tideListItemDay.setText(tideInfo.day.format(dayFormatter));
                }

                if (tideInfo.lowTide1 == null) {
                    binding.tideListItemLow1Date.setText(null);
                    binding.tideListItemLow1Date.setBackgroundDrawable(null);

                    binding.tideListItemLow1.setText(null);
                    binding.tideListItemLow1.setBackgroundDrawable(null);
                } else {
                    // A filled slot gets the white_50 background behind its time.
                    binding.tideListItemLow1Date.setBackgroundResource(R.color.white_50);
                    binding.tideListItemLow1Date.setText(tideInfo.lowTide1.format(tideDateFormat));
                    // Heights are in metres and are converted to the user's length unit, then
                    // formatted with getRoundedValueTwoDigitsWithSign and followed by the unit
                    // legend with no space.
                    double convertedDistanceM = LengthConverter.convertFromMeters(tideInfo.lowTideValue1, userInfo.getDistanceMUnitEnum());
                    binding.tideListItemLow1.setText(DisplayCommon.getRoundedValueTwoDigitsWithSign(convertedDistanceM) + userInfo.getDistanceMUnitLegend());
                    // Low tide cells use the TIDE_LOW_COLOR gradient, while high tide cells below
                    // use TIDE_HIGH_COLOR.
                    binding.tideListItemLow1.setBackgroundDrawable(DisplayCommon.getGradient(GraphView.TIDE_LOW_COLOR));
                }

                if (tideInfo.lowTide2 == null) {
                    binding.tideListItemLow2Date.setText(null);
                    binding.tideListItemLow2Date.setBackgroundDrawable(null);

                    binding.tideListItemLow2.setText(null);
                    binding.tideListItemLow2.setBackgroundDrawable(null);
                } else {
                    binding.tideListItemLow2Date.setBackgroundResource(R.color.white_50);
                    binding.tideListItemLow2Date.setText(tideInfo.lowTide2.format(tideDateFormat));
                    double convertedDistanceM = LengthConverter.convertFromMeters(tideInfo.lowTideValue2, userInfo.getDistanceMUnitEnum());
                    binding.tideListItemLow2.setText(DisplayCommon.getRoundedValueTwoDigitsWithSign(convertedDistanceM) + userInfo.getDistanceMUnitLegend());
                    binding.tideListItemLow2.setBackgroundDrawable(DisplayCommon.getGradient(GraphView.TIDE_LOW_COLOR));
                }

                if (tideInfo.highTide1 == null) {
                    binding.tideListItemHigh1Date.setText(null);
                    binding.tideListItemHigh1Date.setBackgroundDrawable(null);

                    binding.tideListItemHigh1.setText(null);
                    binding.tideListItemHigh1.setBackgroundDrawable(null);
                } else {
                    binding.tideListItemHigh1Date.setBackgroundResource(R.color.white_50);
                    binding.tideListItemHigh1Date.setText(tideInfo.highTide1.format(tideDateFormat));
                    double convertedDistanceM = LengthConverter.convertFromMeters(tideInfo.highTideValue1, userInfo.getDistanceMUnitEnum());
                    binding.tideListItemHigh1.setText(DisplayCommon.getRoundedValueTwoDigitsWithSign(convertedDistanceM) + userInfo.getDistanceMUnitLegend());
                    binding.tideListItemHigh1.setBackgroundDrawable(DisplayCommon.getGradient(GraphView.TIDE_HIGH_COLOR));
                }

                if (tideInfo.highTide2 == null) {
                    binding.tideListItemHigh2Date.setText(null);
                    binding.tideListItemHigh2Date.setBackgroundDrawable(null);

                    binding.tideListItemHigh2.setText(null);
                    binding.tideListItemHigh2.setBackgroundDrawable(null);
                } else {
                    binding.tideListItemHigh2Date.setBackgroundResource(R.color.white_50);
                    binding.tideListItemHigh2Date.setText(tideInfo.highTide2.format(tideDateFormat));
                    double convertedDistanceM = LengthConverter.convertFromMeters(tideInfo.highTideValue2, userInfo.getDistanceMUnitEnum());
                    binding.tideListItemHigh2.setText(DisplayCommon.getRoundedValueTwoDigitsWithSign(convertedDistanceM) + userInfo.getDistanceMUnitLegend());
                    binding.tideListItemHigh2.setBackgroundDrawable(DisplayCommon.getGradient(GraphView.TIDE_HIGH_COLOR));
                }

                binding.tideListGraph.setVisibility(View.VISIBLE);
                // The graph is given the item along with tideRawData.startTime, so a fetched item
                // must also carry raw data.
                binding.tideListGraph.setValues(userInfo, tideDataViewItem, tideDataViewItem.tideRawData.startTime);

                // Sun hours appear only when both sunrise and sunset exist; if either is missing,
                // the text and the icon are both hidden.
                if (tideDataViewItem.tideInfo.sunrise == null || tideDataViewItem.tideInfo.sunset == null) {
                    binding.tideListItemSunHours.setVisibility(View.GONE);
                    binding.tideListItemSunHoursIcon.setVisibility(View.GONE);
                } else {
                    binding.tideListItemSunHoursIcon.setVisibility(View.VISIBLE);
                    binding.tideListItemSunHours.setVisibility(View.VISIBLE);
                    String sunDescription = tideDataViewItem.tideInfo.sunrise.format(tideDateFormat) + "-" + tideDataViewItem.tideInfo.sunset.format(tideDateFormat);
                    binding.tideListItemSunHours.setText(sunDescription);
                }

                // Moon hours follow the same both-or-nothing rule as sun hours.
                if (tideDataViewItem.tideInfo.moonrise == null || tideDataViewItem.tideInfo.moonset == null) {
                    binding.tideListItemMoonHours.setVisibility(View.GONE);
                    binding.tideListItemMoonHoursIcon.setVisibility(View.GONE);
                } else {
                    binding.tideListItemMoonHoursIcon.setVisibility(View.VISIBLE);
                    binding.tideListItemMoonHours.setVisibility(View.VISIBLE);
                    String moonDescription = tideDataViewItem.tideInfo.moonrise.format(tideDateFormat) + "-" + tideDataViewItem.tideInfo.moonset.format(tideDateFormat);
                    binding.tideListItemMoonHours.setText(moonDescription);
                }
            } else {
                // For an item that is not fetched yet, all tide text and backgrounds are emptied,
                // but the title, description and drop-down button bound above stay live.
                binding.tideListItemDay.setText(null);

                binding.tideListItemLow1Date.setText(null);
                binding.tideListItemLow1Date.setBackgroundDrawable(null);
                binding.tideListItemLow1.setText(null);
                binding.tideListItemLow1.setBackgroundDrawable(null);

                binding.tideListItemLow2Date.setText(null);
                binding.tideListItemLow2Date.setBackgroundDrawable(null);
                binding.tideListItemLow2.setText(null);
                binding.tideListItemLow2.setBackgroundDrawable(null);

                binding.tideListItemHigh1Date.setText(null);
                binding.tideListItemHigh1Date.setBackgroundDrawable(null);
                binding.tideListItemHigh1.setText(null);
                binding.tideListItemHigh1.setBackgroundDrawable(null);

                binding.tideListItemHigh2Date.setText(null);
                binding.tideListItemHigh2Date.setBackgroundDrawable(null);
                binding.tideListItemHigh2.setText(null);
                binding.tideListItemHigh2.setBackgroundDrawable(null);

                // INVISIBLE keeps the graph's space in the layout, unlike GONE used for the sun
                // and moon rows.
                binding.tideListGraph.setVisibility(View.INVISIBLE);

                binding.tideListItemSunHours.setVisibility(View.GONE);
                binding.tideListItemSunHoursIcon.setVisibility(View.GONE);
                binding.tideListItemMoonHours.setVisibility(View.GONE);
                binding.tideListItemMoonHoursIcon.setVisibility(View.GONE);
            }

        } else if (viewType == 2) {
            // The add row passes its own item to the same callback that the floating add button
            // uses.
            AddListItemBinding binding = ((AddListItemBinding) view.getTag());
            binding.addListItemAddFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClickCallback.process(tideDataViewItem);
                }
            });
        } else if (viewType == 4) {
            ((TextListItemBinding) view.getTag()).textListItemText.setText(String.format(noDataFormatString, tideDataViewItem.spotName));
        }

        return view;
    }
}
