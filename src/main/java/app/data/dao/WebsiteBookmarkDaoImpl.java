/*
 * Backs WebsiteBookmarkDao with Room. Inserts go through a prepared insert-or-replace statement,
 * deletes through a reusable DELETE bound to an id, and reads through LiveData that re-queries
 * websiteBookmark whenever that table changes. Each write runs in its own transaction, committed
 * only when the statement does not throw. The shared delete statement goes back to its pool in a
 * finally block.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.WebsiteBookmark;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WebsiteBookmarkDaoImpl implements WebsiteBookmarkDao {
    /**
     * Database used by the adapter, the shared statement and the LiveData query.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WebsiteBookmark> __insertionAdapterOfWebsiteBookmark;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

    public WebsiteBookmarkDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebsiteBookmark = new EntityInsertionAdapter<WebsiteBookmark>(__db) {
            @Override
            protected String createQuery() {
                // nullif writes an id of 0 as NULL. OR REPLACE lets a bookmark that clashes on a
                // unique key overwrite the stored row.
                return "INSERT OR REPLACE INTO `websiteBookmark` (`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final WebsiteBookmark entity) {
                statement.bindLong(1, entity.getId());
                // A null title or url is stored as SQL NULL, since bindString cannot take null.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUrl());
                }
            }
        };
        this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // id is compared with LIKE, so the bound int is matched as text. For example, 12
                // matches id 12 but not 120, and digits hold no wildcards.
                final String _query = "DELETE FROM websiteBookmark WHERE id LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insertBookmark(final WebsiteBookmark bookmark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-row insert in its own transaction; an exception skips
            // setTransactionSuccessful, and the insert is rolled back.
            __insertionAdapterOfWebsiteBookmark.insert(bookmark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBookmark(final int bookmarkId) {
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction starts. The release in the outer finally returns the
        // statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookmarkId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBookmark.release(_stmt);
        }
    }

    @Override
    public LiveData<List<WebsiteBookmark>> getAllBookmarks() {
        final String _sql = "SELECT * FROM websiteBookmark";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // call re-runs whenever websiteBookmark changes; the query object is built once and reused
        // by each run.
        return __db.getInvalidationTracker().createLiveData(new String[]{"websiteBookmark"}, false, new Callable<List<WebsiteBookmark>>() {
            @Override
            public List<WebsiteBookmark> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name since SELECT * fixes no order; a missing column
                    // throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final List<WebsiteBookmark> _result = new ArrayList<WebsiteBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WebsiteBookmark _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item = new WebsiteBookmark();
                        _item.setId(_tmpId);
                        _item.setTitle(_tmpTitle);
                        _item.setUrl(_tmpUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the callable is collected, because every re-run uses this
                // statement.
                _statement.release();
            }
        });
    }

    /**
     * No outside converters are needed: every bookmark column is read as an int or a String.
     */
    public static List<java.lang.Object> getRequiredConverters() {
        return Collections.emptyList();
    }
}
