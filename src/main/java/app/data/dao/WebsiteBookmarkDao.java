package app.data.dao;

import androidx.lifecycle.d0_2;

import app.data.entity.WebsiteBookmark;

import java.util.List;

/**
 * Reads, adds and removes rows of the websiteBookmark table by integer id.
 */
public interface WebsiteBookmarkDao {
    d0_2<List<WebsiteBookmark>> getAllBookmarks();

    void deleteBookmark(int bookmarkId);

    void insertBookmark(WebsiteBookmark bookmark);
}
