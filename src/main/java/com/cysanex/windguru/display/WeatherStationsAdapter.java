/*
 * Binds a list of weather-station view items to rows of several layouts, picking the layout from
 * each item's viewType: a spot title with an optional remove button, a "not found" text row, an
 * add row, and station rows that show the current observation. getView inflates a view only when
 * none is recycled, keeps its binding in the view tag, and then fills the view on every call.
 * Station rows turn raw observation fields into the user's chosen units, using colored gradients
 * and a "--" placeholder when a value is missing or can't be parsed. Clicks are passed to the four
 * callbacks given at construction, always with the item currently bound to the row. Because change
 * notification is turned off, callers must call notifyDataSetChanged after changing the items.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.DistanceConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;
import com.cysanex.windguru.databinding.AddListItemBinding;
import com.cysanex.windguru.databinding.TextListItemBinding;
import com.cysanex.windguru.databinding.TitleListItemBinding;
import com.cysanex.windguru.databinding.WeatherStationAddExpandCollapseListItemBinding;

/**
 * ArrayAdapter of items whose viewType field picks the row layout; the station row layout is
 * filled either from a fetched observation or with placeholders.
 */
public class WeatherStationsAdapter extends ArrayAdapter<WeatherStationViewItem> {

    /**
     * Placeholder shown in every value field whose data is absent, unfetched or fails to parse.
     */
    public static final String EMPTY_CONTENT = "--";

    /**
     * Each callback gets the row's item; listeners are set again on every bind so that recycled
     * views report the current item rather than the one they were first made for.
     */
    public final TaskConsumer<WeatherStationViewItem> onDropDownClickCallback;
    public final TaskConsumer<WeatherStationViewItem> onRemoveSpotClickCallback;
    public final TaskConsumer<WeatherStationViewItem> onAddClickCallback;
    public final TaskConsumer<WeatherStationViewItem> onExpandCollapseCallback;

    /**
     * Read on every bind for temperature, speed and distance units and their legends, so a unit
     * change shows up on the next getView with no new adapter.
     */
    public final UserInfo userInfo;
    public final LayoutInflater layoutInflater;
    /**
     * Fixed at construction; decides whether title rows show their remove button.
     */
    public final boolean isSpotRemoveEnabled;

    public final DisplayCommon displayCommon;

    /**
     * Pattern passed to Time.format for the observation timestamp.
     */
    public final String timestampFormat;
    /**
     * Format string filled with the spot name for the "not found" text row.
     */
    public final String noDataFormatString;
    public final String addDescriptionString;

