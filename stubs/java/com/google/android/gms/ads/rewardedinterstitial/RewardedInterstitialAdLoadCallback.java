/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: told the outcome of a rewarded interstitial load (always a failure here).
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {

  public void onAdLoaded(RewardedInterstitialAd ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
