package com.cysanex.windguru.data.wunderground;

import android.database.Cursor;

import b.s.b_2;
import b.s.c_2;
import b.s.j;
import b.s.m;
import b.s.p;
import b.u.a.f_2;

import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationJson;

import java.util.ArrayList;
import java.util.List;

public final class IWeatherStationsDao_Impl implements IWeatherStationsDao {
  public final j __db;

  public final c_2<WeatherStationViewItem> __insertionAdapterOfWeatherStationViewItem;

  public final b_2<WeatherStationViewItem> __deletionAdapterOfWeatherStationViewItem;

  public final p __preparedStmtOfDeleteAllFromSpot;

  public IWeatherStationsDao_Impl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeatherStationViewItem = new c_2<WeatherStationViewItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `WeatherStations` (`spot_id`,`is_airport`,`uid`,`title`,`distance_from_spot`,`pws_neighborhood`,`pws_city`,`pws_state`,`pws_country`,`pws_lat`,`pws_lon`,`airport_city`,`airport_state`,`airport_country`,`airport_lat`,`airport_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, WeatherStationViewItem value) {
        stmt.a(1, value.spotId);
        final int _tmp;
        _tmp = value.isAirportWeatherStation ? 1 : 0;
        stmt.a(2, _tmp);
        if (value.uid == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.uid);
        }
        if (value.title == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.title);
        }
        stmt.a(5, value.distanceFromSpotInKm);
        final PublicWeatherStationJson _tmpPublicWeatherStationJson = value.publicWeatherStationJson;
        if (_tmpPublicWeatherStationJson != null) {
          if (_tmpPublicWeatherStationJson.neighborhood == null) {
            stmt.a(6);
          } else {
            stmt.a(6, _tmpPublicWeatherStationJson.neighborhood);
          }
          if (_tmpPublicWeatherStationJson.city == null) {
            stmt.a(7);
          } else {
            stmt.a(7, _tmpPublicWeatherStationJson.city);
          }
          if (_tmpPublicWeatherStationJson.state == null) {
            stmt.a(8);
          } else {
            stmt.a(8, _tmpPublicWeatherStationJson.state);
          }
          if (_tmpPublicWeatherStationJson.country == null) {
            stmt.a(9);
          } else {
            stmt.a(9, _tmpPublicWeatherStationJson.country);
          }
          stmt.a(10, _tmpPublicWeatherStationJson.lat);
          stmt.a(11, _tmpPublicWeatherStationJson.lon);
        } else {
          stmt.a(6);
          stmt.a(7);
          stmt.a(8);
          stmt.a(9);
          stmt.a(10);
          stmt.a(11);
        }
        final AirportWeatherStationJson _tmpAirportWeatherStationJson = value.airportWeatherStationJson;
        if (_tmpAirportWeatherStationJson != null) {
          if (_tmpAirportWeatherStationJson.city == null) {
            stmt.a(12);
          } else {
            stmt.a(12, _tmpAirportWeatherStationJson.city);
          }
          if (_tmpAirportWeatherStationJson.state == null) {
            stmt.a(13);
          } else {
            stmt.a(13, _tmpAirportWeatherStationJson.state);
          }
          if (_tmpAirportWeatherStationJson.country == null) {
            stmt.a(14);
          } else {
            stmt.a(14, _tmpAirportWeatherStationJson.country);
          }
          stmt.a(15, _tmpAirportWeatherStationJson.lat);
          stmt.a(16, _tmpAirportWeatherStationJson.lon);
        } else {
          stmt.a(12);
          stmt.a(13);
          stmt.a(14);
          stmt.a(15);
          stmt.a(16);
        }
      }
    };
    this.__deletionAdapterOfWeatherStationViewItem = new b_2<WeatherStationViewItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `WeatherStations` WHERE `spot_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(f_2 stmt, WeatherStationViewItem value) {
        stmt.a(1, value.spotId);
        if (value.uid == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.uid);
        }
      }
    };
    this.__preparedStmtOfDeleteAllFromSpot = new p(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WeatherStations WHERE spot_id= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<WeatherStationViewItem> weatherStations) {
    __db.assertNotSuspendingTransaction();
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
      __deletionAdapterOfWeatherStationViewItem.handleMultiple(weatherStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromSpot(int spotId) {
    __db.assertNotSuspendingTransaction();
    final f_2 _stmt = __preparedStmtOfDeleteAllFromSpot.acquire();
    int _argIndex = 1;
    _stmt.a(_argIndex, spotId);
    __db.beginTransaction();
    try {
      _stmt.m();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromSpot.release(_stmt);
    }
  }

  @Override
  public List<WeatherStationViewItem> getWeatherStations(int spotId) {
    final String _sql = "SELECT * FROM WeatherStations WHERE spot_id = ? ORDER BY distance_from_spot ASC";
    final m _statement = m.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, spotId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.s.s.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSpotId = b.s.s.b_2.a(_cursor, "spot_id");
      final int _cursorIndexOfIsAirportWeatherStation = b.s.s.b_2.a(_cursor, "is_airport");
      final int _cursorIndexOfUid = b.s.s.b_2.a(_cursor, "uid");
      final int _cursorIndexOfTitle = b.s.s.b_2.a(_cursor, "title");
      final int _cursorIndexOfDistanceFromSpotInKm = b.s.s.b_2.a(_cursor, "distance_from_spot");
      final int _cursorIndexOfNeighborhood = b.s.s.b_2.a(_cursor, "pws_neighborhood");
      final int _cursorIndexOfCity = b.s.s.b_2.a(_cursor, "pws_city");
      final int _cursorIndexOfState = b.s.s.b_2.a(_cursor, "pws_state");
      final int _cursorIndexOfCountry = b.s.s.b_2.a(_cursor, "pws_country");
      final int _cursorIndexOfLat = b.s.s.b_2.a(_cursor, "pws_lat");
      final int _cursorIndexOfLon = b.s.s.b_2.a(_cursor, "pws_lon");
      final int _cursorIndexOfCity_1 = b.s.s.b_2.a(_cursor, "airport_city");
      final int _cursorIndexOfState_1 = b.s.s.b_2.a(_cursor, "airport_state");
      final int _cursorIndexOfCountry_1 = b.s.s.b_2.a(_cursor, "airport_country");
      final int _cursorIndexOfLat_1 = b.s.s.b_2.a(_cursor, "airport_lat");
      final int _cursorIndexOfLon_1 = b.s.s.b_2.a(_cursor, "airport_lon");
      final List<WeatherStationViewItem> _result = new ArrayList<WeatherStationViewItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeatherStationViewItem _item;
        final AirportWeatherStationJson _tmpAirportWeatherStationJson;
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
        _item.isAirportWeatherStation = _tmp != 0;
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.distanceFromSpotInKm = _cursor.getDouble(_cursorIndexOfDistanceFromSpotInKm);
        final PublicWeatherStationJson _tmpPublicWeatherStationJson;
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
      _cursor.close();
      _statement.b();
    }
  }
}
