/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: told about a full-screen ad being shown and dismissed (never called, as none is shown).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void onAdShowedFullScreenContent() {
  }
}
