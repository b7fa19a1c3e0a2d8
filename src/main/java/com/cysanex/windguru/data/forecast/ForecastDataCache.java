/*
 * Caches per-spot weather model forecasts in three SQLite tables, one per group of models, and
 * reads them back as ForecastData keyed by forecast hour. getForecast and insertForecast pick the
 * reader or writer for a model's group, and hand wave models to WaveForecastDataCache. Several
 * models share one table. Each row's forecast_hour holds model.getId() * 1000 plus the real hour,
 * so each model owns a band of 1000 hour values per spot. Writers replace a model's whole band in
 * one transaction, while readers select a slice of that band and subtract the offset again.
 * mergeWithWaveForecast then attaches wave items to a wind forecast that has already been read.
 */
package com.cysanex.windguru.data.forecast;

import android.content.ContentValues;
import android.database.Cursor;

import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;
import com.cysanex.windguru.data.waveforecast.WaveForecastDataCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members: the table schemas and upgrade SQL sit next to the methods that read
 * and write those tables.
 */
public class ForecastDataCache {
	
	// ====================================================================== //
	// ****************************** forecast cache GFS ****************************** //
	
	public static final String FORECAST_GFS_TABLE_NAME = "GFS";
	
	/**
	 * Holds the spot id; with forecast_hour it forms the primary key, so a table keeps one row per
	 * spot and combined model/hour value.
	 */
	public static final String FORECAST_GFS_KEY = "key";
	/**
	 * Stores model.getId() * 1000 + hour rather than the bare hour, e.g. hour 6 of a model with id
	 * 3 is stored as 3006.
	 */
	public static final String FORECAST_GFS_HOUR = "forecast_hour";
	public static final String FORECAST_GFS_APCP = "apcp";			// precipitation
	public static final String FORECAST_GFS_TCDC = "tcdc";			// total cloud cover
	public static final String FORECAST_GFS_TMP = "tmp";			// temperature
	public static final String FORECAST_GFS_WINDSPD = "windspd";	// wind speed
	public static final String FORECAST_GFS_GUST = "gust";			// wind gust
	public static final String FORECAST_GFS_WINDDIR = "winddir";	// wind direction
	public static final String FORECAST_GFS_TMPE = "tpme";			// temperature corrected
	public static final String FORECAST_GFS_FLHGT = "flhgt";		// freezing level height
	public static final String FORECAST_GFS_SLP = "slp";			// sea level pressure
	public static final String FORECAST_GFS_HCDC = "hcdc";			// high cloud cover
	public static final String FORECAST_GFS_MCDC = "mcdc";			// middle cloud cover
	public static final String FORECAST_GFS_LCDC = "lcdc";			// low cloud cover
	public static final String FORECAST_GFS_RH = "rh";				// relative humidity
	
	/**
	 * Rain, wind speed and gust are REAL columns and are read with getDouble; the remaining value
	 * columns are INTEGER and are read with getInt.
	 */
	public static final String FORECAST_GFS_CREATE = "CREATE TABLE " + FORECAST_GFS_TABLE_NAME + "(" +
			FORECAST_GFS_KEY + " INTEGER, " +
			FORECAST_GFS_HOUR + " INTEGER, " +
			FORECAST_GFS_APCP + " REAL, " +
			FORECAST_GFS_TCDC + " INTEGER, " +
			FORECAST_GFS_TMP + " INTEGER, " +
			FORECAST_GFS_WINDSPD + " REAL, " +
			FORECAST_GFS_GUST + " REAL, " +
			FORECAST_GFS_WINDDIR + " INTEGER, " +
			FORECAST_GFS_TMPE + " INTEGER, " +
			FORECAST_GFS_FLHGT + " INTEGER, " +
			FORECAST_GFS_SLP + " INTEGER, " +
			FORECAST_GFS_HCDC + " INTEGER, " +
			FORECAST_GFS_MCDC + " INTEGER, " +
			FORECAST_GFS_LCDC + " INTEGER, " +
			FORECAST_GFS_RH + " INTEGER, " +
			"PRIMARY KEY (" + FORECAST_GFS_KEY + ", " + FORECAST_GFS_HOUR + ")" +
			");";
	
	// ====================================================================== //
	// ****************************** forecast cache NAM ****************************** //
	
	public static final String FORECAST_NAM_TABLE_NAME = "NAM";
	
