/*
 * Holds one LocationLiveData built from the application context. Screens observing it share the
 * same location source across configuration changes.
 */
package sk.lorlevia.shmuapp.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.location.LocationLiveData;

public final class LocationViewModel extends ViewModel {
   private final Application application;
   private final LocationLiveData locationLiveData;

   public LocationViewModel(Application application) {
      super();
      this.application = application;
      this.locationLiveData = new LocationLiveData(application);
   }

   public final LiveData getLocationLiveData() {
      return this.locationLiveData;
   }
}
