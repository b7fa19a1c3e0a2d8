/*
 * Caches webcam entries per spot in the Cam SQLite table, keyed by spot id and webcam id.
 * saveWebcams writes each entry by deleting its row and inserting it again, and removeWebcams
 * deletes chosen ids. getWebcams reads a spot's entries newest first and attaches one Location
 * built from the spot's coordinates. Each method opens the DbAdapter and closes it in a finally
 * block, and both writers run all their changes in one transaction.
 */
package com.cysanex.windguru.data.webcam;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.cysanex.windguru.data.DbAdapter;

import java.util.ArrayList;
import java.util.List;

public class WebcamDataCache {

	/**
	 * Cam table
	 */
	public static final String  CAM_TABLE_NAME     = "Cam";
	public static final String  CAM_SPOT_ID        = "spot_id";
	public static final String  CAM_ID             = "id";
	public static final String  CAM_INDEX          = "cam_index";
	public static final String  CAM_USER_NAME      = "user_name";
	public static final String  CAM_URL            = "url";
	public static final String  CAM_EXTERNAL_URL   = "external_url";
	public static final String  CAM_TITLE          = "title";
	/**
	 * The latitude and longitude columns hold the integer values from getLatitudeE6 and
	 * getLongitudeE6, although the column names lack the E6 suffix.
	 */
	public static final String  CAM_LATITUDE_E6    = "latitude";
	public static final String  CAM_LONGITUDE_E6   = "longitude";
	/**
	 * Written from getUtcTimestampS and read back with getLong. getWebcams sorts on this column in
	 * descending order.
	 */
	public static final String  CAM_LAST_UPDATE_S  = "last_update";
	
	/**
	 * The composite primary key (spot_id, id) allows the same webcam under several spots but only
	 * once per spot.
	 */
	public static final String  CAM_CREATE         = "CREATE TABLE " + CAM_TABLE_NAME + "(" + CAM_SPOT_ID + " INTEGER, " //
                                                          + CAM_ID + " INTEGER, " 
                                                          + CAM_INDEX + " INTEGER, " 
                                                          + CAM_USER_NAME + " TEXT, " 
                                                          + CAM_URL + " TEXT, " 
                                                          + CAM_EXTERNAL_URL + " TEXT, " 
                                                          + CAM_TITLE + " TEXT, " 
                                                          + CAM_LATITUDE_E6 + " INTEGER, " 
                                                          + CAM_LONGITUDE_E6 + " INTEGER, " 
                                                          + CAM_LAST_UPDATE_S + " TIMESTAMP, "
                                                          + "PRIMARY KEY (" + CAM_SPOT_ID + ", " + CAM_ID + "));";

	/**
	 * Adds external_url to an existing Cam table that does not yet have it.
	 */
	public static final String  UPDATE_CAM_V10     = "ALTER TABLE " + CAM_TABLE_NAME + " ADD " + CAM_EXTERNAL_URL + " TEXT;";