	// ====================================================================== //
	// ****************************** forecast cache HRW ****************************** //
	
	public static final String FORECAST_HRW_TABLE_NAME = "HRW";
	
	/**
	 * Same key layout as the GFS table; HRW rows carry a one-hour rain value and have no gust,
	 * cloud layer or freezing level columns.
	 */
	public static final String FORECAST_HRW_KEY = "key";
	public static final String FORECAST_HRW_HOUR = "forecast_hour";
	public static final String FORECAST_HRW_APCP1 = "apcp1";			// precipitation
	public static final String FORECAST_HRW_TCDC = "tcdc";				// total cloud cover
	public static final String FORECAST_HRW_TMP = "tmp";				// temperature
	public static final String FORECAST_HRW_WINDSPD = "windspd";		// wind speed
	public static final String FORECAST_HRW_WINDDIR = "winddir";		// wind direction
	public static final String FORECAST_HRW_TMPE = "tpme";				// temperature corrected
	public static final String FORECAST_HRW_SLP = "slp";				// sea level pressure
	public static final String FORECAST_HRW_RH = "rh";					// relative humidity
	
	public static final String FORECAST_HRW_CREATE = "CREATE TABLE " + FORECAST_HRW_TABLE_NAME + "(" +
			FORECAST_HRW_KEY + " INTEGER, " +
			FORECAST_HRW_HOUR + " INTEGER, " +
			FORECAST_HRW_APCP1 + " REAL, " +
			FORECAST_HRW_TCDC + " INTEGER, " +
			FORECAST_HRW_TMP + " INTEGER, " +
			FORECAST_HRW_WINDSPD + " REAL, " +
			FORECAST_HRW_WINDDIR + " INTEGER, " +
			FORECAST_HRW_TMPE + " INTEGER, " +
			FORECAST_HRW_SLP + " INTEGER, " +
			FORECAST_HRW_RH + " INTEGER, " +
			"PRIMARY KEY (" + FORECAST_HRW_KEY + ", " + FORECAST_HRW_HOUR + ")" +
			");";
	
	// ====================================================================== //
	// ****************************** forecast cache MM5 ****************************** //
	
	public static final String FORECAST_MM5_TABLE_NAME = "MM5";
	

	// ====================================================================== //
	// ****************************** forecast cache WRF ****************************** //
	
	public static final String FORECAST_WRF_TABLE_NAME = "WRF";
	
	/**
	 * Used by the WRF models and the other one-hour models routed here in getForecast; unlike HRW
	 * it has gust, cloud layers and freezing level but no corrected temperature.
	 */
	public static final String FORECAST_WRF_KEY = "key";
	public static final String FORECAST_WRF_HOUR = "forecast_hour";
	public static final String FORECAST_WRF_APCP1 = "apcp1";			// precipitation
	public static final String FORECAST_WRF_TCDC = "tcdc";				// total cloud cover
	public static final String FORECAST_WRF_TMP = "tmp";				// temperature
	public static final String FORECAST_WRF_WINDSPD = "windspd";		// wind speed
	public static final String FORECAST_WRF_GUST = "gust";				// wind gust
	public static final String FORECAST_WRF_WINDDIR = "winddir";		// wind direction
	public static final String FORECAST_WRF_FLHGT = "flhgt";			// freezing level height
	public static final String FORECAST_WRF_SLP = "slp";				// sea level pressure
	public static final String FORECAST_WRF_RH = "rh";					// relative humidity
	public static final String FORECAST_WRF_HCDC = "hcdc";				// high cloud cover
	public static final String FORECAST_WRF_MCDC = "mcdc";				// middle cloud cover
	public static final String FORECAST_WRF_LCDC = "lcdc";				// low cloud cover
	
	public static final String FORECAST_WRF_CREATE = "CREATE TABLE " + FORECAST_WRF_TABLE_NAME + "(" +
			FORECAST_WRF_KEY + " INTEGER, " +
			FORECAST_WRF_HOUR + " INTEGER, " +
			FORECAST_WRF_APCP1 + " REAL, " +
			FORECAST_WRF_TCDC + " INTEGER, " +
			FORECAST_WRF_TMP + " INTEGER, " +
			FORECAST_WRF_WINDSPD + " REAL, " +
			FORECAST_WRF_GUST + " REAL, " +
			FORECAST_WRF_WINDDIR + " INTEGER, " +
			FORECAST_WRF_FLHGT + " INTEGER, " +
			FORECAST_WRF_SLP + " INTEGER, " +
			FORECAST_WRF_RH + " INTEGER, " +
			FORECAST_WRF_HCDC + " INTEGER, " +
			FORECAST_WRF_MCDC + " INTEGER, " +
			FORECAST_WRF_LCDC + " INTEGER, " +
			"PRIMARY KEY (" + FORECAST_WRF_KEY + ", " + FORECAST_WRF_HOUR + ")" +
			");";
	
