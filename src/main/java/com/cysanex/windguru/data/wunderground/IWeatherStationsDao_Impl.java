/*
 * Implements the weather-station store on a Room database. The constructor prepares three
 * statements once: an insert, a delete keyed on spot id plus uid, and a delete of every row for a
 * spot. Each write runs inside its own transaction, and the read maps cursor rows back into
 * WeatherStationViewItem objects. The nested public-station and airport objects are flattened into
 * pws_ and airport_ columns. A null nested object is written as all-NULL columns, and on read an
 * all-NULL group is turned back into null.
 */
package com.cysanex.windguru.data.wunderground;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationJson;

import java.util.ArrayList;
import java.util.List;

public final class IWeatherStationsDao_Impl implements IWeatherStationsDao {
  /**
   * The database that every statement here runs on and takes its transactions from.
   */
  public final RoomDatabase __db;

  /**
   * Reusable statement used by insertAll. Its OR ABORT clause makes a constraint conflict raise an
   * error instead of replacing the row.
   */
  public final EntityInsertionAdapter<WeatherStationViewItem> __insertionAdapterOfWeatherStationViewItem;

  /**
   * Reusable statement used by deleteAll; it matches rows on spot_id and uid together.
   */
  public final EntityDeletionOrUpdateAdapter<WeatherStationViewItem> __deletionAdapterOfWeatherStationViewItem;

