package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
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
        viewModelScope.launch(Dispatchers.IO) {
            db.getUserLocationDao().insert(loc)
        }
    }

}