	/**
	 * Always returns a list, which is empty when the spot has no rows. Entries come in descending
	 * last_update order, newest first.
	 */
	public static final List<WebcamDataViewItem> getWebcams(DbAdapter dbAdapter, int spotId, String spotName, double spotLatitude, double spotLongitude) {
		final List<WebcamDataViewItem> res = new ArrayList<>();
		dbAdapter.open();
		try {
			String where;
			String[] columns;
			final String orderBy = CAM_LAST_UPDATE_S + " DESC";

			// The order of this array matches the argument order of newForDb below, from index 0
			// (id) to index 6 (last_update).
			columns = new String[] { CAM_ID,
			                         CAM_TITLE,
			                         CAM_URL,
			                         CAM_EXTERNAL_URL,
			                         CAM_LATITUDE_E6,
			                         CAM_LONGITUDE_E6,
			                         CAM_LAST_UPDATE_S };
			where = CAM_SPOT_ID + " = " + spotId;
			final Cursor c = dbAdapter.db.query(CAM_TABLE_NAME, columns, where, null, null, null,
					orderBy);
		        if (c.moveToFirst()) {
		            // Created only when at least one row exists. The same Location instance is
		            // shared by every returned item.
		            final Location spotLocation = new Location("spot");
		            spotLocation.setLatitude(spotLatitude);
		            spotLocation.setLongitude(spotLongitude);
		            do {
		                final WebcamDataViewItem webcamDataViewItem = WebcamDataViewItem.newForDb(//
                                          spotId, //
                                          spotName, //
		                                     c.getInt(0), //
		                                     c.getString(1), //
		                                     c.getString(2), //
                                          c.getString(3), //
                                          c.getInt(4), //
		                                     c.getInt(5), //
		                                     c.getLong(6));
		                // Every item shares this one object, so a change made through one item is
		                // seen by all of them.
		                webcamDataViewItem.spotLocation = spotLocation;
		                res.add(webcamDataViewItem);
		            } while (c.moveToNext());
		        }
			c.close();
		} finally {
			dbAdapter.close();
		}

		return res;
	}

	/**
	 * Runs one delete per id in a single transaction. An id that is not stored deletes nothing,
	 * and an empty list commits with no changes. A null element throws on intValue, and the
	 * transaction rolls back.
	 */
	public static final void removeWebcams(DbAdapter dbAdapter, int spotId, List<Integer> webcamIds) {
		dbAdapter.open();
		try {
			dbAdapter.db.beginTransaction();
		   for (Integer webcamId : webcamIds) {
		      int webcamIdValue = webcamId.intValue();
		      String where = CAM_SPOT_ID + "=" + spotId + " AND " + CAM_ID + "=" + webcamIdValue;
		      dbAdapter.db.delete(CAM_TABLE_NAME, where, null);
		   }
	      dbAdapter.db.setTransactionSuccessful();
		} finally {
	      dbAdapter.db.endTransaction();
			dbAdapter.close();
		}
	}

	
	/**
	 * Writes each item as a replace by deleting its (spot, id) row and inserting it again. If the
	 * list has duplicate ids, the last one wins. Rows for ids not in the list are left alone.
	 * Columns not put here, such as cam_index and user_name, are NULL after the write.
	 */
	public static final void saveWebcams(DbAdapter dbAdapter, int spotId, List<WebcamDataViewItem> webcamDataViewItems) {
		dbAdapter.open();
		try {
			dbAdapter.db.beginTransaction();
		   String where;
		   for (WebcamDataViewItem webcamDataViewItem : webcamDataViewItems) {
             where = CAM_SPOT_ID + " = " + spotId + " AND " + CAM_ID + " = " + webcamDataViewItem.getId();
             dbAdapter.db.delete(CAM_TABLE_NAME, where, null);
             // A new ContentValues is created for each item, so no value from a previous item can
             // leak into the next row.
             final ContentValues contentValues = new ContentValues();
             contentValues.put(CAM_SPOT_ID, spotId);
		      contentValues.put(CAM_ID, webcamDataViewItem.getId());
		      contentValues.put(CAM_URL, webcamDataViewItem.getCurrentUrlImage());
			   contentValues.put(CAM_EXTERNAL_URL, webcamDataViewItem.getUrlExternal());
			   contentValues.put(CAM_TITLE, webcamDataViewItem.getTitle());
			   contentValues.put(CAM_LATITUDE_E6, webcamDataViewItem.getLatitudeE6());
			   contentValues.put(CAM_LONGITUDE_E6, webcamDataViewItem.getLongitudeE6());
			   contentValues.put(CAM_LAST_UPDATE_S, webcamDataViewItem.getUtcTimestampS());
             dbAdapter.db.insert(CAM_TABLE_NAME, null, contentValues);
		   }
	      // All deletes and inserts commit together, or none do if an exception is thrown first.
	      dbAdapter.db.setTransactionSuccessful();
		} finally {
	      dbAdapter.db.endTransaction();
			dbAdapter.close();
		}
	}

}