	// ====================================================================== //
	// ****************************** db upgrades ****************************** //
	
	public static final String UPDATE_FORECAST_WRF_V11_1 = "ALTER TABLE " + FORECAST_WRF_TABLE_NAME + " ADD " + FORECAST_WRF_FLHGT + " INTEGER;";
	/**
	 * With the statement above, these add the freezing level, sea level pressure and humidity
	 * columns to an existing WRF table; SQLite rejects an ALTER ... ADD for a column that is
	 * already present, so they only suit tables lacking these columns.
	 */
	public static final String UPDATE_FORECAST_WRF_V11_2 = "ALTER TABLE " + FORECAST_WRF_TABLE_NAME + " ADD " + FORECAST_WRF_SLP + " INTEGER;";
	public static final String UPDATE_FORECAST_WRF_V11_3 = "ALTER TABLE " + FORECAST_WRF_TABLE_NAME + " ADD " + FORECAST_WRF_RH + " INTEGER;";
	
	// ====================================================================== //
	// ****************************** public methods ****************************** //
	
	public static final ForecastData getForecast(DbAdapter dbAdapter, int spotId, ModelEnum model, int startHour, int nbHours) {
		// Selects the table reader by model group. A model not listed yields null, and so does a
		// group reader that finds no cached rows.
		switch (model) {
			case GFS:
			case NAM12:
			case ICON_13:
				return getForecastGfsNam12Icon13(dbAdapter, spotId, model, startHour, nbHours);
			case NWW3_100:
			case NWW3_50:
			case EWAM_5:
			case GWAM_27:
				return WaveForecastDataCache.getWaveForecast(dbAdapter, spotId, model, startHour, nbHours);
			case HRW_4:
			case HRW_5:
			case HRWe:
			case HRWw:
			case HRW_5_PR:
				return getForecastHrw(dbAdapter, spotId, model, startHour, nbHours);
			case WRF_27:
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
			
			// The WRF cases above fall through to here, since all these models share the WRF table
			// and its reader.
			case NAM3:
			case ICON_7:
			case COSMO_2_2:
			case HIRLAM_7_5:
			case HARMONIE_2_5:
			case AROME_1_3:
			case AROME_2_5:
				return getForecastWrfNam3Icon7Cosmo2_2AromeHirlamHarmony(dbAdapter, spotId, model, startHour, nbHours);
			default:
				return null;
		}
	}
	
	/**
	 * Reads every requested model for one spot, starting at the hour that matches date, or at hour
	 * 0 when date is 0 or less. An init time of 0 is taken as no cached data, and the model is
	 * left out of the result. A model that has an init time but no rows is put in with a null
	 * value.
	 */
	public static final Map<ModelEnum, ForecastData> getForecastForModels(DbAdapter dbAdapter, SpotData spotData, List<ModelEnum> models, long date) {
		Map<ModelEnum, ForecastData> forecastsMap = new HashMap<>();
		long initTimestamp;
		for (ModelEnum currentModel : models) {
			// Wave and wind models keep their cycle init times in separate maps of spotInfo.
			if (ModelEnum.isWaveModel(currentModel)) {
				initTimestamp = spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(currentModel);
			} else {
				initTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(currentModel);
			}
			// check if we have the model data
			if (initTimestamp == 0) {
				continue;
			}
			int currentHour = 0;
			if (date > 0) {
				// Turns the wall-clock date into an hour offset from this model's cycle init, so
				// the read starts at the requested moment.
				currentHour = SpotData.getForecastHourOffset(date, currentModel, initTimestamp);
			}
			// nbHours 0 makes the reader return everything from currentHour to the end of the
			// model's band.
			forecastsMap.put(currentModel, ForecastDataCache.getForecast(dbAdapter, spotData.spotId, currentModel, currentHour, 0));
		}
		return forecastsMap;
	}
	
