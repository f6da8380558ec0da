/*
 * Implements CurrentWeatherStationDao over a RoomDatabase for three tables: stations, favourite
 * stations and current weather readings. Writes go through insertion adapters or shared delete
 * statements, which are built once in the constructor and reused, and each write runs in its own
 * transaction. One-shot reads take a pooled RoomSQLiteQuery, map a Cursor row by row into
 * entities, and then release both. Observed reads hand the same mapping to the invalidation
 * tracker as a Callable, which reruns when its table changes. One DateConverter turns the reading
 * timestamp into a nullable Long on write and back into a Date on read.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.convert.DateConverter;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherData;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite;
import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentWeatherStationDaoImpl implements CurrentWeatherStationDao {
    // Shared by the weather insert adapter (toMillis) and by both weather read paths (toDate).
    private final DateConverter __converter = new DateConverter();

    // Every adapter, shared statement and query in this class runs against this database, which is
    // supplied once and never replaced.
    private final RoomDatabase __db;

    // Used only by insertFavourite.
    private final EntityInsertionAdapter __insertionAdapterOfFavoriteEntity;

    // Used only by insertWeatherData, and writes 15 columns per CurrentWeatherData.
    private final EntityInsertionAdapter __insertionAdapterOfCurrentWeatherData;

    // Used only by insertStations, and flattens each station's GeoPoint into two columns.
    private final EntityInsertionAdapter __insertionAdapterOfStationEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteWeatherData;

    // Backs clearWeatherData.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllWeatherData;

    // Backs deleteFavourite, and takes one bound stationId.
    private final SharedSQLiteStatement __preparedStmtOfDeleteFavourite;

    // Backs clearStations.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllStations;

    // Only builds the adapters and shared statements against the given database; no SQL is
    // executed here.
    public CurrentWeatherStationDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // nullif turns a bound id of 0 into NULL, so the row is written with no explicit
                // id. An id of 7 stays 7, and OR REPLACE then replaces any row it conflicts with
                // instead of failing.
                return "INSERT OR REPLACE INTO `currentWeatherStationFavourite` (`id`,`stationId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final Object value) {
                bind(stmt, (CurrentWeatherStationFavourite) value);
            }

            // Column 1 gets the id and column 2 the stationId. A null stationId is stored as SQL
            // NULL, and observeFavourites reads it back as null.
            protected void bind(final SupportSQLiteStatement stmt, final CurrentWeatherStationFavourite value) {
                stmt.bindLong(1, value.getId());
                if (value.getStationId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStationId());
                }
            }
        };
        this.__insertionAdapterOfCurrentWeatherData = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // There are 15 placeholders, one per listed column in order. bind() below must
                // fill positions 1 to 15 in exactly this order, or values land in the wrong
                // columns.
                return "INSERT OR REPLACE INTO `currentWeatherData` (`id`,`stationId`,`timestamp`,`temperature`,`windDirection`,`windSpeed`,`precipitation`,`pressure`,`temperatureB`,`humidity`,`fx`,`fm`,`synopN`,`synopWw`,`icon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final Object value) {
                bind(stmt, (CurrentWeatherData) value);
            }

            protected void bind(final SupportSQLiteStatement stmt, final CurrentWeatherData value) {
                // Follows the same nullif rule as the favourite adapter: an id of 0 means no
                // explicit id.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getStationId());
                // The Date goes through the converter, and a null result is stored as NULL. Both
                // read paths reject that later with IllegalStateException, so a reading whose
                // timestamp converts to null cannot be read back.
                final Long _tmp = __converter.toMillis(value.getTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                // Primitive float fields are bound with no null check. They are widened to double
                // for bindDouble and read back with getFloat.
                stmt.bindDouble(4, value.getTemperature());
                if (value.getWindDirection() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWindDirection());
                }
                // windSpeed is an int stored through bindLong and read back with getInt.
                stmt.bindLong(6, value.getWindSpeed());
                stmt.bindDouble(7, value.getPrecipitation());
                // getPressure() returns a reference that is checked against null, so a missing
                // pressure is stored as NULL instead of unboxing a null. The readers restore it as
                // a null Float.
                if (value.getPressure() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getPressure());
                }
                stmt.bindDouble(9, value.getTemperatureB());
                stmt.bindDouble(10, value.getHumidity());
                if (value.getFx() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFx());
                }
                if (value.getFm() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFm());
                }
                if (value.getSynopN() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSynopN());
                }
                if (value.getSynopWw() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSynopWw());
                }
                // icon is stored as an integer or NULL, and read back as a nullable Integer.
                if (value.getIcon() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getIcon());
                }
            }
        };
        this.__insertionAdapterOfStationEntity = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // The station id follows the same nullif rule as the other adapters.
                return "INSERT OR REPLACE INTO `currentWeatherStation` (`id`,`stationId`,`stationName`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final Object value) {
                bind(stmt, (CurrentWeatherStation) value);
            }

            // stationId and stationName are bound with no null branch, and getStations reads them
            // without isNull checks.
            protected void bind(final SupportSQLiteStatement stmt, final CurrentWeatherStation value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getStationId());
                stmt.bindString(3, value.getStationName());
                // The location is split into latitude and longitude columns. getLocation() is
                // dereferenced directly, so every station passed in must carry a GeoPoint.
                final GeoPoint _tmpLocation = value.getLocation();
                stmt.bindDouble(4, _tmpLocation.getLatitude());
                stmt.bindDouble(5, _tmpLocation.getLongitude());
            }
        };
        this.__preparedStmtOfDeleteWeatherData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM currentWeatherData WHERE id LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllWeatherData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every weather row is removed.
                final String _query = "DELETE FROM currentWeatherData";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFavourite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE compares ASCII letters case-insensitively and treats % or _ in the bound
                // stationId as wildcards. isFavourite uses the same match, so the two agree on
                // which rows count.
                final String _query = "DELETE FROM currentWeatherStationFavourite WHERE stationId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllStations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Names only the station table; the favourite and weather tables are not touched
                // by this statement.
                final String _query = "DELETE FROM currentWeatherStation";
                return _query;
            }
        };
    }

    // setTransactionSuccessful() is reached only after insert() has returned for the whole list. endTransaction() runs in finally even if
    // some element throws.
    @Override
    public void insertStations(final List<CurrentWeatherStation> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert(list) writes each element with the same compiled statement. An empty list
            // commits a transaction that changed nothing. An element whose id conflicts with an
            // existing row replaces that row.
            __insertionAdapterOfStationEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearWeatherData() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and handed back in the outer finally.
        // That way it returns to the shared statement even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWeatherData.acquire();
        try {
            __db.beginTransaction();
            try {
                // The deleted-row count this returns is discarded.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllWeatherData.release(_stmt);
        }
    }

    @Override
    public LiveData<List<CurrentWeatherData>> observeWeatherData() {
        // The query has no bind arguments, so the pooled statement can go to the tracker unbound.
        final String _sql = "SELECT * FROM currentWeatherData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The statement is created once and shared by every run of call(); release() is therefore left
        // to finalize. The array names the single table the query reads.
        return __db.getInvalidationTracker().createLiveData(new String[]{"currentWeatherData"}, false, new Callable<List<CurrentWeatherData>>() {
            @Override
            public List<CurrentWeatherData> call() throws Exception {
                // Runs on each invalidation of currentWeatherData while the LiveData is active.
                // The cursor is opened and closed per run, while the statement outlives the runs.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once per run, before the loop. If any named
                    // column is missing, getColumnIndexOrThrow throws before a row is mapped.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
                    final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "windDirection");
                    final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "windSpeed");
                    final int _cursorIndexOfPrecipitation = CursorUtil.getColumnIndexOrThrow(_cursor, "precipitation");
                    final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
                    final int _cursorIndexOfTemperatureB = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureB");
                    final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
                    final int _cursorIndexOfFx = CursorUtil.getColumnIndexOrThrow(_cursor, "fx");
                    final int _cursorIndexOfFm = CursorUtil.getColumnIndexOrThrow(_cursor, "fm");
                    final int _cursorIndexOfSynopN = CursorUtil.getColumnIndexOrThrow(_cursor, "synopN");
                    final int _cursorIndexOfSynopWw = CursorUtil.getColumnIndexOrThrow(_cursor, "synopWw");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    // getCount() sizes the list up front, so an empty table gives an empty list,
                    // never null.
                    final List<CurrentWeatherData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CurrentWeatherData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpStationId;
                        _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                        final Date _tmpTimestamp;
                        final Long _tmp;
                        // timestamp is read as a Long, or as null when the column holds NULL, and
                        // only then handed to the converter.
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        _tmpTimestamp = __converter.toDate(_tmp);
                        // One bad row aborts the whole run with IllegalStateException, and no
                        // partial list is returned.
                        if (_tmpTimestamp == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final float _tmpTemperature;
                        _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
                        final String _tmpWindDirection;
                        // Nullable columns are tested with isNull first. windSpeed and the float
                        // columns are read directly with no null test.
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
                        // pressure is the only float column that may come back as a null Float.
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
                        // The constructor arguments follow the same order as the 15 columns of the
                        // insert statement.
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
                _statement.release();
            }
        });
    }

    @Override
    public List<CurrentWeatherData> getWeatherData() {
        // Uses the same mapping as the observed query but runs once on the caller's thread. A
        // column change must be made in both copies, and in the insert adapter.
        final String _sql = "SELECT * FROM currentWeatherData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The assertion runs before the query is issued.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "windDirection");
            final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "windSpeed");
            final int _cursorIndexOfPrecipitation = CursorUtil.getColumnIndexOrThrow(_cursor, "precipitation");
            final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
            final int _cursorIndexOfTemperatureB = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureB");
            final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
            final int _cursorIndexOfFx = CursorUtil.getColumnIndexOrThrow(_cursor, "fx");
            final int _cursorIndexOfFm = CursorUtil.getColumnIndexOrThrow(_cursor, "fm");
            final int _cursorIndexOfSynopN = CursorUtil.getColumnIndexOrThrow(_cursor, "synopN");
            final int _cursorIndexOfSynopWw = CursorUtil.getColumnIndexOrThrow(_cursor, "synopWw");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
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
            // The statement is released right after the cursor closes, because this query is used
            // only once.
            _statement.release();
        }
    }

    @Override
    public List<CurrentWeatherStation> getStations() {
        // Returns every station in no specified order, since the query has no ORDER BY.
        final String _sql = "SELECT * FROM currentWeatherStation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
            final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final List<CurrentWeatherStation> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CurrentWeatherStation _item;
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
                // Rejoins the two columns into a new GeoPoint, reversing the split in the station
                // adapter. Stored values 48.1 and 17.1 give GeoPoint(48.1, 17.1).
                _tmpLocation = new GeoPoint(_tmpLatitude, _tmpLongitude);
                _item = new CurrentWeatherStation(_tmpId, _tmpStationId, _tmpStationName, _tmpLocation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertWeatherData(final List<CurrentWeatherData> list) {
        // The whole batch shares one transaction, so if any element throws, the earlier ones roll
        // back too. Observers then see either none or all of the batch.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCurrentWeatherData.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFavourite(final String stationId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavourite.acquire();
        int _argIndex = 1;
        // stationId is bound as the LIKE pattern before the transaction starts. Every matching
        // favourite is deleted, and an id that matches nothing deletes nothing without error.
        _stmt.bindString(_argIndex, stationId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteFavourite.release(_stmt);
        }
    }

    @Override
    public LiveData<List<CurrentWeatherStationFavourite>> observeFavourites() {
        // The LiveData reruns call() whenever the favourite table changes. Writes through
        // insertFavourite, deleteFavourite or any other path push a fresh list to observers.
        final String _sql = "SELECT * FROM currentWeatherStationFavourite";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"currentWeatherStationFavourite"}, false, new Callable<List<CurrentWeatherStationFavourite>>() {
            @Override
            public List<CurrentWeatherStationFavourite> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
                    final List<CurrentWeatherStationFavourite> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CurrentWeatherStationFavourite _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpStationId;
                        // stationId may be NULL here, matching the favourite adapter's null
                        // branch.
                        if (_cursor.isNull(_cursorIndexOfStationId)) {
                            _tmpStationId = null;
                        } else {
                            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                        }
                        _item = new CurrentWeatherStationFavourite(_tmpId, _tmpStationId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // The favourite is written between beginTransaction() and setTransactionSuccessful(), with endTransaction() in finally, the same bracket insert
    // paths use elsewhere.
    @Override
    public void insertFavourite(final CurrentWeatherStationFavourite fav) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Through INSERT OR REPLACE, a favourite that conflicts with an existing row replaces
            // it instead of throwing.
            __insertionAdapterOfFavoriteEntity.insert(fav);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearStations() {
        __db.assertNotSuspendingTransaction();
        // Follows the same acquire, transaction and release pattern as clearWeatherData, applied
        // to the station table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStations.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllStations.release(_stmt);
        }
    }

    @Override
    public boolean isFavourite(final String stationId) {
        // EXISTS yields one row holding 1 or 0. A favourite stored as abc makes isFavourite("ABC")
        // return true, because LIKE ignores ASCII case.
        final String _sql = "SELECT EXISTS(SELECT * FROM currentWeatherStationFavourite WHERE stationId LIKE ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, stationId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // The false branch only covers a cursor that unexpectedly has no row, and treats it as
            // not a favourite.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list; the only converter this class uses is created directly in its own
    // field.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
