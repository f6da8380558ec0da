/*
 * Room data access for the aladinLocality table, turning CalbevexLocality objects into rows and
 * rows back into objects. Writes use either the insertion adapter or one of four shared
 * update/delete statements. Each write runs in its own transaction, which commits only if the
 * statement finishes without throwing. Reads bind their arguments into a pooled RoomSQLiteQuery,
 * find each column index by name, and rebuild entities through setters. During that rebuild,
 * favourite goes from 0/1 to a boolean and the two coordinate columns become one GeoPoint. Every
 * id-based read or update matches the locId column, and observeAll re-runs its query when the
 * table is reported changed.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalityDaoImpl implements LocalityDao {
  /**
   * Every transaction, shared statement and query in this class runs against this database.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by insertAll; it binds one CalbevexLocality per row
   * into the eight-column INSERT.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Shared compiled statement: each caller acquires it, binds it, runs it and releases it so the
   * next call can reuse it.
   */
  private final SharedSQLiteStatement incrementPriorityStatement;

  /**
   * Shared statement behind updateSlot, with two placeholders: the new priority first, then the
   * locId.
   */
  private final SharedSQLiteStatement setPriorityStatement;

  /**
   * Shared statement behind setFlag; its first placeholder takes 1 or 0.
   */
  private final SharedSQLiteStatement setFavouriteStatement;

  /**
   * Shared statement behind clearAll; it has no placeholders.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public LocalityDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CalbevexLocality>(database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a row that breaks a constraint fail the statement instead of replacing
        // the stored row. nullif turns a bound id of 0 into NULL, so 0 means no explicit id.
        return "INSERT OR ABORT INTO `aladinLocality` (`id`,`locId`,`name`,`niceName`,`favourite`,`priority`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final CalbevexLocality value) {
        // Bind positions follow the INSERT column list: 1 id, 2 locId, 3 name, 4 niceName, 5
        // favourite, 6 priority, 7 latitude, 8 longitude.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getLocId());
        // A null string has to go through bindNull, so a missing name is stored as NULL, not as
        // empty text.
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getNiceName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNiceName());
        }
        final int _tmp;
        // favourite is stored as an integer, 1 for true and 0 for false. Readers below treat any
        // non-zero value as true.
        _tmp = value.isFavourite() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, value.getPriority());
        final GeoPoint _tmpCoordinates;
        _tmpCoordinates = value.getCoordinates();
        // Null coordinates store NULL in both latitude and longitude. On read, a row gets null
        // GeoPoint only when both columns are NULL.
        if (_tmpCoordinates != null) {
          statement.bindDouble(7, _tmpCoordinates.getLatitude());
          statement.bindDouble(8, _tmpCoordinates.getLongitude());
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
      }
    };
    this.incrementPriorityStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The bound number contains no % or _, so LIKE matches only a locId whose text equals it.
        // Binding 42 touches only rows with locId 42.
        final String _query = "UPDATE aladinLocality SET priority=priority+1 WHERE locId LIKE ?";
        return _query;
      }
    };
    this.setPriorityStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new priority and placeholder 2 the locId, the order in which
        // updateSlot binds them.
        final String _query = "UPDATE aladinLocality SET priority=? WHERE locId LIKE ?";
        return _query;
      }
    };
    this.setFavouriteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The value written to favourite comes from setFlag as 1 or 0.
        final String _query = "UPDATE aladinLocality SET favourite=? WHERE locId LIKE ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM aladinLocality";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CalbevexLocality> localities) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the rows already written in this
      // call. An empty list writes nothing.
      insertionAdapter.insert(localities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void incrementPriority(final int id) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the outer finally, so it goes back
    // for reuse even if the update throws.
    final SupportSQLiteStatement _stmt = incrementPriorityStatement.acquire();
    // id fills the locId placeholder. A stored priority of 3 becomes 4 after one call. If no locId
    // matches, nothing changes and no error is raised.
    _stmt.bindLong(1, id);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      incrementPriorityStatement.release(_stmt);
    }
  }

  @Override
  public void updateSlot(final int id, final int newSlot) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setPriorityStatement.acquire();
    // newSlot replaces priority outright rather than adding to it. updateSlot(42, 0) sets locality
    // 42 to priority 0, whatever its earlier value.
    _stmt.bindLong(1, newSlot);
    _stmt.bindLong(2, id);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      setPriorityStatement.release(_stmt);
    }
  }

  @Override
  public void setFlag(final int id, final boolean newState) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setFavouriteStatement.acquire();
    final int _tmp;
    // true is stored as 1 and false as 0, the same encoding the insertion adapter uses for
    // favourite.
    _tmp = newState ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    _stmt.bindLong(2, id);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      setFavouriteStatement.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Runs inside a transaction like the other writes, so a delete that throws rolls back and
        // leaves the table unchanged.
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
  public CalbevexLocality getById(final int id) {
    // The lookup key is locId, not the id column. LIMIT 1 keeps only the first row when several
    // rows share that locId.
    final String _sql = "SELECT * FROM aladinLocality WHERE locId LIKE ? LIMIT 1";
    // Pooled query holder sized for one argument; it is released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned, without copying it first; no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the column order
      // of SELECT *. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "niceName");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final CalbevexLocality _result;
      // An empty result returns null rather than an empty CalbevexLocality.
      if (_cursor.moveToFirst()) {
        final GeoPoint _tmpCoordinates;
        // If only one of the two columns is NULL, a GeoPoint object is still built.
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpCoordinates = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpCoordinates = new GeoPoint(_tmpLatitude, _tmpLongitude);
        }
        // Unlike a constructor-based mapping, the entity is created empty and filled through
        // setters. Coordinates are set last, from the GeoPoint worked out above.
        _result = new CalbevexLocality();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpLocId;
        _tmpLocId = _cursor.getInt(_cursorIndexOfLocId);
        _result.setLocId(_tmpLocId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpNiceName;
        if (_cursor.isNull(_cursorIndexOfNiceName)) {
          _tmpNiceName = null;
        } else {
          _tmpNiceName = _cursor.getString(_cursorIndexOfNiceName);
        }
        _result.setNiceName(_tmpNiceName);
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        // Any non-zero value reads as true, so 1 and 5 both give a favourite locality.
        _tmpFavourite = _tmp != 0;
        _result.setFavourite(_tmpFavourite);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        _result.setCoordinates(_tmpCoordinates);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalbevexLocality> getAll() {
    // Reads every row, in no ORDER BY order.
    final String _sql = "SELECT * FROM aladinLocality";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "niceName");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // Capacity comes from the row count. An empty table gives an empty list, never null.
      final List<CalbevexLocality> _result = new ArrayList<CalbevexLocality>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalbevexLocality _item;
        final GeoPoint _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpCoordinates = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpCoordinates = new GeoPoint(_tmpLatitude, _tmpLongitude);
        }
        _item = new CalbevexLocality();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpLocId;
        _tmpLocId = _cursor.getInt(_cursorIndexOfLocId);
        _item.setLocId(_tmpLocId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNiceName;
        if (_cursor.isNull(_cursorIndexOfNiceName)) {
          _tmpNiceName = null;
        } else {
          _tmpNiceName = _cursor.getString(_cursorIndexOfNiceName);
        }
        _item.setNiceName(_tmpNiceName);
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        _tmpFavourite = _tmp != 0;
        _item.setFavourite(_tmpFavourite);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        _item.setCoordinates(_tmpCoordinates);
        // The mapping for each row is the same as in getById, including the rule for null
        // coordinates.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) yields exactly one row even on an empty table, so the 0 fallback below only covers
    // a cursor with no rows.
    final String _sql = "SELECT COUNT(*) FROM aladinLocality";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData observeAll() {
    final String _sql = "SELECT * FROM aladinLocality";
    // The query is acquired once and shared by every run of the callable below. For that reason it
    // is released in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call() when the invalidation tracker reports a change to aladinLocality
    // while the LiveData has active observers. The false argument means the query is not wrapped
    // in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"aladinLocality"}, false, new Callable<List<CalbevexLocality>>() {
      @Override
      public List<CalbevexLocality> call() {
        // Each run opens its own cursor and closes it in finally; the shared query object stays
        // usable for the next run.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "niceName");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // An empty table posts an empty list rather than null.
          final List<CalbevexLocality> _result = new ArrayList<CalbevexLocality>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CalbevexLocality _item;
            final GeoPoint _tmpCoordinates;
            if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpCoordinates = null;
            } else {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpCoordinates = new GeoPoint(_tmpLatitude, _tmpLongitude);
            }
            _item = new CalbevexLocality();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpLocId;
            _tmpLocId = _cursor.getInt(_cursorIndexOfLocId);
            _item.setLocId(_tmpLocId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpNiceName;
            if (_cursor.isNull(_cursorIndexOfNiceName)) {
              _tmpNiceName = null;
            } else {
              _tmpNiceName = _cursor.getString(_cursorIndexOfNiceName);
            }
            _item.setNiceName(_tmpNiceName);
            final boolean _tmpFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavourite);
            _tmpFavourite = _tmp != 0;
            _item.setFavourite(_tmpFavourite);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item.setPriority(_tmpPriority);
            _item.setCoordinates(_tmpCoordinates);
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
  public List<CalbevexLocality> findByName(final String name) {
    // Appending '%' makes the argument a prefix pattern: "Ab" matches "Abc", and SQLite LIKE
    // ignores ASCII case, so "ab" matches too. An empty argument becomes '%' and matches every
    // non-NULL name, and any % or _ in the argument also act as wildcards. Results list favourites
    // first, then higher priority, then niceName in ascending order.
    final String _sql = "SELECT * FROM aladinLocality WHERE name LIKE ? || '%' ORDER BY favourite DESC, priority DESC, niceName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument goes in as text, unlike the numeric binds of the locId lookups.
    _statement.bindString(_argIndex, name);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "locId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "niceName");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // No matching name gives an empty list.
      final List<CalbevexLocality> _result = new ArrayList<CalbevexLocality>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalbevexLocality _item;
        final GeoPoint _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpCoordinates = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpCoordinates = new GeoPoint(_tmpLatitude, _tmpLongitude);
        }
        _item = new CalbevexLocality();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpLocId;
        _tmpLocId = _cursor.getInt(_cursorIndexOfLocId);
        _item.setLocId(_tmpLocId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNiceName;
        if (_cursor.isNull(_cursorIndexOfNiceName)) {
          _tmpNiceName = null;
        } else {
          _tmpNiceName = _cursor.getString(_cursorIndexOfNiceName);
        }
        _item.setNiceName(_tmpNiceName);
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        _tmpFavourite = _tmp != 0;
        _item.setFavourite(_tmpFavourite);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        _item.setCoordinates(_tmpCoordinates);
        _result.add(_item);
      }
      return _result;
    } finally {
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