	/**
	 * Routes a forecast to the writer for its model group; models not listed match no case and
	 * nothing is written. forecastData must hold item types of that group, because each writer
	 * casts every item.
	 */
	public static final void insertForecast(DbAdapter dbAdapter, int spotId, ModelEnum model, ForecastData forecastData) {
		switch (model) {
			case GFS:
			case NAM12:
			case ICON_13:
				insertForecastGfsNam12Icon13(dbAdapter, spotId, model, forecastData);
				break;
			case NWW3_100:
			case NWW3_50:
			case EWAM_5:
			case GWAM_27:
				WaveForecastDataCache.insertWaveForecast(dbAdapter, spotId, model, forecastData);
				break;
			case HRW_4:
			case HRW_5:
			case HRWe:
			case HRWw:
			case HRW_5_PR:
				insertForecastHrw(dbAdapter, spotId, model, forecastData);
				break;
			case WRF_27:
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
				insertForecastWrfNam3Icon7Cosmo2_8(dbAdapter, spotId, model, forecastData);
				break;
		}
	}
	
	/**
	 * Gives each wind hour the wave item valid at the same moment. The two forecasts are aligned
	 * by absolute time in milliseconds, because the wind and wave cycles can start at different
	 * instants.
	 */
	public static final void mergeWithWaveForecast(ForecastData windForecast, long windInitTimestamp, ModelEnum waveModel, ForecastData waveForecast, long waveInitTimestamp) {
		int nbh = windForecast.data.size();
		long nbh_timestamps = waveModel.getHourIncrement();
		for (int i = 0; i < nbh; i++) {
			int hour = windForecast.data.keyAt(i);
			// Absolute time of this wind hour. Example: wind init 6 h after wave init, wind hour
			// 4, wave step 3. That is 10 h after wave init, and 10 / 3 * 3 = 9, so wave hour 9 is
			// attached.
			long daShouldBe = windInitTimestamp + 3600000L * hour;
			// wave hour matching the wind hour, rounded down to the model's hour step
			int shouldBeHoursSinceInit = (int)((daShouldBe - waveInitTimestamp) / 3600000L / nbh_timestamps * nbh_timestamps);
			ForecastDataViewItem windData = windForecast.getForecastByHour(hour);
			windData.forecastDataItemWave = (ForecastDataViewItemWave)waveForecast.getForecastByHour(shouldBeHoursSinceInit);
		}
	}
	
	// ====================================================================== //
	// ****************************** per-model methods ****************************** //
	
