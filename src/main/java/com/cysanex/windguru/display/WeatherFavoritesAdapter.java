/*
 * Binds a list of forecast rows for favourite spots onto Android list rows, one of five layouts
 * per row, picked by each item's viewType. getView either inflates a layout and caches its child
 * views in a holder stored as the view's tag, or reads that holder back from a recycled view. It
 * then fills the holder from the item. Forecast and footer rows share bindData, which turns stored
 * knots, Celsius, millimetres and metres into the user's units from UserInfo and colours each
 * cell. Row taps and title drop-down taps are handed to the two callbacks given at construction.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.common.thread.TaskConsumer;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;

/**
 * The list holds items of several kinds at once (titles, progress, forecast hours, footers, day
 * headers); the kind is read from the item, not from its position.
 */
public class WeatherFavoritesAdapter extends ArrayAdapter<ForecastDataViewItem> {

    public static final boolean DEBUG = false;

    /**
     * Shown in any cell whose value equals the item's default sentinel, so missing data renders as
     * text rather than a number.
     */
    public static final String EMPTY_CONTENT = "--";

    public final LayoutInflater layoutInflater;

    public final UserInfo userInfo;

    /**
     * Receives the whole item of a title row whose drop-down button was tapped.
     */
    public final TaskConsumer<ForecastDataViewItem> onDropDownClickCallback;
    /**
     * Receives the spotId of the item behind any tapped progress, forecast, footer or day row.
     */
    public final TaskConsumer<Integer> onClickCallback;

    public WeatherFavoritesAdapter(
            final Context context,
            final UserInfo userInfo,
            final TaskConsumer<ForecastDataViewItem> onDropDownClickCallback,
            final TaskConsumer<Integer> onClickCallback
    ) {
        // The resource id of -1 is never inflated by the base class because getView is overridden
        // and inflates its own layouts.
        super(context, -1);
        // With auto-notify off, adding or removing items does not refresh the list; callers must
        // call notifyDataSetChanged after changing the contents.
        setNotifyOnChange(false);

        layoutInflater = LayoutInflater.from(context);

        this.userInfo = userInfo;
        this.onDropDownClickCallback = onDropDownClickCallback;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the distinct types 0 to 3 plus the title type -1; the count must stay at least as
        // large as the number of types that getItemViewType can return.
        return 5;
    }

