package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import entity.AladinData;

import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps one row of display options per widget in widgetAladinData. Each boolean option is stored
 * as an integer column, 1 when set and 0 when not. It is read back as true for any nonzero value.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetAladinDaoImpl implements WidgetAladinDao {
    private final q_2 __db;

    private final i_2 __insertionAdapterOfAladinData;

    private final y_2 __preparedStmtOfDeleteByWidgetId;

    private final y_2 __preparedStmtOfDeleteAll;

    public WidgetAladinDaoImpl(@NonNull final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfAladinData = new i_2(__db) {
            @Override
            @NonNull
            protected String e() {
                // nullif turns an id of 0 into NULL, so a new entity lets the table pick its own
                // key. A nonzero id goes through unchanged, and OR REPLACE then overwrites the row
                // that already holds that key.
                return "INSERT OR REPLACE INTO `widgetAladinData` (`id`,`widgetId`,`closestLocality`,`localityId`,`calbevexType`,`temperature`,`cloudiness`,`precipitation`,`pressure`,`windSpeed`,`windDirection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull final k_2 stmt, @NonNull final Object value) {
                bind(stmt, (AladinData) value);
            }

            protected void bind(@NonNull final k_2 stmt, @NonNull final AladinData value) {
                stmt.a0(1, value.getId());
                stmt.a0(2, value.getWidgetId());
                // The column holds 1 or 0; the read path maps any nonzero integer back to true.
                final int _tmp = value.isClosestLocality() ? 1 : 0;
                stmt.a0(3, _tmp);
                // A null localityId is stored as SQL NULL rather than 0, so the read path can use
                // isNull to tell "no locality" apart from locality 0.
                if (value.getLocalityId() == null) {
                    stmt.w0(4);
                } else {
                    stmt.a0(4, value.getLocalityId());
                }
                // calbevexType may be null and round-trips as SQL NULL; the read path checks
                // isNull before getString.
                if (value.getCalbevexType() == null) {
                    stmt.w0(5);
                } else {
                    stmt.v(5, value.getCalbevexType());
                }
                final int _tmp_1 = value.isTemperature() ? 1 : 0;
                stmt.a0(6, _tmp_1);
                final int _tmp_2 = value.isCloudiness() ? 1 : 0;
                stmt.a0(7, _tmp_2);
                final int _tmp_3 = value.isPrecipitation() ? 1 : 0;
                stmt.a0(8, _tmp_3);
                final int _tmp_4 = value.isPressure() ? 1 : 0;
                stmt.a0(9, _tmp_4);
                final int _tmp_5 = value.isWindSpeed() ? 1 : 0;
                stmt.a0(10, _tmp_5);
                final int _tmp_6 = value.isWindDirection() ? 1 : 0;
                stmt.a0(11, _tmp_6);
            }
        };
        this.__preparedStmtOfDeleteByWidgetId = new y_2(__db) {
            @NonNull
            @Override
            public String e() {
                // widgetId carries no % or _, so LIKE acts as a text equality. For example, 12
                // matches a stored 12 but not 123. Every matching row is removed, not just the
                // first.
                final String _query = "DELETE FROM widgetAladinData WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new y_2(__db) {
            @NonNull
            @Override
            public String e() {
                // There is no WHERE clause, so this removes the rows of every widget at once.
                final String _query = "DELETE FROM widgetAladinData ";
                return _query;
            }
        };
    }

    // i() sits in the finally block, so it runs even if k() or C() throws. C() is reached only
    // when k() returned normally.
    @Override
    public void insert(final AladinData aladinData) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfAladinData.k(aladinData);
            __db.C();
        } finally {
            __db.i();
        }
    }

    // The argument is bound before the try. h() hands the statement back in the outer finally,
    // after the inner finally has already run i(), and it does so on both the success path and the
    // failure path.
    @Override
    public void deleteByWidgetId(final int widgetId) {
        __db.d();
        final k_2 _stmt = __preparedStmtOfDeleteByWidgetId.b();
        int _argIndex = 1;
        _stmt.a0(_argIndex, widgetId);
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteByWidgetId.h(_stmt);
        }
    }


    // Returns null when no row matches. If several rows share the widgetId, only the first row the
    // query yields is used, and without ORDER BY that row is not defined.
    @Override
    public AladinData getByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM widgetAladinData WHERE widgetId LIKE ?";
        final t_2 _statement = t_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.a0(_argIndex, widgetId);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            // Columns are located by name, so the position order of SELECT * does not matter to
            // the mapping below.
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfWidgetId = a_2.e(_cursor, "widgetId");
            final int _cursorIndexOfClosestLocality = a_2.e(_cursor, "closestLocality");
            final int _cursorIndexOfLocalityId = a_2.e(_cursor, "localityId");
            final int _cursorIndexOfCalbevexType = a_2.e(_cursor, "calbevexType");
            final int _cursorIndexOfTemperature = a_2.e(_cursor, "temperature");
            final int _cursorIndexOfCloudiness = a_2.e(_cursor, "cloudiness");
            final int _cursorIndexOfPrecipitation = a_2.e(_cursor, "precipitation");
            final int _cursorIndexOfPressure = a_2.e(_cursor, "pressure");
            final int _cursorIndexOfWindSpeed = a_2.e(_cursor, "windSpeed");
            final int _cursorIndexOfWindDirection = a_2.e(_cursor, "windDirection");
            final AladinData _result;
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
                // The isNull check keeps a stored NULL as a null Integer instead of reading it as
                // 0.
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
            // null-result path. The cursor is closed before g() is called on the statement.
            _cursor.close();
            _statement.g();
        }
    }

    // The statement is built and bound once here and is reused on every call() below. For that
    // reason g() is deferred to finalize rather than run after each read.
    @Override
    public LiveData<AladinData> observeByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM widgetAladinData WHERE widgetId LIKE ?";
        final t_2 _statement = t_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.a0(_argIndex, widgetId);
        // The array names the one table the SELECT reads.
        return __db.l().e(new String[]{"widgetAladinData"}, false, new Callable<AladinData>() {
            @Override
            public AladinData call() throws Exception {
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfWidgetId = a_2.e(_cursor, "widgetId");
                    final int _cursorIndexOfClosestLocality = a_2.e(_cursor, "closestLocality");
                    final int _cursorIndexOfLocalityId = a_2.e(_cursor, "localityId");
                    final int _cursorIndexOfCalbevexType = a_2.e(_cursor, "calbevexType");
                    final int _cursorIndexOfTemperature = a_2.e(_cursor, "temperature");
                    final int _cursorIndexOfCloudiness = a_2.e(_cursor, "cloudiness");
                    final int _cursorIndexOfPrecipitation = a_2.e(_cursor, "precipitation");
                    final int _cursorIndexOfPressure = a_2.e(_cursor, "pressure");
                    final int _cursorIndexOfWindSpeed = a_2.e(_cursor, "windSpeed");
                    final int _cursorIndexOfWindDirection = a_2.e(_cursor, "windDirection");
                    final AladinData _result;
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
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.g();
            }
        });
    }

    // The list is empty: every value this DAO binds or reads is an int, a boolean-as-int or a
    // String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
