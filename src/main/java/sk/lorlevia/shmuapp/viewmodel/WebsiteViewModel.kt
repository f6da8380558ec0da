/*
 * Holds the state of a screen that shows a web page: loading flags, page progress, the current URL
 * and a live list of saved bookmarks. At construction the last URL is read from preferences on a
 * background thread, and when the view model is cleared the URL is written back. Page events are
 * expected to drive startLoading, setProgress, stopLoading and loadUrl. Bookmarks come from the
 * database as LiveData and are turned into NewsItem values.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.forecast.NewsItem
import app.configuration.PreferenceStore
import sk.lorlevia.shmuapp.db.UserStoreDatabase
import app.datetime.SingleLiveEvent

class WebsiteViewModel(
    val prefs: PreferenceStore,
    val db: UserStoreDatabase,
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    private val _progress = MutableLiveData<Int?>()
    private val _updating = MutableLiveData<Boolean>()
    private val _url = MutableLiveData<String?>()

    private val _resetEvent = SingleLiveEvent<Any?>()

    /**
     * The mapping runs again on each database emission. The entity id becomes the NewsItem's first
     * argument, which deleteItem later reads back as rank.
     */
    val items: LiveData<List<NewsItem>> = db.getWebsiteBookmarkDao().getAllBookmarks().map { input ->
        val list = ArrayList<NewsItem>()
        for (entity in input) {
            // Entries without a title or URL are skipped
            if (entity.title != null && entity.url != null) {
                list.add(NewsItem(entity.id, entity.title!!, entity.url!!))
            }
        }
        list
    }

    val resetEvent: LiveData<Any?>
        get() = _resetEvent

    val loading: LiveData<Boolean>
        get() = _loading

    val progress: MutableLiveData<Int?>
        get() = _progress

    val updating: LiveData<Boolean>
        get() = _updating

    val urlData: LiveData<String?>
        get() = _url

    // TODO why do we have enabled here?
    var enabled: Boolean = false

    init {
        loadItems()
    }

    private fun loadItems() {
        // postValue is used because this runs off the main thread. Until it arrives, urlData has
        // no value.
        viewModelScope.launch(Dispatchers.IO) {
            _url.postValue(prefs.getSaveWebLocationAddress())
        }
    }

    private fun saveUrl(saveWebLocationAddress: String?) {
        if (saveWebLocationAddress == null) return
        // A separate scope is used because viewModelScope is cancelled when the view model is
        // cleared, so a save launched there from onCleared could be dropped.
        val saveCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        saveCoroutineScope.launch {
            prefs.setSaveWebLocationAddress(saveWebLocationAddress)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This reads the last value set on the main thread. A null URL, for example when nothing
        // was loaded, skips the save.
        saveUrl(_url.value)
    }

    fun clearResetEvent() {
        _resetEvent.postValue(null)
    }

    fun deleteItem(item: NewsItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // rank carries the bookmark entity id set in the items mapping.
            db.getWebsiteBookmarkDao().deleteBookmark(item.rank)
        }
    }

    fun stopLoading() {
        _loading.value = false
        _updating.value = false
    }

    fun loadUrl(url: String) {
        _url.value = url
        // A null progress means no value yet for the new page. loading is reset until startLoading
        // runs again.
        _progress.value = null
        _loading.value = false
    }

    fun setProgress(newProgress: Int?) {
        _progress.value = newProgress
        // newProgress is 100, reset loading state
        if (newProgress == 100) {
            // updating is left true here. Only stopLoading clears it.
            _loading.value = false
        }
    }

    fun startLoading() {
        // Both flags are set together here, and stopLoading clears both.
        _updating.value = true
        _loading.value = true
    }

}
