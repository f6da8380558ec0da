/*
 * Wraps one banner AdView, built for the given activity and ad unit, and passes the pause, resume
 * and destroy lifecycle calls on to it. The caller must place the view from getView in a layout,
 * and each loadAd call sends a new request.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdHolder {
    private final Activity activity;
    private final AdView adView;
    private final String adUnitId;

    public BannerAdHolder(Activity activity, String adUnitId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        this.activity = activity;
        this.adUnitId = adUnitId;
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        this.adView = adView;
    }

    public final void pause() {
        adView.pause();
    }

    public final int getAdHeight() {
        AdSize adSize = adView.getAdSize();
        // Returns 0 when the view has no size set; the constructor always sets BANNER here, so the
        // fixed banner height is returned.
        return adSize != null ? adSize.getHeight() : 0;
    }

    public final View getView() {
        return adView;
    }

    public final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public final void resume() {
        adView.resume();
    }

    public final void destroy() {
        adView.destroy();
    }
}