    public WeatherStationsAdapter(Context context,
                                  UserInfo userInfo,
                                  boolean isSpotRemoveEnabled,
                                  TaskConsumer<WeatherStationViewItem> onDropDownClickCallback,
                                  TaskConsumer<WeatherStationViewItem> onRemoveSpotClickCallback,
                                  TaskConsumer<WeatherStationViewItem> onAddClickCallback,
                                  TaskConsumer<WeatherStationViewItem> onExpandCollapseCallback
    ) {
        // The resource id is never used, because getView inflates every row itself.
        super(context, -1);
        this.userInfo = userInfo;
        this.isSpotRemoveEnabled = isSpotRemoveEnabled;
        this.onDropDownClickCallback = onDropDownClickCallback;
        this.onRemoveSpotClickCallback = onRemoveSpotClickCallback;
        this.onAddClickCallback = onAddClickCallback;
        this.onExpandCollapseCallback = onExpandCollapseCallback;
        // Adding or clearing items no longer refreshes the list, so callers must call
        // notifyDataSetChanged once after a batch of changes.
        setNotifyOnChange(false);
        layoutInflater = LayoutInflater.from(context);
        displayCommon = new DisplayCommon(context);
        // Strings are resolved once here rather than on each bind.
        timestampFormat = context.getString(R.string.tides_date_format);
        noDataFormatString = context.getString(R.string.weather_stations_not_found);
        addDescriptionString = context.getString(R.string.weather_stations_start);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row counts as enabled, title and text rows included.
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a recycle pool for each type from 0 to 5; -1 is the value AdapterView
        // treats as ignored, so title rows are not recycled and arrive with a null view.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout depends only on the item's own viewType, so an item that changes type needs a
        // refresh to get the right view.
        return getItem(position).viewType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // Inflation only happens for a fresh view; a recycled view already holds the binding of
        // its type in its tag, and the casts below depend on that match.
        if (view == null) {
            // Create view
            if (viewType == -1) {
                TitleListItemBinding titleListItemBinding = TitleListItemBinding.inflate(layoutInflater, parent, false);
                view = titleListItemBinding.getRoot();

                // Use view.setTag to hold binding, so it can simply be retrieved in future calls
                view.setTag(titleListItemBinding);

            } else if (viewType == 5) {
                TextListItemBinding textListItemBinding = TextListItemBinding.inflate(layoutInflater, parent, false);
                view = textListItemBinding.getRoot();

                // Use view.setTag to hold binding, so it can simply be retrieved in future calls
                view.setTag(textListItemBinding);

            } else if (viewType == 1) {
                WeatherStationAddExpandCollapseListItemBinding weatherStationAddExpandCollapseListItemBinding = WeatherStationAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                view = weatherStationAddExpandCollapseListItemBinding.getRoot();

                // Use view.setTag to hold binding, so it can simply be retrieved in future calls
                view.setTag(weatherStationAddExpandCollapseListItemBinding);
                // Hide fab menu
                weatherStationAddExpandCollapseListItemBinding.listItemFloatingactionmenu.setVisibility(View.GONE);

            } else if (viewType == 2) {
                AddListItemBinding addListItemBinding = AddListItemBinding.inflate(layoutInflater, parent, false);
                view = addListItemBinding.getRoot();

                // Set type description
                addListItemBinding.addListItemDescription.setText(addDescriptionString);

                // Use view.setTag to hold binding, so it can simply be retrieved in future calls
                view.setTag(addListItemBinding);

            } else if (viewType == 3) {
                // Same layout as type 1, but the floating action menu stays as inflated, so its
                // fab buttons get wired up on each bind.
                WeatherStationAddExpandCollapseListItemBinding weatherStationUnsavedListItemBinding = WeatherStationAddExpandCollapseListItemBinding.inflate(layoutInflater, parent, false);
                view = weatherStationUnsavedListItemBinding.getRoot();

                // Use view.setTag to hold binding, so it can simply be retrieved in future calls
                view.setTag(weatherStationUnsavedListItemBinding);

            }
        }

        // Declared final so the click listeners below can capture it.
        final WeatherStationViewItem item = getItem(position);
        if (viewType == -1) {
            TitleListItemBinding titleListItemBinding = (TitleListItemBinding) view.getTag();
            titleListItemBinding.titleListItemTitle.setText(item.spotName);
            // With removal disabled the button is hidden and no listener is set.
            if (isSpotRemoveEnabled) {
                titleListItemBinding.titleListItemRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRemoveSpotClickCallback.process(item);
                    }
                });
                titleListItemBinding.titleListItemRemove.setVisibility(View.VISIBLE);
            } else {
                titleListItemBinding.titleListItemRemove.setVisibility(View.GONE);
            }
        } else if (viewType == 5) {
            TextListItemBinding textListItemBinding = (TextListItemBinding) view.getTag();
            // Fills the spot name into the "not found" format string.
            textListItemBinding.textListItemText.setText(String.format(noDataFormatString, item.spotName));
        } else if (viewType == 1
                || viewType == 3) {
            final WeatherStationAddExpandCollapseListItemBinding binding = (WeatherStationAddExpandCollapseListItemBinding) view.getTag();

            // Only rows whose menu is not GONE get fab wiring; since views are recycled by type, a
            // type 1 view, hidden at inflation, never reaches this block.
            if (binding.listItemFloatingactionmenu.getVisibility() != View.GONE) {
                // State 2 hides the expand/collapse fab; 1 shows it with the expand icon and 0
                // with the collapse icon, both with the same callback. Any other value leaves the
                // fab as the recycled view had it.
                switch (item.addExpandCollapseState) {
                    case 2:
                        binding.listItemExpandCollapseFab.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.listItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The callback runs first, then the menu closes so it does not
                                // stay open after the action.
                                onExpandCollapseCallback.process(item);
                                binding.listItemFloatingactionmenu.collapse();
                            }
                        });
                        binding.listItemExpandCollapseFab.setIcon(R.drawable.ic_action_expand);
                        binding.listItemExpandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        binding.listItemExpandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onExpandCollapseCallback.process(item);
                                binding.listItemFloatingactionmenu.collapse();
                            }
                        });
                        binding.listItemExpandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                        binding.listItemExpandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                }

                // The add fab reports the item and closes the menu, like the expand/collapse fab.
                binding.listItemAddFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAddClickCallback.process(item);
                        binding.listItemFloatingactionmenu.collapse();
                    }
                });
            }

            binding.listItemTitle.setText(item.title);

            ImageButton b = binding.listItemButton;
            // Stores this row's button on the item, so the drop-down callback can reach the view
            // currently showing it; this is updated on each bind because recycling moves items
            // between views.
            item.dropDownAnchorView = b;
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDropDownClickCallback.process(item);
                }
            });

            // Both branches set every field, so a recycled view never keeps values from the
            // station it showed before.
            if (item.isFetched()) {
                // Weather Station is fully fetched

                // Temperature
                {
                    // Already numeric, so there is no parse and no fallback, unlike the string
                    // fields below.
                    double inputUnit = item.currentObservation.temp_c;
                    // The shown number is converted to the user's unit, but the gradient color is
                    // computed from the Celsius value cast to int, which truncates toward zero:
                    // 21.7 gives 21 and -3.9 gives -3.
                    binding.temperatureValue.setText(DisplayCommon.getRoundedValue(
                            TemperatureConverter.convertFromCelsius(inputUnit, userInfo.getTemperatureUnitEnum())
                    ));

                    // Gradient color
                    int color = DisplayCommon.renderTemperatureColor(
                            155, (int) inputUnit);
                    binding.temperatureBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    // Legend
                    binding.temperatureLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Feels like
                {
                    try {
                        // The field is a string, so a null or non-numeric value throws, and the
                        // catch shows the placeholder with a transparent background; the legend is
                        // still set after the try.
                        double inputUnit = Double.parseDouble(item.currentObservation.feelslike_c);
                        binding.feelsLikeValue.setText(DisplayCommon.getRoundedValue(
                                TemperatureConverter.convertFromCelsius(inputUnit, userInfo.getTemperatureUnitEnum())
                        ));

                        // Gradient color
                        int color = DisplayCommon.renderTemperatureColor(
                                155, (int) inputUnit);
                        binding.feelsLikeBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    } catch (Exception e) {
                        binding.feelsLikeValue.setText(EMPTY_CONTENT);
                        // Gradient color
                        binding.feelsLikeBackground.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Legend
                    binding.feelsLikeLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Dew point
                {
                    double inputUnit = item.currentObservation.dewpoint_c;
                    binding.dewpointValue.setText(DisplayCommon.getRoundedValue(
                            TemperatureConverter.convertFromCelsius(inputUnit, userInfo.getTemperatureUnitEnum())
                    ));

                    // Gradient color
                    int color = DisplayCommon.renderTemperatureColor(
                            155, (int) inputUnit);
                    binding.dewpointBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));

                    // Legend
                    binding.dewpointLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Windchill
                {
                    try {
                        // Handled the same way as feels-like: parse the string, then convert for
                        // display, and color from the Celsius value.
                        double inputUnit = Double.parseDouble(item.currentObservation.windchill_c);
                        binding.windchillValue.setText(DisplayCommon.getRoundedValue(
                                TemperatureConverter.convertFromCelsius(inputUnit, userInfo.getTemperatureUnitEnum())
                        ));

                        // Gradient color
                        int color = DisplayCommon.renderTemperatureColor(
                                155, (int) inputUnit);
                        binding.windchillBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    } catch (Exception e) {
                        binding.windchillValue.setText(EMPTY_CONTENT);
                        // Gradient color
                        binding.windchillBackground.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Legend
                    binding.windchillLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Relative humidity
                {
                    try {
                        // Drops the last character before parsing, so "65%" gives 65 for the color
                        // while the original "65%" is displayed; an empty or null string throws
                        // and falls to the placeholder.
                        int percent = Integer.parseInt(item.currentObservation.relative_humidity.substring(0, item.currentObservation.relative_humidity.length() - 1)); // Remove % char
                        binding.humidityValue.setText(item.currentObservation.relative_humidity);

                        // Gradient color
                        int color = DisplayCommon.renderRelativeHumidity(155, percent);
                        binding.humidityBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    } catch (Exception e) {
                        binding.humidityValue.setText(EMPTY_CONTENT);
                        // Gradient color
                        binding.humidityBackground.setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                // Wind speed
                {
                    // Speed is first put into knots so the color scale always gets knots whatever
                    // the user's unit, then converted from knots for display.
                    double inputUnit = SpeedConverter.convertToKnots(item.currentObservation.wind_kph, SpeedConverter.SpeedUnit.KILOMETERS_PER_HOUR);
                    binding.windValue.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(inputUnit, userInfo.getSpeedUnitEnum())));
                    // Gradient color
                    int color = DisplayCommon.renderWindSpeedColor(155, inputUnit);
                    binding.windBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));

                    // Direction
                    int windDegrees = item.currentObservation.wind_degrees == -9999 ? 0 : item.currentObservation.wind_degrees;
                    binding.windDirection.setImageResource(DisplayCommon.renderWindDirectionResource(windDegrees));
                }

                // Gust Wind speed
                {
                    String windGustString = item.currentObservation.wind_gust_kph;
                    // A null or empty gust string goes straight to the placeholder with no parse;
                    // a non-empty string that isn't numeric is caught below with the same result.
                    if (windGustString != null && windGustString.length() > 0) {
                        try {
                            double inputUnit = SpeedConverter.convertToKnots(Double.parseDouble(item.currentObservation.wind_gust_kph), SpeedConverter.SpeedUnit.KILOMETERS_PER_HOUR);
                            binding.gustValue.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(inputUnit, userInfo.getSpeedUnitEnum())));
                            // Gradient color
                            int color = DisplayCommon.renderWindSpeedColor(155, inputUnit);
                            binding.gustBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                            // The direction text appears only when the gust value parses; both
                            // fallbacks clear it.
                            binding.gustDirectionValue.setText(item.currentObservation.wind_dir);
                        } catch (Exception e) {
                            binding.gustValue.setText(EMPTY_CONTENT);
                            binding.gustBackground.setBackgroundColor(Color.TRANSPARENT);
                            binding.gustDirectionValue.setText(null);
                        }
                    } else {
                        binding.gustValue.setText(EMPTY_CONTENT);
                        binding.gustBackground.setBackgroundColor(Color.TRANSPARENT);
                        binding.gustDirectionValue.setText(null);
                    }
                }

                // Precipitation last hour
                {
                    try {
                        // Millimeters shown with one decimal in the user's small-length unit; the
                        // color comes from the millimeter value.
                        double inputUnit = Double.parseDouble(item.currentObservation.precip_1hr_metric);
                        binding.rainRateValue.setText(DisplayCommon.getRoundedValueOneDigit(
                                SmallLengthConverter.convertFromMillimeters(inputUnit, userInfo.distanceMmUnitEnum)
                        ));

                        // Gradient color
                        int color = DisplayCommon.renderRain1h(155, inputUnit);
                        binding.rainRateBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    } catch (Exception e) {
                        binding.rainRateValue.setText(EMPTY_CONTENT);
                        binding.rainRateBackground.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Legend
                    binding.rainRateLegendUnit.setText(userInfo.distanceMmUnitLegend + "/h");
                }

                // Precipitation today
                {
                    try {
                        // The day's total is colored with renderRain3h from its millimeter value.
                        double inputUnit = Double.parseDouble(item.currentObservation.precip_today_metric);
                        binding.rainTodayValue.setText(DisplayCommon.getRoundedValueOneDigit(
                                SmallLengthConverter.convertFromMillimeters(inputUnit, userInfo.distanceMmUnitEnum)
                        ));

                        // Gradient color
                        int color = DisplayCommon.renderRain3h(155, inputUnit);
                        binding.rainTodayBackground.setBackgroundDrawable(DisplayCommon.getGradient(color));
                    } catch (Exception e) {
                        binding.rainTodayValue.setText(EMPTY_CONTENT);
                        binding.rainTodayBackground.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Legend
                    binding.rainTodayLegendUnit.setText(userInfo.distanceMmUnitLegend);
                }

                // Visibility
                {
                    try {
                        // Visibility gets no colored background, only the converted value or the
                        // placeholder.
                        double inputUnit = Double.parseDouble(item.currentObservation.visibility_km);
                        binding.visibilityValue.setText(DisplayCommon.getRoundedValueOneDigit(
                                DistanceConverter.convertFromKilometers(inputUnit, userInfo.distanceKmUnitEnum)
                        ));
                    } catch (Exception e) {
                        binding.visibilityValue.setText(EMPTY_CONTENT);
                    }

                    // Legend
                    binding.visibilityLegendUnit.setText(userInfo.distanceKmUnitLegend);
                }

                // Pressure
                {
                    try {
                        // Pressure is shown rounded with no unit conversion and no legend.
                        double inputUnit = Double.parseDouble(item.currentObservation.pressure_mb);
                        binding.pressureValue.setText(DisplayCommon.getRoundedValue(inputUnit));
                    } catch (Exception e) {
                        binding.pressureValue.setText(EMPTY_CONTENT);
                    }
                    // No legend for pressure
                }

                // Last station update
                {
                    // Timestamp
                    try {
                        // observation_epoch is parsed as seconds and turned into milliseconds, so
                        // "1400000000" becomes 1400000000000.
                        long timestamp = Long.parseLong(item.currentObservation.observation_epoch) * 1000L; // Expect in seconds, so milliseconds needed
                        // The Time object uses the station's own time zone id, so the formatted
                        // clock time is local to the station.
                        Time myTime = new Time(item.currentObservation.local_tz_long);
                        myTime.set(timestamp);
                        // Shows the formatted time, followed by the relative age in parentheses.
                        binding.observationTime.setText(myTime.format(timestampFormat) + " (" + displayCommon.getTimestampAgo(timestamp) + ")");
                    } catch (Exception e) {
                        // Any failure here, whether a bad epoch, a null field or a bad zone,
                        // clears the line entirely rather than showing the placeholder.
                        binding.observationTime.setText(null);
                    }
                }
            } else {
                // Weather Station is not yet fetched
                // Temperature
                {
                    // Unfetched stations show the placeholder in every value field and transparent
                    // backgrounds, but legends still follow the user's units, so the layout keeps
                    // its shape.
                    binding.temperatureValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.temperatureBackground.setBackgroundColor(Color.TRANSPARENT);
                    // Parameter units
                    binding.temperatureLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Feels like
                {
                    binding.feelsLikeValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.feelsLikeBackground.setBackgroundColor(Color.TRANSPARENT);
                    // Legend
                    binding.feelsLikeLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Dew point
                {
                    binding.dewpointValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.dewpointBackground.setBackgroundColor(Color.TRANSPARENT);
                    // Legend
                    binding.dewpointLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Windchill
                {
                    binding.windchillValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.windchillBackground.setBackgroundColor(Color.TRANSPARENT);
                    // Legend
                    binding.windchillLegendUnit.setText(userInfo.getTemperatureUnitLegend().substring(1, 2)); // remove ° character
                }

                // Relative humidity
                {
                    binding.humidityValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.humidityBackground.setBackgroundColor(Color.TRANSPARENT);
                }

                // Wind speed
                {
                    binding.windValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.windBackground.setBackgroundColor(Color.TRANSPARENT);

                    // Direction
                    binding.windDirection.setImageDrawable(null);
                }

                // Gust Wind speed
                {
                    binding.gustValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.gustBackground.setBackgroundColor(Color.TRANSPARENT);

                    // Wind direction
                    binding.gustDirectionValue.setText(null);
                }

                // Precipitation rate
                {
                    binding.rainRateValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.rainRateBackground.setBackgroundColor(Color.TRANSPARENT);

                    // Legend
                    binding.rainRateLegendUnit.setText(userInfo.distanceMmUnitLegend + "/h");
                }

                // Precipitation today
                {
                    binding.rainTodayValue.setText(EMPTY_CONTENT);
                    // Gradient color
                    binding.rainTodayBackground.setBackgroundColor(Color.TRANSPARENT);

                    // Legend
                    binding.rainTodayLegendUnit.setText(userInfo.distanceMmUnitLegend);
                }

                // Visibility
                {
                    binding.visibilityValue.setText(EMPTY_CONTENT);

                    // Legend
                    binding.visibilityLegendUnit.setText(userInfo.distanceKmUnitLegend);
                }

                // Pressure
                {
                    binding.pressureValue.setText(EMPTY_CONTENT);
                }

                // Last station update
                {
                    binding.observationTime.setText(null);
                }
            }
        } else if (viewType == 2) {
            // The add row's listener is set again on each bind so that it reports the item now at
            // this position.
            AddListItemBinding addListItemBinding = (AddListItemBinding) view.getTag();
            addListItemBinding.addListItemAddFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClickCallback.process(item);
                }
            });
        }

        // Types 0 and 4 have no case here.
        return view;
    }


}