    @Override
    public int getItemViewType(final int position) {
        // The type comes straight from the item, so every item must carry one of -1, 0, 1, 2 or 3;
        // any other value gets no view inflated and no holder in getView. ListView treats -1 as an
        // ignored type and does not recycle those title rows.
        final ForecastDataViewItem forecastDataViewItem = getItem(position);
        return forecastDataViewItem.viewType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ForecastDataViewItem forecastDataViewItem = getItem(position);
        ForecastHolder forecastHolder = null;
        TitleHolder titleHolder = null;
        FooterHolder footerHolder = null;

        // Both the inflate switch and the bind switch key on this value, so a recycled view is
        // assumed to have been inflated for the same type as the current item.
        final int itemViewType = getItemViewType(position);
        if (view == null) {
            switch (itemViewType) {
                // Title row: its text and drop-down button are cached so the bind step can set the
                // spot name and the click listener.
                case -1:
                    view = layoutInflater.inflate(R.layout.title_button_list_item, parent, false);

                    titleHolder = new TitleHolder();
                    titleHolder.titleTextView = (TextView) view.findViewById(R.id.title_list_item_title);
                    titleHolder.dropDownButton = (ImageButton) view.findViewById(R.id.title_list_item_button);

                    view.setTag(titleHolder);
                    break;

                // Progress row has no holder; nothing is bound into it except the click listener.
                case 0:
                    view = layoutInflater.inflate(R.layout.weather_progress_list_item, parent, false);

                    break;

                case 1:
                case 2:
                    // Init the footer holder
                    if (itemViewType == 2) {
                        // The footer layout also holds the forecast cells, so a fresh
                        // ForecastHolder is nested in the FooterHolder and filled by the shared
                        // lookups below.
                        view = layoutInflater.inflate(R.layout.weather_favorites_footer_list_item, parent, false);

                        footerHolder = new FooterHolder();
                        footerHolder.sunHoursTextView = (TextView) view.findViewById(R.id.weather_sun_hours);
                        footerHolder.waterTemperatureImageView = (ImageView) view.findViewById(R.id.weather_water_temperature_icon);
                        footerHolder.waterTemperatureTextView = (TextView) view.findViewById(R.id.weather_water_temperature);
                        footerHolder.modelDescriptionTextView = (TextView) view.findViewById(R.id.weather_model_description);
                        forecastHolder = new ForecastHolder();
                        footerHolder.forecastHolder = forecastHolder;

                        view.setTag(footerHolder);
                    }

                    // Init the main view; the forecast fields below are shared with the footer
                    if (view == null) {
                        // Only reached for type 1, because type 2 has already replaced the null
                        // view with the footer layout.
                        view = layoutInflater.inflate(R.layout.weather_favorites_forecast_list_item, parent, false);

                        forecastHolder = new ForecastHolder();

                        view.setTag(forecastHolder);
                    }

                    // Runs for both types against whichever layout was just inflated, so the
                    // footer's nested holder and the plain forecast holder get the same fields.
                    forecastHolder.hourTextView = (TextView) view.findViewById(R.id.weather_hour);
                    forecastHolder.windDirectionImageView = (ImageView) view.findViewById(R.id.weather_wind_direction);
                    forecastHolder.windSpeedTextView = (TextView) view.findViewById(R.id.weather_wind_speed);
                    forecastHolder.gustSpeedTextView = (TextView) view.findViewById(R.id.weather_gust_speed);
                    forecastHolder.temperatureTextView = (TextView) view.findViewById(R.id.weather_temperature);
                    forecastHolder.cloudCoverTextView = (TextView) view.findViewById(R.id.weather_cloud_cover);
                    forecastHolder.rainTextView = (TextView) view.findViewById(R.id.weather_precipitation);
                    forecastHolder.ratingsImageView = (ImageView) view.findViewById(R.id.weather_ratings);
                    forecastHolder.waveDirectionImageView = (ImageView) view.findViewById(R.id.weather_wave_direction);
                    forecastHolder.waveHeightTextView = (TextView) view.findViewById(R.id.weather_wave_height);
                    forecastHolder.wavePeriodTextView = (TextView) view.findViewById(R.id.weather_wave_period);

                    break;

                case 3:

                    view = layoutInflater.inflate(R.layout.weather_favorites_day_list_item, parent, false);

                    titleHolder = new TitleHolder();
                    titleHolder.titleTextView = (TextView) view.findViewById(R.id.weather_favorites_day);

                    view.setTag(titleHolder);
                    break;

            }

        } else {
            // Type 0 has no case because its layout carries no tag and the bind step needs nothing
            // from it.
            switch (itemViewType) {
                case -1:
                    titleHolder = (TitleHolder) view.getTag();
                    break;

                case 1:
                    forecastHolder = (ForecastHolder) view.getTag();
                    break;

                // The nested ForecastHolder was filled when the footer was first inflated and
                // comes back with the FooterHolder.
                case 2:
                    footerHolder = (FooterHolder) view.getTag();
                    break;

                case 3:
                    titleHolder = (TitleHolder) view.getTag();
                    break;

            }

        }

        // Now bind data
        switch (itemViewType) {
            case -1:
                titleHolder.titleTextView.setText(forecastDataViewItem.spotName);

                // Stores the button on the item before the drop-down callback receives that item.
                forecastDataViewItem.dropDownAnchorView = titleHolder.dropDownButton;
                titleHolder.dropDownButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onDropDownClickCallback.process(forecastDataViewItem);
                    }
                });
                break;

            case 0:
                // Each bind sets a fresh listener capturing the current item, so a recycled view
                // never reports the spotId of its earlier item.
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onClickCallback.process(forecastDataViewItem.spotId);
                    }
                });

                break;

            case 1:
                bindData(forecastHolder, forecastDataViewItem);

                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onClickCallback.process(forecastDataViewItem.spotId);
                    }
                });
                break;

            case 2:
                // The footer's forecast cells show the item's lastViewItem, not the footer item
                // itself; sun hours, water temperature and model text come from the footer item.
                bindData(footerHolder.forecastHolder, forecastDataViewItem.lastViewItem);

                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onClickCallback.process(forecastDataViewItem.spotId);
                    }
                });

                footerHolder.sunHoursTextView.setText(forecastDataViewItem.sunHours);

                // Icon and text are hidden together when there is no sea temperature, and both are
                // made visible again otherwise, since a recycled footer may arrive hidden.
                if (forecastDataViewItem.seaSurfaceTemperature == null) {
                    footerHolder.waterTemperatureImageView.setVisibility(View.GONE);
                    footerHolder.waterTemperatureTextView.setVisibility(View.GONE);
                } else {
                    footerHolder.waterTemperatureImageView.setVisibility(View.VISIBLE);
                    footerHolder.waterTemperatureTextView.setVisibility(View.VISIBLE);
                    footerHolder.waterTemperatureTextView.setText(forecastDataViewItem.seaSurfaceTemperature);
                }

                footerHolder.modelDescriptionTextView.setText(forecastDataViewItem.modelDescription);
                break;

            case 3:
                titleHolder.titleTextView.setText(forecastDataViewItem.day);

                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        onClickCallback.process(forecastDataViewItem.spotId);
                    }
                });
                break;

        }

        return view;
    }

    /**
     * Fills every cell of a forecast holder. Each value is tested against its default sentinel; a
     * match shows the empty marker with a transparent background, otherwise the converted, rounded
     * value is shown on a gradient. The transparent reset matters because a recycled row may still
     * carry the gradient of the value it showed before.
     */
    private void bindData(
            final ForecastHolder forecastHolder,
            final ForecastDataViewItem forecastDataViewItem
    ) {
        forecastHolder.hourTextView.setText(forecastDataViewItem.displayHour);

        // The direction image is set from the item without a sentinel check; the raw value goes to
        // DisplayCommon.
        forecastHolder.windDirectionImageView.setImageResource(
                DisplayCommon.renderWindDirectionResource(
                        forecastDataViewItem.getWindDirection()
                )
        );

        // The raw knots value is kept for colouring and ratings; only the shown text is converted
        // to the user's speed unit.
        final double windSpeed = forecastDataViewItem.getWindSpeed();
        if (windSpeed == ForecastDataViewItem.DEFAULT_WIND_SPEED) {
            forecastHolder.windSpeedTextView.setText(EMPTY_CONTENT);
            forecastHolder.windSpeedTextView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            forecastHolder.windSpeedTextView.setText(DisplayCommon.getRoundedValue(
                    SpeedConverter.convertFromKnots(windSpeed, userInfo.getSpeedUnitEnum()))
            );
            forecastHolder.windSpeedTextView.setBackgroundDrawable(
                    DisplayCommon.getGradient(
                            DisplayCommon.renderWindSpeedColor(155, windSpeed)
                    )
            );

        }

        // Gust follows the same rule as wind speed: knots are converted for the text and the
        // unconverted value picks the colour.
        if (forecastDataViewItem.getWindGust() == ForecastDataViewItem.DEFAULT_WIND_GUST) {
            forecastHolder.gustSpeedTextView.setText(EMPTY_CONTENT);
            forecastHolder.gustSpeedTextView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            forecastHolder.gustSpeedTextView.setText(
                    DisplayCommon.getRoundedValue(
                            SpeedConverter.convertFromKnots(
                                    forecastDataViewItem.getWindGust(), userInfo.getSpeedUnitEnum()
                            )
                    )
            );
            forecastHolder.gustSpeedTextView.setBackgroundDrawable(
                    DisplayCommon.getGradient(DisplayCommon.renderGustSpeedColor(
                            155, forecastDataViewItem.getWindGust()
                    ))
            );

        }

        // The Celsius value is used for the colour and later for the ratings; only the text is
        // converted to the user's temperature unit.
        final int temperature = forecastDataViewItem.getTemperature();
        if (temperature == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
            forecastHolder.temperatureTextView.setText(EMPTY_CONTENT);
            forecastHolder.temperatureTextView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            forecastHolder.temperatureTextView.setText(
                    DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(
                            temperature, userInfo.getTemperatureUnitEnum())
                    )
            );
            forecastHolder.temperatureTextView.setBackgroundDrawable(
                    DisplayCommon.getGradient(
                            DisplayCommon.renderTemperatureColor(155, temperature)
                    )
            );

        }

        // Ratings use the raw wind speed, negated when the temperature is below zero; for example
        // wind 12 with temperature -3 passes -12, while temperature 5 passes 12. The sentinel case
        // is not excluded here.
        forecastHolder.ratingsImageView.setImageResource(
                DisplayCommon.renderRatingsHorizontalSmall(temperature < 0 ? -windSpeed : windSpeed)
        );

        final int totalCloudCover = forecastDataViewItem.getTotalCloudCover();
        if (totalCloudCover == ForecastDataViewItem.DEFAULT_TOTAL_CLOUD_COVER) {
            forecastHolder.cloudCoverTextView.setText(EMPTY_CONTENT);
            forecastHolder.cloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            // Cloud cover is shown as a whole number without unit conversion.
            forecastHolder.cloudCoverTextView.setText(Integer.toString(totalCloudCover));
            forecastHolder.cloudCoverTextView.setBackgroundDrawable(
                    DisplayCommon.getGradient(
                            DisplayCommon.renderTotalCloudCover(155, totalCloudCover)
                    )
            );

        }

        // Items from these three models show three-hour rain and colour it with the three-hour
        // scale; all other models use the one-hour value and scale.
        if (ModelEnum.GFS.equals(forecastDataViewItem.modelEnum)
                || ModelEnum.NAM12.equals(forecastDataViewItem.modelEnum)
                || ModelEnum.ICON_13.equals(forecastDataViewItem.modelEnum)
        ) {
            final double rain3h = forecastDataViewItem.getRain3h();
            // A value of exactly -1 is treated as missing and shows the empty marker.
            if (rain3h == -1.) {
                forecastHolder.rainTextView.setText(EMPTY_CONTENT);
                forecastHolder.rainTextView.setBackgroundColor(Color.TRANSPARENT);

            } else {
                forecastHolder.rainTextView.setBackgroundDrawable(
                        DisplayCommon.getGradient(DisplayCommon.renderRain3h(
                                155, rain3h
                        ))
                );
                // Rain is converted from millimetres to the user's small-length unit and rounded
                // to one decimal.
                forecastHolder.rainTextView.setText(
                        DisplayCommon.getRoundedValueOneDigit(
                                SmallLengthConverter.convertFromMillimeters(rain3h, userInfo.distanceMmUnitEnum)
                        )
                );

            }

        } else {
            // One-hour rain follows the same steps, checked against DEFAULT_RAIN1H instead of -1.
            final double rain1h = forecastDataViewItem.getRain1h();
            if (rain1h == ForecastDataViewItem.DEFAULT_RAIN1H) {
                forecastHolder.rainTextView.setText(EMPTY_CONTENT);
                forecastHolder.rainTextView.setBackgroundColor(Color.TRANSPARENT);

            } else {
                forecastHolder.rainTextView.setBackgroundDrawable(
                        DisplayCommon.getGradient(DisplayCommon.renderRain1h(
                                155, rain1h
                        ))
                );
                forecastHolder.rainTextView.setText(
                        DisplayCommon.getRoundedValueOneDigit(
                                SmallLengthConverter.convertFromMillimeters(rain1h, userInfo.distanceMmUnitEnum)
                        )
                );

            }

        }

        final ForecastDataViewItemWave forecastDataItemWave =
                forecastDataViewItem.forecastDataItemWave;
        // Without wave data the direction image falls back to the default wave direction and both
        // wave texts show the empty marker.
        if (forecastDataItemWave == null) {
            final int backgroundColor = DisplayCommon.renderWaveHeightColor(155, 0.0);

            forecastHolder.waveDirectionImageView.setImageResource(
                    DisplayCommon.renderWaveDirectionResource(
                            ForecastDataViewItem.DEFAULT_WAVE_DIRECTION
                    )
            );
            forecastHolder.waveHeightTextView.setText(EMPTY_CONTENT);
            forecastHolder.waveHeightTextView.setBackgroundColor(Color.TRANSPARENT);
            forecastHolder.wavePeriodTextView.setText(EMPTY_CONTENT);

        } else {
            // The colour comes from the wave height in metres, before it is converted to the
            // user's distance unit for the text.
            final int backgroundColor = DisplayCommon.renderWaveHeightColor(
                    155, forecastDataItemWave.getWaveHeight()
            );

            forecastHolder.waveDirectionImageView.setImageResource(
                    DisplayCommon.renderWaveDirectionResource(
                            forecastDataViewItem.forecastDataItemWave.getWaveDirection()
                    )
            );
            forecastHolder.waveHeightTextView.setText(DisplayCommon.getRoundedValueOneDigit(
                    LengthConverter.convertFromMeters(
                            forecastDataViewItem.forecastDataItemWave.getWaveHeight(),
                            userInfo.getDistanceMUnitEnum()
                    )
            ));
            forecastHolder.waveHeightTextView.setBackgroundDrawable(
                    DisplayCommon.getGradient(backgroundColor)
            );
            // The wave period is rounded and shown without unit conversion.
            forecastHolder.wavePeriodTextView.setText(DisplayCommon.getRoundedValue(
                    forecastDataViewItem.forecastDataItemWave.getWavePeriod()
            ));

        }

    }

    /**
     * Cached child views of one forecast row, filled once at inflate time and reused on recycle;
     * the footer reuses it for its forecast cells.
     */
    public static class ForecastHolder {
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
    }

    /**
     * Shared by title rows, which use both fields, and day rows, which fill only the text view and
     * leave the button null.
     */
    public static class TitleHolder {
        public TextView titleTextView;
        public ImageButton dropDownButton;
    }

    /**
     * Footer row views, with a nested forecast holder for the hour cells the footer also displays.
     */
    public static class FooterHolder {
        public ForecastHolder forecastHolder;
        public TextView sunHoursTextView;
        public ImageView waterTemperatureImageView;
        public TextView waterTemperatureTextView;
        public TextView modelDescriptionTextView;
    }

}
