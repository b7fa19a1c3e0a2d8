/*
 * Turns a list of ForecastDataViewItem rows into list views for one forecast model, with one row
 * per item. The constructor maps the model and the wave flag to a forecastType. That type picks
 * which row layout and which holder subclass getView builds for forecast rows. getView works in
 * two phases: it inflates a view and caches its holder in the view tag, or reuses a recycled
 * view's tag, and then it binds the item's values. It shows "--" for any value equal to its
 * default sentinel. The footer, day and option rows also read state set from outside: spotData for
 * the footer, firstDayHeader for getDayTitle and viewMode for which option layout is visible.
 * spotData must be set before a footer row is bound. Because change notification is turned off,
 * callers must refresh the list themselves after changing data or these fields.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanex.common.util.ScreenUtils;
import com.cysanex.common.util.SmallLengthConverter;
import com.cysanex.common.util.LengthConverter;
import com.cysanex.common.util.SpeedConverter;
import com.cysanex.common.util.TemperatureConverter;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;

/**
 * Rows are told apart by item.viewType: 0 is a progress row, 1 an hourly forecast row, 2 the
 * footer with sun and model information, and 3 a day header.
 */
public class WeatherForecastAdapter extends ArrayAdapter<ForecastDataViewItem> {

    /**
     * Placeholder text for every cell whose value equals its ForecastDataViewItem default
     * sentinel, and for wave cells when a row has no wave data.
     */
    public static final String EMPTY_CONTENT = "--";

	/**
	 * The values run from 1 to 6, and the three wave variants are the three highest. getView
	 * decides whether to bind wave cells with forecastType >= TYPE_FORECAST_GFS_NAM12_ICON13_WAVE,
	 * so a non-wave type numbered above them would be treated as a wave type.
	 */
	public static final int TYPE_FORECAST_GFS_NAM12_ICON13 = 1;
	public final static int TYPE_FORECAST_HRW = TYPE_FORECAST_GFS_NAM12_ICON13 + 1;
	public final static int TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME = TYPE_FORECAST_HRW + 1;
	public final static int TYPE_FORECAST_GFS_NAM12_ICON13_WAVE = TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME + 1;
	public final static int TYPE_FORECAST_HRW_WAVE = TYPE_FORECAST_GFS_NAM12_ICON13_WAVE + 1;
	public final static int TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME_WAVE = TYPE_FORECAST_HRW_WAVE + 1;
	
	/**
	 * viewMode chooses which option layout a forecast row shows. MODE_NO_OPTION matches no case in
	 * getView, so the option layouts keep whatever visibility the inflated or recycled view
	 * already had.
	 */
	public final static int MODE_NO_OPTION = -1;
	public final static int MODE_OPTION_1 = 0;
	public final static int MODE_OPTION_2 = 1;
	public final static int MODE_OPTION_3 = 2;
	
	/**
	 * Fixed in the constructor from modelEnum and hasNww3Model; it is -1 for a model the
	 * constructor's switch does not list.
	 */
	public final int forecastType;
	
	public static final boolean DEBUG = false;

	/**
	 * Used by both footer rows (viewType 2) and day rows (viewType 3). A footer fills the first
	 * four fields, while a day row fills only dayTextView, so the other fields stay null.
	 */
	public static class WeatherForecastOtherHolder {
		public TextView sunHoursTextView;
		public TextView waterTemperatureTextView;
		public ImageView waterTemperatureImageView;
		public TextView modelDescriptionTextView;
		public TextView dayTextView;
	}	
	
	/**
	 * Created only for the three wave forecast types and hung on the wind holder's waveHolder
	 * field. For the other types waveHolder stays null.
	 */
	public static class WeatherForecastWaveHolder {
		public ImageView waveDirectionImageView;
		public TextView waveHeightTextView;
		public TextView wavePeriodTextView;
	}
	
	/**
	 * The common base that getView stores in the tag of forecast rows. The binding code casts it
	 * to one of the two subclasses, choosing by forecastType.
	 */
	public static class WeatherForecastWindModelHolder {
		public TextView hourTextView;
		public TextView windSpeedTextView;
		public ImageView windDirectionImageView;
		public TextView temperatureTextView;
		public ImageView ratingsImageView;
		public TextView totalCloudCoverTextView;
		public WeatherForecastWaveHolder waveHolder;
		
	}	

	/**
	 * Shared by the GFS/NAM12/ICON13 and WRF-family layouts. findViewById leaves a field null when
	 * a layout lacks that id, which is why temperatureCorrectedTextView, ratingsImageView2 and
	 * layoutOption3 are null-checked before use.
	 */
	public static class WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder extends WeatherForecastWindModelHolder {
		public TextView temperatureCorrectedTextView;
		public TextView rainTextView;
		public TextView relativeHumidityTextView;
		public TextView pressureTextView;
		public TextView gustSpeedTextView;
		public TextView lowerCloudCoverTextView;
		public TextView middleCloudCoverTextView;
		public TextView highCloudCoverTextView;
		public TextView freezingLevelTextView;
		public LinearLayout layoutOption1;
		public LinearLayout layoutOption2;
		public LinearLayout layoutOption3;
		public ImageView ratingsImageView2;

	}	

