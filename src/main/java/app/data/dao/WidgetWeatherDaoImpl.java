package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.data.entity.CurrentWeatherWidgetEntity;

import h1.t_2;

import j1.a_2;
import j1.b_2;

import java.util.Collections;
import java.util.List;

/**
 * Data access for widgetCurrentWeatherData. Each row holds a widget's station and four display
 * flags.
 */
public final class WidgetWeatherDaoImpl implements WidgetWeatherDao {
    private final h1.q_2 __db;

    private final h1.i_2<CurrentWeatherWidgetEntity> __insertionAdapterOfCurrentWeatherWidgetEntity;

    private final h1.y_2 __preparedStmtOfDeleteWidgetWeatherByWidgetId;

    private final h1.y_2 __preparedStmtOfDeleteAllWidgetWeather;

    public WidgetWeatherDaoImpl(@NonNull final h1.q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfCurrentWeatherWidgetEntity = new h1.i_2<CurrentWeatherWidgetEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // nullif(?, 0) sends an id of 0 as NULL so the database assigns one. widgetId is
                // an ordinary column here, so repeated inserts for one widget add rows unless the
                // table itself enforces a key on it.
                return "INSERT OR REPLACE INTO `widgetCurrentWeatherData` (`id`,`widgetId`,`stationId`,`closestStation`,`details`,`wind`,`openAladin`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull final l1.k_2 statement,
                    final CurrentWeatherWidgetEntity entity) {
                // Positions follow the column list above: 1 id, 2 widgetId, 3 stationId, then the
                // four flags in order.
                statement.a0(1, entity.getId());
                statement.a0(2, entity.getWidgetId());
                if (entity.getStationId() == null) {
                    statement.w0(3);
                } else {
                    statement.v(3, entity.getStationId());
                }
                // Each flag is stored as 0 or 1. getWidgetWeather reads any nonzero value as true.
                final int _tmp = entity.isClosestStation() ? 1 : 0;
                statement.a0(4, _tmp);
                final int _tmp_1 = entity.isDetails() ? 1 : 0;
                statement.a0(5, _tmp_1);
                final int _tmp_2 = entity.isWind() ? 1 : 0;
                statement.a0(6, _tmp_2);
                final int _tmp_3 = entity.isOpenAladin() ? 1 : 0;
                statement.a0(7, _tmp_3);
            }
        };
        this.__preparedStmtOfDeleteWidgetWeatherByWidgetId = new h1.y_2(__db) {
            @NonNull
            @Override
            public String e() {
                // LIKE compares widgetId as text. A bound integer has no wildcard, so this removes
                // every row with exactly that widgetId.
                final String _query = "DELETE FROM widgetCurrentWeatherData WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllWidgetWeather = new h1.y_2(__db) {
            @NonNull
            @Override
            public String e() {
                final String _query = "DELETE FROM widgetCurrentWeatherData";
                return _query;
            }
        };
    }

    @Override
    public void insertWidgetWeather(final CurrentWeatherWidgetEntity widgetWeather) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfCurrentWeatherWidgetEntity.k(widgetWeather);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteWidgetWeather(final int widgetId) {
        __db.d();
        final l1.k_2 _stmt = __preparedStmtOfDeleteWidgetWeatherByWidgetId.b();
        int _argIndex = 1;
        // Bound before the try so the prepared statement carries the id when the DELETE runs.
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
            __preparedStmtOfDeleteWidgetWeatherByWidgetId.h(_stmt);
        }
    }

    @Override
    public CurrentWeatherWidgetEntity getWidgetWeather(final int widgetId) {
        // Same text comparison as the delete. An integer argument matches only its exact value.
        final String _sql = "SELECT * FROM widgetCurrentWeatherData WHERE widgetId LIKE ?";
        final t_2 _statement = t_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.a0(_argIndex, widgetId);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfWidgetId = a_2.e(_cursor, "widgetId");
            final int _cursorIndexOfStationId = a_2.e(_cursor, "stationId");
            final int _cursorIndexOfClosestStation = a_2.e(_cursor, "closestStation");
            final int _cursorIndexOfDetails = a_2.e(_cursor, "details");
            final int _cursorIndexOfWind = a_2.e(_cursor, "wind");
            final int _cursorIndexOfOpenAladin = a_2.e(_cursor, "openAladin");
            final CurrentWeatherWidgetEntity _result;
            // No row returns null. If several rows share the widgetId, only the first one read is
            // returned.
            if (_cursor.moveToFirst()) {
                _result = new CurrentWeatherWidgetEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                _result.setWidgetId(_tmpWidgetId);
                final String _tmpStationId;
                // A NULL stationId stays null on the entity. It is not replaced with an empty
                // string.
                if (_cursor.isNull(_cursorIndexOfStationId)) {
                    _tmpStationId = null;
                } else {
                    _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
                }
                _result.setStationId(_tmpStationId);
                final boolean _tmpClosestStation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClosestStation);
                // Any nonzero stored value reads as true, matching the 0/1 written on insert.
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
            _statement.g();
        }
    }

    /**
     * Returns an empty list because every column here is a primitive, a string or a 0/1 flag.
     */
    public static List<java.lang.Object> getRequiredConverters() {
        return Collections.emptyList();
    }
}