  /**
   * One shared compiled statement; deleteAllFromSpot acquires it and must release it after each
   * use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllFromSpot;

  public IWeatherStationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeatherStationViewItem = new EntityInsertionAdapter<WeatherStationViewItem>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders; their order must match bind indices 1 to 16 below, or values land
        // in the wrong columns.
        return "INSERT OR ABORT INTO `WeatherStations` (`spot_id`,`is_airport`,`uid`,`title`,`distance_from_spot`,`pws_neighborhood`,`pws_city`,`pws_state`,`pws_country`,`pws_lat`,`pws_lon`,`airport_city`,`airport_state`,`airport_country`,`airport_lat`,`airport_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherStationViewItem value) {
        stmt.bindLong(1, value.spotId);
        final int _tmp;
        // Booleans are stored as 1 or 0; getWeatherStations reads any nonzero value back as true.
        _tmp = value.isAirportWeatherStation ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uid);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        // This distance is what getWeatherStations sorts on.
        stmt.bindDouble(5, value.distanceFromSpotInKm);
        final PublicWeatherStationJson _tmpPublicWeatherStationJson = value.publicWeatherStationJson;
        // A public station fills columns 6 to 11. Its lat and lon are primitive doubles, so a
        // present object always writes numbers, at least 0.0, and never leaves all six columns
        // NULL.
        if (_tmpPublicWeatherStationJson != null) {
          if (_tmpPublicWeatherStationJson.neighborhood == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpPublicWeatherStationJson.neighborhood);
          }
          if (_tmpPublicWeatherStationJson.city == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpPublicWeatherStationJson.city);
          }
          if (_tmpPublicWeatherStationJson.state == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpPublicWeatherStationJson.state);
          }
          if (_tmpPublicWeatherStationJson.country == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpPublicWeatherStationJson.country);
          }
          stmt.bindDouble(10, _tmpPublicWeatherStationJson.lat);
          stmt.bindDouble(11, _tmpPublicWeatherStationJson.lon);
        } else {
          // An absent public station leaves every pws_ column NULL, which is the exact pattern the
          // read side checks to restore null.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        final AirportWeatherStationJson _tmpAirportWeatherStationJson = value.airportWeatherStationJson;
        // An airport station fills columns 12 to 16 the same way, with primitive lat and lon.
        if (_tmpAirportWeatherStationJson != null) {
          if (_tmpAirportWeatherStationJson.city == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAirportWeatherStationJson.city);
          }
          if (_tmpAirportWeatherStationJson.state == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAirportWeatherStationJson.state);
          }
          if (_tmpAirportWeatherStationJson.country == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAirportWeatherStationJson.country);
          }
          stmt.bindDouble(15, _tmpAirportWeatherStationJson.lat);
          stmt.bindDouble(16, _tmpAirportWeatherStationJson.lon);
        } else {
          // An absent airport station leaves all five airport_ columns NULL, matching the null
          // test in getWeatherStations.
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfWeatherStationViewItem = new EntityDeletionOrUpdateAdapter<WeatherStationViewItem>(__db) {
      @Override
      public String createQuery() {
        // Both keys must match. SQL "uid = NULL" is never true, so an item with a null uid deletes
        // no row.
        return "DELETE FROM `WeatherStations` WHERE `spot_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherStationViewItem value) {
        stmt.bindLong(1, value.spotId);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
      }
    };
    this.__preparedStmtOfDeleteAllFromSpot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every station row for the bound spot, whatever its uid.
        final String _query = "DELETE FROM WeatherStations WHERE spot_id= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<WeatherStationViewItem> weatherStations) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeatherStationViewItem.insert(weatherStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<WeatherStationViewItem> weatherStations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the keyed delete once per item, all within this single transaction.
      __deletionAdapterOfWeatherStationViewItem.handleMultiple(weatherStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromSpot(int spotId) {
    __db.assertNotSuspendingTransaction();
    // The spot id is bound before the transaction starts. release in the finally block hands the
    // shared statement back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromSpot.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, spotId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used; a spot with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromSpot.release(_stmt);
    }
  }

  @Override
  public List<WeatherStationViewItem> getWeatherStations(int spotId) {
    // Nearest stations first; rows with equal distance have no guaranteed order.
    final String _sql = "SELECT * FROM WeatherStations WHERE spot_id = ? ORDER BY distance_from_spot ASC";
    // Takes a pooled query sized for one argument; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spotId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name, before the loop. A missing column throws
      // here, before any row is read.
      final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
      final int _cursorIndexOfIsAirportWeatherStation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_airport");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDistanceFromSpotInKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_from_spot");
      final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_neighborhood");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_country");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "pws_lon");
      final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_city");
      final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_state");
      final int _cursorIndexOfCountry_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_country");
      final int _cursorIndexOfLat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_lat");
      final int _cursorIndexOfLon_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_lon");
      // Sized from the row count; a spot with no rows gives an empty list, never null.
      final List<WeatherStationViewItem> _result = new ArrayList<WeatherStationViewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeatherStationViewItem _item;
        final AirportWeatherStationJson _tmpAirportWeatherStationJson;
        // The airport object is rebuilt when any of its five columns is non-NULL. For example, a
        // row with only airport_city set yields an object with that city and null state and
        // country.
        if ((_cursor.isNull(_cursorIndexOfCity_1) && _cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfCountry_1) && _cursor.isNull(_cursorIndexOfLat_1) && _cursor.isNull(_cursorIndexOfLon_1))) {
          _tmpAirportWeatherStationJson = null;
        } else {
          _tmpAirportWeatherStationJson = new AirportWeatherStationJson();
          _tmpAirportWeatherStationJson.city = _cursor.getString(_cursorIndexOfCity_1);
          _tmpAirportWeatherStationJson.state = _cursor.getString(_cursorIndexOfState_1);
          _tmpAirportWeatherStationJson.country = _cursor.getString(_cursorIndexOfCountry_1);
          _tmpAirportWeatherStationJson.lat = _cursor.getDouble(_cursorIndexOfLat_1);
          _tmpAirportWeatherStationJson.lon = _cursor.getDouble(_cursorIndexOfLon_1);
        }
        _item = new WeatherStationViewItem();
        _item.spotId = _cursor.getInt(_cursorIndexOfSpotId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAirportWeatherStation);
        // Any nonzero stored value counts as an airport station.
        _item.isAirportWeatherStation = _tmp != 0;
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.distanceFromSpotInKm = _cursor.getDouble(_cursorIndexOfDistanceFromSpotInKm);
        final PublicWeatherStationJson _tmpPublicWeatherStationJson;
        // Same rule for the six pws_ columns: the object stays null only when all of them are
        // NULL.
        if ((_cursor.isNull(_cursorIndexOfNeighborhood) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon))) {
          _tmpPublicWeatherStationJson = null;
        } else {
          _tmpPublicWeatherStationJson = new PublicWeatherStationJson();
          _tmpPublicWeatherStationJson.neighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
          _tmpPublicWeatherStationJson.city = _cursor.getString(_cursorIndexOfCity);
          _tmpPublicWeatherStationJson.state = _cursor.getString(_cursorIndexOfState);
          _tmpPublicWeatherStationJson.country = _cursor.getString(_cursorIndexOfCountry);
          _tmpPublicWeatherStationJson.lat = _cursor.getDouble(_cursorIndexOfLat);
          _tmpPublicWeatherStationJson.lon = _cursor.getDouble(_cursorIndexOfLon);
        }
        _item.publicWeatherStationJson = _tmpPublicWeatherStationJson;
        _item.airportWeatherStationJson = _tmpAirportWeatherStationJson;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
