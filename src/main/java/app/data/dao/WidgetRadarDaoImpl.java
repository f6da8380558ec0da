package app.data.dao;

import android.database.Cursor;

import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import model.PrecipitationWidgetEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetRadarDaoImpl implements WidgetRadarDao {
    private final q_2 __db;

    private final i_2 __insertionAdapterOfPrecipitationWidgetEntity;

    private final y_2 __preparedStmtOfDeleteByWidgetId;

    private final y_2 __preparedStmtOfDeleteAll;

    public WidgetRadarDaoImpl(final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrecipitationWidgetEntity = new i_2<PrecipitationWidgetEntity>(__db) {
            @Override
            protected String e() {
                // Under OR REPLACE, a row whose id conflicts is replaced, not rejected. An id of 0
                // becomes NULL through nullif, so SQLite assigns a new id.
                return "INSERT OR REPLACE INTO `widgetRadarData` (`id`,`widgetId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void i(final k_2 stmt,
                    final PrecipitationWidgetEntity value) {
                // There is no null branch here: id and widgetId are always bound as numbers.
                stmt.a0(1, value.getId());
                stmt.a0(2, value.getWidgetId());
            }
        };
        this.__preparedStmtOfDeleteByWidgetId = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM widgetradardata WHERE widgetId LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new y_2(__db) {
            @Override
            public String e() {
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
        // i() runs even if the insert or C() throws. C() is skipped when the insert fails.
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfPrecipitationWidgetEntity.k(widgetEntity);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public PrecipitationWidgetEntity findByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM widgetRadarData WHERE widgetId LIKE ?";
        final t_2 _statement = t_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.a0(_argIndex, widgetId);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfWidgetId = a_2.e(_cursor, "widgetId");
            final PrecipitationWidgetEntity _result;
            // Only the first matching row is read. When no row matches, the method returns null.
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
            _cursor.close();
            _statement.g();
        }
    }

    @Override
    public void deleteByWidgetId(final int widgetId) {
        __db.d();
        // _stmt is returned through h() in the outer finally, after the inner finally's i(),
        // whether or not B() throws.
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
}