	/**
	 * The HRW holder has only two option layouts. Its rain cell holds 1-hour rain only.
	 */
	public static class WeatherForecastModelHrwHolder extends WeatherForecastWindModelHolder {
		public TextView temperatureCorrectedTextView;
		public TextView rain1hTextView;
		public TextView relativeHumidityTextView;
		public TextView pressureTextView;
		public LinearLayout layoutOption1;
		public LinearLayout layoutOption2;
		public ImageView ratingsImageView2;
	}		
	
	
	public final DisplayCommon displayCommon;
	/**
	 * Chooses the wave layout variants. It also suppresses the second ratings image in portrait
	 * mode for the GFS/WRF layouts.
	 */
	public final boolean hasNww3Model;
	public final UserInfo userInfo;
	/**
	 * Key into the spot's model-cycle timestamp maps when the footer is bound.
	 */
	public ModelEnum modelEnum;
	/**
	 * Null until setSpotData is called. Binding a footer row dereferences it.
	 */
	public SpotData spotData;
	/**
	 * Pattern string passed to Time.format for the model-initialisation time in the footer.
	 */
	public final String timestampFormat;
	/**
	 * Read once in the constructor, so a later orientation change is not seen by this instance.
	 */
	public final boolean isPortraitMode;
	public int viewMode;
	/**
	 * Returned by getDayTitle for position 0 and for rows that have no day header above them.
	 */
	public String firstDayHeader;
	public final LayoutInflater layoutInflater;

	public WeatherForecastAdapter(final Context context, final UserInfo userInfo,
			final ModelEnum modelEnum, final boolean hasNww3Model,
			final int startViewMode) {
		// The resource id is -1 because getView inflates its own layouts and never falls back to
		// ArrayAdapter's default view creation.
		super(context, -1);
		// With notification off, add, clear and similar calls do not redraw the list; the caller
		// has to call notifyDataSetChanged.
		setNotifyOnChange(false);
		layoutInflater = LayoutInflater.from(context);
		this.userInfo = userInfo;
		this.modelEnum = modelEnum;
		this.hasNww3Model = hasNww3Model;
		this.displayCommon = new DisplayCommon(context);
		this.timestampFormat = context.getString(R.string.weather_favorites_timestamp_format);
        
		isPortraitMode = ScreenUtils.isPortrait(context);
		viewMode = startViewMode;
		// Groups models into three layout families and picks the wave variant when hasNww3Model is
		// true. For example, WRF_12 with hasNww3Model true gives 3 + 3 = 6,
		// TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME_WAVE.
		switch (modelEnum) {
		case GFS:
		case NAM12:
		case ICON_13:
			this.forecastType = (hasNww3Model ? TYPE_FORECAST_GFS_NAM12_ICON13_WAVE : TYPE_FORECAST_GFS_NAM12_ICON13);
			break;
		case HRW_4:
		case HRW_5:
		case HRWe:
		case HRWw:
        case HRW_5_PR:
			this.forecastType = (hasNww3Model ? TYPE_FORECAST_HRW_WAVE : TYPE_FORECAST_HRW);
			break;
		case WRF_27:
		case MM5_9_CZ:
		case WRF_9_CANARY:
		case WRF_9_EU:
		case WRF_9_EGYPT:
		case WRF_9_EA:
		case WRF_9_SF:
		case WRF_12:
		case WRF_3_CZ:
		case WRF_3_GB:
		case WRF_3_CAS:
		case WRF_3_ECS: 
		case NAM3:
		case ICON_7:
        case COSMO_2_2:
        case HIRLAM_7_5:
        case HARMONIE_2_5:
        case AROME_1_3:
        case AROME_2_5:
			this.forecastType = (hasNww3Model ? TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME_WAVE : TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME);
			break;
		default:
			this.forecastType = -1;
			break;
		}
	}


	/**
	 * Looks up the six views every forecast layout shares. Both model init methods call it first,
	 * before looking up their own views.
	 */
	private void initCommonWindModel(final View parentView, final WeatherForecastWindModelHolder holder) {
		holder.hourTextView = (TextView) parentView.findViewById(R.id.weather_forecast_hour);
		holder.windSpeedTextView = (TextView) parentView.findViewById(R.id.weather_forecast_wind_speed);
		holder.windDirectionImageView = (ImageView) parentView.findViewById(R.id.weather_forecast_wind_direction);
		holder.temperatureTextView = (TextView) parentView.findViewById(R.id.weather_forecast_temperature);
		holder.ratingsImageView = (ImageView) parentView.findViewById(R.id.weather_forecast_ratings);
		holder.totalCloudCoverTextView = (TextView) parentView.findViewById(R.id.weather_forecast_cloud_cover);
	}
	
