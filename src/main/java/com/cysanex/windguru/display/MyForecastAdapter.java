/*
 * Builds the rows of a list that groups forecast alerts by spot. Each MyForecastDataViewItem
 * carries a viewType that picks one of several row layouts: spot title, add row, date, alert
 * title, no-data, disabled, hourly forecast and forecast footer, some of these with add and
 * expand/collapse buttons. getView inflates a layout only when no recycled view is given, caches
 * its child views in an AlertViewHolder stored as the view's tag, and then binds the item on every
 * call. Forecast values are converted into the units held by UserInfo and coloured through
 * DisplayCommon helpers. Clicks are not handled here; each one is forwarded to one of the
 * TaskConsumer callbacks given to the constructor, and the owner must call notifyDataSetChanged
 * itself after changing the items.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;

/**
 * Rows are recycled only between positions with the same view type, because getItemViewType
 * returns the item's own viewType. A recycled view's holder therefore already has the fields that
 * type's binding step reads.
 */
public class MyForecastAdapter extends ArrayAdapter<MyForecastDataViewItem> {
    /**
     * Placeholder written into a cell whenever its value equals the matching DEFAULT_ constant, or
     * -1.0 for three-hour rain. In most of these cases the cell background is also set to
     * transparent, so a recycled row loses its old colour.
     */
    public static final String EMPTY_CONTENT = "--";

    public static final boolean DEBUG = false;

    /**
     * Created once from the constructor's context and reused for every inflation in getView.
     */
    public final LayoutInflater layoutInflater;

    /**
     * Receives the alert title row's item after its dropDownAnchorView has been set to that row's
     * drop-down image.
     */
    public final TaskConsumer<MyForecastDataViewItem> onDropDownClickCallback;
    /**
     * Receives the spot-name row's item when its remove image is tapped; it is wired only when
     * isSpotRemoveEnabled is true.
     */
    public final TaskConsumer<MyForecastDataViewItem> onRemoveSpotClickCallback;
    /**
     * Receives the spotId of the row whose add button was tapped. The add row and the no-data,
     * disabled and forecast footer rows with buttons all use it.
     */
    public final TaskConsumer<Integer> onAddClickCallback;
    /**
     * Receives the spotId when the expand/collapse button is tapped. The adapter never changes
     * addExpandCollapseState itself, so the handler must update the items and refresh the list for
     * the icon to change.
     */
    public final TaskConsumer<Integer> onExpandCollapseCallback;
    /**
     * Receives the MyForecastData of a disabled row (types 8 and 10) when its enable button is
     * tapped.
     */
    public final TaskConsumer<MyForecastData> onEnableAlertClickCallback;
    /**
     * Receives the MyForecastData of a date row or of any forecast row (types 1, 3 and 9) when it
     * is tapped.
     */
    public final TaskConsumer<MyForecastData> onAlertClickCallback;
    /**
     * When false, spot-name rows hide the remove image and get no remove listener.
     */
    public final boolean isSpotRemoveEnabled;
    /**
     * These texts are resolved once from resources and written only when a row is inflated. That
     * is enough because each row type always shows the same text and recycling keeps it.
     */
    public final String addDescriptionString;
    public final String noDataDescriptionString;
    public final String disabledDescriptionString;
    /**
     * The only instance-level use is the age text for the model update; the other DisplayCommon
     * helpers are called statically.
     */
    public final DisplayCommon displayCommon;
    /**
     * Supplies the speed, temperature, length and small-length units that values are converted to,
     * and the temperature legend shown after the water temperature.
     */
    public final UserInfo userInfo;

