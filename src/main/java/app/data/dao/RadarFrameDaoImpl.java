package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.convert.DateConverter;

import h1.h_2;
import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import model.LocalityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The table is written as `radarFrameData` and read as RadarFrameData. SQLite matches identifiers
 * without regard to case, so both names refer to the same table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RadarFrameDaoImpl implements LocalityRepository {
    private final q_2 __db;

    private final i_2 __insertionAdapterOfLocalityItem;

    // Timestamps are stored as the Long that toMillis returns, and turned back into a Date with
    // toDate on every read.
    private final DateConverter __dateConverter = new DateConverter();

    private final h_2 __updateAdapterOfLocalityItem;

    private final y_2 __preparedStmtOfDeleteByImageId;

    private final y_2 __preparedStmtOfDeleteAll;

    public RadarFrameDaoImpl(final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalityItem = new i_2<LocalityItem>(__db) {
            @Override
            protected String e() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new id (0 becomes NULL,
                // then a fresh rowid). Any other id is kept as given. With OR ABORT, an id that is
                // already stored makes the statement fail.
                return "INSERT OR ABORT INTO `radarFrameData` (`id`,`timestamp`,`imageId`,`imageUrl`,`imagePath`,`linetImageId`,`linetImageUrl`,`linetImagePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 stmt, final LocalityItem value) {
                // Parameter numbers follow the column list in e(): 1 is id, 2 is timestamp, and so
                // on up to 8 for linetImagePath. If one side is reordered without the other,
                // values land in the wrong columns.
                stmt.a0(1, value.getId());
                final Long _tmp = __dateConverter.toMillis(value.getTimestamp());
                // A null field takes the first branch, so the second branch never receives null.
                // The same pattern repeats for every nullable column below.
                if (_tmp == null) {
                    stmt.w0(2);
                } else {
                    stmt.a0(2, _tmp);
                }
                if (value.getImageId() == null) {
                    stmt.w0(3);
                } else {
                    stmt.v(3, value.getImageId());
                }
                if (value.getImageUrl() == null) {
                    stmt.w0(4);
                } else {
                    stmt.v(4, value.getImageUrl());
                }
                if (value.getImagePath() == null) {
                    stmt.w0(5);
                } else {
                    stmt.v(5, value.getImagePath());
                }
                if (value.getLinetImageId() == null) {
                    stmt.w0(6);
                } else {
                    stmt.v(6, value.getLinetImageId());
                }
                if (value.getLinetImageUrl() == null) {
                    stmt.w0(7);
                } else {
                    stmt.v(7, value.getLinetImageUrl());
                }
                if (value.getLinetImagePath() == null) {
                    stmt.w0(8);
                } else {
                    stmt.v(8, value.getLinetImagePath());
                }
            }
        };
        this.__updateAdapterOfLocalityItem = new h_2<LocalityItem>(__db) {
            @Override
            protected String e() {
                // Under OR ABORT, a conflict aborts this statement instead of replacing or
                // skipping a row. Setting id to a value another row already holds is one such
                // conflict.
                return "UPDATE OR ABORT `radarFrameData` SET `id` = ?,`timestamp` = ?,`imageId` = ?,`imageUrl` = ?,`imagePath` = ?,`linetImageId` = ?,`linetImageUrl` = ?,`linetImagePath` = ? WHERE `id` = ?";
            }

            @Override
            protected void i(final k_2 stmt, final LocalityItem value) {
                stmt.a0(1, value.getId());
                final Long _tmp = __dateConverter.toMillis(value.getTimestamp());
                if (_tmp == null) {
                    stmt.w0(2);
                } else {
                    stmt.a0(2, _tmp);
                }
                if (value.getImageId() == null) {
                    stmt.w0(3);
                } else {
                    stmt.v(3, value.getImageId());
                }
                if (value.getImageUrl() == null) {
                    stmt.w0(4);
                } else {
                    stmt.v(4, value.getImageUrl());
                }
                if (value.getImagePath() == null) {
                    stmt.w0(5);
                } else {
                    stmt.v(5, value.getImagePath());
                }
                if (value.getLinetImageId() == null) {
                    stmt.w0(6);
                } else {
                    stmt.v(6, value.getLinetImageId());
                }
                if (value.getLinetImageUrl() == null) {
                    stmt.w0(7);
                } else {
                    stmt.v(7, value.getLinetImageUrl());
                }
                if (value.getLinetImagePath() == null) {
                    stmt.w0(8);
                } else {
                    stmt.v(8, value.getLinetImagePath());
                }
                // Parameter 9 feeds WHERE `id` = ?. It is the same id as parameter 1, so the row
                // keeps its key. If no row has that id, nothing changes.
                stmt.a0(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByImageId = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM RadarFrameData WHERE id LIKE ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM RadarFrameData";
                return _query;
            }
        };
    }

    // Returns the shared, immutable empty list as a raw List.
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final LocalityItem localityItem) {
        // The finally block makes i() run whether the write or C() throws. C() is skipped when the
        // write throws.
        __db.d();
        __db.e();
        try {
            __updateAdapterOfLocalityItem.j(localityItem);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertAll(final List<LocalityItem> localityItems) {
        __db.d();
        __db.e();
        try {
            // All items go through a single j() call, so C() is reached only if none of them
            // raised an error. A single duplicate id stops the whole list from reaching C().
            __insertionAdapterOfLocalityItem.j(localityItems);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public LiveData<List<LocalityItem>> observeAll() {
        final t_2 _statement = t_2.c("SELECT * FROM RadarFrameData", 0);
        // The string array names the table that the SELECT reads. Keep the two in step when either
        // one changes.
        return __db.l().e(new String[] {"RadarFrameData"}, false, new Callable<List<LocalityItem>>() {
            @Override
            public List<LocalityItem> call() {
                // call() can run more than once. Each run opens its own cursor and closes it in
                // finally, while _statement is shared by every run.
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    // Columns are looked up by name once per run, before the row loop, so SELECT *
                    // does not depend on the table's column order.
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
                    final int _cursorIndexOfImageId = a_2.e(_cursor, "imageId");
                    final int _cursorIndexOfImageUrl = a_2.e(_cursor, "imageUrl");
                    final int _cursorIndexOfImagePath = a_2.e(_cursor, "imagePath");
                    final int _cursorIndexOfLinetImageId = a_2.e(_cursor, "linetImageId");
                    final int _cursorIndexOfLinetImageUrl = a_2.e(_cursor, "linetImageUrl");
                    final int _cursorIndexOfLinetImagePath = a_2.e(_cursor, "linetImagePath");
                    // The list is sized to the row count, so it does not grow while rows are
                    // added. An empty table yields an empty list, never null.
                    final List<LocalityItem> _result = new ArrayList<LocalityItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocalityItem _item;
                        _item = new LocalityItem();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Long _tmp;
                        // A NULL timestamp stays null here, so toDate receives null rather than a
                        // number.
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
                }
            }

            // _statement outlives each call(), so its g() waits for finalize instead of running
            // after every query.
            @Override
            protected void finalize() {
                _statement.g();
            }
        });
    }

    @Override
    public void clear() {
        __db.d();
        // _stmt is taken before the outer try. The outer finally hands it back through h() after
        // the inner finally's i() has run, on success or failure.
        final k_2 _stmt = __preparedStmtOfDeleteAll.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAll.h(_stmt);
        }
    }

    @Override
    public List<LocalityItem> getAll() {
        // Unlike observeAll, this statement is used only once, so g() runs in finally right after
        // the cursor closes.
        final t_2 _statement = t_2.c("SELECT * FROM RadarFrameData", 0);
        __db.d();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = a_2.e(_cursor, "id");
            final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
            final int _cursorIndexOfImageId = a_2.e(_cursor, "imageId");
            final int _cursorIndexOfImageUrl = a_2.e(_cursor, "imageUrl");
            final int _cursorIndexOfImagePath = a_2.e(_cursor, "imagePath");
            final int _cursorIndexOfLinetImageId = a_2.e(_cursor, "linetImageId");
            final int _cursorIndexOfLinetImageUrl = a_2.e(_cursor, "linetImageUrl");
            final int _cursorIndexOfLinetImagePath = a_2.e(_cursor, "linetImagePath");
            final List<LocalityItem> _result = new ArrayList<LocalityItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocalityItem _item;
                _item = new LocalityItem();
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
            // g() runs even when reading a row throws, because cursor cleanup and g() share this
            // finally block.
            _statement.g();
        }
    }
}
