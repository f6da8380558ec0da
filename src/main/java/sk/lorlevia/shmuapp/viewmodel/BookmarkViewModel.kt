/*
 * Saves a website bookmark with the given URL and title into the user store database on the IO
 * dispatcher. The call returns before the insert finishes.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.entity.WebsiteBookmark
import sk.lorlevia.shmuapp.db.UserStoreDatabase

class BookmarkViewModel(
    val db: UserStoreDatabase,
) : ViewModel() {

    fun addBookmark(url: String, title: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bookmark = WebsiteBookmark().apply {
                this.url = url
                this.title = title
            }
            db.getWebsiteBookmarkDao().insertBookmark(bookmark)
        }
    }
}