    public MyForecastAdapter(final Context context,
                             final UserInfo userInfo,
                             final boolean isSpotRemoveEnabled,
                             final TaskConsumer<MyForecastDataViewItem> onDropDownClickCallback,
                             final TaskConsumer<MyForecastDataViewItem> onRemoveSpotClickCallback,
                             final TaskConsumer<Integer> onAddClickCallback,
                             final TaskConsumer<Integer> onExpandCollapseCallback,
                             final TaskConsumer<MyForecastData> onEnableAlertClickCallback,
                             final TaskConsumer<MyForecastData> onAlertClickCallback) {
        // Passes -1 as the layout resource because getView below inflates its own layout per view
        // type, so ArrayAdapter never builds a row from a resource id.
        super(context, -1);
        this.userInfo = userInfo;
        this.isSpotRemoveEnabled = isSpotRemoveEnabled;
        this.onDropDownClickCallback = onDropDownClickCallback;
        this.onRemoveSpotClickCallback = onRemoveSpotClickCallback;
        this.onAddClickCallback = onAddClickCallback;
        this.onExpandCollapseCallback = onExpandCollapseCallback;
        this.onEnableAlertClickCallback = onEnableAlertClickCallback;
        this.onAlertClickCallback = onAlertClickCallback;
        // Turns off ArrayAdapter's automatic refresh after add, insert, remove, clear or sort. A
        // caller can then change many items and refresh once with notifyDataSetChanged; without
        // that call the list keeps showing old rows.
        setNotifyOnChange(false);
        layoutInflater = LayoutInflater.from(context);
        displayCommon = new DisplayCommon(context);
        addDescriptionString = context.getString(R.string.alerts_start);
        noDataDescriptionString = context.getString(R.string.alert_no_data);
        disabledDescriptionString = context.getString(R.string.alert_disabled);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Declares every row enabled, so the list treats title, date and placeholder rows as
        // enabled just like the forecast rows.
        return true;
    }

