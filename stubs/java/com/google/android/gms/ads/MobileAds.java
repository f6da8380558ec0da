/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: initialisation only keeps the request configuration.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

  private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

  private MobileAds() {
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    requestConfiguration = configuration;
  }

  /** Nothing to start: there is no ad service here. */
  public static void initialize(Context context) {
  }
}
