package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import geo.Coordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.GeoPoint
import sk.lorlevia.shmuapp.db.entity.UserLocation
import sk.lorlevia.shmuapp.db.UserStoreDatabase

class AddLocationViewModel(
    val db: UserStoreDatabase
) : ViewModel() {

    fun addLocation(name: String, latLng: Coordinates) {
        val loc = UserLocation()
        loc.geoPoint = GeoPoint(latLng)
        loc.name = name
        viewModelScope.launch(Dispatchers.IO) {
            db.userLocationDao().insert(loc)
        }
    }

}
