/*
 * Backs WidgetWeatherDao with Room, keeping widget settings in widgetCurrentWeatherData: a station
 * id plus four boolean flags stored as 1 or 0. Writes run in their own transactions through a
 * prepared insert-or-replace and a reusable DELETE bound to the widget id, committing only when
 * the statement does not throw. getWidgetWeather runs a plain query without a transaction. It maps
 * the first matching row, or returns null when there is none.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class WidgetWeatherDaoImpl implements WidgetWeatherDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CurrentWeatherWidgetEntity> __insertionAdapterOfCurrentWeatherWidgetEntity;

    /**
     * Reusable DELETE for one widget's rows; deleteWidgetWeather binds the widget id before
     * running it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetWeatherByWidgetId;

    /**
     * Reusable DELETE that empties the whole table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllWidgetWeather;

    public WidgetWeatherDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCurrentWeatherWidgetEntity = new EntityInsertionAdapter<CurrentWeatherWidgetEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif writes an id of 0 as NULL. OR REPLACE overwrites a stored row that
                // clashes on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `widgetCurrentWeatherData` (`id`,`widgetId`,`stationId`,`closestStation`,`details`,`wind`,`openAladin`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final CurrentWeatherWidgetEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getWidgetId());
                if (entity.getStationId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStationId());
                }
                // Each flag becomes 1 or 0, and getWidgetWeather reads any nonzero value back as
                // true.
                final int _tmp = entity.isClosestStation() ? 1 : 0;
                statement.bindLong(4, _tmp);
                final int _tmp_1 = entity.isDetails() ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final int _tmp_2 = entity.isWind() ? 1 : 0;
                statement.bindLong(6, _tmp_2);
                final int _tmp_3 = entity.isOpenAladin() ? 1 : 0;
                statement.bindLong(7, _tmp_3);
            }
        };
        this.__preparedStmtOfDeleteWidgetWeatherByWidgetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The int widgetId is matched through LIKE as text, so 4 removes rows for widget 4
                // but not widget 14, and all rows with that widget id go.
                final String _query = "DELETE FROM widgetCurrentWeatherData WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllWidgetWeather = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM widgetCurrentWeatherData";
                return _query;
            }
        };
    }

    @Override
    public void insertWidgetWeather(final CurrentWeatherWidgetEntity widgetWeather) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs in its own transaction, so a failing insert leaves the table unchanged.
            __insertionAdapterOfCurrentWeatherWidgetEntity.insert(widgetWeather);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteWidgetWeather(final int widgetId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetWeatherByWidgetId.acquire();
        int _argIndex = 1;
        // Bound before beginTransaction. The release in the outer finally returns the statement
        // even when the delete or the commit throws.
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
            __preparedStmtOfDeleteWidgetWeatherByWidgetId.release(_stmt);
        }
    }

    @Override
    public CurrentWeatherWidgetEntity getWidgetWeather(final int widgetId) {
        // Same text match as the delete: 4 finds rows with widgetId 4 only.
        final String _sql = "SELECT * FROM widgetCurrentWeatherData WHERE widgetId LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        // A single read, so no transaction is opened.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
            final int _cursorIndexOfClosestStation = CursorUtil.getColumnIndexOrThrow(_cursor, "closestStation");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            final int _cursorIndexOfOpenAladin = CursorUtil.getColumnIndexOrThrow(_cursor, "openAladin");
            final CurrentWeatherWidgetEntity _result;
            // Only the first matching row is used. With no match the method returns null, so
            // callers must handle a widget with no stored settings.
            if (_cursor.moveToFirst()) {
                _result = new CurrentWeatherWidgetEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                _result.setWidgetId(_tmpWidgetId);
                final String _tmpStationId;
                if (_cursor.isNull(_cursorIndexOfStationId)) {
                    _tmpStationId = null;
                } else {
                    _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                }
                _result.setStationId(_tmpStationId);
                final boolean _tmpClosestStation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClosestStation);
                // Any nonzero stored value counts as true; the same rule holds for the three flags
                // below.
                _tmpClosestStation = _tmp != 0;
                _result.setClosestStation(_tmpClosestStation);
                final boolean _tmpDetails;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDetails);
                _tmpDetails = _tmp_1 != 0;
                _result.setDetails(_tmpDetails);
                final boolean _tmpWind;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfWind);
                _tmpWind = _tmp_2 != 0;
                _result.setWind(_tmpWind);
                final boolean _tmpOpenAladin;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpenAladin);
                _tmpOpenAladin = _tmp_3 != 0;
                _result.setOpenAladin(_tmpOpenAladin);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing and releasing in finally keeps the query object reusable even when mapping
            // throws.
            _statement.release();
        }
    }

    /**
     * Empty because every column maps to an int, a String, or a boolean stored as an int.
     */
    public static List<java.lang.Object> getRequiredConverters() {
        return Collections.emptyList();
    }
}
