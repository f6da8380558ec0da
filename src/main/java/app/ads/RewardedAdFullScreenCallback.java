package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.collections.l_2;
import pe.AppLog;

/**
 * Only logs full-screen events. It changes no state and calls back to no caller, so show failures
 * never reach the requester.
 */
public final class RewardedAdFullScreenCallback extends FullScreenContentCallback {
    RewardedAdFullScreenCallback() {
    }

    @Override
    public void b() {
        AppLog.instance.info("onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError p0) {
        l_2.f(p0, "p0");
        AppLog.instance.info("onAdFailedToShowFullScreenContent");
    }

    @Override
    public void e() {
        AppLog.instance.info("onAdShowedFullScreenContent");
    }
}
