/*
 * Implements CalbevexDao over a RoomDatabase: writes go through a reusable insertion adapter and a
 * shared delete statement, each run in its own transaction. The three blocking reads share the
 * private query helper, and readAll maps the cursor rows into CalbevexData objects. observeAll
 * instead hands a callable to the invalidation tracker, so its list is read again whenever
 * aladinData changes. Every blocking method first calls assertNotSuspendingTransaction, while
 * observeAll does not.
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

import app.convert.DateConverter;
import sk.lorlevia.shmuapp.db.entity.CalbevexData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the aladinData table of runtime.db. Dates are stored as epoch milliseconds.
 */
public final class CalbevexDaoImpl implements CalbevexDao {
  private final RoomDatabase database;

  /**
   * One instance converts dates in both directions: toMillis when binding an insert and toDate
   * when reading rows.
   */
  private final DateConverter dateConverter = new DateConverter();

  /**
   * bind fills placeholders 1 to 5 in the same order as the column list in createQuery, so a
   * column added to one must be added to the other.
   */
  private final EntityInsertionAdapter<CalbevexData> insertionAdapter;

  /**
   * Compiled once and handed out through acquire; each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  public CalbevexDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CalbevexData>(database) {
      @Override
      protected String createQuery() {
        // An id of 0 is sent as NULL, so a new row gets its own id.
        return "INSERT OR REPLACE INTO `aladinData` (`id`,`type`,`imageUri`,`aladinTimestamp`,`lastUpdated`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final CalbevexData value) {
        // OR REPLACE makes a conflict on a unique column replace the old row instead of aborting
        // the insert.
        statement.bindLong(1, value.getId());
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        if (value.getImageUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getImageUri());
        }
        // A null result from the converter is bound as NULL, as is done for the text fields.
        final Long _tmp = dateConverter.toMillis(value.getAladinTimestamp());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = dateConverter.toMillis(value.getLastUpdated());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM aladinData WHERE id = ?";
      }
    };
  }

  @Override
  public void insert(final CalbevexData calbevexData) {
    // setTransactionSuccessful runs only if insert returns normally; on an exception
    // endTransaction rolls the write back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(calbevexData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    database.assertNotSuspendingTransaction();
    // The release in the outer finally runs even if beginTransaction throws, so the shared
    // statement always goes back for reuse.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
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
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public CalbevexData findByType(final String type) {
    // LIKE treats % and _ inside type as wildcards and ignores ASCII case, so "abc" also matches a
    // row typed "ABC". With no ORDER BY, LIMIT 1 keeps whichever match SQLite returns first.
    final List<CalbevexData> _result = query("SELECT * FROM aladinData WHERE type LIKE ? LIMIT 1", type);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<CalbevexData> getMeteogramsByType(final String type) {
    return query("SELECT * FROM aladinData WHERE type LIKE ?", type);
  }

  @Override
  public List<CalbevexData> getAll() {
    // A null argument gives a query with zero bind slots, so nothing is bound.
    return query("SELECT * FROM aladinData", null);
  }

  @Override
  public LiveData<List<CalbevexData>> observeAll() {
    // Acquired once and reused on every run of the callable, so it is not released after each
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM aladinData", 0);
    // The false flag runs the callable outside a transaction; it runs again each time the
    // aladinData table is invalidated.
    return database.getInvalidationTracker().createLiveData(new String[] {"aladinData"}, false, new Callable<List<CalbevexData>>() {
      @Override
      public List<CalbevexData> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query is re-run on every invalidation, so it is released only with the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs a blocking query with at most one text argument (null for none).
   */
  private List<CalbevexData> query(final String sql, final String arg) {
    // The slot count follows arg: getAll passes null and gets 0 slots, while findByType passes its
    // type and gets 1 slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindString(1, arg);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, on both the normal and the exception path.
      _statement.release();
    }
  }

  private List<CalbevexData> readAll(final Cursor cursor) {
    // Each index is looked up by name once per cursor, and the lookup throws if a column is
    // missing.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(cursor, "imageUri");
    final int _cursorIndexOfAladinTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "aladinTimestamp");
    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
    final List<CalbevexData> _result = new ArrayList<CalbevexData>(cursor.getCount());
    while (cursor.moveToNext()) {
      final CalbevexData _item = new CalbevexData();
      _item.setId(cursor.getInt(_cursorIndexOfId));
      _item.setType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType));
      _item.setImageUri(cursor.isNull(_cursorIndexOfImageUri) ? null : cursor.getString(_cursorIndexOfImageUri));
      // A NULL column passes null to toDate instead of reading 0 from getLong.
      _item.setAladinTimestamp(dateConverter.toDate(cursor.isNull(_cursorIndexOfAladinTimestamp) ? null : cursor.getLong(_cursorIndexOfAladinTimestamp)));
      _item.setLastUpdated(dateConverter.toDate(cursor.isNull(_cursorIndexOfLastUpdated) ? null : cursor.getLong(_cursorIndexOfLastUpdated)));
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Reports no converter classes, because DateConverter is created directly in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
