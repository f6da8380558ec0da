/*
 * Stores and reads AladinData rows in widgetAladinData. Each row is queried by widgetId and holds
 * a closestLocality flag, an optional localityId and calbevexType, and six boolean flags. insert
 * writes one row with INSERT OR REPLACE in its own transaction, and deleteByWidgetId removes
 * matching rows through a reused shared statement. getByWidgetId maps the first matching row into
 * an AladinData through setters, or returns null. observeByWidgetId runs that same mapping inside
 * LiveData that reruns when the table changes. Booleans are stored as 1 or 0, and any nonzero
 * value reads back as true.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.AladinData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetAladinDaoImpl implements WidgetAladinDao {
    // Every adapter, statement and query here runs against this database, which is fixed at
    // construction.
    private final RoomDatabase __db;

    // Used only by insert.
    private final EntityInsertionAdapter __insertionAdapterOfAladinData;

    // Backs deleteByWidgetId.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByWidgetId;

    // Removes every row in widgetAladinData with no condition.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only builds the adapter and the two shared statements; nothing is executed here.
    public WidgetAladinDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAladinData = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so the row is written without an explicit id.
                // An id of 5 is written as 5 and, under OR REPLACE, replaces any row it conflicts
                // with.
                return "INSERT OR REPLACE INTO `widgetAladinData` (`id`,`widgetId`,`closestLocality`,`localityId`,`calbevexType`,`temperature`,`cloudiness`,`precipitation`,`pressure`,`windSpeed`,`windDirection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final Object value) {
                bind(stmt, (AladinData) value);
            }

            protected void bind(final SupportSQLiteStatement stmt, final AladinData value) {
                stmt.bindLong(1, value.getId());
                // widgetId is bound as a plain integer, and the lookup and delete queries later
                // match on it.
                stmt.bindLong(2, value.getWidgetId());
                // Each boolean is stored as 1 or 0. The readers turn any nonzero value back into
                // true, so a stored 1 gives true and 0 gives false.
                final int _tmp = value.isClosestLocality() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // localityId is stored as NULL when absent, and the readers restore it as a null
                // Integer rather than 0.
                if (value.getLocalityId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLocalityId());
                }
                // calbevexType may be null and round-trips as SQL NULL; the read path checks
                // isNull before getString.
                if (value.getCalbevexType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCalbevexType());
                }
                // The six flags fill positions 6 to 11 in column order. A new flag needs its
                // column name, a placeholder and a bind position added together.
                final int _tmp_1 = value.isTemperature() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2 = value.isCloudiness() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                final int _tmp_3 = value.isPrecipitation() ? 1 : 0;
                stmt.bindLong(8, _tmp_3);
                final int _tmp_4 = value.isPressure() ? 1 : 0;
                stmt.bindLong(9, _tmp_4);
                final int _tmp_5 = value.isWindSpeed() ? 1 : 0;
                stmt.bindLong(10, _tmp_5);
                final int _tmp_6 = value.isWindDirection() ? 1 : 0;
                stmt.bindLong(11, _tmp_6);
            }
        };
        this.__preparedStmtOfDeleteByWidgetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bound long is compared through LIKE on its text form, so 42 matches a stored
                // 42. A value made only of digits has no wildcards to widen the match.
                final String _query = "DELETE FROM widgetAladinData WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM widgetAladinData ";
                return _query;
            }
        };
    }

    // endTransaction() sits in the finally block, so it runs even if insert() or setTransactionSuccessful() throws. setTransactionSuccessful() is reached only
    // when insert() returned normally.
    @Override
    public void insert(final AladinData aladinData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Saving a row again with the same nonzero id replaces the stored row instead of
            // failing.
            __insertionAdapterOfAladinData.insert(aladinData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The argument is bound before the try. release() hands the statement back in the outer finally,
    // after the inner finally has already run endTransaction(), and it does so on both the success path and the
    // failure path.
    @Override
    public void deleteByWidgetId(final int widgetId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetId.acquire();
        int _argIndex = 1;
        // widgetId is bound as a long for the LIKE match.
        _stmt.bindLong(_argIndex, widgetId);
        try {
            __db.beginTransaction();
            try {
                // Every row for the widget is removed, not only the first. A widgetId with no rows
                // deletes nothing and still commits.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByWidgetId.release(_stmt);
        }
    }


    @Override
    public AladinData getByWidgetId(final int widgetId) {
        // Unlike observeByWidgetId, this query runs once and its statement is released in the
        // finally below.
        final String _sql = "SELECT * FROM widgetAladinData WHERE widgetId LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfClosestLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "closestLocality");
            final int _cursorIndexOfLocalityId = CursorUtil.getColumnIndexOrThrow(_cursor, "localityId");
            final int _cursorIndexOfCalbevexType = CursorUtil.getColumnIndexOrThrow(_cursor, "calbevexType");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfCloudiness = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudiness");
            final int _cursorIndexOfPrecipitation = CursorUtil.getColumnIndexOrThrow(_cursor, "precipitation");
            final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
            final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "windSpeed");
            final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "windDirection");
            final AladinData _result;
            // Only the first row is mapped. With no ORDER BY, the query does not fix which row
            // comes first when several share the widgetId. No match yields null, so callers must
            // handle a null result.
            if (_cursor.moveToFirst()) {
                // The entity starts empty and is filled field by field through setters, in column
                // order.
                _result = new AladinData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                _result.setWidgetId(_tmpWidgetId);
                final boolean _tmpClosestLocality;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClosestLocality);
                // Any nonzero integer reads as true.
                _tmpClosestLocality = _tmp != 0;
                _result.setClosestLocality(_tmpClosestLocality);
                final Integer _tmpLocalityId;
                if (_cursor.isNull(_cursorIndexOfLocalityId)) {
                    _tmpLocalityId = null;
                } else {
                    _tmpLocalityId = _cursor.getInt(_cursorIndexOfLocalityId);
                }
                _result.setLocalityId(_tmpLocalityId);
                final String _tmpCalbevexType;
                if (_cursor.isNull(_cursorIndexOfCalbevexType)) {
                    _tmpCalbevexType = null;
                } else {
                    _tmpCalbevexType = _cursor.getString(_cursorIndexOfCalbevexType);
                }
                _result.setCalbevexType(_tmpCalbevexType);
                final boolean _tmpTemperature;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfTemperature);
                _tmpTemperature = _tmp_1 != 0;
                _result.setTemperature(_tmpTemperature);
                final boolean _tmpCloudiness;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfCloudiness);
                _tmpCloudiness = _tmp_2 != 0;
                _result.setCloudiness(_tmpCloudiness);
                final boolean _tmpPrecipitation;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPrecipitation);
                _tmpPrecipitation = _tmp_3 != 0;
                _result.setPrecipitation(_tmpPrecipitation);
                final boolean _tmpPressure;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfPressure);
                _tmpPressure = _tmp_4 != 0;
                _result.setPressure(_tmpPressure);
                final boolean _tmpWindSpeed;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfWindSpeed);
                _tmpWindSpeed = _tmp_5 != 0;
                _result.setWindSpeed(_tmpWindSpeed);
                final boolean _tmpWindDirection;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfWindDirection);
                _tmpWindDirection = _tmp_6 != 0;
                _result.setWindDirection(_tmpWindDirection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both calls sit in finally, so they also run when a mapping step throws and on the
            // null-result path. The cursor is closed before release() is called on the statement.
            _cursor.close();
            _statement.release();
        }
    }

    // The statement is built and bound once here and is reused on every call() below. For that
    // reason release() is deferred to finalize rather than run after each read.
    @Override
    public LiveData<AladinData> observeByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM widgetAladinData WHERE widgetId LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        // call() reruns on any change to widgetAladinData, even one for another widget. It emits
        // null while no row matches this widgetId.
        return __db.getInvalidationTracker().createLiveData(new String[]{"widgetAladinData"}, false, new Callable<AladinData>() {
            @Override
            public AladinData call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
                    final int _cursorIndexOfClosestLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "closestLocality");
                    final int _cursorIndexOfLocalityId = CursorUtil.getColumnIndexOrThrow(_cursor, "localityId");
                    final int _cursorIndexOfCalbevexType = CursorUtil.getColumnIndexOrThrow(_cursor, "calbevexType");
                    final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
                    final int _cursorIndexOfCloudiness = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudiness");
                    final int _cursorIndexOfPrecipitation = CursorUtil.getColumnIndexOrThrow(_cursor, "precipitation");
                    final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
                    final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "windSpeed");
                    final int _cursorIndexOfWindDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "windDirection");
                    final AladinData _result;
                    // Uses the same single-row mapping as getByWidgetId; keep the two in step when
                    // columns change.
                    if (_cursor.moveToFirst()) {
                        _result = new AladinData();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final int _tmpWidgetId;
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                        _result.setWidgetId(_tmpWidgetId);
                        final boolean _tmpClosestLocality;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfClosestLocality);
                        _tmpClosestLocality = _tmp != 0;
                        _result.setClosestLocality(_tmpClosestLocality);
                        final Integer _tmpLocalityId;
                        if (_cursor.isNull(_cursorIndexOfLocalityId)) {
                            _tmpLocalityId = null;
                        } else {
                            _tmpLocalityId = _cursor.getInt(_cursorIndexOfLocalityId);
                        }
                        _result.setLocalityId(_tmpLocalityId);
                        final String _tmpCalbevexType;
                        if (_cursor.isNull(_cursorIndexOfCalbevexType)) {
                            _tmpCalbevexType = null;
                        } else {
                            _tmpCalbevexType = _cursor.getString(_cursorIndexOfCalbevexType);
                        }
                        _result.setCalbevexType(_tmpCalbevexType);
                        final boolean _tmpTemperature;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfTemperature);
                        _tmpTemperature = _tmp_1 != 0;
                        _result.setTemperature(_tmpTemperature);
                        final boolean _tmpCloudiness;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfCloudiness);
                        _tmpCloudiness = _tmp_2 != 0;
                        _result.setCloudiness(_tmpCloudiness);
                        final boolean _tmpPrecipitation;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfPrecipitation);
                        _tmpPrecipitation = _tmp_3 != 0;
                        _result.setPrecipitation(_tmpPrecipitation);
                        final boolean _tmpPressure;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfPressure);
                        _tmpPressure = _tmp_4 != 0;
                        _result.setPressure(_tmpPressure);
                        final boolean _tmpWindSpeed;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfWindSpeed);
                        _tmpWindSpeed = _tmp_5 != 0;
                        _result.setWindSpeed(_tmpWindSpeed);
                        final boolean _tmpWindDirection;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfWindDirection);
                        _tmpWindDirection = _tmp_6 != 0;
                        _result.setWindDirection(_tmpWindDirection);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the bound statement stays alive for later
                    // reruns.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns an empty list; this class uses no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
