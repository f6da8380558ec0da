/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform,
 * not served by the registries), written from the app's callers. Consent is never required here: the app's consent state.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

  void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

  /** True once an update has answered (consent not required), false after reset. */
  boolean canRequestAds();

  /** Forgets the consent state. */
  void reset();

  interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }
}
