/*
 * Searches localities by name with accents stripped from the term, and exposes the matching list
 * and the chosen list position as live data.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AladinRepository
import java.text.Normalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
class AladinSelectLocalityViewModel(
    val repository: AladinRepository
) : ViewModel() {
    val localities = MediatorLiveData<List<CalbevexLocality>>()
    val selectedPosition = MediatorLiveData<Int>()

    fun searchLocalities(searchTerm: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // NFD splits accented letters into a base letter plus combining marks, and the regex
            // then drops every non-ASCII character, so "Žilina" becomes "Zilina".
            val normalizedSearchTerm = Normalizer.normalize(searchTerm, Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
            // postValue is used because this runs off the main thread.
            localities.postValue(repository.getCalbevexDao().findByName(normalizedSearchTerm))
        }
    }

    fun selectPosition(position: Int) {
        // Setting value directly must happen on the main thread.
        selectedPosition.value = position
    }
}
