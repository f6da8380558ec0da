package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import hb.a_2;
import app.collections.l_2;
import pe.AppLog;

import sk.lorlevia.shmuapp.R;

/**
 * Each call issues a new load and shows the ad as soon as it arrives. Nothing is cached between
 * calls.
 */
public final class RewardedInterstitialLoader {
    private final Activity activity;

    public RewardedInterstitialLoader(Activity activity) {
        l_2.f(activity, "activity");
        this.activity = activity;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * adLoadFailed runs only when loading fails, and rewardEarned runs only once the reward is
     * earned. A failure to show calls neither and is only logged.
     */
    public final void showRewardedAd(final a_2 adLoadFailed, final a_2 rewardEarned) {
        l_2.f(adLoadFailed, "adLoadFailed");
        l_2.f(rewardEarned, "rewardEarned");
        AdRequest adRequest = new AdRequest.Builder().build();
        l_2.e(adRequest, "build(...)");
        Activity activity = this.activity;
        RewardedInterstitialAd.load(activity, activity.getString(R.string.rewarded_ad_try_premium), adRequest, new RewardedInterstitialAdLoadCallback() {
            private static final void onRewardEarned(a_2 rewardEarned2, RewardItem rewardItem) {
                l_2.f(rewardEarned2, "$rewardEarned");
                l_2.f(rewardItem, "it");
                rewardEarned2.invoke();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                l_2.f(p0, "p0");
                AppLog.instance.info("onAdFailedToLoad: " + p0);
                adLoadFailed.invoke();
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                l_2.f(rewardedAd, "rewardedAd");
                rewardedAd.setFullScreenContentCallback(new RewardedAdFullScreenCallback());
                // The ad is shown on the activity captured at construction, not on whichever one
                // is current when loading finishes.
                rewardedAd.show(RewardedInterstitialLoader.this.getActivity(), rewardItem -> onRewardEarned(rewardEarned, rewardItem));
            }
        });
    }
}