	/**
	 * Used for both the GFS/NAM12/ICON13 and WRF-family layouts. Any id a layout lacks leaves its
	 * field null.
	 */
	private void initGfsNam12Model(final View parentView, final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder holder) {
		initCommonWindModel(parentView, holder);
		holder.gustSpeedTextView = (TextView) parentView.findViewById(R.id.weather_forecast_gust_speed);
		holder.temperatureCorrectedTextView = (TextView) parentView.findViewById(R.id.weather_forecast_temperature_corrected);
		holder.lowerCloudCoverTextView = (TextView) parentView.findViewById(R.id.weather_forecast_low_cloud_cover);
		holder.middleCloudCoverTextView = (TextView) parentView.findViewById(R.id.weather_forecast_mid_cloud_cover);
		holder.highCloudCoverTextView = (TextView) parentView.findViewById(R.id.weather_forecast_high_cloud_cover);
		holder.rainTextView = (TextView) parentView.findViewById(R.id.weather_forecast_precipitation);
		holder.relativeHumidityTextView = (TextView) parentView.findViewById(R.id.weather_forecast_relative_humidity);
		holder.pressureTextView = (TextView) parentView.findViewById(R.id.weather_forecast_pressure);
		holder.freezingLevelTextView = (TextView) parentView.findViewById(R.id.weather_forecast_freezing_level);
		holder.layoutOption1 = (LinearLayout) parentView.findViewById(R.id.weather_forecast_layout_option_1);
		holder.layoutOption2 = (LinearLayout) parentView.findViewById(R.id.weather_forecast_layout_option_2);
		holder.layoutOption3 = (LinearLayout) parentView.findViewById(R.id.weather_forecast_layout_option_3);
		holder.ratingsImageView2 = (ImageView) parentView.findViewById(R.id.weather_forecast_ratings_2);
	}

	/**
	 * rain1hTextView is looked up with the same precipitation id that the other holder uses for
	 * rainTextView.
	 */
	private void initHrwModel(final View parentView, final WeatherForecastModelHrwHolder holder) {
		initCommonWindModel(parentView, holder);
		holder.temperatureCorrectedTextView = (TextView) parentView.findViewById(R.id.weather_forecast_temperature_corrected);
		holder.totalCloudCoverTextView = (TextView) parentView.findViewById(R.id.weather_forecast_cloud_cover);
		holder.rain1hTextView = (TextView) parentView.findViewById(R.id.weather_forecast_precipitation);
		holder.relativeHumidityTextView = (TextView) parentView.findViewById(R.id.weather_forecast_relative_humidity);
		holder.pressureTextView = (TextView) parentView.findViewById(R.id.weather_forecast_pressure);
		holder.layoutOption1 = (LinearLayout) parentView.findViewById(R.id.weather_forecast_layout_option_1);
		holder.layoutOption2 = (LinearLayout) parentView.findViewById(R.id.weather_forecast_layout_option_2);
		holder.ratingsImageView2 = (ImageView) parentView.findViewById(R.id.weather_forecast_ratings_2);
	}
	
	/**
	 * Called only after a wave layout has been inflated, on the holder created for it.
	 */
	private void initWaveModel(final View parentView, final WeatherForecastWaveHolder holder) {
		holder.waveDirectionImageView = (ImageView) parentView.findViewById(R.id.weather_forecast_wave_direction);
		holder.waveHeightTextView = (TextView) parentView.findViewById(R.id.weather_forecast_wave_height);
		holder.wavePeriodTextView = (TextView) parentView.findViewById(R.id.weather_forecast_wave_period);
	}
	
    /**
     * Finds the day that a row belongs to by walking back to the nearest day header (viewType 3).
     * If the row itself is a header, its own day is returned. For example, with row 1 a day header
     * "Mon" and rows 2 and 3 hourly rows, getDayTitle(3) checks row 3, then row 2, then row 1, and
     * returns "Mon". Row 0 is never examined by the loop, so if no header is found from row 1 up
     * to the position, firstDayHeader is returned.
     */
    public String getDayTitle(final int position) {
		if (position == 0) {
			return firstDayHeader;
		}
		
		ForecastDataViewItem item=getItem(position);
			
		int index = position - 1;
		while ((item.viewType != 3) && (index>0)) {
			item=getItem(index);
			index--;
		}
		return (item.viewType == 3 ? item.day : firstDayHeader);
    }



