/*
 * Links widget ids to rows in widgetRadarData, with insert-or-replace writes, a single-row lookup
 * and deletion by widget id. Writes run in their own transactions. The lookup reads on the calling
 * thread and returns null when no row matches.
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

import sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity;

import java.util.Collections;
import java.util.List;

/**
 * The unchecked warning comes from the raw-typed adapter field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetRadarDaoImpl implements WidgetRadarDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPrecipitationWidgetEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByWidgetId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WidgetRadarDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrecipitationWidgetEntity = new EntityInsertionAdapter<PrecipitationWidgetEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE overwrites a conflicting row instead of throwing. An id of 0 is bound
                // as NULL through nullif, while widgetId is always bound as given.
                return "INSERT OR REPLACE INTO `widgetRadarData` (`id`,`widgetId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                    final PrecipitationWidgetEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getWidgetId());
            }
        };
        // Shared DELETE for deleteByWidgetId; the widget id is bound on each call.
        this.__preparedStmtOfDeleteByWidgetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM widgetradardata WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM widgetradardata";
                return _query;
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final PrecipitationWidgetEntity widgetEntity) {
        // endTransaction() runs even if the insert or setTransactionSuccessful() throws. setTransactionSuccessful() is skipped when the insert fails.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPrecipitationWidgetEntity.insert(widgetEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns only the first matching row, or null when none match. For example, two rows with
    // widgetId 7 yield one object, and without an ORDER BY, which of the two is not fixed.
    @Override
    public PrecipitationWidgetEntity findByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM widgetRadarData WHERE widgetId LIKE ?";
        // The 1 reserves one bind slot, which is filled with widgetId before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final PrecipitationWidgetEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new PrecipitationWidgetEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                _result.setWidgetId(_tmpWidgetId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the one-use statement are freed even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Removes every row whose widgetId matches. If none match, nothing is deleted and the
    // transaction still commits.
    @Override
    public void deleteByWidgetId(final int widgetId) {
        __db.assertNotSuspendingTransaction();
        // _stmt is returned through release() in the outer finally, after the inner finally's endTransaction(),
        // whether or not executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByWidgetId.release(_stmt);
        }
    }
}
