package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.UserStoreDatabase

class RemoveLocationViewModel(val db: UserStoreDatabase) : ViewModel()  {

    fun removeLocation(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher; the caller gets no completion or error signal.
            db.getUserLocationDao().deleteById(id)
        }
    }
}
