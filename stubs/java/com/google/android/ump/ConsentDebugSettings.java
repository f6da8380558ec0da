/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform,
 * not served by the registries), written from the app's callers. Consent is never required here: debug settings (test devices), only collected.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ConsentDebugSettings {

  private ConsentDebugSettings() {
  }

  public static final class Builder {

    private final List<String> testDeviceHashedIds = new ArrayList<>();

    public Builder(Context context) {
    }

    public Builder addTestDeviceHashedId(String hashedId) {
      testDeviceHashedIds.add(hashedId);
      return this;
    }
  }
}