    @Override
    public int getItemViewType(final int position) {
        // The row kind is stored in the item itself; both switch statements in getView branch on
        // these same numbers.
        return getItem(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Count of the row kinds handled in getView: -1 and 1 through 10.
        return 11;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Read first because both the layout choice and the binding switch depend on it.
        final int itemViewType = getItemViewType(position);
        final AlertViewHolder viewHolder;
        // Inflation and child lookups happen only for a new row; a recycled row has the same view
        // type and already carries its holder in the tag.
        if (convertView == null) {
            viewHolder = new AlertViewHolder();
            switch (itemViewType) {
                case -1: // spot name
                    convertView = layoutInflater.inflate(R.layout.title_list_item, parent, false);
                    viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title_list_item_title);
                    viewHolder.buttonImageView = (ImageView) convertView.findViewById(R.id.title_list_item_remove);
                    break;
                case 2: // add spot
                    convertView = layoutInflater.inflate(R.layout.add_list_item, parent, false);
                    viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.add_list_item_description);
                    viewHolder.addFab = (FloatingActionButton) convertView.findViewById(R.id.add_list_item_add_fab);
                    viewHolder.descriptionTextView.setText(addDescriptionString);
                    break;
                case 6: // date
                    convertView = layoutInflater.inflate(R.layout.alert_forecast_date_list_item, parent, false);
                    viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.alert_forecast_day);
                    break;
                // Falls through into case 4 after setting the button views. convertView is then no
                // longer null, so case 4 skips its own inflation but still finds and fills the
                // description inside the layout inflated here.
                case 5: // no data, with add / expand-collapse buttons
                    convertView = layoutInflater.inflate(R.layout.alert_no_data_fab_list_item, parent, false);
                    viewHolder.floatingActionsMenu = (FloatingActionsMenu) convertView.findViewById(R.id.alert_no_data_floatingactionmenu);
                    viewHolder.addFab = (FloatingActionButton) convertView.findViewById(R.id.alert_no_data_add_fab);
                    viewHolder.expandCollapseFab = (FloatingActionButton) convertView.findViewById(R.id.alert_no_data_expand_collapse_fab);
                case 4: // no data
                    // Null only for a plain no-data row (type 4); after type 5 the button layout
                    // is already in place.
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.alert_no_data_list_item, parent, false);
                    }
                    viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.alert_no_data_description);
                    viewHolder.descriptionTextView.setText(noDataDescriptionString);
                    break;
                // Falls through into case 8 the same way, so the button layout also gets its
                // description text and enable button looked up.
                case 10: // disabled, with add / expand-collapse buttons
                    convertView = layoutInflater.inflate(R.layout.alert_disabled_fab_list_item, parent, false);
                    viewHolder.floatingActionsMenu = (FloatingActionsMenu) convertView.findViewById(R.id.alert_disabled_floatingactionmenu);
                    viewHolder.addFab = (FloatingActionButton) convertView.findViewById(R.id.alert_disabled_add_fab);
                    viewHolder.expandCollapseFab = (FloatingActionButton) convertView.findViewById(R.id.alert_disabled_expand_collapse_fab);
                case 8: // disabled
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.alert_disabled_list_item, parent, false);
                    }
                    viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.alert_disabled_description);
                    viewHolder.descriptionTextView.setText(disabledDescriptionString);
                    // Looked up for both disabled layouts because both bindings (types 10 and 8)
                    // attach onEnableAlertClickCallback to it.
                    viewHolder.enableButton = (Button) convertView.findViewById(R.id.alert_disabled_enable_button);
                    break;
                case 7: // alert title
                    convertView = layoutInflater.inflate(R.layout.alert_title_list_item, parent, false);
                    viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.alert_title);
                    viewHolder.buttonImageView = (ImageView) convertView.findViewById(R.id.alert_drop_down);
                    break;
                // Falls through to the shared forecast lookups with the button layout already
                // inflated, so type 3 rows get both the buttons and every forecast cell.
                case 3: // forecast data footer, with add / expand-collapse buttons
                    convertView = layoutInflater.inflate(R.layout.alert_forecast_footer_fab_list_item, parent, false);
                    viewHolder.floatingActionsMenu = (FloatingActionsMenu) convertView.findViewById(R.id.alert_forecast_floatingactionmenu);
                    viewHolder.addFab = (FloatingActionButton) convertView.findViewById(R.id.alert_forecast_add_fab);
                    viewHolder.expandCollapseFab = (FloatingActionButton) convertView.findViewById(R.id.alert_forecast_expand_collapse_fab);
                case 1: // forecast data
                case 9: // forecast data footer
                    // Only types 1 and 9 arrive here without a view. Type 1 gets the hourly row
                    // layout and type 9 the footer layout without buttons.
                    if (convertView == null) {
                        if (itemViewType == 1) {
                            convertView = layoutInflater.inflate(R.layout.alert_forecast_list_item, parent, false);
                        } else {
                            convertView = layoutInflater.inflate(R.layout.alert_forecast_footer_list_item, parent, false);
                        }
                    }
                    viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.alert_forecast_layout);
                    viewHolder.hourTextView = (TextView) convertView.findViewById(R.id.weather_hour);
                    viewHolder.windDirectionImageView = (ImageView) convertView.findViewById(R.id.weather_wind_direction);
                    viewHolder.windSpeedTextView = (TextView) convertView.findViewById(R.id.weather_wind_speed);
                    viewHolder.gustSpeedTextView = (TextView) convertView.findViewById(R.id.weather_gust_speed);
                    viewHolder.temperatureTextView = (TextView) convertView.findViewById(R.id.weather_temperature);
                    viewHolder.cloudCoverTextView = (TextView) convertView.findViewById(R.id.weather_cloud_cover);
                    viewHolder.rainTextView = (TextView) convertView.findViewById(R.id.weather_precipitation);
                    viewHolder.ratingsImageView = (ImageView) convertView.findViewById(R.id.weather_ratings);
                    viewHolder.waveDirectionImageView = (ImageView) convertView.findViewById(R.id.weather_wave_direction);
                    viewHolder.waveHeightTextView = (TextView) convertView.findViewById(R.id.weather_wave_height);
                    viewHolder.wavePeriodTextView = (TextView) convertView.findViewById(R.id.weather_wave_period);
                    // These four lookups return null when the inflated layout lacks the ids. The
                    // binding step checks waterTemperatureImageView for null before touching any
                    // of them.
                    viewHolder.sunHoursTextView = (TextView) convertView.findViewById(R.id.alert_sun_hours);
                    viewHolder.waterTemperatureTextView = (TextView) convertView.findViewById(R.id.alert_water_temperature);
                    viewHolder.waterTemperatureImageView = (ImageView) convertView.findViewById(R.id.alert_water_temperature_icon);
                    viewHolder.modelDescriptionTextView = (TextView) convertView.findViewById(R.id.alert_model_description);
                    break;
                // An item whose viewType matches no case leaves convertView null when no recycled
                // view is given, and setTag below then throws a NullPointerException.
                default:
                    break;
            }
            // Stores the holder so later calls that pass this view back skip findViewById
            // entirely.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlertViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, and replaces each listener, so a recycled
        // view reports clicks for the item it shows now, not the one it showed before.
        final MyForecastDataViewItem myForecastDataViewItem = getItem(position);
        final ForecastDataViewItem forecastDataViewItem;

        switch (itemViewType) {
            case -1:
                viewHolder.titleTextView.setText(myForecastDataViewItem.spotName);
                // When removal is off, the image is hidden and gets no listener, so only the title
                // text remains.
                if (isSpotRemoveEnabled) {
                    viewHolder.buttonImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            onRemoveSpotClickCallback.process(myForecastDataViewItem);
                        }
                    });
                    viewHolder.buttonImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.buttonImageView.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAddClickCallback.process(myForecastDataViewItem.spotId);
                    }
                });
                break;
            case 6:
                // The date text itself is the click target. It forwards the row's MyForecastData
                // to the same callback the forecast rows use.
                viewHolder.titleTextView.setText(myForecastDataViewItem.date);
                viewHolder.titleTextView.setClickable(true);
                viewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAlertClickCallback.process(myForecastDataViewItem.myForecastData);
                    }
                });
                break;
            case 5:
                // addExpandCollapseState picks the button: 0 shows the collapse icon, 1 the expand
                // icon, and 2 hides the button. Any other value leaves the button as the recycled
                // view last had it.
                switch (myForecastDataViewItem.addExpandCollapseState) {
                    case 0:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                // Each button action also closes the floating menu once the
                                // callback has run.
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_expand);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.expandCollapseFab.setVisibility(View.GONE);
                        break;
                }
                // The add button is wired whatever the expand/collapse state is.
                viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAddClickCallback.process(myForecastDataViewItem.spotId);
                        viewHolder.floatingActionsMenu.collapse();
                    }
                });
                break;
            case 3:
                // Same button handling as types 5 and 10; after it, control continues into the
                // shared forecast binding.
                switch (myForecastDataViewItem.addExpandCollapseState) {
                    case 0:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_expand);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.expandCollapseFab.setVisibility(View.GONE);
                        break;
                }
                viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAddClickCallback.process(myForecastDataViewItem.spotId);
                        viewHolder.floatingActionsMenu.collapse();
                    }
                });
                // the footer with buttons also shows the forecast data
            case 1:
            case 9:
                // Serves as a test of which layout was inflated. Only a layout that holds the
                // water temperature icon has the sun hours, water temperature and model
                // description cells, and rows whose layout lacks it skip this whole block.
                if (viewHolder.waterTemperatureImageView != null) {
                    final SpotData spotData = myForecastDataViewItem.spotData;
                    // Shown as sunrise, a dash, then sunset, with both values as stored in
                    // spotInfo.
                    viewHolder.sunHoursTextView.setText(spotData.spotInfo.sunrise + "-" + spotData.spotInfo.sunset);
                    // A sea surface temperature of exactly -500 hides both the water temperature
                    // icon and its text. Any other value is converted from Celsius to the user's
                    // unit, rounded, and followed by a space and the unit legend.
                    if (spotData.spotInfo.seaSurfaceTemperature == -500) {
                        viewHolder.waterTemperatureImageView.setVisibility(View.GONE);
                        viewHolder.waterTemperatureTextView.setVisibility(View.GONE);
                    } else {
                        viewHolder.waterTemperatureImageView.setVisibility(View.VISIBLE);
                        viewHolder.waterTemperatureTextView.setVisibility(View.VISIBLE);
                        final Double temperature = TemperatureConverter.convertFromCelsius(spotData.spotInfo.seaSurfaceTemperature, userInfo.getTemperatureUnitEnum());
                        viewHolder.waterTemperatureTextView.setText(DisplayCommon.getRoundedValue(temperature) + " " + userInfo.getTemperatureUnitLegend());
                    }
                    final ModelEnum modelEnum = myForecastDataViewItem.forecastDataViewItem.modelEnum;
                    // The update time is looked up per model, and the map may have no entry for
                    // this one, giving null.
                    final Long modelCycleUpdateTimestamp = spotData.spotInfo.modelCycleUpdateUtcTimestampMap.get(modelEnum);
                    // A missing entry and a 0 timestamp both fall back to the short name alone.
                    // Otherwise a short name S is shown as "S (" plus getTimestampAgo's text plus
                    // ")".
                    if (modelCycleUpdateTimestamp == null || modelCycleUpdateTimestamp == 0) {
                        viewHolder.modelDescriptionTextView.setText(modelEnum.getShortName());
                    } else {
                        viewHolder.modelDescriptionTextView.setText(modelEnum.getShortName() + " " + "(" + displayCommon.getTimestampAgo(modelCycleUpdateTimestamp) + ")");
                    }
                }
                // From here on every forecast row type (1, 9 and 3) fills the same cells from the
                // hourly forecast item.
                forecastDataViewItem = myForecastDataViewItem.forecastDataViewItem;
                viewHolder.hourTextView.setText(forecastDataViewItem.displayHour);
                viewHolder.windDirectionImageView.setImageResource(DisplayCommon.renderWindDirectionResource(forecastDataViewItem.getWindDirection()));
                final double windSpeed = forecastDataViewItem.getWindSpeed();
                // Each cell compares its raw value with its DEFAULT_ constant. A match shows
                // EMPTY_CONTENT on a transparent background, so a recycled row drops its old
                // colour.
                if (windSpeed == ForecastDataViewItem.DEFAULT_WIND_SPEED) {
                    viewHolder.windSpeedTextView.setText(EMPTY_CONTENT);
                    viewHolder.windSpeedTextView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // Only the text is converted, from knots to the user's speed unit. The colour
                    // is computed from the raw knots, so the same wind gets the same colour
                    // whatever unit is chosen.
                    final Double value = SpeedConverter.convertFromKnots(windSpeed, userInfo.getSpeedUnitEnum());
                    viewHolder.windSpeedTextView.setText(DisplayCommon.getRoundedValue(value));
                    viewHolder.windSpeedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeed)));

                }
                final double windGust = forecastDataViewItem.getWindGust();
                if (windGust == ForecastDataViewItem.DEFAULT_WIND_GUST) {
                    viewHolder.gustSpeedTextView.setText(EMPTY_CONTENT);
                    viewHolder.gustSpeedTextView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // Gust follows the same rules as wind speed: the text is converted from knots
                    // and the colour uses raw knots.
                    final Double value = SpeedConverter.convertFromKnots(forecastDataViewItem.getWindGust(), userInfo.getSpeedUnitEnum());
                    viewHolder.gustSpeedTextView.setText(DisplayCommon.getRoundedValue(value));
                    viewHolder.gustSpeedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderGustSpeedColor(155, forecastDataViewItem.getWindGust())));
                }
                final int temperature = forecastDataViewItem.getTemperature();
                if (temperature == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
                    viewHolder.temperatureTextView.setText(EMPTY_CONTENT);
                    viewHolder.temperatureTextView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // The temperature is an int in Celsius. The text is converted to the user's
                    // unit, while the colour uses the Celsius value.
                    final Double value = TemperatureConverter.convertFromCelsius(temperature, userInfo.getTemperatureUnitEnum());
                    viewHolder.temperatureTextView.setText(DisplayCommon.getRoundedValue(value));
                    viewHolder.temperatureTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, temperature)));
                }
                // The ratings image gets the wind speed with its sign flipped when the temperature
                // is below zero. For example, 12 knots at -3 gives -12, and at 4 gives 12; this
                // sign is the only way temperature reaches renderRatingsHorizontalSmall.
                final double pseudoSpeed = (temperature < 0) ? (-windSpeed) : windSpeed;
                viewHolder.ratingsImageView.setImageResource(DisplayCommon.renderRatingsHorizontalSmall(pseudoSpeed));
                final int cloudCover = forecastDataViewItem.getTotalCloudCover();
                if (cloudCover == ForecastDataViewItem.DEFAULT_TOTAL_CLOUD_COVER) {
                    viewHolder.cloudCoverTextView.setText(EMPTY_CONTENT);
                    viewHolder.cloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // Cloud cover is shown as the plain integer, unconverted.
                    viewHolder.cloudCoverTextView.setText(Integer.toString(cloudCover));
                    viewHolder.cloudCoverTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTotalCloudCover(155, cloudCover)));
                }
                // These three models are read as three-hour rain, with -1.0 meaning no value.
                // Every other model uses one-hour rain with DEFAULT_RAIN1H as the no-value mark.
                // In both cases the colour comes from millimetres and the text is converted to the
                // user's small-length unit with one decimal.
                if (ModelEnum.GFS.equals(myForecastDataViewItem.forecastDataViewItem.modelEnum) || ModelEnum.NAM12.equals(myForecastDataViewItem.forecastDataViewItem.modelEnum) || ModelEnum.ICON_13.equals(myForecastDataViewItem.forecastDataViewItem.modelEnum)) {
                    final double rain3h = forecastDataViewItem.getRain3h();
                    if (rain3h == -1.0) {
                        viewHolder.rainTextView.setText(EMPTY_CONTENT);
                        viewHolder.rainTextView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        viewHolder.rainTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRain3h(155, rain3h)));
                        final Double value = SmallLengthConverter.convertFromMillimeters(rain3h, userInfo.distanceMmUnitEnum);
                        viewHolder.rainTextView.setText(DisplayCommon.getRoundedValueOneDigit(value));
                    }
                } else {
                    final double rain1h = forecastDataViewItem.getRain1h();
                    if (rain1h == ForecastDataViewItem.DEFAULT_RAIN1H) {
                        viewHolder.rainTextView.setText(EMPTY_CONTENT);
                        viewHolder.rainTextView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        viewHolder.rainTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRain1h(155, rain1h)));
                        final Double value = SmallLengthConverter.convertFromMillimeters(rain1h, userInfo.distanceMmUnitEnum);
                        viewHolder.rainTextView.setText(DisplayCommon.getRoundedValueOneDigit(value));
                    }
                }
                // The forecast item's own viewType decides where wave data comes from: 1 reads a
                // nested wave item and 4 reads wave fields on the item itself. Any other value
                // leaves the wave cells as a recycled view last had them.
                switch (forecastDataViewItem.viewType) {
                    case 1: // wave forecast
                        final ForecastDataViewItemWave forecastDataItemWave = forecastDataViewItem.forecastDataItemWave;
                        // Without a nested wave item, the cells show EMPTY_CONTENT and the default
                        // wave direction image. The height cell is coloured as for a height of 0.0
                        // rather than made transparent.
                        if (forecastDataItemWave == null) {
                            final int color = DisplayCommon.renderWaveHeightColor(155, 0.0);
                            viewHolder.waveDirectionImageView.setImageResource(DisplayCommon.renderWaveDirectionResource(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION));
                            viewHolder.waveHeightTextView.setText(EMPTY_CONTENT);
                            viewHolder.waveHeightTextView.setBackgroundDrawable(DisplayCommon.getGradient(color));
                            viewHolder.wavePeriodTextView.setText(EMPTY_CONTENT);
                        } else {
                            // The colour comes from the height in metres. The height text is
                            // converted to the user's length unit with one decimal, and the period
                            // goes through getRoundedValue unconverted.
                            final int color = DisplayCommon.renderWaveHeightColor(155, forecastDataItemWave.getWaveHeight());
                            viewHolder.waveDirectionImageView.setImageResource(DisplayCommon.renderWaveDirectionResource(forecastDataViewItem.forecastDataItemWave.getWaveDirection()));
                            final Double value = LengthConverter.convertFromMeters(forecastDataViewItem.forecastDataItemWave.getWaveHeight(), userInfo.getDistanceMUnitEnum());
                            viewHolder.waveHeightTextView.setText(DisplayCommon.getRoundedValueOneDigit(value));
                            viewHolder.waveHeightTextView.setBackgroundDrawable(DisplayCommon.getGradient(color));
                            viewHolder.wavePeriodTextView.setText(DisplayCommon.getRoundedValue(forecastDataViewItem.forecastDataItemWave.getWavePeriod()));
                        }
                        break;
                    case 4: // basic forecast
                        viewHolder.waveDirectionImageView.setImageResource(DisplayCommon.renderWaveDirectionResource(forecastDataViewItem.getWaveDirection()));
                        final double waveHeight = forecastDataViewItem.getWaveHeight();
                        // The colour is computed before the default check but is applied only when
                        // the height is a real value.
                        final int color = DisplayCommon.renderWaveHeightColor(155, waveHeight);
                        if (waveHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
                            viewHolder.waveHeightTextView.setText(EMPTY_CONTENT);
                            viewHolder.waveHeightTextView.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            final Double value = LengthConverter.convertFromMeters(waveHeight, userInfo.getDistanceMUnitEnum());
                            viewHolder.waveHeightTextView.setText(DisplayCommon.getRoundedValueOneDigit(value));
                            viewHolder.waveHeightTextView.setBackgroundDrawable(DisplayCommon.getGradient(color));
                        }
                        final double wavePeriod = forecastDataViewItem.getWavePeriod();
                        // A default period changes only the text; this branch never sets a
                        // background on the period cell.
                        if (wavePeriod == ForecastDataViewItem.DEFAULT_WAVE_PERIOD) {
                            viewHolder.wavePeriodTextView.setText(EMPTY_CONTENT);
                        } else {
                            viewHolder.wavePeriodTextView.setText(DisplayCommon.getRoundedValue(wavePeriod));
                        }
                        break;
                }
                // The whole row forwards its MyForecastData to onAlertClickCallback, just as the
                // date row does.
                viewHolder.layout.setClickable(true);
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAlertClickCallback.process(myForecastDataViewItem.myForecastData);
                    }
                });
                break;
            // Plain no-data row: its text was set at inflation and it has no controls to bind.
            case 4:
                break;
            case 10:
                // Same add and expand/collapse handling as types 5 and 3, then falls into case 8
                // so the enable button is wired as well.
                switch (myForecastDataViewItem.addExpandCollapseState) {
                    case 0:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_collapse);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.expandCollapseFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                onExpandCollapseCallback.process(myForecastDataViewItem.spotId);
                                viewHolder.floatingActionsMenu.collapse();
                            }
                        });
                        viewHolder.expandCollapseFab.setIcon(R.drawable.ic_action_expand);
                        viewHolder.expandCollapseFab.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.expandCollapseFab.setVisibility(View.GONE);
                        break;
                }
                viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onAddClickCallback.process(myForecastDataViewItem.spotId);
                        viewHolder.floatingActionsMenu.collapse();
                    }
                });
            case 8:
                viewHolder.enableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onEnableAlertClickCallback.process(myForecastDataViewItem.myForecastData);
                    }
                });
                break;
            case 7:
                // The alert title is the name stored in the row's MyForecastData.
                viewHolder.titleTextView.setText(myForecastDataViewItem.myForecastData.myForecastName);
                viewHolder.buttonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Written into the item at click time, just before the callback runs, so
                        // the handler gets the view currently showing this item to anchor its
                        // drop-down to.
                        myForecastDataViewItem.dropDownAnchorView = viewHolder.buttonImageView;
                        onDropDownClickCallback.process(myForecastDataViewItem);
                    }
                });
                break;
            default:
                break;
        }
        final View result = convertView;
        return result;
    }

    /**
     * One holder type serves every row kind. Each kind fills only the fields its layout has and
     * the rest stay null, so a binding case may only use fields that its matching inflation case
     * set.
     */
    public class AlertViewHolder {
        public TextView titleTextView;
        public ImageView buttonImageView;
        //Add
        public TextView descriptionTextView;
        public FloatingActionButton addFab;
        //AlertForecast
        public LinearLayout layout;
        public TextView hourTextView;
        public ImageView windDirectionImageView;
        public TextView windSpeedTextView;
        public TextView gustSpeedTextView;
        public TextView temperatureTextView;
        public TextView cloudCoverTextView;
        public TextView rainTextView;
        public ImageView ratingsImageView;
        public ImageView waveDirectionImageView;
        public TextView waveHeightTextView;
        public TextView wavePeriodTextView;
        /**
         * These three, and waterTemperatureImageView, are null when the layout lacks their ids;
         * getView checks waterTemperatureImageView before using them.
         */
        public TextView sunHoursTextView;
        public TextView waterTemperatureTextView;
        public ImageView waterTemperatureImageView;
        public TextView modelDescriptionTextView;
        /**
         * Set only for disabled rows (types 8 and 10).
         */
        public Button enableButton;
        /**
         * Set only for types 3, 5 and 10, together with floatingActionsMenu; types 3, 5 and 10 and
         * the add row (type 2) set addFab.
         */
        public FloatingActionButton expandCollapseFab;
        public FloatingActionsMenu floatingActionsMenu;

    }
}
