package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.d0_2;

import app.data.entity.WebsiteBookmark;

import h1.t_2;

import j1.a_2;
import j1.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the websiteBookmark table, whose columns are id, title and url.
 */
public final class WebsiteBookmarkDaoImpl implements WebsiteBookmarkDao {
    private final h1.q_2 __db;

    private final h1.i_2<WebsiteBookmark> __insertionAdapterOfWebsiteBookmark;

    private final h1.y_2 __preparedStmtOfDeleteBookmark;

    public WebsiteBookmarkDaoImpl(final h1.q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfWebsiteBookmark = new h1.i_2<WebsiteBookmark>(__db) {
            @Override
            protected String e() {
                // nullif(?, 0) sends an id of 0 as NULL so the database assigns one. A nonzero id
                // replaces the row already holding it.
                return "INSERT OR REPLACE INTO `websiteBookmark` (`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void i(final l1.k_2 statement,
                    final WebsiteBookmark entity) {
                // Positions follow the column list above: 1 id, 2 title, 3 url. A null title or
                // url is stored as NULL.
                statement.a0(1, entity.getId());
                if (entity.getTitle() == null) {
                    statement.w0(2);
                } else {
                    statement.v(2, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.w0(3);
                } else {
                    statement.v(3, entity.getUrl());
                }
            }
        };
        this.__preparedStmtOfDeleteBookmark = new h1.y_2(__db) {
            @Override
            public String e() {
                // LIKE compares the integer as text. Digits contain no wildcard, so only the exact
                // id matches.
                final String _query = "DELETE FROM websiteBookmark WHERE id LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insertBookmark(final WebsiteBookmark bookmark) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfWebsiteBookmark.k(bookmark);
            __db.C();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteBookmark(final int bookmarkId) {
        __db.d();
        final l1.k_2 _stmt = __preparedStmtOfDeleteBookmark.b();
        int _argIndex = 1;
        // The bookmarkId is bound before the try, so the prepared statement holds it when the
        // DELETE runs.
        _stmt.a0(_argIndex, bookmarkId);
        try {
            __db.e();
            try {
                _stmt.B();
                __db.C();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteBookmark.h(_stmt);
        }
    }

    @Override
    public d0_2<List<WebsiteBookmark>> getAllBookmarks() {
        final String _sql = "SELECT * FROM websiteBookmark";
        final t_2 _statement = t_2.c(_sql, 0);
        // Only websiteBookmark is read, so it is the only table listed.
        return __db.l().e(new String[]{"websiteBookmark"}, false, new Callable<List<WebsiteBookmark>>() {
            @Override
            public List<WebsiteBookmark> call() {
                final Cursor _cursor = b_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a_2.e(_cursor, "id");
                    final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
                    final int _cursorIndexOfUrl = a_2.e(_cursor, "url");
                    // Sized to the row count. An empty table yields an empty list, not null.
                    final List<WebsiteBookmark> _result = new ArrayList<WebsiteBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WebsiteBookmark _item;
                        final int _tmpId;
                        // id is read with getInt, matching the int that deleteBookmark takes.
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
                _statement.g();
            }
        });
    }

    public static List<java.lang.Object> getRequiredConverters() {
        return Collections.emptyList();
    }
}
