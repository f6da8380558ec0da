/*
 * Keeps radar frame records in a SQLite table managed by Room and reads them back as
 * RadarFrameData objects. The constructor builds one insertion adapter, one update adapter and
 * shared DELETE statements, all tied to the same RoomDatabase. The public methods reuse these
 * objects rather than building SQL on each call. Each write runs in its own
 * beginTransaction/setTransactionSuccessful/endTransaction block, so an exception leaves that
 * call's changes uncommitted. Reads map each cursor row column by column, and the timestamp passes
 * through one shared DateConverter in both directions. observeAll wraps the query in LiveData
 * driven by the invalidation tracker, while getAll runs it once on the calling thread.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.convert.DateConverter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import sk.lorlevia.shmuapp.db.entity.RadarFrameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked warning comes from the raw-typed adapter fields, whose insert and handle calls are
 * therefore unchecked.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RadarFrameDaoImpl implements RadarFrameDao {
    // The one database that every adapter, shared statement, transaction and query in this class
    // runs against.
    private final RoomDatabase __db;

    // Raw-typed adapter that writes RadarFrameData objects as INSERT OR ABORT rows; insertAll is
    // its only caller in this class.
    private final EntityInsertionAdapter __insertionAdapterOfLocalityItem;

    // One converter instance serves both bind methods and both read loops, so a Date is written as
    // the Long from toMillis and read back through toDate under the same rules.
    private final DateConverter __dateConverter = new DateConverter();

    // Raw-typed adapter holding the UPDATE statement below, which finds its row by the object's
    // id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalityItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByImageId;

    // Used by clear(); acquire() and release() let repeated calls share one compiled DELETE
    // instead of compiling it each time.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only builds the adapters and statements around __db; no SQL runs until a method acquires one
    // of them.
    public RadarFrameDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalityItem = new EntityInsertionAdapter<RadarFrameData>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) writes NULL in place of an id of 0, so an object with id 0 stores
                // NULL while one with id 12 stores 12. OR ABORT makes any constraint failure throw
                // and undo this statement.
                return "INSERT OR ABORT INTO `radarFrameData` (`id`,`timestamp`,`imageId`,`imageUrl`,`imagePath`,`linetImageId`,`linetImageUrl`,`linetImagePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final RadarFrameData value) {
                // Parameter numbers follow the column list in createQuery(): 1 is id, 2 is timestamp, and so
                // on up to 8 for linetImagePath. If one side is reordered without the other,
                // values land in the wrong columns.
                stmt.bindLong(1, value.getId());
                // toMillis returns a nullable Long; a null result is stored as SQL NULL instead of
                // being unboxed into bindLong.
                final Long _tmp = __dateConverter.toMillis(value.getTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                // Each nullable String column follows the same rule: null goes through bindNull,
                // and only non-null values reach bindString.
                if (value.getImageId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImageId());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageUrl());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImagePath());
                }
                if (value.getLinetImageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLinetImageId());
                }
                if (value.getLinetImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLinetImageUrl());
                }
                if (value.getLinetImagePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLinetImagePath());
                }
            }
        };
        // Builds the update adapter; its statement matches a row by the object's id and overwrites
        // all eight columns.
        this.__updateAdapterOfLocalityItem = new EntityDeletionOrUpdateAdapter<RadarFrameData>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint failure throw. When no row has the given id, the
                // UPDATE changes zero rows and raises no error.
                return "UPDATE OR ABORT `radarFrameData` SET `id` = ?,`timestamp` = ?,`imageId` = ?,`imageUrl` = ?,`imagePath` = ?,`linetImageId` = ?,`linetImageUrl` = ?,`linetImagePath` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final RadarFrameData value) {
                // Parameters 1 to 8 are bound exactly as in the insertion adapter, so both bind
                // methods must change together with their column lists.
                stmt.bindLong(1, value.getId());
                final Long _tmp = __dateConverter.toMillis(value.getTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getImageId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImageId());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageUrl());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImagePath());
                }
                if (value.getLinetImageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLinetImageId());
                }
                if (value.getLinetImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLinetImageUrl());
                }
                if (value.getLinetImagePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLinetImagePath());
                }
                // Parameter 9 fills WHERE `id` = ?. It repeats the id from parameter 1, so the
                // matched row keeps its id: an object with id 5 updates row 5 and sets its id to 5
                // again.
                stmt.bindLong(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByImageId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM RadarFrameData WHERE id LIKE ?";
                return _query;
            }
        };
        // A DELETE with no WHERE clause removes every row of the table; clear() runs it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM RadarFrameData";
                return _query;
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final RadarFrameData radarFrameData) {
        // The finally block makes endTransaction() run whether the write or setTransactionSuccessful() throws. setTransactionSuccessful() is skipped when the
        // write throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLocalityItem.handle(radarFrameData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // An empty list passes through the adapter without writing any row, and the transaction still
    // commits.
    @Override
    public void insertAll(final List<RadarFrameData> localityItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All items go through a single insert() call, so setTransactionSuccessful() is reached only if none of them
            // raised an error. A single duplicate id stops the whole list from reaching setTransactionSuccessful().
            __insertionAdapterOfLocalityItem.insert(localityItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Each call returns a new LiveData with its own acquired statement. The query reruns whenever
    // the invalidation tracker reports a change to the tracked table while that LiveData is
    // active.
    @Override
    public LiveData<List<RadarFrameData>> observeAll() {
        // The statement is acquired once here, outside call(), with zero bind arguments, so every
        // rerun of call() reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RadarFrameData", 0);
        // The table array tells the invalidation tracker which table's changes trigger a rerun;
        // false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"RadarFrameData"}, false, new Callable<List<RadarFrameData>>() {
            @Override
            public List<RadarFrameData> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query, before the loop.
                    // getColumnIndexOrThrow throws if a column is missing, so a renamed column
                    // fails at once instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
                    final int _cursorIndexOfLinetImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImageId");
                    final int _cursorIndexOfLinetImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImageUrl");
                    final int _cursorIndexOfLinetImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImagePath");
                    // The list is presized to the row count; an empty table gives an empty list,
                    // never null.
                    final List<RadarFrameData> _result = new ArrayList<RadarFrameData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RadarFrameData _item;
                        _item = new RadarFrameData();
                        final int _tmpId;
                        // id is read with getInt and no isNull check, unlike the other columns,
                        // which all allow NULL.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Long _tmp;
                        // Checking isNull before getLong keeps a NULL timestamp as null, so toDate
                        // receives null rather than a number.
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        final Date _tmpTimestamp;
                        _tmpTimestamp = __dateConverter.toDate(_tmp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpImageId;
                        // The five String columns repeat this pattern, so a NULL column leaves the
                        // matching field null.
                        if (_cursor.isNull(_cursorIndexOfImageId)) {
                            _tmpImageId = null;
                        } else {
                            _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
                        }
                        _item.setImageId(_tmpImageId);
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        _item.setImageUrl(_tmpImageUrl);
                        final String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePath)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                        }
                        _item.setImagePath(_tmpImagePath);
                        final String _tmpLinetImageId;
                        if (_cursor.isNull(_cursorIndexOfLinetImageId)) {
                            _tmpLinetImageId = null;
                        } else {
                            _tmpLinetImageId = _cursor.getString(_cursorIndexOfLinetImageId);
                        }
                        _item.setLinetImageId(_tmpLinetImageId);
                        final String _tmpLinetImageUrl;
                        if (_cursor.isNull(_cursorIndexOfLinetImageUrl)) {
                            _tmpLinetImageUrl = null;
                        } else {
                            _tmpLinetImageUrl = _cursor.getString(_cursorIndexOfLinetImageUrl);
                        }
                        _item.setLinetImageUrl(_tmpLinetImageUrl);
                        final String _tmpLinetImagePath;
                        if (_cursor.isNull(_cursorIndexOfLinetImagePath)) {
                            _tmpLinetImagePath = null;
                        } else {
                            _tmpLinetImagePath = _cursor.getString(_cursorIndexOfLinetImagePath);
                        }
                        _item.setLinetImagePath(_tmpLinetImagePath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally frees it even when mapping a row throws.
                    _cursor.close();
                }
            }

            // _statement outlives each call(), so its release() waits for finalize instead of running
            // after every query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Deletes every radar frame with one statement in one transaction; on an empty table nothing
    // changes and the transaction still commits.
    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // _stmt is taken before the outer try. The outer finally hands it back through release() after
        // the inner finally's endTransaction() has run, on success or failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Runs the same SELECT as observeAll once, on the calling thread, and returns a snapshot list
    // that later writes do not update.
    @Override
    public List<RadarFrameData> getAll() {
        // Unlike observeAll, this statement is used only once, so release() runs in finally right after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RadarFrameData", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This mapping repeats the one in observeAll line for line, so a column added to the
            // table must be read in both places.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
            final int _cursorIndexOfLinetImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImageId");
            final int _cursorIndexOfLinetImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImageUrl");
            final int _cursorIndexOfLinetImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "linetImagePath");
            final List<RadarFrameData> _result = new ArrayList<RadarFrameData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RadarFrameData _item;
                _item = new RadarFrameData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final Date _tmpTimestamp;
                _tmpTimestamp = __dateConverter.toDate(_tmp);
                _item.setTimestamp(_tmpTimestamp);
                final String _tmpImageId;
                if (_cursor.isNull(_cursorIndexOfImageId)) {
                    _tmpImageId = null;
                } else {
                    _tmpImageId = _cursor.getString(_cursorIndexOfImageId);
                }
                _item.setImageId(_tmpImageId);
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpImagePath;
                if (_cursor.isNull(_cursorIndexOfImagePath)) {
                    _tmpImagePath = null;
                } else {
                    _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                }
                _item.setImagePath(_tmpImagePath);
                final String _tmpLinetImageId;
                if (_cursor.isNull(_cursorIndexOfLinetImageId)) {
                    _tmpLinetImageId = null;
                } else {
                    _tmpLinetImageId = _cursor.getString(_cursorIndexOfLinetImageId);
                }
                _item.setLinetImageId(_tmpLinetImageId);
                final String _tmpLinetImageUrl;
                if (_cursor.isNull(_cursorIndexOfLinetImageUrl)) {
                    _tmpLinetImageUrl = null;
                } else {
                    _tmpLinetImageUrl = _cursor.getString(_cursorIndexOfLinetImageUrl);
                }
                _item.setLinetImageUrl(_tmpLinetImageUrl);
                final String _tmpLinetImagePath;
                if (_cursor.isNull(_cursorIndexOfLinetImagePath)) {
                    _tmpLinetImagePath = null;
                } else {
                    _tmpLinetImagePath = _cursor.getString(_cursorIndexOfLinetImagePath);
                }
                _item.setLinetImagePath(_tmpLinetImagePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // release() runs even when reading a row throws, because cursor cleanup and release() share this
            // finally block.
            _statement.release();
        }
    }
}
