/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: an ad request (nothing to configure).
 */
package com.google.android.gms.ads;

public final class AdRequest {

  private AdRequest() {
  }

  public static final class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
