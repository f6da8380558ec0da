/*
 * Watches the default SharedPreferences and flags any change through preferenceChanged. It also
 * works out which location permission is still missing and emits it as a request event. The
 * listener is registered in the constructor and unregistered in onCleared. requestPermission
 * checks fine location first and background location second, and it emits a permission name only
 * when one is missing.
 */
package sk.lorlevia.shmuapp.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import app.configuration.PreferenceStore;

import app.datetime.LocationUtils;
import app.datetime.SingleLiveEvent;

public final class WarningConfigurationViewModel extends ViewModel {
   private final Application application;
   private final PreferenceStore settings;
   private final SharedPreferences sharedPreferences;
   private final MutableLiveData preferenceChanged;
   private SingleLiveEvent permissionRequest;
   /**
    * Kept in a field because SharedPreferences holds its listeners weakly. A listener referenced
    * only locally could be garbage-collected and stop firing.
    */
   private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

   public WarningConfigurationViewModel(Application application, PreferenceStore prefs) {
      super();
      this.application = application;
      this.settings = prefs;
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
      this.sharedPreferences = preferences;
      this.preferenceChanged = new MutableLiveData();
      this.permissionRequest = new SingleLiveEvent();
      this.preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
         public final void onSharedPreferenceChanged(SharedPreferences changedPreferences, String key) {
            // Fires for any key and always stores true, so observers are told only that something
            // changed, not which key.
            WarningConfigurationViewModel.this.preferenceChanged.setValue(true);
         }
      };
      this.sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
      // Set after registration, so the first value observers see is false.
      this.preferenceChanged.setValue(false);
   }

   private final String findMissingPermission(boolean notifyWhenInBackground) {
      LocationUtils locationUtils = LocationUtils.INSTANCE;
      String permission;
      // Fine location comes first, so background location is requested only once fine is granted.
      // Example: notify true, fine granted and background missing returns the background
      // permission.
      if (!locationUtils.hasFineLocation(this.application)) {
         permission = "android.permission.ACCESS_FINE_LOCATION";
      } else if (notifyWhenInBackground && !locationUtils.hasBackgroundLocation(this.application)) {
         permission = "android.permission.ACCESS_BACKGROUND_LOCATION";
      } else {
         permission = null;
      }

      return permission;
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      // Stops change callbacks once the view model is no longer used.
      this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
   }

   public final LiveData getPermissionRequest() {
      return this.permissionRequest;
   }

   public final LiveData getPreferenceChanged() {
      return this.preferenceChanged;
   }

   public final void requestPermission(boolean notifyWhenInBackground) {
      String perm = this.findMissingPermission(notifyWhenInBackground);
      // When every needed permission is granted, no event is emitted.
      if (perm != null) {
         this.permissionRequest.setValue(perm);
      }

   }
}
