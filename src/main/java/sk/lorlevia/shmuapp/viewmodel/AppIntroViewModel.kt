/*
 * Stores in preferences that the intro was shown, then signals completion through live data that
 * starts as false.
 */
package sk.lorlevia.shmuapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppIntroViewModel(
    val prefs: PreferenceStore
) : ViewModel() {
    private val _introCompleted = MutableLiveData<Boolean>(false)
    val introCompletedState: LiveData<Boolean> = _introCompleted

    fun completeIntro() {
        viewModelScope.launch(Dispatchers.IO) {
            prefs.setIntroShown(true)
            // This is posted only after the preference write, so observers reacting to true find
            // the flag already stored.
            _introCompleted.postValue(true)
        }
    }
}
