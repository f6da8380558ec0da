/*
 * Full-screen content callback attached to each rewarded interstitial before it is shown. Each of
 * its three events (dismissed, failed to show, shown) is only written to the info log and has no
 * other effect.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;

public final class RewardedAdFullScreenCallback extends FullScreenContentCallback {
    RewardedAdFullScreenCallback() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppLog.info("onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        AppLog.info("onAdFailedToShowFullScreenContent");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppLog.info("onAdShowedFullScreenContent");
    }
}
