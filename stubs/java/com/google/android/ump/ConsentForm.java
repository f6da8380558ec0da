/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform,
 * not served by the registries), written from the app's callers. Consent is never required here: the consent form (never shown) and its dismissal listener.
 */
package com.google.android.ump;

public interface ConsentForm {

  interface OnConsentFormDismissedListener {
    /** error: null when the form was dismissed or not needed. */
    void onConsentFormDismissed(FormError error);
  }
}
