/*
 * Loads a rewarded interstitial for the ad unit id from resources and shows it at once in the held
 * activity. Two callbacks report the outcome: adLoadFailed runs when loading fails, and
 * rewardEarned runs when the user earns the reward while the ad is shown. A failure to show is
 * only logged by the full-screen callback, and neither callback runs in that case.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;

import sk.lorlevia.shmuapp.R;

public final class RewardedInterstitialLoader {
    private final Activity activity;

    public RewardedInterstitialLoader(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void showRewardedAd(final Function0 adLoadFailed, final Function0 rewardEarned) {
        Intrinsics.checkNotNullParameter(adLoadFailed, "adLoadFailed");
        Intrinsics.checkNotNullParameter(rewardEarned, "rewardEarned");
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "build(...)");
        Activity activity = this.activity;
        // Each call sends a new load request; no ad is kept between calls, so one is fetched every
        // time.
        RewardedInterstitialAd.load(activity, activity.getString(R.string.rewarded_ad_try_premium), adRequest, new RewardedInterstitialAdLoadCallback() {
            private static final void onRewardEarned(Function0 rewardEarned2, RewardItem rewardItem) {
                Intrinsics.checkNotNullParameter(rewardEarned2, "$rewardEarned");
                Intrinsics.checkNotNullParameter(rewardItem, "it");
                // The reward item is ignored; only the fact that a reward was earned is passed on.
                rewardEarned2.invoke();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                AppLog.info("onAdFailedToLoad: " + p0);
                adLoadFailed.invoke();
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                rewardedAd.setFullScreenContentCallback(new RewardedAdFullScreenCallback());
                // Showing happens as soon as the asynchronous load completes, on the activity
                // passed to the constructor, with no check of that activity's state.
                rewardedAd.show(RewardedInterstitialLoader.this.getActivity(), rewardItem -> onRewardEarned(rewardEarned, rewardItem));
            }
        });
    }
}
