package sk.lorlevia.shmuapp.viewmodel;

import androidx.lifecycle.ViewModel;

import app.datetime.SingleLiveEvent;

/**
 * View model that allows to request for the location permissions.
 */
public final class RequestLocationPermissionViewModel extends ViewModel {
   /**
    * Exposed as is, so holders can both raise and observe requests.
    */
   private final SingleLiveEvent<String> permissionRequest = new SingleLiveEvent<>();

   public final SingleLiveEvent<String> getPermissionRequest() {
      return this.permissionRequest;
   }
}