	public static final ForecastData getForecastGfsNam12Icon13(DbAdapter dbAdapter, int spotId, ModelEnum model, int startHour, int nbHours) {
		// This order sets the cursor indices read below; a new column must be appended here and
		// read at its new index.
		String [] columns = new String[] {
				FORECAST_GFS_HOUR, 		// 0
				FORECAST_GFS_APCP, 		// 1
				FORECAST_GFS_TCDC, 		// 2
				FORECAST_GFS_TMP, 		// 3
				FORECAST_GFS_WINDSPD, 	// 4
				FORECAST_GFS_GUST, 		// 5
				FORECAST_GFS_WINDDIR,	// 6
				FORECAST_GFS_TMPE,		// 7
				FORECAST_GFS_FLHGT,		// 8
				FORECAST_GFS_SLP,		// 9
				FORECAST_GFS_HCDC,		// 10
				FORECAST_GFS_MCDC,		// 11
				FORECAST_GFS_LCDC,		// 12
				FORECAST_GFS_RH, 		// 13
			};
		Cursor cursor = null;
		dbAdapter.open();
		try {
			// Start of this model's band in the shared table; every queried and stored hour is
			// shifted by it.
			int hourOffset = model.getId() * 1000;
			ForecastData forecastData = null;
			// With nbHours > 0 the read covers the half-open window [startHour, startHour +
			// nbHours). Otherwise it runs from startHour to the end of the band, e.g. id 2 and
			// start 12 select forecast_hour 2012 up to 2999.
			if (nbHours > 0) {
				cursor = dbAdapter.db.query(FORECAST_GFS_TABLE_NAME, columns, 
						FORECAST_GFS_KEY + " = " + spotId +
						" AND "+ FORECAST_GFS_HOUR + ">=" + (hourOffset + startHour) +
						" AND " + FORECAST_GFS_HOUR + "<" + (hourOffset + startHour + nbHours),
						null, null, null, null);
			} else {
				cursor = dbAdapter.db.query(FORECAST_GFS_TABLE_NAME, columns, 
						FORECAST_GFS_KEY + " = " + spotId +
						" AND " + FORECAST_GFS_HOUR + ">=" + (hourOffset + startHour) +
						" AND " + FORECAST_GFS_HOUR + "<" + (hourOffset + 1000),
						null, null, null, null);
			}
			// An empty result leaves forecastData null, so callers get null rather than an empty
			// ForecastData.
			if (cursor.moveToFirst()) {
				forecastData = new ForecastData();
				do {
					ForecastDataViewItemGfsNam12Icon13 forecastDataItemGfs = ForecastDataViewItemGfsNam12Icon13.newForecastDataViewItemGfsNam12Icon13(spotId, model);
					// Removes the band offset so the result is keyed by the model's own forecast
					// hour.
					forecastData.addForecastByHour(cursor.getInt(0) - hourOffset, forecastDataItemGfs);
					forecastDataItemGfs.rain3h = cursor.getDouble(1);
					forecastDataItemGfs.totalCloudCover = cursor.getInt(2);
					forecastDataItemGfs.temperature = cursor.getInt(3);
					forecastDataItemGfs.windSpeed = cursor.getDouble(4);
					forecastDataItemGfs.windGust = cursor.getDouble(5);
					forecastDataItemGfs.windDirection = cursor.getInt(6);
					forecastDataItemGfs.temperatureCorrected = cursor.getInt(7);
					forecastDataItemGfs.freezingLevelHeight = cursor.getInt(8);
					forecastDataItemGfs.seaLevelPressure = cursor.getInt(9);
					forecastDataItemGfs.highCloudCover = cursor.getInt(10);
					forecastDataItemGfs.middleCloudCover = cursor.getInt(11);
					forecastDataItemGfs.lowCloudCover = cursor.getInt(12);
					forecastDataItemGfs.relativeHumidity = cursor.getInt(13);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return forecastData;
		} finally {
			// Runs even when the query throws, pairing every open above with a close.
			dbAdapter.close();
		}
	}
	
	/**
	 * Same steps as the GFS reader against the HRW table, filling ForecastDataViewItemHrw items
	 * whose rain is a one-hour value.
	 */
	public static final ForecastData getForecastHrw(DbAdapter dbAdapter, int spotId, ModelEnum model, int startHour, int nbHours) {
		String [] columns = new String[] {
				FORECAST_HRW_HOUR, 		// 0
				FORECAST_HRW_APCP1, 	// 1
				FORECAST_HRW_TCDC, 		// 2
				FORECAST_HRW_TMP, 		// 3
				FORECAST_HRW_WINDSPD, 	// 4
				FORECAST_HRW_WINDDIR,	// 5
				FORECAST_HRW_TMPE,		// 6
				FORECAST_HRW_SLP,		// 7
				FORECAST_HRW_RH, 		// 8
			};
		Cursor cursor = null;
		dbAdapter.open();
		try {
			int hourOffset = model.getId() * 1000;
			ForecastData forecastData = null;
			if (nbHours > 0) {
				cursor = dbAdapter.db.query(FORECAST_HRW_TABLE_NAME, columns, 
						FORECAST_HRW_KEY + " = " + spotId +
						" AND " + FORECAST_HRW_HOUR + " >= " + (hourOffset + startHour) +
						" AND " + FORECAST_HRW_HOUR + "<" + (hourOffset + startHour + nbHours),
						null, null, null, null);
			} else {
				cursor = dbAdapter.db.query(FORECAST_HRW_TABLE_NAME, columns, 
						FORECAST_HRW_KEY + " = " + spotId +
						" AND " + FORECAST_HRW_HOUR + " >= " + (hourOffset + startHour) +
						" AND " + FORECAST_HRW_HOUR + "<" + (hourOffset + 1000),
						null, null, null, null);
			}
			if (cursor.moveToFirst()) {
				forecastData = new ForecastData();
				do {
					ForecastDataViewItemHrw forecastDataItemHrw = ForecastDataViewItemHrw.newForecastDataViewItemHrw(spotId, model);
					forecastData.addForecastByHour(cursor.getInt(0) - hourOffset, forecastDataItemHrw);
					forecastDataItemHrw.rain1h = cursor.getDouble(1);
					forecastDataItemHrw.totalCloudCover = cursor.getInt(2);
					forecastDataItemHrw.temperature = cursor.getInt(3);
					forecastDataItemHrw.windSpeed = cursor.getDouble(4);
					forecastDataItemHrw.windDirection = cursor.getInt(5);
					forecastDataItemHrw.temperatureCorrected = cursor.getInt(6);
					forecastDataItemHrw.seaLevelPressure = cursor.getInt(7);
					forecastDataItemHrw.relativeHumidity = cursor.getInt(8);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return forecastData;
		} finally {
			dbAdapter.close();
		}
	}
	
	/**
	 * Same steps against the WRF table, filling items made by the ForecastDataViewItem1HModels
	 * factory.
	 */
	public static final ForecastData getForecastWrfNam3Icon7Cosmo2_2AromeHirlamHarmony(DbAdapter dbAdapter, int spotId, ModelEnum model, int startHour, int nbHours) {
		// Here the cloud layers come before freezing level, unlike in the table definition; the
		// getInt indices below follow this array, not the table order.
		String [] columns = new String[] {
				FORECAST_WRF_HOUR,
				FORECAST_WRF_APCP1,
				FORECAST_WRF_TCDC,
				FORECAST_WRF_TMP,
				FORECAST_WRF_WINDSPD,
				FORECAST_WRF_GUST,
				FORECAST_WRF_WINDDIR,
				FORECAST_WRF_HCDC,
				FORECAST_WRF_MCDC,
				FORECAST_WRF_LCDC,
				FORECAST_WRF_FLHGT,
				FORECAST_WRF_SLP,
				FORECAST_WRF_RH,
			};
		Cursor cursor = null;
		dbAdapter.open();
		try {
			ForecastData forecastData = null;
			int hourOffset = model.getId() * 1000;
			if (nbHours > 0) {
				cursor = dbAdapter.db.query(FORECAST_WRF_TABLE_NAME, columns, 
						FORECAST_WRF_KEY + " = " + spotId +
						" AND " + FORECAST_WRF_HOUR + " >= " + (hourOffset + startHour) +
						" AND "+ FORECAST_WRF_HOUR + "<" + (hourOffset + startHour + nbHours),
						null, null, null, null);
			} else {
				cursor = dbAdapter.db.query(FORECAST_WRF_TABLE_NAME, columns, 
						FORECAST_WRF_KEY + " = " + spotId +
						" AND " + FORECAST_WRF_HOUR + " >= " + (hourOffset + startHour) +
						" AND "+ FORECAST_WRF_HOUR + "<" + (hourOffset + 1000),
						null, null, null, null);
			}
			if (cursor.moveToFirst()) {
				forecastData = new ForecastData();
				do {
					ForecastDataViewItem1HModels forecastDataItemWfrNam = ForecastDataViewItem1HModels.newForecastDataViewItemWrfNam3Icon7Cosmo2_8(spotId, model);
					forecastData.addForecastByHour(cursor.getInt(0) - hourOffset, forecastDataItemWfrNam);
					forecastDataItemWfrNam.rain1h = cursor.getDouble(1);
					forecastDataItemWfrNam.totalCloudCover = cursor.getInt(2);
					forecastDataItemWfrNam.temperature = cursor.getInt(3);
					forecastDataItemWfrNam.windSpeed = cursor.getDouble(4);
					forecastDataItemWfrNam.windGust = cursor.getDouble(5);
					forecastDataItemWfrNam.windDirection = cursor.getInt(6);
					forecastDataItemWfrNam.highCloudCover = cursor.getInt(7);
					forecastDataItemWfrNam.middleCloudCover = cursor.getInt(8);
					forecastDataItemWfrNam.lowCloudCover = cursor.getInt(9);
					forecastDataItemWfrNam.freezingLevelHeight = cursor.getInt(10);
					forecastDataItemWfrNam.seaLevelPressure = cursor.getInt(11);
					forecastDataItemWfrNam.relativeHumidity = cursor.getInt(12);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return forecastData;
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * Replaces all rows of this spot and model in the GFS table with forecastData. The delete and
	 * the inserts run in one transaction, and setTransactionSuccessful is reached only after the
	 * last insert. If any step throws, endTransaction rolls back and the previous rows stay.
	 */
	public static final void insertForecastGfsNam12Icon13(DbAdapter dbAdapter, int spotId, ModelEnum model, ForecastData forecastData) {
		dbAdapter.open();
		try {
			ContentValues initialValues;
			dbAdapter.db.beginTransaction();
			
			int hourOffset = model.getId() * 1000;
			// Clearing the whole band first drops hours from an earlier run that the new forecast
			// lacks. It also keeps the inserts from colliding with the (key, forecast_hour)
			// primary key.
			dbAdapter.db.delete(FORECAST_GFS_TABLE_NAME,
					FORECAST_GFS_KEY + " = " + spotId +
					" AND " + FORECAST_GFS_HOUR + ">=" + hourOffset +
					" AND " + FORECAST_GFS_HOUR + "<" + (hourOffset + 1000),
					null);
			
			// One ContentValues is reused for every row; clear() keeps the previous hour's values
			// out of the next row.
			initialValues = new ContentValues();
			for (int i = 0, nbi = forecastData.data.size(); i < nbi; i++) {
				int hours = forecastData.data.keyAt(i);
				// The cast needs GFS-group items; any other item type throws ClassCastException,
				// and the transaction is rolled back.
				ForecastDataViewItemGfsNam12Icon13 forecastDataItem = (ForecastDataViewItemGfsNam12Icon13)forecastData.getForecastByHour(hours);
				initialValues.clear();
				initialValues.put(FORECAST_GFS_KEY, spotId);
				// Hours must stay below 1000 to remain inside this model's band; e.g. hour 1005
				// for id 3 would be stored as 4005, which is in id 4's band.
				initialValues.put(FORECAST_GFS_HOUR, hours + hourOffset);
				initialValues.put(FORECAST_GFS_APCP, forecastDataItem.rain3h);
				initialValues.put(FORECAST_GFS_TCDC, forecastDataItem.totalCloudCover);
				initialValues.put(FORECAST_GFS_TMP, forecastDataItem.temperature);
				initialValues.put(FORECAST_GFS_TMPE, forecastDataItem.temperatureCorrected);
				initialValues.put(FORECAST_GFS_WINDSPD, forecastDataItem.windSpeed);
				initialValues.put(FORECAST_GFS_GUST, forecastDataItem.windGust);
				initialValues.put(FORECAST_GFS_WINDDIR, forecastDataItem.windDirection);
				initialValues.put(FORECAST_GFS_FLHGT, forecastDataItem.freezingLevelHeight);
				initialValues.put(FORECAST_GFS_SLP, forecastDataItem.seaLevelPressure);
				initialValues.put(FORECAST_GFS_HCDC, forecastDataItem.highCloudCover);
				initialValues.put(FORECAST_GFS_MCDC, forecastDataItem.middleCloudCover);
				initialValues.put(FORECAST_GFS_LCDC, forecastDataItem.lowCloudCover);
				initialValues.put(FORECAST_GFS_RH, forecastDataItem.relativeHumidity);
				dbAdapter.db.insert(FORECAST_GFS_TABLE_NAME, null, initialValues);
			}
			dbAdapter.db.setTransactionSuccessful();
		} finally {
			// The transaction is ended before the adapter is closed, so it finishes on the still
			// open database.
			dbAdapter.db.endTransaction();
			dbAdapter.close();
		}
	}
	
	/**
	 * Same replace-in-one-transaction steps as the GFS writer, applied to the HRW table and its
	 * smaller column set.
	 */
	public static final void insertForecastHrw(DbAdapter dbAdapter, int spotId, ModelEnum model, ForecastData forecastData) {
		dbAdapter.open();
		try {
			ContentValues initialValues;
			dbAdapter.db.beginTransaction();
			
			int hourOffset = model.getId() * 1000;
			dbAdapter.db.delete(FORECAST_HRW_TABLE_NAME,
					FORECAST_HRW_KEY + " = " + spotId +
					" AND " + FORECAST_HRW_HOUR + ">=" + hourOffset +
					" AND " + FORECAST_HRW_HOUR + "<" + (hourOffset + 1000),
					null);
			
			initialValues = new ContentValues();
			for (int i = 0, nbi = forecastData.data.size(); i < nbi; i++) {
				int hours = forecastData.data.keyAt(i);
				// HRW-group items are required here; other item types fail the cast and roll back
				// the whole write.
				ForecastDataViewItemHrw forecastDataItem = (ForecastDataViewItemHrw) forecastData.getForecastByHour(hours);
				initialValues.clear();
				initialValues.put(FORECAST_HRW_KEY, spotId);
				initialValues.put(FORECAST_HRW_HOUR, hours + hourOffset);
				initialValues.put(FORECAST_HRW_APCP1, forecastDataItem.rain1h);
				initialValues.put(FORECAST_HRW_TCDC, forecastDataItem.totalCloudCover);
				initialValues.put(FORECAST_HRW_TMP, forecastDataItem.temperature);
				initialValues.put(FORECAST_HRW_TMPE, forecastDataItem.temperatureCorrected);
				initialValues.put(FORECAST_HRW_WINDSPD, forecastDataItem.windSpeed);
				initialValues.put(FORECAST_HRW_WINDDIR, forecastDataItem.windDirection);
				initialValues.put(FORECAST_HRW_SLP, forecastDataItem.seaLevelPressure);
				initialValues.put(FORECAST_HRW_RH, forecastDataItem.relativeHumidity);
				dbAdapter.db.insert(FORECAST_HRW_TABLE_NAME, null, initialValues);
			}
			dbAdapter.db.setTransactionSuccessful();
		} finally {
			dbAdapter.db.endTransaction();
			dbAdapter.close();
		}
	}
	
	/**
	 * Same replace steps for the WRF table, used for every model that insertForecast routes to the
	 * WRF group.
	 */
	public static final void insertForecastWrfNam3Icon7Cosmo2_8(DbAdapter dbAdapter, int spotId, ModelEnum model, ForecastData forecastData) {
		dbAdapter.open();
		try {
			ContentValues initialValues;
			dbAdapter.db.beginTransaction();
			
			int hourOffset = model.getId() * 1000;
			dbAdapter.db.delete(FORECAST_WRF_TABLE_NAME,
					FORECAST_WRF_KEY + " = " + spotId +
					" AND " + FORECAST_WRF_HOUR + ">=" + hourOffset +
					" AND " + FORECAST_WRF_HOUR + "<" + (hourOffset + 1000),
					null);
			
			initialValues = new ContentValues();
			for (int i = 0, nbi = forecastData.data.size(); i < nbi; i++) {
				int hours = forecastData.data.keyAt(i);
				// The items must come from the ForecastDataViewItem1HModels type, which is what
				// the WRF reader builds.
				ForecastDataViewItem1HModels forecastDataItem = (ForecastDataViewItem1HModels) forecastData.getForecastByHour(hours);
				initialValues.clear();
				initialValues.put(FORECAST_WRF_KEY, spotId);
				initialValues.put(FORECAST_WRF_HOUR, hours + hourOffset);
				initialValues.put(FORECAST_WRF_APCP1, forecastDataItem.rain1h);
				initialValues.put(FORECAST_WRF_TCDC, forecastDataItem.totalCloudCover);
				initialValues.put(FORECAST_WRF_TMP, forecastDataItem.temperature);
				initialValues.put(FORECAST_WRF_WINDSPD, forecastDataItem.windSpeed);
				initialValues.put(FORECAST_WRF_GUST, forecastDataItem.windGust);
				initialValues.put(FORECAST_WRF_WINDDIR, forecastDataItem.windDirection);
				initialValues.put(FORECAST_WRF_HCDC, forecastDataItem.highCloudCover);
				initialValues.put(FORECAST_WRF_MCDC, forecastDataItem.middleCloudCover);
				initialValues.put(FORECAST_WRF_LCDC, forecastDataItem.lowCloudCover);
				initialValues.put(FORECAST_WRF_FLHGT, forecastDataItem.freezingLevelHeight);
				initialValues.put(FORECAST_WRF_SLP, forecastDataItem.seaLevelPressure);
				initialValues.put(FORECAST_WRF_RH, forecastDataItem.relativeHumidity);
				dbAdapter.db.insert(FORECAST_WRF_TABLE_NAME, null, initialValues);
			}
			dbAdapter.db.setTransactionSuccessful();
		} finally {
			dbAdapter.db.endTransaction();
			dbAdapter.close();
		}
	}
}
