/*
 * Saves user locations, deletes them by id and exposes the whole table as LiveData. A location's
 * GeoPoint is split into latitude and longitude columns when written and rebuilt from them when
 * read. Inserts replace a conflicting row instead of failing, and each write runs in its own
 * transaction. observeAll shares one acquired query among all the reruns triggered by changes to
 * the userLocation table.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.db.entity.UserLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked warning comes from the raw-typed adapter field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLocationDaoImpl implements UserLocationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserLocation;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public UserLocationDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserLocation = new EntityInsertionAdapter<UserLocation>(__db) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint is replaced rather
                // than rejected. An id of 0 is bound as NULL through nullif, while id 4 stays 4.
                return "INSERT OR REPLACE INTO `userLocation` (`id`,`name`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                    final UserLocation value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // Latitude and longitude are either both bound or both NULL, so a missing GeoPoint
                // never leaves one coordinate set.
                final GeoPoint _tmpLocation = value.getLocation();
                if (_tmpLocation != null) {
                    stmt.bindDouble(3, _tmpLocation.getLatitude());
                    stmt.bindDouble(4, _tmpLocation.getLongitude());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                }
            }
        };
        // Shared DELETE for deleteById; its single parameter is bound on each call.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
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
        // endTransaction() runs even if the insert or setTransactionSuccessful() throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserLocation.insert(userLocation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // When no row matches, nothing is deleted and the transaction still commits without error.
    @Override
    public void deleteById(final int id) {
        __db.assertNotSuspendingTransaction();
        // _stmt goes back through release() in the outer finally, after the inner finally's endTransaction(). The id
        // is bound before either try.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public LiveData<List<UserLocation>> observeAll() {
        // The statement is acquired once and shared by every rerun of call() below.
        final String _sql = "SELECT * FROM userLocation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracked table is userLocation, the same name the INSERT and DELETE use, so writes
        // through this DAO trigger a rerun while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"userLocation"}, false, new Callable<List<UserLocation>>() {
            @Override
            public List<UserLocation> call() {
                // Each run of call() opens and closes its own cursor. _statement is shared by all
                // runs, and its release() is left to finalize.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GeoPoint _tmpLocation;
                        // location becomes null only when both coordinates are NULL. If only one
                        // is NULL, a GeoPoint is still built from getDouble on both columns.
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
                        // The object is filled through setters after the location is decoded;
                        // setLocation receives null for rows saved without a GeoPoint.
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

            // _statement outlives each call(), so its release() waits for finalize.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
