package app.data.dao;

import android.database.Cursor;

import app.convert.DateConverter;

import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import model.TextForecastLocality2;

import sk.lorlevia.shmuapp.db.entity.TextForecast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TextForecastDaoImpl implements TextForecastDao {
    private final q_2 __db;

    private final i_2 __insertionAdapterOfTextForecastLocality2;

    private final i_2 __insertionAdapterOfTextForecast;

    private final DateConverter __dateConverter = new DateConverter();

    private final y_2 __preparedStmtOfDeleteForecastById;

    private final y_2 __preparedStmtOfDeleteAllForecasts;

    private final y_2 __preparedStmtOfDeleteAllLocalities;

    public TextForecastDaoImpl(final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfTextForecastLocality2 = new i_2<TextForecastLocality2>(__db) {
            @Override
            protected String e() {
                // nullif stores an id of 0 as NULL, so SQLite assigns the id. Any other id that is
                // already present aborts the insert under OR ABORT.
                return "INSERT OR ABORT INTO `textForecastLocality` (`id`,`textForecastLocalityKey`,`textForecastLocalityName`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void i(final k_2 stmt,
                    final TextForecastLocality2 value) {
                stmt.a0(1, value.getId());
                if (value.getKey() == null) {
                    stmt.w0(2);
                } else {
                    stmt.v(2, value.getKey());
                }
                if (value.getName() == null) {
                    stmt.w0(3);
                } else {
                    stmt.v(3, value.getName());
                }
            }
        };
        this.__insertionAdapterOfTextForecast = new i_2<TextForecast>(__db) {
            @Override
            protected String e() {
                // Same id rule as the locality insert. localityId is a nullable Long, bound as a
                // number when present.
                return "INSERT OR ABORT INTO `textForecast` (`id`,`localityId`,`situationText`,`forecastText`,`type`,`copyright`,`forecastDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 stmt,
                    final TextForecast value) {
                stmt.a0(1, value.getId());
                if (value.getLocalityId() == null) {
                    stmt.w0(2);
                } else {
                    stmt.a0(2, value.getLocalityId());
                }
                if (value.getSituationText() == null) {
                    stmt.w0(3);
                } else {
                    stmt.v(3, value.getSituationText());
                }
                if (value.getForecastText() == null) {
                    stmt.w0(4);
                } else {
                    stmt.v(4, value.getForecastText());
                }
                // type has no null branch, unlike every other text column here, so it is expected
                // to be set.
                stmt.v(5, value.getType());
                if (value.getCopyright() == null) {
                    stmt.w0(6);
                } else {
                    stmt.v(6, value.getCopyright());
                }
                // The forecast date is stored as the Long from toMillis and read back through
                // toDate.
                final Long _tmp = __dateConverter.toMillis(value.getForecastDate());
                if (_tmp == null) {
                    stmt.w0(7);
                } else {
                    stmt.a0(7, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteForecastById = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM textForecast WHERE id LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllForecasts = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM textForecast ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllLocalities = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM textForecastLocality ";
                return _query;
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public long insertLocality(final TextForecastLocality2 textForecastLocality) {
        __db.d();
        __db.e();
        try {
            // The result is kept until C() has run. If the insert or C() throws, nothing is
            // returned and i() still runs.
            long _result = __insertionAdapterOfTextForecastLocality2.l(textForecastLocality);
            __db.C();
            return _result;
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertAllForecasts(final List<TextForecast> textForecasts) {
        __db.d();
        __db.e();
        try {
            // Every forecast goes through a single j() call, so C() is reached only if none raised
            // an error. A single duplicate id keeps the whole batch from reaching C().
            __insertionAdapterOfTextForecast.j(textForecasts);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteAllForecasts() {
        __db.d();
        // _stmt is handed back through h() in the outer finally, which runs after the inner
        // finally's i().
        final k_2 _stmt = __preparedStmtOfDeleteAllForecasts.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAllForecasts.h(_stmt);
        }
    }

    // Localities and forecasts are cleared by separate calls; clearing one leaves the other table
    // as it is.
    @Override
    public void deleteAllLocalities() {
        __db.d();
        // Same order as deleteAllForecasts: i() first, then h(_stmt).
        final k_2 _stmt = __preparedStmtOfDeleteAllLocalities.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAllLocalities.h(_stmt);
        }
    }

    @Override
    public List<TextForecast> getAllForecasts() {
        final String _sql = "SELECT * FROM textForecast";
        final t_2 _statement = t_2.c(_sql, 0);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfLocalityId = a_2.e(_cursor, "localityId");
            final int _cursorIndexOfSituationText = a_2.e(_cursor, "situationText");
            final int _cursorIndexOfForecastText = a_2.e(_cursor, "forecastText");
            final int _cursorIndexOfType = a_2.e(_cursor, "type");
            final int _cursorIndexOfCopyright = a_2.e(_cursor, "copyright");
            final int _cursorIndexOfForecastDate = a_2.e(_cursor, "forecastDate");
            // Sized from the row count. An empty table gives an empty list, never null.
            final List<TextForecast> _result = new ArrayList<TextForecast>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextForecast _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Long _tmpLocalityId;
                // A NULL localityId stays null instead of being read as a number.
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
                // type is read without an isNull check, matching the write side, which binds it
                // without a null branch.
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
                // Every column is read first because TextForecast is built in one constructor
                // call. The argument order must follow its parameters.
                _item = new TextForecast(_tmpId,_tmpLocalityId,_tmpSituationText,_tmpForecastText,_tmpType,_tmpCopyright,_tmpForecastDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is used once, so g() runs right after the cursor closes, even when
            // reading throws.
            _statement.g();
        }
    }

    @Override
    public List<TextForecastLocality2> getAllLocalities() {
        final String _sql = "SELECT * FROM textForecastLocality";
        final t_2 _statement = t_2.c(_sql, 0);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            // Key and name come from the columns textForecastLocalityKey and
            // textForecastLocalityName, not from columns named key and name.
            final int _cursorIndexOfKey = a_2.e(_cursor, "textForecastLocalityKey");
            final int _cursorIndexOfName = a_2.e(_cursor, "textForecastLocalityName");
            final List<TextForecastLocality2> _result = new ArrayList<TextForecastLocality2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextForecastLocality2 _item;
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
                // The constructor order is id, key, name.
                _item = new TextForecastLocality2(_tmpId,_tmpKey,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.g();
        }
    }
}
