/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: why an ad did not load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

  public LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }
}
