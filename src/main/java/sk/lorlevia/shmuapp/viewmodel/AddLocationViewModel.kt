package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import app.geo.model.GeoPoint
import sk.lorlevia.shmuapp.db.entity.UserLocation
import sk.lorlevia.shmuapp.db.UserStoreDatabase

class AddLocationViewModel(
    val db: UserStoreDatabase
) : ViewModel() {

    fun addLocation(name: String, latLng: GeoPoint) {
        val loc = UserLocation()
        loc.location = latLng
        loc.name = name
        // The dialog, and with it this scope, is closed right after the call, so the insert must
        // not be cancelled with it.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            db.getUserLocationDao().insert(loc)
        }
    }

}
