package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import h1.i_2;
import h1.q_2;
import h1.t_2;
import h1.y_2;

import j1.a_2;
import j1.b_2;

import l1.k_2;

import model.GeoPoint;
import model.UserLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLocationDaoImpl implements UserLocationDao {
    private final q_2 __db;

    private final i_2 __insertionAdapterOfUserLocation;

    private final y_2 __preparedStmtOfDeleteById;

    public UserLocationDaoImpl(final q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserLocation = new i_2<UserLocation>(__db) {
            @Override
            protected String e() {
                // Under OR REPLACE, saving with an id that is already stored replaces that row. An
                // id of 0 becomes NULL through nullif and gets a new id.
                return "INSERT OR REPLACE INTO `userLocation` (`id`,`name`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void i(final k_2 stmt,
                    final UserLocation value) {
                stmt.a0(1, value.getId());
                if (value.getName() == null) {
                    stmt.w0(2);
                } else {
                    stmt.v(2, value.getName());
                }
                // A null location writes NULL to both latitude and longitude; a present location
                // writes both values.
                final GeoPoint _tmpLocation = value.getLocation();
                if (_tmpLocation != null) {
                    stmt.G(3, _tmpLocation.getLatitude());
                    stmt.G(4, _tmpLocation.getLongitude());
                } else {
                    stmt.w0(3);
                    stmt.w0(4);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new y_2(__db) {
            @Override
            public String e() {
                final String _query = "DELETE FROM userLocation WHERE id LIKE ?";
                return _query;
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final UserLocation userLocation) {
        // i() runs even if the insert or C() throws.
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfUserLocation.k(userLocation);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteById(final int id) {
        __db.d();
        // _stmt goes back through h() in the outer finally, after the inner finally's i(). The id
        // is bound before either try.
        final k_2 _stmt = __preparedStmtOfDeleteById.b();
        int _argIndex = 1;
        _stmt.a0(_argIndex, id);
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteById.h(_stmt);
        }
    }

    @Override
    public LiveData<List<UserLocation>> observeAll() {
        final String _sql = "SELECT * FROM userLocation";
        final t_2 _statement = t_2.c(_sql, 0);
        // The string array names the table that the SELECT reads. Keep the two in step.
        return __db.l().e(new String[]{"userLocation"}, false, new Callable<List<UserLocation>>() {
            @Override
            public List<UserLocation> call() {
                // Each run of call() opens and closes its own cursor. _statement is shared by all
                // runs, and its g() is left to finalize.
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfName = a_2.e(_cursor, "name");
                    final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
                    final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GeoPoint _tmpLocation;
                        // location is null only when both columns are NULL. If just one is NULL, a
                        // GeoPoint is still built from both getDouble reads.
                        if ((_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
                            _tmpLocation = null;
                        } else {
                            final double _tmpLatitude;
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                            final double _tmpLongitude;
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                            _tmpLocation = new GeoPoint(_tmpLatitude, _tmpLongitude);
                        }
                        final UserLocation _item;
                        _item = new UserLocation();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        _item.setLocation(_tmpLocation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // _statement outlives each call(), so its g() waits for finalize.
            @Override
            protected void finalize() {
                _statement.g();
            }
        });
    }
}
