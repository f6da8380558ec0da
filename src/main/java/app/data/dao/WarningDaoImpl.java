/*
 * Implements WarningDao over a Room database, writing warningRegion and warning rows through
 * prepared insert, update and delete statements, and reading warnings either as a flat list or
 * grouped under their region. Grouped reads make two passes inside one transaction. The region
 * query's ids become keys of a LongSparseArray, __fetchRelationshipWarning fills each key's list
 * with one IN query over warning.regionId, and the region cursor is then rewound and walked again
 * to pair each row with its list. Date fields pass through one shared DateConverter as Long
 * values, and booleans are stored as 1 or 0. Each write wraps its statement in a transaction that
 * commits only when no exception escapes.
 */
package app.data.dao;

import androidx.collection.LongSparseArray;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.util.RelationUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.convert.DateConverter;
import sk.lorlevia.shmuapp.db.entity.WarningRegion;
import sk.lorlevia.shmuapp.db.entity.WarningRegionWithWarnings;
import sk.lorlevia.shmuapp.db.entity.Warning;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class WarningDaoImpl implements WarningDao {
    /**
     * Database that every statement, query and transaction here runs on; the constructor binds all
     * adapters and shared statements to it.
     */
    private final RoomDatabase __db;

    /**
     * Insert-or-replace adapter for warningRegion rows; insert uses it so the new row id can be
     * returned.
     */
    private final EntityInsertionAdapter<WarningRegion> __insertionAdapterOfCachedEntry;

    /**
     * One converter shared by the insert, update and read paths, so Date fields are written and
     * read back through the same pair of conversions.
     */
    private final DateConverter __dateConverter = new DateConverter();

    private final EntityInsertionAdapter<Warning> __insertionAdapterOfWarning;

    /**
     * Rewrites a warning row located by its id; all nine columns, id included, are overwritten
     * from the entity.
     */
    private final EntityDeletionOrUpdateAdapter<Warning> __updateAdapterOfWarning;

    /**
     * Compiled DELETE of every warning row, acquired and released again by deleteAll.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllWarnings;

    /**
     * Compiled DELETE of every warningRegion row, used by clear.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public WarningDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedEntry = new EntityInsertionAdapter<WarningRegion>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id is still 0 reaches the
                // table with a NULL id. OR REPLACE makes a row that clashes on a unique key
                // overwrite the stored one instead of failing.
                return "INSERT OR REPLACE INTO `warningRegion` (`id`,`regionId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final WarningRegion entity) {
                statement.bindLong(1, entity.getId());
                // bindString cannot take null, so a null regionId must go through bindNull.
                if (entity.getRegionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRegionId());
                }
            }
        };
        this.__insertionAdapterOfWarning = new EntityInsertionAdapter<Warning>(__db) {
            @Override
            protected String createQuery() {
                // Same nullif rule as the region insert: a Warning whose id is 0 is written with a
                // NULL id.
                return "INSERT OR REPLACE INTO `warning` (`id`,`regionId`,`warningId`,`level`,`text`,`title`,`timeStart`,`timeStop`,`notificationShown`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final Warning entity) {
                statement.bindLong(1, entity.getId());
                // regionId is a primitive long and is always bound; __fetchRelationshipWarning
                // matches this value against warningRegion ids.
                statement.bindLong(2, entity.getRegionId());
                if (entity.getWarningId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getWarningId());
                }
                statement.bindLong(4, entity.getLevel());
                if (entity.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getText());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTitle());
                }
                // When the converter returns null, for example for a missing start time, the
                // column is stored as SQL NULL rather than a number.
                final Long _tmp = __dateConverter.toMillis(entity.getTimeStart());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                final Long _tmp_1 = __dateConverter.toMillis(entity.getTimeStop());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_1);
                }
                // Stored as 1 or 0; every read path turns any nonzero value back into true.
                final int _tmp_2 = entity.isNotificationShown() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
            }
        };
        this.__updateAdapterOfWarning = new EntityDeletionOrUpdateAdapter<Warning>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT: a constraint violation makes this statement throw instead of replacing
                // rows.
                return "UPDATE OR ABORT `warning` SET `id` = ?,`regionId` = ?,`warningId` = ?,`level` = ?,`text` = ?,`title` = ?,`timeStart` = ?,`timeStop` = ?,`notificationShown` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final Warning entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRegionId());
                if (entity.getWarningId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getWarningId());
                }
                statement.bindLong(4, entity.getLevel());
                if (entity.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getText());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTitle());
                }
                final Long _tmp = __dateConverter.toMillis(entity.getTimeStart());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                final Long _tmp_1 = __dateConverter.toMillis(entity.getTimeStop());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_1);
                }
                final int _tmp_2 = entity.isNotificationShown() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
                // The tenth parameter fills the WHERE clause, so the row is found by the entity's
                // id; parameters 1 to 9 mirror the insert binding.
                statement.bindLong(10, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAllWarnings = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM warning";
                return _query;
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM warningRegion";
                return _query;
            }
        };
    }

    // Fills the list of each region key in the map with that region's warnings.
    private void __fetchRelationshipWarning(
            final LongSparseArray<ArrayList<Warning>> _map) {
        // An empty map means no region ids were collected, so no query is issued and nothing
        // changes.
        if (_map.isEmpty()) {
            return;
        }
        // too many keys for one query; hand the map to the helper, which calls back here
        if (_map.size() > 999) {
            // The lambda re-enters this method for each map the helper passes in. It returns Unit
            // because the helper takes a Kotlin function.
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                __fetchRelationshipWarning(map);
                return kotlin.Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One query covers all keys, with one placeholder per key. For example, keys 3 and 7 give
        // IN (?,?), with 3 bound to parameter 1 and 7 to parameter 2.
        _stringBuilder.append("SELECT `id`,`regionId`,`warningId`,`level`,`text`,`title`,`timeStart`,`timeStop`,`notificationShown` FROM `warning` WHERE `regionId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // SQL parameters are 1-based while keyAt is 0-based, which is why _argIndex starts at 1.
        for (int _i = 0; _i < _map.size(); _i++) {
            final long _item = _map.keyAt(_i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "regionId");
            // Without a regionId column no row can be matched to a key, so every list is left as
            // it was.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions follow the column order written in the SELECT above and must
            // change together with it.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfRegionId = 1;
            final int _cursorIndexOfWarningId = 2;
            final int _cursorIndexOfLevel = 3;
            final int _cursorIndexOfText = 4;
            final int _cursorIndexOfTitle = 5;
            final int _cursorIndexOfTimeStart = 6;
            final int _cursorIndexOfTimeStop = 7;
            final int _cursorIndexOfNotificationShown = 8;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose regionId is not a key gives null and is skipped. A row with regionId
                // 7 is appended to the list stored at key 7, and rows keep cursor order within
                // each list.
                final ArrayList<Warning> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final Warning _item_1;
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final long _tmpRegionId;
                    _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
                    final String _tmpWarningId;
                    if (_cursor.isNull(_cursorIndexOfWarningId)) {
                        _tmpWarningId = null;
                    } else {
                        _tmpWarningId = _cursor.getString(_cursorIndexOfWarningId);
                    }
                    final int _tmpLevel;
                    _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                    final String _tmpText;
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfTimeStart);
                    }
                    final Date _tmpTimeStart;
                    // A NULL column arrives here as a null Long; the converter decides which Date,
                    // if any, it becomes.
                    _tmpTimeStart = __dateConverter.toDate(_tmp);
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfTimeStop)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfTimeStop);
                    }
                    final Date _tmpTimeStop;
                    _tmpTimeStop = __dateConverter.toDate(_tmp_1);
                    final boolean _tmpNotificationShown;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationShown);
                    // Any nonzero stored value counts as true.
                    _tmpNotificationShown = _tmp_2 != 0;
                    _item_1 = new Warning();
                    _item_1.setId(_tmpId);
                    _item_1.setRegionId(_tmpRegionId);
                    _item_1.setWarningId(_tmpWarningId);
                    _item_1.setLevel(_tmpLevel);
                    _item_1.setText(_tmpText);
                    _item_1.setTitle(_tmpTitle);
                    _item_1.setTimeStart(_tmpTimeStart);
                    _item_1.setTimeStop(_tmpTimeStop);
                    _item_1.setNotificationShown(_tmpNotificationShown);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when building a Warning throws.
            _cursor.close();
        }
    }

    @Override
    public long insert(final WarningRegion item) {
        // Blocking DAO calls are rejected when made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id the database reports for the inserted or replacing row.
            final long _result = __insertionAdapterOfCachedEntry.insertAndReturnId(item);
            // Reached only when the insert did not throw; endTransaction without this call rolls
            // the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<? extends Warning> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so if any row fails, none of the list is
            // kept.
            __insertionAdapterOfWarning.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to its pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWarnings.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllWarnings.release(_stmt);
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
            __db.beginTransaction();
            try {
                // Removes only warningRegion rows; this statement does not touch the warning
                // table, which deleteAll empties.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public WarningRegionWithWarnings findByKey(final String key) {
        // key is a LIKE pattern, so '%' and '_' in it match any text or any single character.
        // Matching follows SQLite's LIKE rules, which ignore ASCII case, rather than exact
        // equality.
        final String _sql = "SELECT * FROM warningRegion WHERE regionId LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key);
        __db.assertNotSuspendingTransaction();
        // The region query and the warning query run in one transaction, so the returned warnings
        // come from the same database state as the region row.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
                final LongSparseArray<ArrayList<Warning>> _collectionwarning = new LongSparseArray<ArrayList<Warning>>();
                // First pass: each distinct non-null region id becomes a key with an empty list,
                // and containsKey skips duplicates.
                while (_cursor.moveToNext()) {
                    final Long _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_tmpKey != null) {
                        if (!_collectionwarning.containsKey(_tmpKey)) {
                            _collectionwarning.put(_tmpKey, new ArrayList<Warning>());
                        }
                    }
                }
                // Rewind so the cursor can be read again after the warnings are loaded.
                _cursor.moveToPosition(-1);
                __fetchRelationshipWarning(_collectionwarning);
                final WarningRegionWithWarnings _result;
                // Only the first matching row becomes the result; other matches only added keys to
                // the warning fetch. With no match the method returns null.
                if (_cursor.moveToFirst()) {
                    final WarningRegion _tmpEntry;
                    // A row with both columns NULL gives a null entry rather than an empty
                    // WarningRegion.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRegionId)) {
                        _tmpEntry = null;
                    } else {
                        _tmpEntry = new WarningRegion();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _tmpEntry.setId(_tmpId);
                        final String _tmpRegionId;
                        if (_cursor.isNull(_cursorIndexOfRegionId)) {
                            _tmpRegionId = null;
                        } else {
                            _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
                        }
                        _tmpEntry.setRegionId(_tmpRegionId);
                    }
                    final Long _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    }
                    final ArrayList<Warning> _tmpWarningsCollection;
                    // A row without an id cannot own warnings, so it gets a new empty list instead
                    // of a map lookup.
                    if (_tmpKey_1 != null) {
                        _tmpWarningsCollection = _collectionwarning.get(_tmpKey_1);
                    } else {
                        _tmpWarningsCollection = new ArrayList<Warning>();
                    }
                    _result = new WarningRegionWithWarnings();
                    _result.setEntry(_tmpEntry);
                    _result.setWarnings(_tmpWarningsCollection);
                } else {
                    _result = null;
                }
                // Committed only after the result is built; any exception above ends the
                // transaction without a commit.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query released even on failure, so the
                // RoomSQLiteQuery object can be reused.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Warning>> observeAll() {
        final String _sql = "SELECT * FROM warning";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData re-runs call whenever the warning table is reported changed; false means
        // call runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"warning"}, false, new Callable<List<Warning>>() {
            @Override
            public List<Warning> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * fixes no order; a missing
                    // column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
                    final int _cursorIndexOfWarningId = CursorUtil.getColumnIndexOrThrow(_cursor, "warningId");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
                    final int _cursorIndexOfTimeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStop");
                    final int _cursorIndexOfNotificationShown = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationShown");
                    // Presized to the row count. The list follows cursor order, which this query
                    // does not specify.
                    final List<Warning> _result = new ArrayList<Warning>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Warning _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final long _tmpRegionId;
                        _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
                        final String _tmpWarningId;
                        if (_cursor.isNull(_cursorIndexOfWarningId)) {
                            _tmpWarningId = null;
                        } else {
                            _tmpWarningId = _cursor.getString(_cursorIndexOfWarningId);
                        }
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimeStart);
                        }
                        final Date _tmpTimeStart;
                        _tmpTimeStart = __dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTimeStop)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfTimeStop);
                        }
                        final Date _tmpTimeStop;
                        _tmpTimeStop = __dateConverter.toDate(_tmp_1);
                        final boolean _tmpNotificationShown;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfNotificationShown);
                        _tmpNotificationShown = _tmp_2 != 0;
                        _item = new Warning();
                        _item.setId(_tmpId);
                        _item.setRegionId(_tmpRegionId);
                        _item.setWarningId(_tmpWarningId);
                        _item.setLevel(_tmpLevel);
                        _item.setText(_tmpText);
                        _item.setTitle(_tmpTitle);
                        _item.setTimeStart(_tmpTimeStart);
                        _item.setTimeStop(_tmpTimeStop);
                        _item.setNotificationShown(_tmpNotificationShown);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is shared by every re-run of call, so it is released only when
                // this callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<WarningRegionWithWarnings>> observeAll2() {
        final String _sql = "SELECT * FROM warningRegion";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both tables are listed because each WarningRegionWithWarnings combines a warningRegion row with
        // warning rows from the relation query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"warning","warningRegion"}, true, new Callable<List<WarningRegionWithWarnings>>() {
            @Override
            public List<WarningRegionWithWarnings> call() {
                // Both queries run in one transaction, so each region's list comes from the same
                // state as the region rows.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
                        final LongSparseArray<ArrayList<Warning>> _collectionwarning = new LongSparseArray<ArrayList<Warning>>();
                        // Same first pass as in findByKey: distinct non-null ids become keys with
                        // empty lists.
                        while (_cursor.moveToNext()) {
                            final Long _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey != null) {
                                if (!_collectionwarning.containsKey(_tmpKey)) {
                                    _collectionwarning.put(_tmpKey, new ArrayList<Warning>());
                                }
                            }
                        }
                        // The rewind is required here: the loop below uses moveToNext, which would
                        // find no rows if the cursor stayed past the last row.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipWarning(_collectionwarning);
                        // One WarningRegionWithWarnings per warningRegion row, in cursor order, including
                        // rows whose entry is null.
                        final List<WarningRegionWithWarnings> _result = new ArrayList<WarningRegionWithWarnings>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final WarningRegionWithWarnings _item;
                            final WarningRegion _tmpEntry;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRegionId)) {
                                _tmpEntry = null;
                            } else {
                                _tmpEntry = new WarningRegion();
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                _tmpEntry.setId(_tmpId);
                                final String _tmpRegionId;
                                if (_cursor.isNull(_cursorIndexOfRegionId)) {
                                    _tmpRegionId = null;
                                } else {
                                    _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
                                }
                                _tmpEntry.setRegionId(_tmpRegionId);
                            }
                            final Long _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            }
                            final ArrayList<Warning> _tmpWarningsCollection;
                            // Region rows with the same id share one list object, since each
                            // lookup returns the map's entry.
                            if (_tmpKey_1 != null) {
                                _tmpWarningsCollection = _collectionwarning.get(_tmpKey_1);
                            } else {
                                _tmpWarningsCollection = new ArrayList<Warning>();
                            }
                            _item = new WarningRegionWithWarnings();
                            _item.setEntry(_tmpEntry);
                            _item.setWarnings(_tmpWarningsCollection);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                // Same release rule as in observeAll: freed only when the callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * No converters need to be supplied from outside, because this class builds its DateConverter
     * in the field above.
     */
    public static List<java.lang.Object> getRequiredConverters() {
        return Collections.emptyList();
    }
}
