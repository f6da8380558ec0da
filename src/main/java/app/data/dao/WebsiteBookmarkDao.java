/*
 * Declares the bookmark operations: an observable list of all bookmarks, deletion by id, and
 * insertion.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.WebsiteBookmark;

import java.util.List;

public interface WebsiteBookmarkDao {
    LiveData<List<WebsiteBookmark>> getAllBookmarks();

    void deleteBookmark(int bookmarkId);

    void insertBookmark(WebsiteBookmark bookmark);
}
