/*
 * Stores text forecast localities and forecasts in two tables and reads each table back in full.
 * The constructor prepares one insertion adapter per table plus shared DELETE statements, all tied
 * to one RoomDatabase. Each insert or delete runs in its own transaction, so a failure rolls back
 * only that call, and clearing both tables takes two separate calls. Reads build objects through
 * their constructors from cursor columns. The forecast date passes through a shared DateConverter
 * both when written and when read.
 */
package app.data.dao;

import android.database.Cursor;

import app.convert.DateConverter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import sk.lorlevia.shmuapp.db.entity.TextForecastLocality;

import sk.lorlevia.shmuapp.db.entity.TextForecast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The unchecked warning comes from the raw-typed adapter fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextForecastDaoImpl implements TextForecastDao {
    private final RoomDatabase __db;

    // Adapter for locality rows; insertLocality uses it to get back the inserted row's id.
    private final EntityInsertionAdapter __insertionAdapterOfTextForecastLocality2;

    // Adapter for forecast rows, used by insertAllForecasts to write a whole list at once.
    private final EntityInsertionAdapter __insertionAdapterOfTextForecast;

    // Shared by the forecast bind and getAllForecasts, so forecastDate is written with toMillis
    // and read back with toDate.
    private final DateConverter __dateConverter = new DateConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteForecastById;

    // Each DELETE statement is acquired and released around a single use, so repeated calls can
    // reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllForecasts;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalities;

    public TextForecastDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTextForecastLocality2 = new EntityInsertionAdapter<TextForecastLocality>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) stores NULL for a locality whose id is 0, while id 3 binds as 3. OR
                // ABORT makes any constraint failure throw.
                return "INSERT OR ABORT INTO `textForecastLocality` (`id`,`textForecastLocalityKey`,`textForecastLocalityName`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                    final TextForecastLocality value) {
                // getKey() and getName() fill the textForecastLocalityKey and
                // textForecastLocalityName columns, as parameters 2 and 3.
                stmt.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
            }
        };
        this.__insertionAdapterOfTextForecast = new EntityInsertionAdapter<TextForecast>(__db) {
            @Override
            protected String createQuery() {
                // Seven columns take seven parameters. The bind below must list them in this
                // order, and id again goes through nullif(?, 0).
                return "INSERT OR ABORT INTO `textForecast` (`id`,`localityId`,`situationText`,`forecastText`,`type`,`copyright`,`forecastDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                    final TextForecast value) {
                stmt.bindLong(1, value.getId());
                // localityId is a nullable Long; null is stored as NULL instead of being unboxed
                // into bindLong.
                if (value.getLocalityId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getLocalityId());
                }
                if (value.getSituationText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSituationText());
                }
                if (value.getForecastText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getForecastText());
                }
                // type has no null branch, so every forecast must carry a non-null type.
                stmt.bindString(5, value.getType());
                if (value.getCopyright() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCopyright());
                }
                // A null result from toMillis becomes SQL NULL in forecastDate.
                final Long _tmp = __dateConverter.toMillis(value.getForecastDate());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteForecastById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM textForecast WHERE id LIKE ?";
                return _query;
            }
        };
        // A DELETE with no WHERE clause empties the forecast table and leaves localities
        // untouched.
        this.__preparedStmtOfDeleteAllForecasts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM textForecast ";
                return _query;
            }
        };
        // Likewise empties only the locality table.
        this.__preparedStmtOfDeleteAllLocalities = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM textForecastLocality ";
                return _query;
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    // Inserts one locality and returns the rowid that SQLite reports for the inserted row, as
    // given by insertAndReturnId.
    @Override
    public long insertLocality(final TextForecastLocality textForecastLocality) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The result is kept until setTransactionSuccessful() has run. If the insert or setTransactionSuccessful() throws, nothing is
            // returned and endTransaction() still runs.
            long _result = __insertionAdapterOfTextForecastLocality2.insertAndReturnId(textForecastLocality);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // With an empty list no rows are written, and the transaction still commits.
    @Override
    public void insertAllForecasts(final List<TextForecast> textForecasts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every forecast goes through a single insert() call, so setTransactionSuccessful() is reached only if none raised
            // an error. A single duplicate id keeps the whole batch from reaching setTransactionSuccessful().
            __insertionAdapterOfTextForecast.insert(textForecasts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Empties the forecast table in its own transaction. Running deleteAllLocalities as well opens
    // a second, separate transaction, so the two deletes are not atomic together.
    @Override
    public void deleteAllForecasts() {
        __db.assertNotSuspendingTransaction();
        // _stmt is handed back through release() in the outer finally, which runs after the inner
        // finally's endTransaction().
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForecasts.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllForecasts.release(_stmt);
        }
    }

    // Removes every locality row; rows in textForecast are not touched by this statement.
    @Override
    public void deleteAllLocalities() {
        __db.assertNotSuspendingTransaction();
        // Same order as deleteAllForecasts: endTransaction() first, then release(_stmt).
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalities.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllLocalities.release(_stmt);
        }
    }

    // Reads every forecast row. With no ORDER BY, rows come in whatever order SQLite returns them.
    @Override
    public List<TextForecast> getAllForecasts() {
        final String _sql = "SELECT * FROM textForecast";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocalityId = CursorUtil.getColumnIndexOrThrow(_cursor, "localityId");
            final int _cursorIndexOfSituationText = CursorUtil.getColumnIndexOrThrow(_cursor, "situationText");
            final int _cursorIndexOfForecastText = CursorUtil.getColumnIndexOrThrow(_cursor, "forecastText");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
            final int _cursorIndexOfForecastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "forecastDate");
            final List<TextForecast> _result = new ArrayList<TextForecast>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextForecast _item;
                final int _tmpId;
                // id is read with getInt and no isNull check.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Long _tmpLocalityId;
                if (_cursor.isNull(_cursorIndexOfLocalityId)) {
                    _tmpLocalityId = null;
                } else {
                    _tmpLocalityId = _cursor.getLong(_cursorIndexOfLocalityId);
                }
                final String _tmpSituationText;
                if (_cursor.isNull(_cursorIndexOfSituationText)) {
                    _tmpSituationText = null;
                } else {
                    _tmpSituationText = _cursor.getString(_cursorIndexOfSituationText);
                }
                final String _tmpForecastText;
                if (_cursor.isNull(_cursorIndexOfForecastText)) {
                    _tmpForecastText = null;
                } else {
                    _tmpForecastText = _cursor.getString(_cursorIndexOfForecastText);
                }
                final String _tmpType;
                // type is read without an isNull check, matching the bind side, which also treats
                // it as always present.
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpCopyright;
                if (_cursor.isNull(_cursorIndexOfCopyright)) {
                    _tmpCopyright = null;
                } else {
                    _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfForecastDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfForecastDate);
                }
                final Date _tmpForecastDate;
                _tmpForecastDate = __dateConverter.toDate(_tmp);
                // The arguments follow the TextForecast constructor's parameter order. Swapping
                // two String columns here would still compile and put the texts in the wrong
                // fields.
                _item = new TextForecast(_tmpId,_tmpLocalityId,_tmpSituationText,_tmpForecastText,_tmpType,_tmpCopyright,_tmpForecastDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is used once, so release() runs right after the cursor closes, even when
            // reading throws.
            _statement.release();
        }
    }

    // Reads every locality. The key and name columns use the table's longer column names, which
    // must match the SQL in the insertion adapter.
    @Override
    public List<TextForecastLocality> getAllLocalities() {
        final String _sql = "SELECT * FROM textForecastLocality";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "textForecastLocalityKey");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "textForecastLocalityName");
            final List<TextForecastLocality> _result = new ArrayList<TextForecastLocality>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextForecastLocality _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                // The object is built through the constructor in id, key, name order.
                _item = new TextForecastLocality(_tmpId,_tmpKey,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as getAllForecasts: the cursor is closed and the one-use statement
            // released, even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
