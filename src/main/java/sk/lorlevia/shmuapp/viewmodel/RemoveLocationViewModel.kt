package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.UserStoreDatabase

class RemoveLocationViewModel(val db: UserStoreDatabase) : ViewModel()  {

    fun removeLocation(id: Int) {
        // The dialog, and with it this scope, is closed right after the call, so the delete must
        // not be cancelled with it.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            // Runs on the IO dispatcher; the caller gets no completion or error signal.
            db.getUserLocationDao().deleteById(id)
        }
    }
}
