/*
 * Turns a list of forecast items into rows for a wave forecast list, picking each row's layout
 * from the item's viewType and, for hourly rows, from the current wave model. getView inflates a
 * layout only when no recycled view is given, stores its binding or holder in the view tag, and
 * then fills it; hourly rows go through fillWave, which writes the total wave, swell and wind-wave
 * cells and shows "--" for missing values. Footer rows read spotData, and getDayTitle falls back
 * to firstDayHeader, so both setters must run before those rows are used. Change notification is
 * off, so callers must call notifyDataSetChanged after editing the list.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;
import com.cysanex.windguru.databinding.WeatherForecastEwam5Gwam27ListItemBinding;
import com.cysanex.windguru.databinding.WeatherForecastNww3100ListItemBinding;
import com.cysanex.windguru.databinding.WeatherForecastNww350ListItemBinding;

public class WeatherForecastWaveAdapter extends ArrayAdapter<ForecastDataViewItem> {

	public static final boolean DEBUG = false;
	/**
	 * Text shown in any cell whose value equals its default marker, or in every cell of a swell
	 * group that has no data.
	 */
	public static final String EMPTY_CONTENT = "--";

	final public LayoutInflater layoutInflater;
	final public UserInfo userInfo;
    public final String timestampFormat;
    /**
     * Picks which binding class getView inflates and casts for viewType 4 rows. A recycled hourly
     * row keeps the binding of the model it was inflated for, so the tag cast expects this value
     * to stay the same while such rows exist.
     */
    public ModelEnum modelEnum;
    public final DisplayCommon displayCommon;
    /**
     * Read only when a footer row (viewType 2) is filled; it must be set before one is shown.
     */
    public SpotData spotData;
    /**
     * Returned by getDayTitle for position 0, and whenever no earlier day-header row is found.
     */
    public String firstDayHeader;

	public WeatherForecastWaveAdapter(Context context, UserInfo userInfo, ModelEnum modelEnum) {

		// The resource id is not used for layout, because getView is overridden and inflates its
		// own layouts.
		super(context, -1);

		// With auto-notify off, add and remove calls do not refresh the list on their own.
		this.setNotifyOnChange(false);
		layoutInflater = LayoutInflater.from(context);
		this.userInfo = userInfo;
		this.modelEnum = modelEnum;
        displayCommon = new DisplayCommon(context);
        // Format pattern passed to Time.format for the model-cycle time in the footer row.
        timestampFormat = context.getString(R.string.weather_favorites_timestamp_format);
	}

	/**
	 * Static, so it needs no adapter state; userInfo supplies the length unit. Each optional group
	 * (swell 1, swell 2, wind wave) is skipped when its height view is null. Only the height view
	 * is checked, so a group's direction and period views must be non-null whenever its height
	 * view is. The total-wave views are always required.
	 */
	public static final void fillWave(UserInfo userInfo, ForecastDataViewItemWave item, TextView weatherForecastWaveHeight, ImageView weatherForecastWaveDirection, TextView weatherForecastWavePeriod,
									   TextView weatherForecastSwell1Height, ImageView weatherForecastSwell1Direction, TextView weatherForecastSwell1Period,
									   TextView weatherForecastSwell2Height, ImageView weatherForecastSwell2Direction, TextView weatherForecastSwell2Period,
									   TextView weatherForecastWwaveHeight, ImageView weatherForecastWwaveDirection, TextView weatherForecastWwavePeriod) {
		double tempValue;

		// wave
		weatherForecastWaveDirection.setImageResource(DisplayCommon.renderWaveDirectionResource(item.getWaveDirection()));

		tempValue = item.getWaveHeight();
		// The colour index is computed before the marker check and is used only when the height is
		// a real value.
		int colorIndex = DisplayCommon.renderWaveHeightColor(155, tempValue);
		// Exact equality against the default marker. Setting the background to 0 removes a
		// gradient left over from a recycled row.
		if (tempValue == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
			weatherForecastWaveHeight.setText(EMPTY_CONTENT);
			weatherForecastWaveHeight.setBackgroundColor(0);
		} else {
			// Heights are converted from meters to the user's distance unit and rounded to one
			// digit. Periods use getRoundedValue.
			weatherForecastWaveHeight.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(tempValue, userInfo.getDistanceMUnitEnum())));
			weatherForecastWaveHeight.setBackgroundDrawable(DisplayCommon.getGradient(colorIndex));
		}

		tempValue = item.getWavePeriod();
		if (tempValue == ForecastDataViewItem.DEFAULT_WAVE_PERIOD)
			weatherForecastWavePeriod.setText(EMPTY_CONTENT);
		else
			weatherForecastWavePeriod.setText(DisplayCommon.getRoundedValue(tempValue));


		// swell 1
		if (weatherForecastSwell1Height != null) {
			double tempValueHeight = item.getSwell1Height();
			double tempValuePeriod = item.getSwell1Period();
			// A zero height and a zero period together mean the group has no data: all three cells
			// are blanked, and the arrow is reset to the default-direction icon so a recycled row
			// does not keep an old arrow. Height 0 with period 8 does not match this case: the
			// height is then shown as a converted 0 with its gradient, and the period as rounded
			// 8.
			if (tempValueHeight == 0 && tempValuePeriod == 0) {
				weatherForecastSwell1Height.setText(EMPTY_CONTENT);
				weatherForecastSwell1Height.setBackgroundColor(0);
				weatherForecastSwell1Direction.setImageResource(DisplayCommon.renderWaveDirectionResource(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION));
				weatherForecastSwell1Period.setText(EMPTY_CONTENT);
			} else {
				colorIndex = DisplayCommon.renderWaveHeightColor(155, tempValueHeight);
				weatherForecastSwell1Direction.setImageResource(DisplayCommon.renderWaveDirectionResource(item.getSwell1Direction()));
				// Once the group counts as present, height and period are each checked against
				// their own default marker.
				if (tempValueHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
					weatherForecastSwell1Height.setText(EMPTY_CONTENT);
					weatherForecastSwell1Height.setBackgroundColor(0);
				} else {
					weatherForecastSwell1Height.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(tempValueHeight, userInfo.getDistanceMUnitEnum())));
					weatherForecastSwell1Height.setBackgroundDrawable(DisplayCommon.getGradient(colorIndex));
				}
				if (tempValuePeriod == ForecastDataViewItem.DEFAULT_WAVE_PERIOD)
					weatherForecastSwell1Period.setText(EMPTY_CONTENT);
				else
					weatherForecastSwell1Period.setText(DisplayCommon.getRoundedValue(tempValuePeriod));
			}
		}

		// swell 2
		if (weatherForecastSwell2Height != null) {
			double tempValueHeight = item.getSwell2Height();
			double tempValuePeriod = item.getSwell2Period();
			// Same rules as swell 1. Of the layouts shown, only NWW3_50 passes views for this
			// group.
			if (tempValueHeight == 0 && tempValuePeriod == 0) {
				weatherForecastSwell2Height.setText(EMPTY_CONTENT);
				weatherForecastSwell2Height.setBackgroundColor(0);
				weatherForecastSwell2Direction.setImageResource(DisplayCommon.renderWaveDirectionResource(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION));
				weatherForecastSwell2Period.setText(EMPTY_CONTENT);
			} else {
				colorIndex = DisplayCommon.renderWaveHeightColor(155, tempValueHeight);
				weatherForecastSwell2Direction.setImageResource(DisplayCommon.renderWaveDirectionResource(item.getSwell2Direction()));
				if (tempValueHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
					weatherForecastSwell2Height.setText(EMPTY_CONTENT);
					weatherForecastSwell2Height.setBackgroundColor(0);
				} else {
					weatherForecastSwell2Height.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(tempValueHeight, userInfo.getDistanceMUnitEnum())));
					weatherForecastSwell2Height.setBackgroundDrawable(DisplayCommon.getGradient(colorIndex));
				}
				if (tempValuePeriod == ForecastDataViewItem.DEFAULT_WAVE_PERIOD)
					weatherForecastSwell2Period.setText(EMPTY_CONTENT);
				else
					weatherForecastSwell2Period.setText(DisplayCommon.getRoundedValue(tempValuePeriod));
			}
		}

		// wind wave
		if (weatherForecastWwaveHeight != null) {

			double tempValueHeight = item.getWindWaveHeight();
			double tempValuePeriod = item.getWindWavePeriod();
			// Same rules as the swells. NWW3_100 rows pass null here, so this block is skipped for
			// them.
			if (tempValueHeight == 0 && tempValuePeriod == 0) {
				weatherForecastWwaveHeight.setText(EMPTY_CONTENT);
				weatherForecastWwaveHeight.setBackgroundColor(0);
				weatherForecastWwaveDirection.setImageResource(DisplayCommon.renderWaveDirectionResource(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION));
				weatherForecastWwavePeriod.setText(EMPTY_CONTENT);
			} else {
				colorIndex = DisplayCommon.renderWaveHeightColor(155, tempValueHeight);
				weatherForecastWwaveDirection.setImageResource(DisplayCommon.renderWaveDirectionResource(item.getWindWaveDirection()));
				if (tempValueHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
					weatherForecastWwaveHeight.setText(EMPTY_CONTENT);
					weatherForecastWwaveHeight.setBackgroundColor(0);
				} else {
					weatherForecastWwaveHeight.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(tempValueHeight, userInfo.getDistanceMUnitEnum())));
					weatherForecastWwaveHeight.setBackgroundDrawable(DisplayCommon.getGradient(colorIndex));
				}
				if (tempValuePeriod == ForecastDataViewItem.DEFAULT_WAVE_PERIOD)
					weatherForecastWwavePeriod.setText(EMPTY_CONTENT);
				else
					weatherForecastWwavePeriod.setText(DisplayCommon.getRoundedValue(tempValuePeriod));
			}
		}
	}

    /**
     * Every row is informational. Reporting all items as disabled makes no row clickable or
     * selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Walks back from position to the nearest day-header row (viewType 3) and returns its day. The
     * loop first tests the item at position itself. Index 0 is never examined, because the loop
     * stops once previousPosition reaches 0. Trace: rows [0 any, 1 day "Mon", 2 hour, 3 hour] and
     * position 3 → item 3 is type 4, so item 2 is fetched; it is type 4, so item 1 is fetched; it
     * is type 3, so the method returns "Mon". If item 1 were not a header, the method would return
     * firstDayHeader.
     */
    public String getDayTitle(int position) {
        // get provided first day header
        if (position == 0) return firstDayHeader;

        // get the date for this position
        ForecastDataViewItem forecastDataViewItem = getItem(position);

        // get the previous date
        int previousPosition = position - 1;

        // find the previous valid date (eg ignore "calculating")
        while (forecastDataViewItem.viewType != 3 && previousPosition > 0) {
            // Post-decrement: the item at previousPosition is fetched first, then the index moves
            // one step back.
            forecastDataViewItem = getItem(previousPosition--);
        }

        if (forecastDataViewItem.viewType != 3) return firstDayHeader;

        // get the previous date
        return forecastDataViewItem.day;
    }

	@Override
	public int getViewTypeCount() {
		// The viewType values are used directly as view types, so every item's viewType must lie
		// in 0..4.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The list hands back a recycled view only for the same type, which is why getView can
		// cast the tag according to viewType.
		return getItem(position).viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ForecastDataViewItem forecastDataViewItem = getItem(position);
		int viewType = getItemViewType(position);
		WeatherForecastEwam5Gwam27ListItemBinding weatherForecastItemEWAM5GWAM27 = null;
		WeatherForecastNww350ListItemBinding weatherForecastItemNWW350 = null;
		WeatherForecastNww3100ListItemBinding weatherForecastItemNWW3100 = null;
		WeatherForecastOtherHolder weatherForecastOtherHolder = null;

		// No view to reuse: inflate the layout for this type and store its binding or holder as
		// the tag for later reuse.
		if (convertView == null) {
			if (viewType == 4) {
				switch (modelEnum) {
					// EWAM_5 and GWAM_27 share one layout, which has total wave, swell 1 and wind
					// wave but no swell 2.
					case EWAM_5:
					case GWAM_27:
						weatherForecastItemEWAM5GWAM27 = WeatherForecastEwam5Gwam27ListItemBinding.inflate(layoutInflater, parent, false);
						convertView = weatherForecastItemEWAM5GWAM27.getRoot();
						weatherForecastItemEWAM5GWAM27.getRoot().setTag(weatherForecastItemEWAM5GWAM27);
						break;
					case NWW3_50:
						weatherForecastItemNWW350 = WeatherForecastNww350ListItemBinding.inflate(layoutInflater, parent, false);
						convertView = weatherForecastItemNWW350.getRoot();
						weatherForecastItemNWW350.getRoot().setTag(weatherForecastItemNWW350);
						break;
					case NWW3_100:
						weatherForecastItemNWW3100 = WeatherForecastNww3100ListItemBinding.inflate(layoutInflater, parent, false);
						convertView = weatherForecastItemNWW3100.getRoot();
						weatherForecastItemNWW3100.getRoot().setTag(weatherForecastItemNWW3100);
						break;
				};
			} else if (viewType == 3) {
				// Day-header row; only dayTextView is set in the shared holder.
				convertView = layoutInflater.inflate(R.layout.weather_forecast_day_list_item, parent, false);
				weatherForecastOtherHolder = new WeatherForecastOtherHolder();
				weatherForecastOtherHolder.dayTextView = (TextView) convertView.findViewById(R.id.weather_forecast_title);
                convertView.setTag(weatherForecastOtherHolder);
			} else if (viewType == 2) {
				// Footer row with sun hours, water temperature and model timestamp; the other
				// holder fields are filled.
				convertView = layoutInflater.inflate(R.layout.weather_forecast_footer_list_item, parent, false);
				weatherForecastOtherHolder = new WeatherForecastOtherHolder();
				weatherForecastOtherHolder.sunHoursTextView = (TextView) convertView.findViewById(R.id.weather_sun_hours);
                weatherForecastOtherHolder.waterTemperatureTextView = (TextView) convertView.findViewById(R.id.weather_water_temperature);
                weatherForecastOtherHolder.waterTemperatureImageView = (ImageView) convertView.findViewById(R.id.weather_water_temperature_icon);
				weatherForecastOtherHolder.modelDescriptionTextView = (TextView) convertView.findViewById(R.id.weather_model_description);
                convertView.setTag(weatherForecastOtherHolder);
			} else if (viewType == 0) {
				// Progress row: no tag and nothing to fill later.
				convertView = layoutInflater.inflate(R.layout.weather_progress_list_item, parent, false);
			}
		} else {
			// Reused view: the tag holds the object stored when the view was first inflated for
			// this same type.
			if (viewType == 4) {
				switch (modelEnum) {
					case EWAM_5:
					case GWAM_27:
						weatherForecastItemEWAM5GWAM27 = (WeatherForecastEwam5Gwam27ListItemBinding)convertView.getTag();
						break;
					case NWW3_50:
						weatherForecastItemNWW350 = (WeatherForecastNww350ListItemBinding)convertView.getTag();
						break;
					case NWW3_100:
						weatherForecastItemNWW3100 = (WeatherForecastNww3100ListItemBinding)convertView.getTag();
						break;
				};
			} else if (viewType == 3 || viewType == 2) {
				weatherForecastOtherHolder = (WeatherForecastOtherHolder) convertView.getTag();
			}
		}

		// Fill step, shared by new and reused views, so every cell must be rewritten here.
		switch (viewType) {
			case 4:

				switch (modelEnum) {
					case EWAM_5:
					case GWAM_27:
						weatherForecastItemEWAM5GWAM27.weatherForecastHour.setText(forecastDataViewItem.displayHour);
						// Swell 2 views are passed as null, so fillWave skips that group for these
						// models.
						fillWave(userInfo, (ForecastDataViewItemWave)forecastDataViewItem,
								weatherForecastItemEWAM5GWAM27.weatherForecastWaveHeight, weatherForecastItemEWAM5GWAM27.weatherForecastWaveDirection, weatherForecastItemEWAM5GWAM27.weatherForecastWavePeriod,
								weatherForecastItemEWAM5GWAM27.weatherForecastSwell1Height, weatherForecastItemEWAM5GWAM27.weatherForecastSwell1Direction, weatherForecastItemEWAM5GWAM27.weatherForecastSwell1Period,
								null, null, null,
								weatherForecastItemEWAM5GWAM27.weatherForecastWwaveHeight, weatherForecastItemEWAM5GWAM27.weatherForecastWwaveDirection, weatherForecastItemEWAM5GWAM27.weatherForecastWwavePeriod);
						break;
					case NWW3_50:
						weatherForecastItemNWW350.weatherForecastHour.setText(forecastDataViewItem.displayHour);
						fillWave(userInfo, (ForecastDataViewItemWave) forecastDataViewItem,
								weatherForecastItemNWW350.weatherForecastWaveHeight, weatherForecastItemNWW350.weatherForecastWaveDirection, weatherForecastItemNWW350.weatherForecastWavePeriod,
								weatherForecastItemNWW350.weatherForecastSwell1Height, weatherForecastItemNWW350.weatherForecastSwell1Direction, weatherForecastItemNWW350.weatherForecastSwell1Period,
								weatherForecastItemNWW350.weatherForecastSwell2Height, weatherForecastItemNWW350.weatherForecastSwell2Direction, weatherForecastItemNWW350.weatherForecastSwell2Period,
								weatherForecastItemNWW350.weatherForecastWwaveHeight, weatherForecastItemNWW350.weatherForecastWwaveDirection, weatherForecastItemNWW350.weatherForecastWwavePeriod);
						break;
					case NWW3_100:
						weatherForecastItemNWW3100.weatherForecastHour.setText(forecastDataViewItem.displayHour);
						// Only the total-wave views are given, so fillWave skips swell 1, swell 2
						// and wind wave for this model.
						fillWave(userInfo, (ForecastDataViewItemWave) forecastDataViewItem,
								weatherForecastItemNWW3100.weatherForecastWaveHeight, weatherForecastItemNWW3100.weatherForecastWaveDirection, weatherForecastItemNWW3100.weatherForecastWavePeriod,
								null, null, null,
								null, null, null,
								null, null, null);
						break;
				};
				break;
			case 3:
				weatherForecastOtherHolder.dayTextView.setText(forecastDataViewItem.day);
                break;
			case 2:
				// Shown as sunrise and sunset joined by a hyphen.
				weatherForecastOtherHolder.sunHoursTextView.setText(spotData.spotInfo.sunrise+"-"+spotData.spotInfo.sunset);

                // -500 marks an unknown sea temperature, and the icon and text are then hidden.
                // The other branch sets both visible again, because a recycled footer may still
                // have them hidden.
                if (spotData.spotInfo.seaSurfaceTemperature == -500) {
                    weatherForecastOtherHolder.waterTemperatureImageView.setVisibility(View.GONE);
                    weatherForecastOtherHolder.waterTemperatureTextView.setVisibility(View.GONE);
                } else {
                    weatherForecastOtherHolder.waterTemperatureImageView.setVisibility(View.VISIBLE);
                    weatherForecastOtherHolder.waterTemperatureTextView.setVisibility(View.VISIBLE);
                    // Converted from Celsius to the user's unit, rounded, then followed by a space
                    // and the unit legend.
                    weatherForecastOtherHolder.waterTemperatureTextView.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(spotData.spotInfo.seaSurfaceTemperature, userInfo.getTemperatureUnitEnum())) + " " + userInfo.getTemperatureUnitLegend());
                }

                // Assigning to a primitive long unboxes the map value, so the init map must hold
                // an entry for the current model.
                long utcModelCycleInitTimestamp = spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(modelEnum);
                // A GMT Time, so the formatted init time is shown in UTC; set reads the value as
                // milliseconds since the epoch.
                Time lastModelCycleInitDate = new Time("GMT");
                lastModelCycleInitDate.set(utcModelCycleInitTimestamp);
                Long utcModelCycleUpdateTimestamp = spotData.spotInfo.waveModelCycleUpdateUtcTimestampMap.get(modelEnum);
                // The update timestamp is optional: null or 0 shows only the init time; otherwise
                // its relative age is appended in parentheses.
                if ((utcModelCycleUpdateTimestamp == null) || (utcModelCycleUpdateTimestamp == 0)) {
                    weatherForecastOtherHolder.modelDescriptionTextView.setText(lastModelCycleInitDate.format(timestampFormat));
                } else {

                    weatherForecastOtherHolder.modelDescriptionTextView.setText(lastModelCycleInitDate.format(timestampFormat)+" ("+displayCommon.getTimestampAgo(utcModelCycleUpdateTimestamp)+")");
                }

                break;
			// The progress row has no data to bind.
			case 0:
				break;
		}

		return convertView;
	}

    public void setFirstDayHeader(String firstDayHeader) {
        this.firstDayHeader = firstDayHeader;
    }

    /**
     * One holder class shared by day-header and footer rows; each row type fills only its own
     * fields, and the rest stay null.
     */
    public static class WeatherForecastOtherHolder {
		public TextView sunHoursTextView;
        public TextView waterTemperatureTextView;
        public ImageView waterTemperatureImageView;
        public TextView modelDescriptionTextView;
		public TextView dayTextView;
	}

    /**
     * The adapter does not refresh itself here, so a footer already on screen keeps its old values
     * until the list is redrawn.
     */
    public void setSpotData(SpotData spotData) {
        this.spotData = spotData;
    }

}
