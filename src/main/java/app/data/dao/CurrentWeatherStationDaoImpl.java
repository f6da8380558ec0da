package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.convert.DateConverter;
import entity.CurrentWeatherData;
import entity.FavoriteEntity;
import entity.GeoPoint;
import entity.StationEntity;

import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Covers three tables: currentWeatherStationFavourite, currentWeatherStation and
 * currentWeatherData. Only the weather timestamp needs conversion, through the shared
 * DateConverter instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentWeatherStationDaoImpl implements CurrentWeatherStationDao {
    private final DateConverter __converter = new DateConverter();

    private final q_2 __db;

    private final i_2 __insertionAdapterOfFavoriteEntity;

    private final i_2 __insertionAdapterOfCurrentWeatherData;

    private final i_2 __insertionAdapterOfStationEntity;

    private final y_2 __preparedStmtOfDeleteWeatherData;

    private final y_2 __preparedStmtOfDeleteAllWeatherData;

    private final y_2 __preparedStmtOfDeleteFavourite;

    private final y_2 __preparedStmtOfDeleteAllStations;

    public CurrentWeatherStationDaoImpl(final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteEntity = new i_2(__db) {
            @Override
            protected String e() {
                // An id of 0 becomes NULL so the table assigns the key. A nonzero id replaces the
                // existing favourite with that key.
                return "INSERT OR REPLACE INTO `currentWeatherStationFavourite` (`id`,`stationId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void i(final k_2 stmt, final Object value) {
                bind(stmt, (FavoriteEntity) value);
            }

            protected void bind(final k_2 stmt, final FavoriteEntity value) {
                stmt.a0(1, value.getId());
                // A favourite's stationId may be null. It is stored as SQL NULL and read back as
                // null in observeFavourites.
                if (value.getStationId() == null) {
                    stmt.w0(2);
                } else {
                    stmt.v(2, value.getStationId());
                }
            }
        };
        this.__insertionAdapterOfCurrentWeatherData = new i_2(__db) {
            @Override
            protected String e() {
                // The fifteen placeholders bind to indexes 1 to 15 in exactly this column order,
                // so adding a column means shifting every later index in bind().
                return "INSERT OR REPLACE INTO `currentWeatherData` (`id`,`stationId`,`timestamp`,`temperature`,`windDirection`,`windSpeed`,`precipitation`,`pressure`,`temperatureB`,`humidity`,`fx`,`fm`,`synopN`,`synopWw`,`icon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 stmt, final Object value) {
                bind(stmt, (CurrentWeatherData) value);
            }

            protected void bind(final k_2 stmt, final CurrentWeatherData value) {
                stmt.a0(1, value.getId());
                stmt.v(2, value.getStationId());
                // The Date passes through the converter; a null result is stored as SQL NULL. Both
                // reads, however, throw on a NULL timestamp, so such a row makes the whole table
                // unreadable until it is removed.
                final Long _tmp = __converter.fromDate(value.getTimestamp());
                if (_tmp == null) {
                    stmt.w0(3);
                } else {
                    stmt.a0(3, _tmp);
                }
                // temperature, precipitation, temperatureB and humidity are primitive floats with
                // no null branch. Only pressure among the numbers is nullable.
                stmt.G(4, value.getTemperature());
                if (value.getWindDirection() == null) {
                    stmt.w0(5);
                } else {
                    stmt.v(5, value.getWindDirection());
                }
                stmt.a0(6, value.getWindSpeed());
                stmt.G(7, value.getPrecipitation());
                if (value.getPressure() == null) {
                    stmt.w0(8);
                } else {
                    stmt.G(8, value.getPressure());
                }
                stmt.G(9, value.getTemperatureB());
                stmt.G(10, value.getHumidity());
                if (value.getFx() == null) {
                    stmt.w0(11);
                } else {
                    stmt.v(11, value.getFx());
                }
                if (value.getFm() == null) {
                    stmt.w0(12);
                } else {
                    stmt.v(12, value.getFm());
                }
                if (value.getSynopN() == null) {
                    stmt.w0(13);
                } else {
                    stmt.v(13, value.getSynopN());
                }
                if (value.getSynopWw() == null) {
                    stmt.w0(14);
                } else {
                    stmt.v(14, value.getSynopWw());
                }
                if (value.getIcon() == null) {
                    stmt.w0(15);
                } else {
                    stmt.a0(15, value.getIcon());
                }
            }
        };
        this.__insertionAdapterOfStationEntity = new i_2(__db) {
            @Override
            protected String e() {
                return "INSERT OR REPLACE INTO `currentWeatherStation` (`id`,`stationId`,`stationName`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void i(final k_2 stmt, final Object value) {
                bind(stmt, (StationEntity) value);
            }

            protected void bind(final k_2 stmt, final StationEntity value) {
                stmt.a0(1, value.getId());
                stmt.v(2, value.getStationId());
                stmt.v(3, value.getStationName());
                // getLocation() is dereferenced directly, so a station must carry a location. The
                // point is split into two columns and rebuilt as a new GeoPoint in getStations.
                final GeoPoint _tmpLocation = value.getLocation();
                stmt.G(4, _tmpLocation.getLatitude());
                stmt.G(5, _tmpLocation.getLongitude());
            }
        };
        this.__preparedStmtOfDeleteWeatherData = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM currentWeatherData WHERE id LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllWeatherData = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM currentWeatherData";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFavourite = new y_2(__db) {
            @Override
            public String e() {
                // This matches by stationId, so every favourite row with a matching stationId is
                // removed, duplicates included.
                final String _query = "DELETE FROM currentWeatherStationFavourite WHERE stationId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllStations = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM currentWeatherStation";
                return _query;
            }
        };
    }

    // C() is reached only after j() has returned for the whole list. i() runs in finally even if
    // some element throws.
    @Override
    public void insertStations(final List<StationEntity> list) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfStationEntity.j(list);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void clearWeatherData() {
        __db.d();
        final k_2 _stmt = __preparedStmtOfDeleteAllWeatherData.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAllWeatherData.h(_stmt);
        }
    }

    @Override
    public LiveData<List<CurrentWeatherData>> observeWeatherData() {
        final String _sql = "SELECT * FROM currentWeatherData";
        final t_2 _statement = t_2.c(_sql, 0);
        // The statement is created once and shared by every run of call(); g() is therefore left
        // to finalize. The array names the single table the query reads.
        return __db.l().e(new String[]{"currentWeatherData"}, false, new Callable<List<CurrentWeatherData>>() {
            @Override
            public List<CurrentWeatherData> call() throws Exception {
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfStationId = a_2.e(_cursor, "stationId");
                    final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
                    final int _cursorIndexOfTemperature = a_2.e(_cursor, "temperature");
                    final int _cursorIndexOfWindDirection = a_2.e(_cursor, "windDirection");
                    final int _cursorIndexOfWindSpeed = a_2.e(_cursor, "windSpeed");
                    final int _cursorIndexOfPrecipitation = a_2.e(_cursor, "precipitation");
                    final int _cursorIndexOfPressure = a_2.e(_cursor, "pressure");
                    final int _cursorIndexOfTemperatureB = a_2.e(_cursor, "temperatureB");
                    final int _cursorIndexOfHumidity = a_2.e(_cursor, "humidity");
                    final int _cursorIndexOfFx = a_2.e(_cursor, "fx");
                    final int _cursorIndexOfFm = a_2.e(_cursor, "fm");
                    final int _cursorIndexOfSynopN = a_2.e(_cursor, "synopN");
                    final int _cursorIndexOfSynopWw = a_2.e(_cursor, "synopWw");
                    final int _cursorIndexOfIcon = a_2.e(_cursor, "icon");
                    // getCount() only sizes the list up front. An empty table yields an empty
                    // list, never null.
                    final List<CurrentWeatherData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CurrentWeatherData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpStationId;
                        _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                        final Date _tmpTimestamp;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        // A NULL column, or any value the converter maps to null, aborts the read
                        // with IllegalStateException. The row is not skipped.
                        _tmpTimestamp = __converter.toDate(_tmp);
                        if (_tmpTimestamp == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final float _tmpTemperature;
                        _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                        final String _tmpWindDirection;
                        if (_cursor.isNull(_cursorIndexOfWindDirection)) {
                            _tmpWindDirection = null;
                        } else {
                            _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
                        }
                        final int _tmpWindSpeed;
                        _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
                        final float _tmpPrecipitation;
                        _tmpPrecipitation = _cursor.getFloat(_cursorIndexOfPrecipitation);
                        // pressure stays a nullable Float so a missing reading is not confused
                        // with 0.
                        final Float _tmpPressure;
                        if (_cursor.isNull(_cursorIndexOfPressure)) {
                            _tmpPressure = null;
                        } else {
                            _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
                        }
                        final float _tmpTemperatureB;
                        _tmpTemperatureB = _cursor.getFloat(_cursorIndexOfTemperatureB);
                        final float _tmpHumidity;
                        _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                        final String _tmpFx;
                        if (_cursor.isNull(_cursorIndexOfFx)) {
                            _tmpFx = null;
                        } else {
                            _tmpFx = _cursor.getString(_cursorIndexOfFx);
                        }
                        final String _tmpFm;
                        if (_cursor.isNull(_cursorIndexOfFm)) {
                            _tmpFm = null;
                        } else {
                            _tmpFm = _cursor.getString(_cursorIndexOfFm);
                        }
                        final String _tmpSynopN;
                        if (_cursor.isNull(_cursorIndexOfSynopN)) {
                            _tmpSynopN = null;
                        } else {
                            _tmpSynopN = _cursor.getString(_cursorIndexOfSynopN);
                        }
                        final String _tmpSynopWw;
                        if (_cursor.isNull(_cursorIndexOfSynopWw)) {
                            _tmpSynopWw = null;
                        } else {
                            _tmpSynopWw = _cursor.getString(_cursorIndexOfSynopWw);
                        }
                        final Integer _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                        }
                        _item = new CurrentWeatherData(_tmpId, _tmpStationId, _tmpTimestamp, _tmpTemperature, _tmpWindDirection, _tmpWindSpeed, _tmpPrecipitation, _tmpPressure, _tmpTemperatureB, _tmpHumidity, _tmpFx, _tmpFm, _tmpSynopN, _tmpSynopWw, _tmpIcon);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.g();
            }
        });
    }

    // This is the blocking counterpart of observeWeatherData, with the same row mapping and the
    // same exception on a NULL timestamp.
    @Override
    public List<CurrentWeatherData> getWeatherData() {
        final String _sql = "SELECT * FROM currentWeatherData";
        final t_2 _statement = t_2.c(_sql, 0);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfStationId = a_2.e(_cursor, "stationId");
            final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
            final int _cursorIndexOfTemperature = a_2.e(_cursor, "temperature");
            final int _cursorIndexOfWindDirection = a_2.e(_cursor, "windDirection");
            final int _cursorIndexOfWindSpeed = a_2.e(_cursor, "windSpeed");
            final int _cursorIndexOfPrecipitation = a_2.e(_cursor, "precipitation");
            final int _cursorIndexOfPressure = a_2.e(_cursor, "pressure");
            final int _cursorIndexOfTemperatureB = a_2.e(_cursor, "temperatureB");
            final int _cursorIndexOfHumidity = a_2.e(_cursor, "humidity");
            final int _cursorIndexOfFx = a_2.e(_cursor, "fx");
            final int _cursorIndexOfFm = a_2.e(_cursor, "fm");
            final int _cursorIndexOfSynopN = a_2.e(_cursor, "synopN");
            final int _cursorIndexOfSynopWw = a_2.e(_cursor, "synopWw");
            final int _cursorIndexOfIcon = a_2.e(_cursor, "icon");
            final List<CurrentWeatherData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CurrentWeatherData _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpStationId;
                _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                final Date _tmpTimestamp;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                _tmpTimestamp = __converter.toDate(_tmp);
                if (_tmpTimestamp == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                final float _tmpTemperature;
                _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                final String _tmpWindDirection;
                if (_cursor.isNull(_cursorIndexOfWindDirection)) {
                    _tmpWindDirection = null;
                } else {
                    _tmpWindDirection = _cursor.getString(_cursorIndexOfWindDirection);
                }
                final int _tmpWindSpeed;
                _tmpWindSpeed = _cursor.getInt(_cursorIndexOfWindSpeed);
                final float _tmpPrecipitation;
                _tmpPrecipitation = _cursor.getFloat(_cursorIndexOfPrecipitation);
                final Float _tmpPressure;
                if (_cursor.isNull(_cursorIndexOfPressure)) {
                    _tmpPressure = null;
                } else {
                    _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
                }
                final float _tmpTemperatureB;
                _tmpTemperatureB = _cursor.getFloat(_cursorIndexOfTemperatureB);
                final float _tmpHumidity;
                _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                final String _tmpFx;
                if (_cursor.isNull(_cursorIndexOfFx)) {
                    _tmpFx = null;
                } else {
                    _tmpFx = _cursor.getString(_cursorIndexOfFx);
                }
                final String _tmpFm;
                if (_cursor.isNull(_cursorIndexOfFm)) {
                    _tmpFm = null;
                } else {
                    _tmpFm = _cursor.getString(_cursorIndexOfFm);
                }
                final String _tmpSynopN;
                if (_cursor.isNull(_cursorIndexOfSynopN)) {
                    _tmpSynopN = null;
                } else {
                    _tmpSynopN = _cursor.getString(_cursorIndexOfSynopN);
                }
                final String _tmpSynopWw;
                if (_cursor.isNull(_cursorIndexOfSynopWw)) {
                    _tmpSynopWw = null;
                } else {
                    _tmpSynopWw = _cursor.getString(_cursorIndexOfSynopWw);
                }
                final Integer _tmpIcon;
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
                }
                _item = new CurrentWeatherData(_tmpId, _tmpStationId, _tmpTimestamp, _tmpTemperature, _tmpWindDirection, _tmpWindSpeed, _tmpPrecipitation, _tmpPressure, _tmpTemperatureB, _tmpHumidity, _tmpFx, _tmpFm, _tmpSynopN, _tmpSynopWw, _tmpIcon);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }

    // Returns every station, in the order the query yields, or an empty list. Latitude and
    // longitude are read as doubles and wrapped into one GeoPoint per row.
    @Override
    public List<StationEntity> getStations() {
        final String _sql = "SELECT * FROM currentWeatherStation";
        final t_2 _statement = t_2.c(_sql, 0);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfStationId = a_2.e(_cursor, "stationId");
            final int _cursorIndexOfStationName = a_2.e(_cursor, "stationName");
            final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
            final List<StationEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StationEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpStationId;
                _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                final String _tmpStationName;
                _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
                final GeoPoint _tmpLocation;
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _tmpLocation = new GeoPoint(_tmpLatitude, _tmpLongitude);
                _item = new StationEntity(_tmpId, _tmpStationId, _tmpStationName, _tmpLocation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }

    @Override
    public void insertWeatherData(final List<CurrentWeatherData> list) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfCurrentWeatherData.j(list);
            __db.C();
        } finally {
            __db.i();
        }
    }

    // With LIKE, a stationId that contains % or _ matches other ids as well. Letter case is
    // ignored for ASCII.
    @Override
    public void deleteFavourite(final String stationId) {
        __db.d();
        final k_2 _stmt = __preparedStmtOfDeleteFavourite.b();
        int _argIndex = 1;
        _stmt.v(_argIndex, stationId);
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteFavourite.h(_stmt);
        }
    }

    @Override
    public LiveData<List<FavoriteEntity>> observeFavourites() {
        final String _sql = "SELECT * FROM currentWeatherStationFavourite";
        final t_2 _statement = t_2.c(_sql, 0);
        return __db.l().e(new String[]{"currentWeatherStationFavourite"}, false, new Callable<List<FavoriteEntity>>() {
            @Override
            public List<FavoriteEntity> call() throws Exception {
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfStationId = a_2.e(_cursor, "stationId");
                    final List<FavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavoriteEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpStationId;
                        if (_cursor.isNull(_cursorIndexOfStationId)) {
                            _tmpStationId = null;
                        } else {
                            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                        }
                        _item = new FavoriteEntity(_tmpId, _tmpStationId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.g();
            }
        });
    }

    // The favourite is written between e() and C(), with i() in finally, the same bracket insert
    // paths use elsewhere.
    @Override
    public void insertFavourite(final FavoriteEntity fav) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfFavoriteEntity.k(fav);
            __db.C();
        } finally {
            __db.i();
        }
    }

    // Only the station table is emptied; favourites referencing those stationIds remain.
    @Override
    public void clearStations() {
        __db.d();
        final k_2 _stmt = __preparedStmtOfDeleteAllStations.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAllStations.h(_stmt);
        }
    }

    // EXISTS always yields exactly one row holding 0 or 1. The else branch returns false if no row
    // comes back at all.
    @Override
    public boolean isFavourite(final String stationId) {
        final String _sql = "SELECT EXISTS(SELECT * FROM currentWeatherStationFavourite WHERE stationId LIKE ?)";
        final t_2 _statement = t_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.v(_argIndex, stationId);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                // The result has a single unnamed column, so it is read by position 0 rather than
                // by name.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
