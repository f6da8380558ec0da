/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: load reports "no fill" to the callback on the main thread, so no ad object ever exists.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedInterstitialAd {

  public static void load(Context context, String adUnitId, AdRequest request,
      RewardedInterstitialAdLoadCallback callback) {
    new Handler(Looper.getMainLooper()).post(() ->
        callback.onAdFailedToLoad(new LoadAdError(3 /* no fill */, "No ad to show.", "com.google.android.gms.ads")));
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

  public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
