/*
 * Room data access for the precipitationStation table, turning PrecipitationStation objects into
 * thirteen columns and back. insertAll writes a whole list in one transaction and replaces rows
 * that conflict. clear empties the table in its own transaction, and getAll reads every row into a
 * list. Timestamps are stored as a Long through this instance's DateConverter, and a GeoPoint is
 * split across two coordinate columns and rebuilt on read.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateConverter;
import app.geo.model.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import sk.lorlevia.shmuapp.db.entity.PrecipitationStation;

public final class PrecipitationStationDaoImpl implements PrecipitationStationDao {
  /**
   * The insert, the delete and the query all run against this database.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  /**
   * One converter per DAO instance, used by the insertion adapter (toMillis) and by getAll
   * (toDate).
   */
  private final DateConverter dateConverter = new DateConverter();

  /**
   * Shared compiled DELETE used by clear; it is acquired and released around each call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public PrecipitationStationDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PrecipitationStation>(database) {
      @Override
      protected String createQuery() {
        // OR REPLACE drops any stored row that conflicts on a unique key and writes the new one,
        // so inserting a station again overwrites it. nullif turns an id of 0 into NULL.
        return "INSERT OR REPLACE INTO `precipitationStation` (`id`,`type`,`stationId`,`name`,`timestamp`,`rr1h`,`rr3h`,`rr6h`,`rr12h`,`rr24h`,`locationType`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final PrecipitationStation value) {
        // Bind positions follow the column list: 1 id, 2 type, 3 stationId, 4 name, 5 timestamp, 6
        // to 10 rr1h through rr24h, 11 locationType, 12 latitude, 13 longitude.
        statement.bindLong(1, value.getId());
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        if (value.getStationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getStationId());
        }
        if (value.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getName());
        }
        final Long _tmp;
        _tmp = dateConverter.toMillis(value.getTimestamp());
        // A null Long from the converter is bound as NULL rather than unboxed, which would throw.
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // Each rainfall amount is optional, and a missing one is stored as NULL, not as 0.
        if (value.getRr1h() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, value.getRr1h());
        }
        if (value.getRr3h() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, value.getRr3h());
        }
        if (value.getRr6h() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, value.getRr6h());
        }
        if (value.getRr12h() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, value.getRr12h());
        }
        if (value.getRr24h() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, value.getRr24h());
        }
        if (value.getLocationType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getLocationType());
        }
        final GeoPoint _tmpCoordinates;
        _tmpCoordinates = value.getCoordinates();
        // A null GeoPoint puts NULL in both coordinate columns; getAll rebuilds null only when
        // both are NULL.
        if (_tmpCoordinates != null) {
          statement.bindDouble(12, _tmpCoordinates.getLatitude());
          statement.bindDouble(13, _tmpCoordinates.getLongitude());
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM precipitationStation";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<PrecipitationStation> items) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Conflicts replace rows instead of aborting. Any other failure skips
      // setTransactionSuccessful, so endTransaction rolls back the whole batch.
      insertionAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Deletes every row of the table inside the transaction; a failure rolls back and keeps
        // the rows.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<PrecipitationStation> getAll() {
    // Reads every row, with no ordering.
    final String _sql = "SELECT * FROM precipitationStation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRr1H = CursorUtil.getColumnIndexOrThrow(_cursor, "rr1h");
      final int _cursorIndexOfRr3H = CursorUtil.getColumnIndexOrThrow(_cursor, "rr3h");
      final int _cursorIndexOfRr6H = CursorUtil.getColumnIndexOrThrow(_cursor, "rr6h");
      final int _cursorIndexOfRr12H = CursorUtil.getColumnIndexOrThrow(_cursor, "rr12h");
      final int _cursorIndexOfRr24H = CursorUtil.getColumnIndexOrThrow(_cursor, "rr24h");
      final int _cursorIndexOfLocationType = CursorUtil.getColumnIndexOrThrow(_cursor, "locationType");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // Sized from the row count; an empty table returns an empty list.
      final List<PrecipitationStation> _result = new ArrayList<PrecipitationStation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrecipitationStation _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpStationId;
        if (_cursor.isNull(_cursorIndexOfStationId)) {
          _tmpStationId = null;
        } else {
          _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Date _tmpTimestamp;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          // A NULL column passes null to the converter, which decides what a missing timestamp
          // becomes.
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = dateConverter.toDate(_tmp);
        final Float _tmpRr1h;
        if (_cursor.isNull(_cursorIndexOfRr1H)) {
          _tmpRr1h = null;
        } else {
          // The amount was written with bindDouble but is read with getFloat, so it comes back as
          // a Float.
          _tmpRr1h = _cursor.getFloat(_cursorIndexOfRr1H);
        }
        final Float _tmpRr3h;
        if (_cursor.isNull(_cursorIndexOfRr3H)) {
          _tmpRr3h = null;
        } else {
          _tmpRr3h = _cursor.getFloat(_cursorIndexOfRr3H);
        }
        final Float _tmpRr6h;
        if (_cursor.isNull(_cursorIndexOfRr6H)) {
          _tmpRr6h = null;
        } else {
          _tmpRr6h = _cursor.getFloat(_cursorIndexOfRr6H);
        }
        final Float _tmpRr12h;
        if (_cursor.isNull(_cursorIndexOfRr12H)) {
          _tmpRr12h = null;
        } else {
          _tmpRr12h = _cursor.getFloat(_cursorIndexOfRr12H);
        }
        final Float _tmpRr24h;
        if (_cursor.isNull(_cursorIndexOfRr24H)) {
          _tmpRr24h = null;
        } else {
          _tmpRr24h = _cursor.getFloat(_cursorIndexOfRr24H);
        }
        final String _tmpLocationType;
        if (_cursor.isNull(_cursorIndexOfLocationType)) {
          _tmpLocationType = null;
        } else {
          _tmpLocationType = _cursor.getString(_cursorIndexOfLocationType);
        }
        final GeoPoint _tmpCoordinates;
        // GeoPoint is null only when both columns are NULL.
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpCoordinates = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpCoordinates = new GeoPoint(_tmpLatitude, _tmpLongitude);
        }
        // The entity is built through its twelve-argument constructor instead of setters. The
        // arguments must keep the constructor's parameter order, with coordinates last.
        _item = new PrecipitationStation(_tmpId,_tmpType,_tmpStationId,_tmpName,_tmpTimestamp,_tmpRr1h,_tmpRr3h,_tmpRr6h,_tmpRr12h,_tmpRr24h,_tmpLocationType,_tmpCoordinates);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so this DAO declares no required type converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