	/**
	 * ListView needs every getItemViewType result to be in 0..count-1. getView handles types 0 to
	 * 3, so item viewType values must stay below 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

    @Override
    public int getItemViewType(final int position) {
    	// The type comes from the item's data, and ListView recycles views only within one type.
    	// That is what makes the tag casts in getView's reuse branch match.
    	final ForecastDataViewItem item=getItem(position);
    	return item.viewType;
    }


	/**
	 * Together with isEnabled, this makes every row non-clickable and non-selectable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		return false;
	}
	
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
    	final ForecastDataViewItem item=getItem(position);
    	final int viewType=getItemViewType(position);
    	final WeatherForecastOtherHolder weatherForecastOtherHolder;
    	final WeatherForecastWindModelHolder weatherForecastWindModelHolder;
    	View view = convertView;
    	
    	// Only a fresh view gets a holder built. Recycled views bring theirs in the tag.
    	if (convertView == null) {
    		switch(viewType) {
    		// Progress rows get no holder and no tag, and the binding switch below has no case for
    		// them.
    		case 0:
    			view = layoutInflater.inflate(R.layout.weather_progress_list_item, parent, false);
    			weatherForecastOtherHolder = null;
    			weatherForecastWindModelHolder = null;
    			break;    			
    		case 1:
        		// forecastType does not change after construction, so every forecast row this
        		// adapter inflates uses the same layout and holder subclass.
        		switch (forecastType) {
        		case TYPE_FORECAST_GFS_NAM12_ICON13: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_gfs_nam12_icon13_list_item, parent, false);
                	final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder holder = new WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder();
                	initGfsNam12Model(view, holder); 
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
        		} break;
        		case TYPE_FORECAST_HRW: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_hrw_list_item, parent, false);
                	final WeatherForecastModelHrwHolder holder = new WeatherForecastModelHrwHolder();
                	initHrwModel(view, holder); 
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
        		} break;
        		case TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_wrf_nam3_icon7_cosmo2_8_list_item, parent, false);
                	final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder  holder = new WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder();
                	initGfsNam12Model(view, holder); 
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
				} break;
        		case TYPE_FORECAST_GFS_NAM12_ICON13_WAVE: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_gfs_nam12_wave_list_item, parent, false);
                	final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder holder = new WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder();
                	initGfsNam12Model(view, holder); 
                	holder.waveHolder = new WeatherForecastWaveHolder();
                	initWaveModel(view, holder.waveHolder);
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
				} break;
        		case TYPE_FORECAST_HRW_WAVE: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_hrw_wave_list_item, parent, false);
                	final WeatherForecastModelHrwHolder holder = new WeatherForecastModelHrwHolder();
                	initHrwModel(view, holder); 
                	holder.waveHolder = new WeatherForecastWaveHolder();
                	initWaveModel(view, holder.waveHolder);
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
        		} break;
        		case TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME_WAVE: {
        			view = layoutInflater.inflate(R.layout.weather_forecast_wrf_nam3_icon7_cosmo2_8_wave_list_item, parent, false);
                	final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder holder = new WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder();
                	initGfsNam12Model(view, holder); 
                	holder.waveHolder = new WeatherForecastWaveHolder();
                	initWaveModel(view, holder.waveHolder);
                	weatherForecastOtherHolder = null;
                	weatherForecastWindModelHolder = holder;
				} break;
				default:
					weatherForecastOtherHolder = null;
					weatherForecastWindModelHolder = null;
					break;
        		}
        		if (view == null) {
        			Log.d("ICI","LA");
        		}
        		// The reuse branch reads this tag back and casts it to
        		// WeatherForecastWindModelHolder.
        		view.setTag(weatherForecastWindModelHolder);
        		
    			break;
    		// Footer row: the holder keeps the sun-hours, water-temperature and model-description
    		// views.
    		case 2:
    			view = layoutInflater.inflate(R.layout.weather_forecast_footer_list_item, parent, false);
    			weatherForecastWindModelHolder = null;
    			weatherForecastOtherHolder = new WeatherForecastOtherHolder();
    			weatherForecastOtherHolder.sunHoursTextView = (TextView) view.findViewById(R.id.weather_sun_hours);
    			weatherForecastOtherHolder.waterTemperatureTextView = (TextView) view.findViewById(R.id.weather_water_temperature);
    			weatherForecastOtherHolder.waterTemperatureImageView = (ImageView) view.findViewById(R.id.weather_water_temperature_icon);
    			weatherForecastOtherHolder.modelDescriptionTextView = (TextView) view.findViewById(R.id.weather_model_description);
    			view.setTag(weatherForecastOtherHolder);
    			break;
    		// Day header row: only the title view is kept.
    		case 3:
    			view = layoutInflater.inflate(R.layout.weather_forecast_day_list_item, parent, false);
    			weatherForecastWindModelHolder = null;
    			weatherForecastOtherHolder = new WeatherForecastOtherHolder();
    			weatherForecastOtherHolder.dayTextView = (TextView) view.findViewById(R.id.weather_forecast_title);
    			view.setTag(weatherForecastOtherHolder);
    			break;
    		default: 
    			weatherForecastWindModelHolder = null;
    			weatherForecastOtherHolder = null;
    			break;
    		}
			
    	}
    	else {
			// Reuse relies on the recycled view having the same viewType as the item, so the tag
			// holds the matching holder class. Types 0 and any unknown type bind nothing.
			if (viewType == 1) {
	    		weatherForecastWindModelHolder = (WeatherForecastWindModelHolder) convertView.getTag();	
	    		weatherForecastOtherHolder = null;
	    	}
			else if ((viewType == 2)||(viewType==3)) {
				weatherForecastWindModelHolder = null;
				weatherForecastOtherHolder = (WeatherForecastOtherHolder) convertView.getTag();
			}
			else {
				weatherForecastWindModelHolder = null;
				weatherForecastOtherHolder = null;
			}
    	}
    	
		// windSpeedUnit holds the raw knot value and temperatureUnit the raw Celsius value; only
		// the displayed text is converted to the user's units. temperatureColor is assigned only
		// in the HRW branch.
		final double windSpeedUnit;
		final int temperatureUnit;
		final int temperatureColor;
    	switch (viewType) {
    	case 1: {
			windSpeedUnit = item.getWindSpeed();
			temperatureUnit = item.getTemperature();
			
	    	weatherForecastWindModelHolder.hourTextView.setText(item.displayHour);
			// The colour gradient is computed from the raw knots, not the converted speed, so the
			// colour for a given wind does not depend on the user's speed unit.
			if (windSpeedUnit == ForecastDataViewItem.DEFAULT_WIND_SPEED) {
				weatherForecastWindModelHolder.windSpeedTextView.setText(EMPTY_CONTENT);
				weatherForecastWindModelHolder.windSpeedTextView.setBackgroundColor(Color.TRANSPARENT);
	    	}
			else {
				weatherForecastWindModelHolder.windSpeedTextView.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(windSpeedUnit, userInfo.getSpeedUnitEnum())));
				weatherForecastWindModelHolder.windSpeedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderWindSpeedColor(155, windSpeedUnit)));
	    	}
	    	
			if (temperatureUnit == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
				weatherForecastWindModelHolder.temperatureTextView.setText(EMPTY_CONTENT);
				weatherForecastWindModelHolder.temperatureTextView.setBackgroundColor(Color.TRANSPARENT);
	    	}
			else {
				weatherForecastWindModelHolder.temperatureTextView.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureUnit, userInfo.getTemperatureUnitEnum())));
				weatherForecastWindModelHolder.temperatureTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, temperatureUnit)));
	    	}

	    	// The ratings image gets the wind speed negated when the temperature is below zero.
	    	// For example, 12 knots at -3 °C passes -12 and at 5 °C passes 12.
	    	weatherForecastWindModelHolder.ratingsImageView.setImageResource(DisplayCommon.renderRatingsHorizontalSmall(temperatureUnit < 0 ? -windSpeedUnit : windSpeedUnit));

			final int totalCloudCover = item.getTotalCloudCover();
			if (totalCloudCover == ForecastDataViewItem.DEFAULT_TOTAL_CLOUD_COVER) {
				weatherForecastWindModelHolder.totalCloudCoverTextView.setText(EMPTY_CONTENT);
				weatherForecastWindModelHolder.totalCloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);
	    	}
			else {
				weatherForecastWindModelHolder.totalCloudCoverTextView.setText(Integer.toString(totalCloudCover));
	            weatherForecastWindModelHolder.totalCloudCoverTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTotalCloudCover(155, totalCloudCover)));
			}
			
	    	weatherForecastWindModelHolder.windDirectionImageView.setImageResource(DisplayCommon.renderWindDirectionResource(item.getWindDirection()));
	    	
	    	// Fills the extra cells of each layout family, casting the shared holder to the
	    	// subclass that getView built for this forecastType.
	    	switch (forecastType) {
	    		case TYPE_FORECAST_GFS_NAM12_ICON13:
	    		case TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME:
	    		case TYPE_FORECAST_GFS_NAM12_ICON13_WAVE:
	    		case TYPE_FORECAST_WRF_NAM3_ICON7_COSMO_HIRLAM_HARMONY_AROME_WAVE: {
	    			final WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder holder = (WeatherForecastModelGfsNam12WrfNam3IconCosmo2_8Holder) weatherForecastWindModelHolder;
	    			// The presence of a corrected-temperature view decides the rain source:
	    			// layouts that have it show 3-hour rain in rainTextView, and those without
	    			// show 1-hour rain in the same view. For 3-hour rain, -1 is treated as
	    			// missing.
	    			if (holder.temperatureCorrectedTextView != null) {
	    				final int temperatureCorrection = item.getTemperatureCorrected();
	    				if (temperatureCorrection == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
	    					holder.temperatureCorrectedTextView.setText(EMPTY_CONTENT);
	    					holder.temperatureCorrectedTextView.setBackgroundColor(Color.TRANSPARENT);
	    			    }
	    				else {
	    					holder.temperatureCorrectedTextView.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureCorrection, userInfo.getTemperatureUnitEnum())));
	    					holder.temperatureCorrectedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, temperatureCorrection)));
	    				}
	    				
		    			final double rain3h = item.getRain3h();
		    			if (rain3h == -1) {
		    				holder.rainTextView.setText(EMPTY_CONTENT);
		    				holder.rainTextView.setBackgroundColor(Color.TRANSPARENT);
		    	    	}
		    			else {
		                    holder.rainTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRain3h(155, rain3h)));
		    				holder.rainTextView.setText(DisplayCommon.getRoundedValueWithoutZeroOneDigit(SmallLengthConverter.convertFromMillimeters(rain3h, userInfo.distanceMmUnitEnum)));
		    	    	}	    				
	    			}
	    			else {
	        			final double rain1h = item.getRain1h();
	        			if (rain1h == ForecastDataViewItem.DEFAULT_RAIN1H) {
	        				holder.rainTextView.setText(EMPTY_CONTENT);
	        				holder.rainTextView.setBackgroundColor(Color.TRANSPARENT);
	        	    	}
	        			else {
	        				holder.rainTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRain1h(155, rain1h)));
	        				holder.rainTextView.setText(DisplayCommon.getRoundedValueWithoutZeroOneDigit(SmallLengthConverter.convertFromMillimeters(rain1h, userInfo.distanceMmUnitEnum)));
	        	    	}
	    			}
	    			
	    	    	// Gust text is converted from knots to the user's speed unit, while its colour
	    	    	// uses the raw knot value, as for wind speed.
	    	    	final double gustSpeedUnit = item.getWindGust();
	    	    	if (gustSpeedUnit == ForecastDataViewItem.DEFAULT_WIND_GUST) {
	    	    		holder.gustSpeedTextView.setText(EMPTY_CONTENT);
	    	    		holder.gustSpeedTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    	    	else {
	    	    		holder.gustSpeedTextView.setText(DisplayCommon.getRoundedValue(SpeedConverter.convertFromKnots(item.getWindGust(), userInfo.getSpeedUnitEnum())));
	    	    		holder.gustSpeedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderGustSpeedColor(155, item.getWindGust())));
	    	    	}
	    			
	    			final int lowCloudCover = item.getLowCloudCover();
	    			if (lowCloudCover == ForecastDataViewItem.DEFAULT_LOW_CLOUD_COVER) {
	    				holder.lowerCloudCoverTextView.setText(EMPTY_CONTENT);
	    				holder.lowerCloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.lowerCloudCoverTextView.setText(Integer.toString(item.getLowCloudCover()));
	                    holder.lowerCloudCoverTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTotalCloudCover(155, item.getLowCloudCover())));
	    	    	}
	    			
	    			final int midCloudCover = item.getMiddleCloudCover();
	    			if (midCloudCover == ForecastDataViewItem.DEFAULT_MIDDLE_CLOUD_COVER) {
	    				holder.middleCloudCoverTextView.setText(EMPTY_CONTENT);
	    				holder.middleCloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);
	    			}
	    			else {
	    				holder.middleCloudCoverTextView.setText(Integer.toString(item.getMiddleCloudCover()));
	    				holder.middleCloudCoverTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTotalCloudCover(155, item.getMiddleCloudCover())));
	    			}
	    	    	
	    			final int highCloudCover = item.getHighCloudCover();
	    			if (highCloudCover == ForecastDataViewItem.DEFAULT_HIGH_CLOUD_COVER) {
	    				holder.highCloudCoverTextView.setText(EMPTY_CONTENT);
	    				holder.highCloudCoverTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.highCloudCoverTextView.setText(Integer.toString(item.getHighCloudCover()));
	                    holder.highCloudCoverTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTotalCloudCover(155, item.getHighCloudCover())));
	    	    	}
	    	    	
	    			final int relativeHumidity = item.getRelativeHumidity();
	    			if (relativeHumidity == ForecastDataViewItem.DEFAULT_RELATIVE_HUMIDITY) {
	    				holder.relativeHumidityTextView.setText(EMPTY_CONTENT);
	    				holder.relativeHumidityTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.relativeHumidityTextView.setText(Integer.toString(relativeHumidity));
	    				holder.relativeHumidityTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRelativeHumidity(155, relativeHumidity)));
	    	    	}
	    			
	    			final int seaLevelPressureValue = item.getSeaLevelPressure();
	    			if (seaLevelPressureValue == ForecastDataViewItem.DEFAULT_SEA_LEVEL_PRESSURE) {
	    				holder.pressureTextView.setText(EMPTY_CONTENT);
	    				holder.pressureTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.pressureTextView.setText(Integer.toString(item.getSeaLevelPressure()));
	    				holder.pressureTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderSeaLevelPressure(155, item.getSeaLevelPressure())));
	    	    	}
	    			
	    			final double freezingLevelHeight = item.getFreezingLevelHeight();
	    			if (freezingLevelHeight == ForecastDataViewItem.DEFAULT_FREEZING_LEVEL_HEIGHT) {
				    	holder.freezingLevelTextView.setText(EMPTY_CONTENT);
				    	holder.freezingLevelTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				// The converted height is divided by 1000 and shown with a trailing "k".
	    				// For example, 2450 m in metres becomes 2.45 before one-digit rounding.
	    				// Unlike the other cells, no background is set here.
	    				holder.freezingLevelTextView.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(item.getFreezingLevelHeight(), userInfo.getDistanceMUnitEnum())/1000.0)+"k");	
	    			}
	    			
	    			// The second ratings image is bound only in portrait without waves. If the
	    			// holder field is null it is looked up again in the row view, and it is
	    			// skipped if the layout still lacks it.
	    			if (isPortraitMode && !hasNww3Model) {
		    			final double windSpeed = item.getWindSpeed();
		    			final int temperature = item.getTemperature();
		    			if (holder.ratingsImageView2 == null) {
		    				holder.ratingsImageView2 = (ImageView) view.findViewById(R.id.weather_forecast_ratings_2);
		    			}
		    			if (holder.ratingsImageView2 != null) {
		    				holder.ratingsImageView2.setImageResource(DisplayCommon.renderRatingsHorizontalSmall(temperature < 0 ? -windSpeed : windSpeed));
		    			}
	    			}
	    			
	    			// Exactly one of the option layouts is made visible, matching viewMode.
	    			// layoutOption3 is null-checked because not every layout in this family may
	    			// contain it.
	    			switch(viewMode) {
	    				case MODE_OPTION_1: {
	    					holder.layoutOption1.setVisibility(View.VISIBLE);
			    			holder.layoutOption2.setVisibility(View.GONE);
			    			if (holder.layoutOption3 != null) {
			    				holder.layoutOption3.setVisibility(View.GONE);
			    			}
	    				} break;
	    	    		case MODE_OPTION_2: {
	    	    			holder.layoutOption1.setVisibility(View.GONE);
			    			holder.layoutOption2.setVisibility(View.VISIBLE);
			    			if (holder.layoutOption3 != null) {
			    				holder.layoutOption3.setVisibility(View.GONE);
			    			}
	    				} break;
	    				
	    	    		case MODE_OPTION_3: {
	    	    			holder.layoutOption1.setVisibility(View.GONE);
			    			holder.layoutOption2.setVisibility(View.GONE);
			    			if (holder.layoutOption3 != null) {
			    				holder.layoutOption3.setVisibility(View.VISIBLE);
			    			}
	    				} break;
	    				
	    				default:
	    					break;
	    	    	}
	    		} break;
	    		
	    		// The HRW layouts are assumed to contain the corrected-temperature, rain, humidity
	    		// and pressure views, since none of them is null-checked here.
	    		case TYPE_FORECAST_HRW:
	    		case TYPE_FORECAST_HRW_WAVE: {
	    			final WeatherForecastModelHrwHolder holder = (WeatherForecastModelHrwHolder) weatherForecastWindModelHolder;
	    			final int temperatureCorrection = item.getTemperatureCorrected();
	    			if (temperatureCorrection == ForecastDataViewItem.DEFAULT_TEMPERATURE) {
	    				holder.temperatureCorrectedTextView.setText(EMPTY_CONTENT);
	    				holder.temperatureCorrectedTextView.setBackgroundColor(Color.TRANSPARENT);
	    		    }
	    			else {
	    				holder.temperatureCorrectedTextView.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(temperatureCorrection, userInfo.getTemperatureUnitEnum())));
	    				holder.temperatureCorrectedTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderTemperatureColor(155, temperatureCorrection)));
	    			}
	    			
	    			final double rain1h = item.getRain1h();
	    			if (rain1h == ForecastDataViewItem.DEFAULT_RAIN1H) {
	    				holder.rain1hTextView.setText(EMPTY_CONTENT);
	    				holder.rain1hTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.rain1hTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRain1h(155, rain1h)));
	    				holder.rain1hTextView.setText(DisplayCommon.getRoundedValueWithoutZeroOneDigit(SmallLengthConverter.convertFromMillimeters(rain1h, userInfo.distanceMmUnitEnum)));
	    	    	}
	    			
	    			final int relativeHumidity = item.getRelativeHumidity();
	    			if (relativeHumidity == ForecastDataViewItem.DEFAULT_RELATIVE_HUMIDITY) {
	    				holder.relativeHumidityTextView.setText(EMPTY_CONTENT);
	    				holder.relativeHumidityTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.relativeHumidityTextView.setText(Integer.toString(relativeHumidity));
	    				holder.relativeHumidityTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderRelativeHumidity(155, relativeHumidity)));
	    	    	}
	    			
	    			final int seaLevelPressureValue = item.getSeaLevelPressure();
	    			if (seaLevelPressureValue == ForecastDataViewItem.DEFAULT_SEA_LEVEL_PRESSURE) {
	    				holder.pressureTextView.setText(EMPTY_CONTENT);
	    				holder.pressureTextView.setBackgroundColor(Color.TRANSPARENT);
	    	    	}
	    			else {
	    				holder.pressureTextView.setText(Integer.toString(item.getSeaLevelPressure()));
	    				holder.pressureTextView.setBackgroundDrawable(DisplayCommon.getGradient(DisplayCommon.renderSeaLevelPressure(155, item.getSeaLevelPressure())));
	    	    	}
	    			
		 			//ratings
					if (holder.ratingsImageView2 != null) {
		    			temperatureColor = item.getTemperatureCorrected();
		    			final double windSpeed = item.getWindSpeed();
		    			holder.ratingsImageView2.setImageResource(DisplayCommon.renderRatingsHorizontalSmall(temperatureColor < 0 ? -windSpeed : windSpeed));
		    			
		    			switch(viewMode) {
		    				case MODE_OPTION_1: {
		    	    			holder.layoutOption1.setVisibility(View.VISIBLE);
		    	    			holder.layoutOption2.setVisibility(View.GONE);
		    				} break;
		    				
		    	    		case MODE_OPTION_2: {
		    	    			holder.layoutOption1.setVisibility(View.GONE);
		    	    			holder.layoutOption2.setVisibility(View.VISIBLE);
		    				} break;
		    				
		    				default: 
		    					break;
		    	    	}
					}
					
	    		} break;
	    		
	    	}
	    			
	    	
	    	// This is true only for the three wave types, and only those types have a non-null
	    	// waveHolder, so waveHolder is safe to dereference inside.
	    	if (forecastType >= TYPE_FORECAST_GFS_NAM12_ICON13_WAVE) {
	        	final ForecastDataViewItemWave waveItem = item.forecastDataItemWave;
	        	// A row without wave data shows the default wave-direction image and "--" for
	        	// height and period.
	        	if (waveItem == null) {
	        		weatherForecastWindModelHolder.waveHolder.waveDirectionImageView.setImageResource(DisplayCommon.renderWaveDirectionResource(ForecastDataViewItem.DEFAULT_WAVE_DIRECTION));
	        		weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setText(EMPTY_CONTENT);
					weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setBackgroundColor(Color.TRANSPARENT);
					weatherForecastWindModelHolder.waveHolder.wavePeriodTextView.setText(EMPTY_CONTENT);
	        	}
	        	else {
		        	final double waveHeight = waveItem.getWaveHeight();
		        	// The colour is computed up front but used only when the height is not the
		        	// sentinel.
		        	final int color = DisplayCommon.renderWaveHeightColor(155, waveHeight);
	        		weatherForecastWindModelHolder.waveHolder.waveDirectionImageView.setImageResource(DisplayCommon.renderWaveDirectionResource(item.forecastDataItemWave.getWaveDirection()));
	        		
	        		if (waveHeight == ForecastDataViewItem.DEFAULT_WAVE_HEIGHT) {
						weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setText(EMPTY_CONTENT);
						weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setBackgroundColor(Color.TRANSPARENT);
	        		}
	        		else {
						weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setText(DisplayCommon.getRoundedValueOneDigit(LengthConverter.convertFromMeters(waveHeight, userInfo.getDistanceMUnitEnum())));
		            	weatherForecastWindModelHolder.waveHolder.waveHeightTextView.setBackgroundDrawable(DisplayCommon.getGradient(color));
	        		}
	        		
	        		final double wavePeriod = waveItem.getWavePeriod();
				    // The period is shown without unit conversion or background colour.
				    if (wavePeriod == ForecastDataViewItem.DEFAULT_WAVE_PERIOD) {
						weatherForecastWindModelHolder.waveHolder.wavePeriodTextView.setText(EMPTY_CONTENT);
					}
					else {
						weatherForecastWindModelHolder.waveHolder.wavePeriodTextView.setText(DisplayCommon.getRoundedValue(wavePeriod));
					}
	        	}
	    	}
    			
    	} break;
    	
    	case 2:
    			// A footer needs setSpotData to have been called with data that has spotInfo; the
    			// sun cell shows sunrise and sunset joined by "-".
    			weatherForecastOtherHolder.sunHoursTextView.setText(spotData.spotInfo.sunrise + "-" + spotData.spotInfo.sunset);
    	    	// -500 marks a missing sea surface temperature
    	    	if (spotData.spotInfo.seaSurfaceTemperature == -500) {
    	    		// The icon and the text are hidden together, and both are made visible again
    	    		// in the else branch so that a recycled footer is restored.
    	    		weatherForecastOtherHolder.waterTemperatureImageView.setVisibility(View.GONE);
    	    		weatherForecastOtherHolder.waterTemperatureTextView.setVisibility(View.GONE);
    	    	}
    	    	else {
    	    		weatherForecastOtherHolder.waterTemperatureImageView.setVisibility(View.VISIBLE);
    	    		weatherForecastOtherHolder.waterTemperatureTextView.setVisibility(View.VISIBLE);	
    	    		weatherForecastOtherHolder.waterTemperatureTextView.setText(DisplayCommon.getRoundedValue(TemperatureConverter.convertFromCelsius(spotData.spotInfo.seaSurfaceTemperature, userInfo.getTemperatureUnitEnum())) + " " + userInfo.getTemperatureUnitLegend());	
    	    	}
    	    	
    	    	// The init-time map must hold an entry for modelEnum, because auto-unboxing a
    	    	// missing entry into a long throws NullPointerException.
    	    	final long modelInitUtcTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum);
    	    	// Time.set(long) reads the value as milliseconds since the epoch, and the GMT zone
    	    	// makes the formatted time UTC.
    	    	final Time time = new Time("GMT");
    	    	time.set(modelInitUtcTimestamp);

    	    	final Long modelUpdateUtcTimestamp = spotData.spotInfo.modelCycleUpdateUtcTimestampMap.get(modelEnum);
    	    	// When there is no update timestamp (null or 0), only the init time is shown.
    	    	// Otherwise a relative "ago" text from displayCommon is appended in parentheses.
    	    	if ((modelUpdateUtcTimestamp == null) || (modelUpdateUtcTimestamp == 0)) {
    	    		weatherForecastOtherHolder.modelDescriptionTextView.setText(time.format(timestampFormat));
    	    	}
    	    	else {
    	    		weatherForecastOtherHolder.modelDescriptionTextView.setText(time.format(timestampFormat)+" ("+displayCommon.getTimestampAgo(modelUpdateUtcTimestamp)+")");
    	    	}
    			break;
    	// Day header row: shows the item's day string, the same value that getDayTitle returns for
    	// the rows under it.
    	case 3:
    			//Day
    			weatherForecastOtherHolder.dayTextView.setText(item.day);
    			break;
    		
    	}
    	
    	// For a progress row this is the inflated or recycled view, left unbound.
    	return view;
    }
    
    /**
     * Setter used to update first day header.
     * @param firstDayHeader First day's header
     */
    public void setFirstDayHeader(final String firstDayHeader) {
    	// Read by getDayTitle on its next call. No list refresh is triggered.
    	this.firstDayHeader = firstDayHeader;
    }
    
    /**
     * Setter to update the SpotData.
     * @param spotData New Spot data
     */
    public void setSpotData(final SpotData spotData) {
    	// Must be set before any footer row is bound. Rows already on screen change only when the
    	// list is refreshed.
    	this.spotData = spotData;
    }
    
    /**
     * Setter for the view mode.
     * @param mode The view mode, use MODE_* constants
     */
    public void setViewMode(final int mode) {
    	// Visible forecast rows keep their current option layout until they are rebound, because
    	// this setter does not notify the list.
    	this.viewMode = mode;
    }
 
}
