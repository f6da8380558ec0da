/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform,
 * not served by the registries), written from the app's callers. Consent is never required here: the consent information is kept in memory, and no form is ever shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

  private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
    private boolean updated;

    /** Answers "consent not required" on the main thread; ads may then be requested. */
    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
      new Handler(Looper.getMainLooper()).post(() -> {
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
      });
    }

    @Override
    public boolean canRequestAds() {
      return updated;
    }

    @Override
    public void reset() {
      updated = false;
    }
  };

  private UserMessagingPlatform() {
  }

  public static ConsentInformation getConsentInformation(Context context) {
    return CONSENT_INFORMATION;
  }

  /** No form is required: reports dismissal without error on the main thread. */
  public static void loadAndShowConsentFormIfRequired(Activity activity,
      ConsentForm.OnConsentFormDismissedListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
  }
}
